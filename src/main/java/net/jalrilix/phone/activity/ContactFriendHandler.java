/*
 * Reacts to results posted to a ContactFriendActivity: friend-list loads, invitation and friend
 * replies, and an empty-state signal. For most messages a result of 1 shows a success toast or
 * refreshes the screen. A result of 0 picks a toast by error code. Error 28 on messages 238, 240
 * and 241 also closes the activity.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class ContactFriendHandler extends Handler {
	private final WeakReference<ContactFriendActivity> activityRef;

	public ContactFriendHandler(ContactFriendActivity activity) {
		activityRef = new WeakReference<ContactFriendActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final ContactFriendActivity contactActivity = activityRef.get();
		if (contactActivity == null) return;

		final Bundle data = msg.getData();
		// Read before the switch for every message, including 101, which never uses them; absent
		// keys give 0, which the inner switches treat as the failure branch.
		int resultCode = data.getInt("key_result_code");
		int errorCode = data.getInt("key_error_code");
		switch (msg.what) {
		case 220:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> MSG_USER_LIST -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			// Only a successful load reloads the friend list, but the empty view is hidden after
			// any result.
			case 1:
				contactActivity.loadFriends();
				break;
			default:
				break;
			}
			// The visibility check keeps the enter animation from replaying when the view is
			// already hidden.
			if (contactActivity.emptyLayout != null
					&& contactActivity.emptyLayout.getVisibility() != View.GONE) {
				contactActivity.emptyLayout.setVisibility(View.GONE);
				contactActivity.emptyLayout
						.startAnimation(contactActivity.enterAnimation);
			}
			break;
		case 219:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> MSG_GET_USERS_OF_ADDRS -> resultCode: " + resultCode
					+ "   errorCode: " + errorCode);
			// Both branches are empty; this message only serves to hide the empty view below.
			switch (resultCode) {
			case 1:
				break;
			default:
				break;
			}
			if (contactActivity.emptyLayout != null
					&& contactActivity.emptyLayout.getVisibility() != View.GONE) {
				contactActivity.emptyLayout.setVisibility(View.GONE);
				contactActivity.emptyLayout
						.startAnimation(contactActivity.enterAnimation);
			}
			break;
		// These three message codes are logged and otherwise ignored.
		case 207:
		case 213:
		case 215:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			break;
		case 237:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> MSG_INVITE_FRIEND -> resultCode: " + resultCode
					+ "   errorCode: " + errorCode);
			switch (resultCode) {
				// For this message a result of 1 shows the invitation_send_failed toast, the
				// reverse of message 238, where 1 shows invitation_send_success.
				case 1:
					Toast.makeText(contactActivity, R.string.invitation_send_failed, 0)
							.show();
					break;
				case 0:
					// Error codes 12, 13, 14, 20 and 28 each map to a toast and other codes are
					// silent; unlike messages 238, 240 and 241, code 28 here leaves the activity
					// open.
					switch (errorCode) {
						case 12:
							Toast.makeText(contactActivity,
									R.string.illegal_data, 0).show();
							break;
						case 13:
							Toast.makeText(contactActivity, R.string.unable_connect_server, 0)
									.show();
							break;
						case 14:
							Toast.makeText(contactActivity, R.string.time_out, 0)
									.show();
							break;
						case 20:
							Toast.makeText(contactActivity, R.string.phone_number_not_found, 0)
									.show();
							break;
						case 28:
							Toast.makeText(contactActivity, R.string.offline, 0)
									.show();
							break;
						default:
							break;
					}
			}
			break;
		case 238:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> resultCode: " + resultCode
					+ "   errorCode: " + errorCode);
			switch (resultCode) {
			case 1:
				Toast.makeText(contactActivity, R.string.invitation_send_success, 0)
						.show();
				break;
			case 0:
				switch (errorCode) {
				case 12:
					Toast.makeText(contactActivity,
							R.string.illegal_data, 0).show();
					break;
				case 13:
					Toast.makeText(contactActivity, R.string.unable_connect_server, 0)
							.show();
					break;
				case 14:
					Toast.makeText(contactActivity, R.string.time_out, 0)
							.show();
					break;
				// Error 28 shows the offline toast and also closes the activity.
				case 28:
					Toast.makeText(contactActivity, R.string.offline, 0)
							.show();
					contactActivity.finish();
					break;
				default:
					break;
				}
			}
			break;
		case 240:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			case 1:
				Toast.makeText(contactActivity, R.string.become_friends, 0).show();
				break;
			case 0:
				switch (errorCode) {
				case 12:
					Toast.makeText(contactActivity,
							R.string.illegal_data, 0).show();
					break;
				case 13:
					Toast.makeText(contactActivity, R.string.unable_connect_server, 0)
							.show();
					break;
				case 14:
					Toast.makeText(contactActivity, R.string.time_out, 0)
							.show();
					break;
				case 28:
					Toast.makeText(contactActivity, R.string.offline, 0)
							.show();
					contactActivity.finish();
					break;
				default:
					break;
				}
			}
			break;
		case 241:
			Logger.error("yq", "ContactFriendActivity -> handleMessage"
					+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
			// Success switches the screen to its empty state, through the same call that message
			// 101 makes.
			case 1:
				contactActivity.showEmptyState();
				break;
			case 0:
				switch (errorCode) {
				case 12:
					Toast.makeText(contactActivity,
							R.string.illegal_data, 0).show();
					break;
				case 13:
					Toast.makeText(contactActivity, R.string.unable_connect_server, 0)
							.show();
					break;
				case 14:
					Toast.makeText(contactActivity, R.string.time_out, 0)
							.show();
					break;
				case 28:
					Toast.makeText(contactActivity, R.string.offline, 0)
							.show();
					contactActivity.finish();
					break;
				default:
					break;
				}
			}
			break;
		// Message 101 ignores the result codes read above and only shows the empty state.
		case 101:
			contactActivity.showEmptyState();
			break;
		}
	}
}
