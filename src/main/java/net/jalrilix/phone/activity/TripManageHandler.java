/*
 * Dispatches main-thread messages for the trip management screen through a weak reference and
 * drops them once the screen is gone. Code 101 reloads the trip. Codes 207, 213 and 215 only log.
 * Codes 328, 323, 332 and 337 close the screen on result code 1 and otherwise toast key_error_str.
 * Code 324 stores the uploaded image on the host's activityBuilder, toasts on result 0 and ignores
 * any other result.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class TripManageHandler extends Handler {

    private final WeakReference<TripManageActivity> activityRef;

    public TripManageHandler(TripManageActivity activity){
        super();
        this.activityRef = new WeakReference<TripManageActivity>(activity);
    }

    /*
         * Check if current activity should handle requests
         * */
    @Override
    public void handleMessage(Message msg) {
        TripManageActivity activity = activityRef.get();
        if (activity==null) {
            //Nothing need to be done
        } else {
            Bundle b = msg.getData();
            switch (msg.what) {
                case 101:
                    activity.reloadTrip();
                    break;
                // The braces scope resultCode and errorCode to this case so the 213/215 case can
                // declare them again.
                case 207: {
                    int resultCode = b.getInt("key_result_code");
                    int errorCode = b.getInt("key_error_code");
                    Logger.error("yq", "TripManageActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode){
                        case 1:

                            break;

                    }
                    break;
                }
                case 213:
                case 215:
                    int resultCode = b.getInt("key_result_code");
                    int errorCode = b.getInt("key_error_code");
                    Logger.error("yq", "TripManageActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode){
                        case 1:

                            break;

                    }
                    break;
                case 328:
                case 323:
                    // Result code 1 closes the screen; any other value, including a missing key
                    // read as 0, shows the server's error text and keeps it open.
                    switch (b.getInt("key_result_code")) {
                        case 1:
                            activity.finish();
                            break;
                        default:
                            Toast.makeText(activity, b.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case 332:
                case 337:
                    switch (b.getInt("key_result_code")) {
                        case 1:
                            activity.finish();
                            break;
                        default:
                            Toast.makeText(activity, b.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case 324:
                    // Reuses the resultCode declared in the 213/215 case, since switch cases share
                    // scope; it is reassigned here, so no earlier value carries over.
                    resultCode = b.getInt("key_result_code");
                    Logger.debug("yq", "TripManageActivity -> handleMessage:MSG_ACTIVITY_UPIMG data=>" + b);
                    switch (resultCode) {
                        case 1:
                            // activityBuilder is assigned in TripManageLoadTask.onPostExecute, so
                            // this relies on that load having finished before an upload reply
                            // arrives.
                            activity.activityBuilder.image(b.getString("key_image"));
                            break;
                        // Only result 0 is reported as a failure; any value other than 0 or 1 is
                        // ignored without feedback.
                        case 0:
                            Toast.makeText(activity, R.string.image_upload_fail, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }

}
