/*
 * Reacts to submit results posted to FulfilInfoActivity2 on the UI thread, holding the activity
 * weakly. For codes 209 and 211, a key_result_code of 0 restores submitButton to enabled with
 * progress 0, then shows a toast chosen by key_error_code; error 28 also closes the screen. A
 * result of 1 sets progress 100 and finishes the activity only when its submitted flag is set.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

final class FulfilInfo2Handler extends Handler {
    private final WeakReference<FulfilInfoActivity2> activityRef;
    
    public FulfilInfo2Handler(final FulfilInfoActivity2 activity) {
        super();
        activityRef = new WeakReference<FulfilInfoActivity2>(activity);
    }
    
    @Override
    public void handleMessage(Message message) {
        final FulfilInfoActivity2 activity = activityRef.get();
        if(activity != null) {
            final Bundle data = message.getData();
            data.getInt("key_request_code");
            
            switch(message.what) {
                case 209:
                case 211: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    // message.what is logged so 209 and 211 results can be told apart.
                    Logger.error("yq", "FulfilInfoActivity2 -> handleMessage " + message.what + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch(resultCode) {
                        case 0: {
                            // The button is reset before the toast, so every failure makes it
                            // usable again, including error codes that get no toast.
                            if(activity.submitButton != null) {
                                if(!activity.submitButton.isEnabled())
                                    activity.submitButton.setEnabled(true);
                                activity.submitButton.setProgress(0);
                            }
                            // There is no case for 21 here; it and other unlisted codes get only
                            // the button reset and the log line.
                            switch(errorCode) {
                                case 12: {
                                    Toast.makeText(activity, R.string.error_not_enough_args, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 13: {
                                    Toast.makeText(activity, R.string.msg_need_login, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 14: {
                                    Toast.makeText(activity, R.string.error_server_exception, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 28: {
                                    Toast.makeText(activity, R.string.ac_not_exists_account, Toast.LENGTH_SHORT).show();
                                    activity.finish();
                                } break;
                            }
                        } break;
                        
                        case 1: {
                            // A success that arrives while submitted is false leaves the screen
                            // and button unchanged.
                            if(activity.submitted) {
                                if(activity.submitButton != null)
                                    activity.submitButton.setProgress(100);
                                activity.finish();
                            }
                        } break;
                        
                        default: break;
                    }
                } break;
                
                default:
                    break;
            }
        }
    }
}
