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
 * Edits a tag of at most 8 characters and returns it to the caller as "key_text".
 */
public class ChangeTagActivity extends BaseNormalActivity implements TextWatcher, View.OnClickListener {
	/**
	 * Incoming text is cut to this length. Typed input is only counted against it here.
	 */
	private static final int 	     maxLength       = 8;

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
		// The counter shows the current length against 8; e.g. "abc" is shown as 3 against 8.
		countView.setText(String.format(countFormat, len, maxLength));
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: {
			// The keyboard is hidden only if there is a focused view with a window token.
			// Otherwise the screen just closes.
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
					View v1 = getCurrentFocus();
					if (null != v1) {
						IBinder win = v1.getWindowToken();
						if (null != win) {
							inputMethodManager.hideSoftInputFromWindow(win, 0);
						}
					}
				}
			}
			Intent data = new Intent();
			// The text is trimmed, so a tag of only spaces comes back as an empty string with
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

		setContentView(R.layout.activity_change_tag);

		// This is the default result, so cancel or back reports RESULT_CANCELED with no data.
		setResult(RESULT_CANCELED);
		
		inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		countFormat = getResources().getString(R.string.changeable_info_format);
		
		String tag = null;
		Intent intent = getIntent();
		if (intent != null) {
			tag = intent.getStringExtra("key_text");
		}
		
		backButton = (TextView) findViewById(R.id.cancel_button);
		backButton.setOnClickListener(this);
		
		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);
		
		editText = (EditText) findViewById(R.id.edit_text);
		countView = (TextView) findViewById(R.id.count);
		
		editText.addTextChangedListener(this);
		
		int len = 0;
		// A missing or empty tag leaves the field blank with a count of 0. A 12-character tag
		// keeps its first 8.
		if (!TextUtils.isEmpty(tag)) {
			len = tag.length();
			if (len > maxLength) {
				editText.setText(tag.substring(0, maxLength));
				len = maxLength;
			} else {
				editText.setText(tag);
			}
			editText.setSelection(len);
		}
		countView.setText(String.format(countFormat, len, maxLength));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
