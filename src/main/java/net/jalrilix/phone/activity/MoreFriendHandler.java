/*
 * Reacts to results posted to the more-friends screen. 207, 213 and 215 refresh the shown user
 * name on success, and 101 starts a contact sync. 237 and 238 report outcomes by toast. Each
 * result branch logs its result and error codes first. Failures map known error codes to fixed
 * toasts and fall back to the text in "key_error_str".
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class MoreFriendHandler extends Handler {
	/**
	 * Weak so that queued results don't keep a closed screen alive.
	 */
	private final WeakReference<MoreFriendActivity> activityRef;

	public MoreFriendHandler(MoreFriendActivity activity) {
		this.activityRef = new WeakReference<MoreFriendActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MoreFriendActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}

		Bundle bundle = msg.getData();
		switch (msg.what) {
		// A result code of 1 refreshes the user name; any other code is only logged.
		case 207: {
			int resultCode = bundle.getInt("key_result_code");
			Logger.error("yq", "MoreFriendActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + bundle.getInt("key_error_code"));
			switch (resultCode) {
			case 1:
				activity.refreshUserName();
				break;
			}
			break;
		}
		// Handled the same way as 207: success refreshes the user name, anything else is only
		// logged.
		case 213:
		case 215: {
			int resultCode = bundle.getInt("key_result_code");
			Logger.error("yq", "MoreFriendActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + bundle.getInt("key_error_code"));
			switch (resultCode) {
			case 1:
				activity.refreshUserName();
				break;
			}
			break;
		}
		case 237: { // 邀请朋友
			int resultCode = bundle.getInt("key_result_code");
			int errorCode = bundle.getInt("key_error_code");
			Logger.error("yq", "MoreFriendActivity -> handleMessage -> MSG_INVITE_FRIEND -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			case 1:
				Toast.makeText(activity, R.string.user_more, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// 20 and unmatched codes also shake the search input when it exists. 28 only shows
				// the offline toast and keeps the screen open, unlike the 238 branch.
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
					if (null != activity.searchInput) {
						activity.searchInput.startAnimation(activity.shakeAnimation);
					}
					break;
				case 28:
					Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(activity, bundle.getString("key_error_str"), Toast.LENGTH_SHORT).show();
					if (null != activity.searchInput) {
						activity.searchInput.startAnimation(activity.shakeAnimation);
					}
					break;
				}
				break;
			}
			break;
		}
		case 238: {
			int resultCode = bundle.getInt("key_result_code");
			int errorCode = bundle.getInt("key_error_code");
			Logger.error("yq", "MoreFriendActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			case 1:
				Toast.makeText(activity, R.string.notify, Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// Here 28 and any unmatched code close the screen after their toast, while 12, 13
				// and 14 only show a toast.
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
				default:
					Toast.makeText(activity, bundle.getString("key_error_str"), Toast.LENGTH_SHORT).show();
					activity.finish();
					break;
				}
				break;
			}
			break;
		}
		// Starts the contact sync with no result code checks.
		case 101: {
			activity.startContactSync();
			break;
		}
		}
	}
}
