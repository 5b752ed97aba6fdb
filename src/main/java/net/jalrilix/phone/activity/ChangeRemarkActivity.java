package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import net.jalrilix.phone.R;

/**
 * Edits a remark of at most 20 characters and hands it back to the caller as "key_text".
 */
public class ChangeRemarkActivity extends BaseNormalActivity implements TextWatcher, View.OnClickListener {
	/**
	 * Incoming text is cut to this length. Typed input is only counted against it here.
	 */
	private static final int 	     maxLength       = 20;

	private String                   		  countFormat;
	
	private InputMethodManager                inputMethodManager;

	private TextView                   		  backButton;
	private TextView				   		  saveButton;
	private EditText 				   		  editText;
	private TextView				   		  countView;
	
	@Override 
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override 
	public void afterTextChanged(Editable editable) {
		int len = editable.length();
		// Refreshes the counter on every edit; e.g. 7 characters are shown as 7 against 20.
		countView.setText(String.format(countFormat, len, maxLength));
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: {
			// Hides the soft keyboard before leaving. Each step is checked because there may be no
			// focused view or window token.
			if (inputMethodManager != null) {
				if (inputMethodManager.isActive()) {
					View v1 = getCurrentFocus();
					if (null != v1) {
						IBinder win = v1.getWindowToken();
						if (null != win) {
							inputMethodManager.hideSoftInputFromWindow(win, 0);
						}
					}
				}
			}
			finish();
			break;
		}
		case R.id.save_button: {
			if (inputMethodManager != null) {
				if (inputMethodManager.isActive()) {
					View v2 = this.getCurrentFocus();
					if (null != v2) {
						inputMethodManager.hideSoftInputFromWindow(v2.getWindowToken(), 0);
					}
				}
			}
			Intent data = new Intent();
			// The text is trimmed, so a remark of only spaces comes back as an empty string with
			// RESULT_OK.
			data.putExtra("key_text", editText.getText().toString().trim());
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_remark);

		// This is the default result, so leaving by back or cancel reports RESULT_CANCELED with no
		// data.
		setResult(RESULT_CANCELED);
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		countFormat = getResources().getString(R.string.changeable_info_format);
		
		String text = null;
		Intent intent = getIntent();
		if (intent != null) {
			text = intent.getStringExtra("key_text");
		}
		
		backButton = (TextView) findViewById(R.id.cancel_button);
		backButton.setOnClickListener(this);
		
		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		
		editText = (EditText) findViewById(R.id.edit_text);
		countView = (TextView) findViewById(R.id.count);
		
		editText.addTextChangedListener(this);
		
		int len = 0;
		// A missing or empty extra leaves the field blank with a count of 0. Longer text is cut;
		// e.g. 25 characters keep the first 20.
		if (!TextUtils.isEmpty(text)) {
			len = text.length();
			if (len > maxLength) {
				editText.setText(text.substring(0, maxLength));
				len = maxLength;
			} else {
				editText.setText(text);
			}
			// Puts the cursor after the last shown character.
			editText.setSelection(len);
		}
		countView.setText(String.format(countFormat, len, maxLength));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
