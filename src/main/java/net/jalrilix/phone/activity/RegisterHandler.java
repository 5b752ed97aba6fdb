/*
 * Drives the registration screen from messages and holds the activity weakly. Code 132 is a
 * countdown that reposts itself once a second, shows the remaining seconds on the get-code button
 * and re-enables the button at the end. Code 203 reports the code request and starts the countdown
 * on success. Codes 204 and 206 report the register request: on success they open
 * FulfilInfoActivity, and on failure they re-enable the form and explain the error.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class RegisterHandler extends Handler {
	private final WeakReference<RegisterActivity> activityRef;

	public RegisterHandler(RegisterActivity activity) {
		this.activityRef = new WeakReference<RegisterActivity>(activity);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		RegisterActivity activity = activityRef.get();
		if (activity != null) {
			Bundle params = msg.getData();
			int resultCode;
			int errorCode;
			switch (msg.what) {
			case 132:
				// Each tick decrements first. Starting from 59, the button shows 58, 57 and so on
				// down to 1, and the tick that reaches 0 resets the countdown instead of showing
				// 0.
				activity.countdown--;
				if (activity.countdown <= 0) {
					// Resetting to 59 makes the next countdown start from the same value.
					// removeMessages drops any tick still queued, so no second loop keeps running.
					activity.countdown = 59;
					if (activity.getCodeButton != null && !activity.getCodeButton.isEnabled()) {
						activity.getCodeButton.setEnabled(true);
						activity.getCodeButton.setText(R.string.acquire);
					}
					removeMessages(132);
				} else {
					if (activity.getCodeButton != null) {
						activity.getCodeButton.setText(String.valueOf(activity.countdown));
					}
					// Reposting itself after 1000 ms keeps the countdown moving one step per
					// second.
					sendEmptyMessageDelayed(132, 1000L);
				}
				break;
			case 203:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "RegisterActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: "
						+ errorCode);
				switch (resultCode) {
				case 1:
					// A successful code request starts the countdown. The button is re-enabled
					// only when that countdown finishes.
					sendEmptyMessageDelayed(132, 1000L);
					break;
				case 0:
					switch (errorCode) {
					case 13:
						Toast.makeText(activity, R.string.unable_connect_server, Toast.LENGTH_SHORT).show();
						break;
					case 14:
						Toast.makeText(activity, R.string.time_out, Toast.LENGTH_SHORT).show();
						break;
					}
					// On failure the button is re-enabled at once so the user can ask again. Error
					// codes other than 13 and 14 show no toast.
					if (activity.getCodeButton != null && !activity.getCodeButton.isEnabled()) {
						activity.getCodeButton.setEnabled(true);
					}
					break;
				}
				break;
			case 204:
			case 206:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "RegisterActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: "
						+ errorCode);
				switch (resultCode) {
				case 1:
					// On success the progress is set to 100, and the screen is finished before
					// FulfilInfoActivity starts, so going back does not return to it.
					activity.registerButton.setProgress(100);
					activity.finish();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(activity, FulfilInfoActivity.class);
					activity.startActivity(intent);
					break;
				case 0:
					// On failure every input field and the get-code button are re-enabled, and the
					// register button's progress is reset to 0, before the toast for the specific
					// error.
					if (activity.phoneEdit != null && !activity.phoneEdit.isEnabled()) {
						activity.phoneEdit.setEnabled(true);
					}
					if (activity.codeEdit != null && !activity.codeEdit.isEnabled()) {
						activity.codeEdit.setEnabled(true);
					}
					if (activity.getCodeButton != null && !activity.getCodeButton.isEnabled()) {
						activity.getCodeButton.setEnabled(true);
					}
					if (activity.passwordEdit != null && !activity.passwordEdit.isEnabled()) {
						activity.passwordEdit.setEnabled(true);
					}
					if (activity.confirmEdit != null && !activity.confirmEdit.isEnabled()) {
						activity.confirmEdit.setEnabled(true);
					}
					if (activity.registerButton != null) {
						if (!activity.registerButton.isEnabled()) {
							activity.registerButton.setEnabled(true);
						}
						activity.registerButton.setProgress(0);
					}
					switch (errorCode) {
					case 12:
						Toast.makeText(activity, R.string.illegal_data, Toast.LENGTH_SHORT).show();
						break;
					case 13:
						Toast.makeText(activity, R.string.unable_connect_server, Toast.LENGTH_SHORT).show();
						break;
					case 14:
						Toast.makeText(activity, R.string.time_out, Toast.LENGTH_SHORT).show();
						break;
					// Errors 23 to 26 also shake the field they refer to: both password fields for
					// 23, the phone field for 24 and 25, and the code field for 26.
					case 23:
						Toast.makeText(activity, R.string.invalid_password, Toast.LENGTH_SHORT).show();
						if (activity.passwordEdit != null) {
							activity.passwordEdit.startAnimation(activity.shakeAnimation);
						}
						if (activity.confirmEdit != null) {
							activity.confirmEdit.startAnimation(activity.shakeAnimation);
						}
						break;
					case 24:
						Toast.makeText(activity, R.string.phone_number_exist, Toast.LENGTH_SHORT).show();
						if (activity.phoneEdit != null) {
							activity.phoneEdit.startAnimation(activity.shakeAnimation);
						}
						break;
					case 25:
						Toast.makeText(activity, R.string.phone_number_with_86, Toast.LENGTH_SHORT).show();
						if (activity.phoneEdit != null) {
							activity.phoneEdit.startAnimation(activity.shakeAnimation);
						}
						break;
					case 26:
						Toast.makeText(activity, R.string.incorrect_verify_code, Toast.LENGTH_SHORT).show();
						if (activity.codeEdit != null) {
							activity.codeEdit.startAnimation(activity.shakeAnimation);
						}
						break;
					}
					break;
				}
				break;
			}
		}
	}
}
