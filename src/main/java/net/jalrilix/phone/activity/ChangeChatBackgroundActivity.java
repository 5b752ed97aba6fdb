/*
 * Works as a picker with a default entry, two options and cancel. It returns RESULT_OK with
 * "key_mode" 0 for default, 1 for the first option or 2 for the second, then finishes. The back
 * area and the cancel button keep the RESULT_CANCELED set in onCreate, so no extra is sent.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

public class ChangeChatBackgroundActivity extends BaseNormalActivity implements
		OnClickListener {
	private LinearLayout backLayout;
	private Button defaultButton;
	private Button option1Button;
	private Button option2Button;
	private Button cancelButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout: {
			finish();
			break;
		}

		// Mode 0 belongs to the default entry here, so the options are numbered from 1, whereas
		// the avatar and cover pickers give their first option 0.
		case R.id.default_button: {
			Intent intent = new Intent();
			intent.putExtra("key_mode", 0);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		case R.id.first_option_button: {
			Intent intent = new Intent();
			intent.putExtra("key_mode", 1);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

		case R.id.second_option_button: {
			Intent intent = new Intent();
			intent.putExtra("key_mode", 2);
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

		setContentView(R.layout.activity_change_chat_background);

		// Preset so the back key, the back area and cancel all report cancelled without a mode.
		setResult(RESULT_CANCELED);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		defaultButton = (Button) findViewById(R.id.default_button);
		defaultButton.setOnClickListener(this);

		option1Button = (Button) findViewById(R.id.first_option_button);
		option1Button.setOnClickListener(this);

		option2Button = (Button) findViewById(R.id.second_option_button);
		option2Button.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
