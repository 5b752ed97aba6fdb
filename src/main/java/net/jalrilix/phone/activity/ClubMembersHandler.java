/*
 * Updates ClubMembersActivity from incoming messages, holding it through a weak reference so
 * messages that arrive after it is collected are dropped. For message 207 it reads the result and
 * error codes from the bundle and logs them; it acts on no other message type.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class ClubMembersHandler extends Handler {
	private final WeakReference<ClubMembersActivity> activityRef;

	public ClubMembersHandler(final ClubMembersActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		final ClubMembersActivity activity = activityRef.get();
		if (activity != null) {
			final Bundle data = msg.getData();
			switch (msg.what) {
			case 207: {
				final int result = data.getInt("key_result_code");
				Logger.error("yq", "ClubMembersActivity -> handleMessage -> resultCode: " + result + "   errorCode: " + data.getInt("key_error_code"));
				switch (result) {
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
