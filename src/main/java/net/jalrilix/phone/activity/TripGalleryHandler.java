/*
 * Receives messages for the trip gallery screen on the main thread through a weak reference, so
 * nothing runs once the screen has been collected. Code 101 reloads the gallery. Codes 207, 213
 * and 215 only log the result and error codes, and their result-1 branches do nothing.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class TripGalleryHandler extends Handler {

    private final WeakReference<TripGalleryActivity> activityRef;

    public TripGalleryHandler(TripGalleryActivity activity){
        super();
        this.activityRef = new WeakReference<TripGalleryActivity>(activity);
    }

    /*
         * Check if current activity should handle requests
         * */
    @Override
    public void handleMessage(Message msg) {
        // Resolved once per message; a collected screen means the message is ignored.
        TripGalleryActivity activity = activityRef.get();
        if (activity ==null) {
            //Nothing need to be done
        } else {
            Bundle b = msg.getData();
            switch (msg.what) {
                case 101:
                    activity.loadGallery();
                    break;
                // The braces give this case its own scope, so the 213/215 case can declare
                // resultCode and errorCode again.
                case 207: {
                    int resultCode = b.getInt("key_result_code");
                    int errorCode = b.getInt("key_error_code");
                    Logger.error("yq", "TripGalleryActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode){
                        case 1:

                            break;

                    }
                    break;
                }
                case 213:
                case 215:
                    // Reads the same keys as the 207 case; a missing key gives 0 from
                    // Bundle.getInt.
                    int resultCode = b.getInt("key_result_code");
                    int errorCode = b.getInt("key_error_code");
                    Logger.error("yq", "TripGalleryActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode){
                        case 1:

                            break;

                    }
                    break;

            }
        }
    }

}
