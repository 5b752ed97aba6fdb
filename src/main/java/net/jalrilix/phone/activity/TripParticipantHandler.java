/*
 * Receives messages for the participant screen through a weak reference. While the screen is alive
 * it reads key_request_code and discards it, and every what value falls to an empty default
 * branch, so no message changes any state.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class TripParticipantHandler extends Handler{

    private final WeakReference<TripParticipantActivity> activityRef;

    public TripParticipantHandler(TripParticipantActivity activity){
        super();
        this.activityRef = new WeakReference<TripParticipantActivity>(activity);
    }
    @Override
    public void handleMessage(Message msg) {
        TripParticipantActivity activity = activityRef.get();
        if (activity == null) {
            //Nothing need to be done
        } else {
            Bundle b = msg.getData();
            b.getInt("key_request_code");

            switch (msg.what) {
                default:
                    break;
            }
        }
    }

}
