package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.jalrilix.phone.R;

/**
 * Edits a signature of at most 50 characters and returns it to the caller as "key_text".
 */
public class ChangeSignatureActivity extends BaseNormalActivity implements TextWatcher, View.OnClickListener {
	private static final int 	     maxLength       = 50;

	private String                   		  countFormat;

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
		// The counter shows the current length against 50; e.g. 12 characters are shown as 12
		// against 50.
		countView.setText(String.format(countFormat, len, maxLength));
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: {
			finish();
			break;
		}
		case R.id.save_button: {
			Intent data = new Intent();
			// The text is trimmed, so a signature of only spaces comes back as an empty string
			// with RESULT_OK.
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

		setContentView(R.layout.activity_change_signature);

		// This is the default result, so cancel or back reports RESULT_CANCELED with no data.
		setResult(RESULT_CANCELED);
		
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
		// Incoming text longer than 50 is cut; e.g. 60 characters keep the first 50. The cursor is
		// placed after the last kept character.
		if (!TextUtils.isEmpty(text)) {
			len = text.length();
			if (len > maxLength) {
				editText.setText(text.substring(0, maxLength));
				len = maxLength;
			} else {
				editText.setText(text);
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
