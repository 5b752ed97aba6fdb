/*
 * Reacts to results posted to the login screen for msg.what 205 or 207. A result code of 1 fills
 * the button progress and closes the screen. A code of 0 restores the input controls and reports
 * the error code by toast. Each view is null-checked before use, and other result codes change
 * nothing.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class LoginActivityHandler extends Handler {
	/**
	 * Weak so that a result arriving after the login screen is gone doesn't keep it alive.
	 */
	private final WeakReference<LoginActivity> activityRef;

	public LoginActivityHandler(LoginActivity activity) {
		this.activityRef = new WeakReference<LoginActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LoginActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}

		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 205:
		case 207: {
			int resultCode = bundle.getInt("key_result_code");
			int errorCode = bundle.getInt("key_error_code");
			Logger.error("yq", "LoginActivity -> handleMessage -> msg.what: " + msg.what + " resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			case 1:
				if (activity.loginButton != null) {
					activity.loginButton.setProgress(100);
				}
				activity.finish();
				break;
			case 0:
				// Re-enables the phone field, password field and button, and resets the progress
				// to 0, so the user can try again.
				if (null != activity.phoneEdit && !activity.phoneEdit.isEnabled()) {
					activity.phoneEdit.setEnabled(true);
				}
				if (null != activity.passwordEdit && !activity.passwordEdit.isEnabled()) {
					activity.passwordEdit.setEnabled(true);
				}
				if (activity.loginButton != null) {
					if (!activity.loginButton.isEnabled()) {
						activity.loginButton.setEnabled(true);
					}
					activity.loginButton.setProgress(0);
				}
				// Codes 12, 13 and 14 show connection toasts. 20 and 22 also shake the phone or
				// password field. 27 shows its own toast, and any other code shows nothing.
				switch (errorCode) {
				case 12:
					Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
					break;
				case 13:
					Toast.makeText(activity, R.string.unable_connect_server, Toast.LENGTH_SHORT).show();
					break;
				case 14:
					Toast.makeText(activity, R.string.time_out, Toast.LENGTH_SHORT).show();
					break;
				case 20:
					Toast.makeText(activity, R.string.phone_number_not_found, Toast.LENGTH_SHORT).show();
					if (null != activity.phoneEdit) {
						activity.phoneEdit.startAnimation(activity.shakeAnimation);
					}
					break;
				case 22:
					Toast.makeText(activity, R.string.password_auth_failed, Toast.LENGTH_SHORT).show();
					if (null != activity.passwordEdit) {
						activity.passwordEdit.startAnimation(activity.shakeAnimation);
					}
					break;
				case 27:
					Toast.makeText(activity, R.string.irregularity, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
			break;
		}
		}
	}
}
