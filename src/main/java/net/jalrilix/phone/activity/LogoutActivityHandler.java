/*
 * Handles logout results for the logout screen for msg.what 213 or 215. A code of 1 fills the
 * button progress and finishes the screen. A code of 0 restores the logout and cancel buttons and
 * shows a toast for known error codes.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class LogoutActivityHandler extends Handler {
	/**
	 * Weak so that a pending result doesn't keep a closed logout screen alive.
	 */
	private final WeakReference<LogoutActivity> activityRef;

	public LogoutActivityHandler(LogoutActivity activity) {
		this.activityRef = new WeakReference<LogoutActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		LogoutActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}

		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 213:
		case 215: {
			int resultCode = bundle.getInt("key_result_code");
			int errorCode = bundle.getInt("key_error_code");
			Logger.error("yq", "LogoutActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);

			switch (resultCode) {
			case 1: // 退出成功
				activity.logoutButton.setProgress(100);
				activity.finish();
				break;
			case 0:
				// Both buttons are re-enabled and the progress is reset to 0, so logout can be
				// retried.
				if (null != activity.logoutButton) {
					if (!activity.logoutButton.isEnabled()) {
						activity.logoutButton.setEnabled(true);
					}
					activity.logoutButton.setProgress(0);
				}
				if (null != activity.cancelButton && !activity.cancelButton.isEnabled()) {
					activity.cancelButton.setEnabled(true);
				}
				// Codes 12, 13 and 14 only show a toast. 28 shows the offline toast and also
				// closes the screen. Other codes show nothing.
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
				case 28:
					Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
					activity.finish();
					break;
				}
				break;
			}
			break;
		}
		}
	}
}
