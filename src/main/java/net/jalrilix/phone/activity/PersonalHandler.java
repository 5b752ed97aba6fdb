/*
 * Handles messages for the personal screen and holds the activity only through a weak reference.
 * Code 101 marks the avatar as ready and starts its upload. Codes 209, 211, 246 and 248 log the
 * result and error codes, and on result 0 show a toast chosen by the error code. Error code 28
 * also closes the screen. Other error codes, and any nonzero result, show nothing.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class PersonalHandler extends Handler {
	private final WeakReference<PersonalActivity> activityRef;

	public PersonalHandler(PersonalActivity activity) {
		this.activityRef = new WeakReference<PersonalActivity>(activity);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		PersonalActivity activity = activityRef.get();
		if (activity != null) {
			Bundle params = msg.getData();
			int requestCode = params.getInt("key_request_code");
			int resultCode;
			int errorCode;
			switch (msg.what) {
			case 101:
				// The ready flag is set before uploadAvatar is called.
				activity.avatarReady = true;
				activity.uploadAvatar();
				break;
			case 209:
			case 211:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "PersonalActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: "
						+ errorCode);
				switch (resultCode) {
				case 0:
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
					// Error 28 shows the offline toast first and then finishes the activity.
					case 28:
						Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
						activity.finish();
						break;
					}
					break;
				}
				break;
			case 246:
			case 248:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				// Unlike the other branch, this log line includes msg.what, which tells 246 apart
				// from 248.
				Logger.error("yq", "PersonalActivity -> handleMessage " + msg.what + " -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				case 0:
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
