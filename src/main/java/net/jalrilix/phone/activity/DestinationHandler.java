/*
 * dispatches messages for DestinationActivity through a weak reference, so a queued message does
 * not keep the activity reachable; the switch has only a default branch, so every message is read
 * and dropped.
 */
package net.jalrilix.phone.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DestinationHandler extends Handler {
    private final WeakReference<DestinationActivity> activityRef;
    public DestinationHandler(DestinationActivity activity) {
        activityRef = new WeakReference<DestinationActivity>(activity);
    }
    @Override
    public void handleMessage(Message message) {
        DestinationActivity activity = activityRef.get();
        if(null != activity) {
            int requestCode = message.getData().getInt("key_request_code");
            switch(message.what) {
                default:
                    break;
            }
        }
    }
}
