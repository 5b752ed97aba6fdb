/*
 * Works as a small picker that returns the user's choice to the caller. onCreate presets
 * RESULT_CANCELED, and the two options return RESULT_OK with "key_mode" 0 or 1 before finishing.
 * The back area and the cancel button finish with that preset result and no extra, so callers
 * check the result code before reading the mode.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

public class ChangeAvatarActivity extends BaseNormalActivity implements
		OnClickListener {
	private LinearLayout backLayout;
	private Button firstOptionButton;
	private Button secondOptionButton;
	private Button cancelButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: {
			finish();
			break;
		}

		case R.id.first_option_button: {
			Intent intent = new Intent();
			intent.putExtra("key_mode", 0);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		case R.id.second_option_button: {
			Intent intent = new Intent();
			intent.putExtra("key_mode", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		
		case R.id.cancel_button: {
			finish();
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

		setContentView(R.layout.activity_change_avatar);

		// Preset so that every exit other than an option, including the system back key, reports
		// cancelled.
		setResult(RESULT_CANCELED);
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		firstOptionButton = (Button) findViewById(R.id.first_option_button);
		firstOptionButton.setOnClickListener(this);
		
		secondOptionButton = (Button) findViewById(R.id.second_option_button);
		secondOptionButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
