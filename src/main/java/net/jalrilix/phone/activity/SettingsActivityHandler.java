/*
 * Flips SettingsActivity's loginFlipper between its two children according to the results of 207
 * and of 213 or 215. For 207, result 0 shows child 0 and result 1 shows child 1. For 213 or 215
 * the mapping is reversed. Any other result code is only logged. The activity is held weakly, so
 * messages arriving after it is collected are ignored.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class SettingsActivityHandler extends Handler{
	private final WeakReference<SettingsActivity> activityRef;

	public SettingsActivityHandler(
			SettingsActivity settingsActivity) {
		activityRef = new WeakReference<SettingsActivity>(settingsActivity);
	}

	@Override
	public void handleMessage(Message msg) {
		SettingsActivity activity = activityRef.get();
        if (activity != null) {
            Bundle data = msg.getData();
			switch (msg.what){
			case 207: {
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "SettingsActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					// Unlike AddFriendActivityHandler, loginFlipper is used here without a null
					// check, so it must be set up before any of these messages arrive.
					activity.loginFlipper.setDisplayedChild(0);
					break;
				case 1:
					activity.loginFlipper.setDisplayedChild(1);
					break;
				}
				break;
			}
			case 213:
			case 215:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "SettingsActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					activity.loginFlipper.setDisplayedChild(1);
					break;
				case 1:
					activity.loginFlipper.setDisplayedChild(0);
					break;
				}
				break;
			}
			default:
			}
		}
	}
}
