/*
 * Edits a nickname passed in "key_text" and returns the trimmed result under the same key.
 * onCreate prefills the field, cut to MAX_LENGTH characters, and afterTextChanged keeps the
 * counter line in step while the user types. Save rejects an empty or one-character name with a
 * toast and a shake; otherwise it returns RESULT_OK. Cancel leaves the RESULT_CANCELED set in
 * onCreate.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;

public class ChangeNickNameActivity extends BaseNormalActivity implements
		TextWatcher, OnClickListener {

	/**
	 * Applied to the prefilled text in onCreate and shown as the counter's upper bound.
	 */
	private static final int MAX_LENGTH = 8;

	private TextView cancelButton;
	private TextView saveButton;
	private EditText nameEdit;
	private TextView countText;

	private String hintFormat;

	private Animation shakeAnimation;

	@Override
	public void afterTextChanged(Editable s) {
		// Example: with "abc" typed and a format such as "%d/%d", the counter reads 3/8. The count
		// uses the raw text, spaces included, not the trimmed value.
		countText.setText(String.format(hintFormat, s.length(), MAX_LENGTH));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button: {
			finish();
			break;
		}

		case R.id.save_button: {
			// The length checks use the trimmed text, so an entry like "  a  " counts as one
			// character and is rejected.
			String text = nameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, R.string.nick_name_is_empty,
						Toast.LENGTH_SHORT).show();
				nameEdit.startAnimation(shakeAnimation);
			} else if (text.length() < 2) {
				Toast.makeText(this, R.string.form_error, Toast.LENGTH_SHORT)
						.show();
				nameEdit.startAnimation(shakeAnimation);
			} else {
				Intent intent = new Intent();
				intent.putExtra("key_text", text);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}

		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_nickname);

		setResult(RESULT_CANCELED);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.spread);

		hintFormat = getResources().getString(R.string.nick_name_length_format);

		String text = null;
		Intent intent = getIntent();
		if (intent != null) {
			text = intent.getStringExtra("key_text");
		}
		int length = 0;

		cancelButton = (TextView) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		saveButton = (TextView) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.name_text);

		countText = (TextView) findViewById(R.id.count_text);

		// Added before the prefill, so the setText below also runs afterTextChanged; the explicit
		// counter update at the end covers the case with no prefill.
		nameEdit.addTextChangedListener(this);

		if (!TextUtils.isEmpty(text)) {
			length = text.length();
			// Example: a 10-character name is shown as its first 8 characters, with the cursor
			// placed after them.
			if (length > MAX_LENGTH) {
				nameEdit.setText(text.substring(0, MAX_LENGTH));
				length = MAX_LENGTH;
			} else {
				nameEdit.setText(text);
			}
			nameEdit.setSelection(length);
		}

		countText.setText(String.format(hintFormat, length, MAX_LENGTH));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
