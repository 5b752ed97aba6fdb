/*
 * Receives messages for the journey screen through a weak reference and returns early once the
 * screen has been collected. No message code has a case, so every message ends in the default
 * branch.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 抓拍旅游Handler类
 */
final class JourneyHandler extends Handler {
    private final WeakReference<JourneyActivity> activityRef;

    public JourneyHandler(JourneyActivity activity) {
        activityRef = new WeakReference<JourneyActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        JourneyActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Bundle data = message.getData();
        data.getInt("key_request_code");
        switch (message.what) {
            default:
                break;
        }
    }
}
