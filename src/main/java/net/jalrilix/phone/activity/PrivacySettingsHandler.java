/*
 * Receives messages for the privacy settings screen through a weak reference to its activity.
 * Codes 207, 213 and 215 read the result and error codes from the message bundle and log them, and
 * no branch changes the screen. Any other code is ignored, and so is any message that arrives
 * after the activity has been collected.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class PrivacySettingsHandler extends Handler {
	private final WeakReference<PrivacySettingsActivity> activityRef;

	public PrivacySettingsHandler(PrivacySettingsActivity activity) {
		this.activityRef = new WeakReference<PrivacySettingsActivity>(activity);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		PrivacySettingsActivity activity = activityRef.get();
		if (activity != null) {
			Bundle params = msg.getData();
			int resultCode;
			int errorCode;
			switch (msg.what) {
			case 207:
				// Bundle.getInt returns 0 when a key is absent, so a missing code is logged as 0.
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "PrivacySettingsActivity -> handleMessage -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				default:
					break;
				}
				break;
			case 213:
			case 215:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "PrivacySettingsActivity -> handleMessage -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				default:
					break;
				}
				break;
			}
		}
	}
}
