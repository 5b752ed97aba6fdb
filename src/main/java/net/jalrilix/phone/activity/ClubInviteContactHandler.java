/*
 * Handles service replies for inviting club members from contacts. Code 101 loads contacts, and
 * for code 520 result 1 closes the screen and result 0 shows the sender's error text. Other codes
 * and results are ignored, and the activity is held weakly.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * The weak reference means no message touches an activity that has been collected.
 */
final class ClubInviteContactHandler extends Handler {

	private final WeakReference<ClubInviteMemberFromContactActivity> activityRef;

	public ClubInviteContactHandler(ClubInviteMemberFromContactActivity activity) {
		activityRef = new WeakReference<ClubInviteMemberFromContactActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ClubInviteMemberFromContactActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		final Bundle data = msg.getData();
		int code;
		switch (msg.what) {
			case 101:
				activity.loadContacts();
				break;
			case 520:
				code = data.getInt("key_result_code");
				switch (code) {
					case 1:
						activity.finish();
						break;
					case 0:
						String errorStr = data.getString("key_error_str");
						Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

}
