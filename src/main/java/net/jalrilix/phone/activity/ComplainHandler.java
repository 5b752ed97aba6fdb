/*
 * Receives messages for a ComplainActivity through a weak reference and reads the request code
 * from each message's Bundle. No message code leads to any action, so every message falls to the
 * default branch.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ComplainHandler extends Handler {
	private final WeakReference<ComplainActivity> activityRef;

	public ComplainHandler(ComplainActivity activity) {
		activityRef = new WeakReference<ComplainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final ComplainActivity complainActivity = activityRef.get();
		if (complainActivity == null) return;
		
		final Bundle data = msg.getData();
		final int requestCode = data.getInt("key_request_code");
		switch (msg.what) {
			default:
				break;
		}
	}
}
