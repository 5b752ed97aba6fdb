/*
 * Handles results posted to FulfilInfoActivity on the UI thread through a weak reference. Code 101
 * marks the activity's data as ready and calls uploadAvatarIfReady. Codes 209 and 211 are submit
 * results: failure re-enables submitButton at progress 0 and shows a toast by key_error_code, and
 * success finishes the screen only if submitted is set. Codes 246 and 248 share the same failure
 * handling but do nothing on success.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

final class FulfilInfoHandler extends Handler {
    private final WeakReference<FulfilInfoActivity> activityRef;
    
    public FulfilInfoHandler(final FulfilInfoActivity activity) {
        super();
        activityRef = new WeakReference<FulfilInfoActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message message) {
        final FulfilInfoActivity activity = activityRef.get();
        if(activity != null) {
            final Bundle data = message.getData();
            data.getInt("key_request_code");
            
            switch(message.what) {
                case 101: {
                    // The flag is set before the call so uploadAvatarIfReady sees the data as
                    // ready.
                    activity.dataReady = true;
                    activity.uploadAvatarIfReady();
                } break;
                           
                case 209: 
                case 211: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    Logger.error("yq", "FulfilInfoActivity -> handleMessage " + message.what + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch(resultCode) {
                        case 0: {
                            if(activity.submitButton != null) {
                                if(!activity.submitButton.isEnabled())
                                    activity.submitButton.setEnabled(true);
                                activity.submitButton.setProgress(0);
                            }
                            // Unlisted codes get no toast; the button reset above still runs for
                            // them.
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
                            // A success that arrives while submitted is false changes nothing.
                            if(activity.submitted) {
                                if(activity.submitButton != null)
                                    activity.submitButton.setProgress(100);
                                activity.finish();
                            }
                        } break;
                        
                        default: break;
                    }
                } break;
                
                // These two codes handle only failure. A result of 1 falls to the default branch,
                // leaving the button as it is and the screen open.
                case 246:
                case 248: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    Logger.error("yq", "FulfilInfoActivity -> handleMessage " + message.what + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    // On failure the submit button is restored here too, so a failed 246 or 248
                    // request also makes it usable again.
                    switch(resultCode) {
                        case 0: {
                            if(activity.submitButton != null) {
                                if(!activity.submitButton.isEnabled())
                                    activity.submitButton.setEnabled(true);
                                activity.submitButton.setProgress(0);
                            }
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
                        
                        // Success and any other result code are ignored for 246 and 248.
                        default: break;
                    }
                } break;
                
                default:
                    break;
            }
        }
    }
}
