/*
 * Holds RoutePlanningActivity weakly and reads the request code from each message's data while the
 * activity is alive. The switch has only a default branch, so no message changes the screen.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RoutePlanningHandler extends Handler{
	private final WeakReference<RoutePlanningActivity> activityRef;

	public RoutePlanningHandler(RoutePlanningActivity activity){
		activityRef = new WeakReference<RoutePlanningActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		RoutePlanningActivity activity = activityRef.get();
        if (activity != null) {
            Bundle data = msg.getData();
            data.getInt("key_request_code");
			switch (msg.what){
			default:
			}
		}
	}
}
