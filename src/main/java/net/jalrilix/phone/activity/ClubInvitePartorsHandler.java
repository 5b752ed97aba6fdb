/*
 * For reply 520, closes the invite-from-partners screen on result 1 or shows the error text on
 * result 0. There is no 101 case here, so this screen does no loading when the service connects.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class ClubInvitePartorsHandler extends Handler {

	private final WeakReference<ClubInviteMemberFromPartorsActivity> activityRef;

	public ClubInvitePartorsHandler(ClubInviteMemberFromPartorsActivity activity) {
		activityRef = new WeakReference<ClubInviteMemberFromPartorsActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ClubInviteMemberFromPartorsActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		final Bundle data = msg.getData();
		int code;
		// Every code other than 520 is ignored.
		switch (msg.what) {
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
