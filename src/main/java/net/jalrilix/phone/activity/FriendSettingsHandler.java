/*
 * Receives results posted to FriendSettingsActivity and only logs them. For code 207 and for codes
 * 213 and 215 it reads key_result_code and key_error_code and writes them to the log, changing no
 * UI. The activity is held weakly, and messages that arrive once it is gone are dropped.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class FriendSettingsHandler extends Handler {
    private final WeakReference<FriendSettingsActivity> activityRef;
    
    public FriendSettingsHandler(final FriendSettingsActivity activity) {
        super();
        activityRef = new WeakReference<FriendSettingsActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message message) {
        final FriendSettingsActivity activity = activityRef.get();
        if(activity != null) {
            // No class loader is set because only int values are read from this Bundle.
            final Bundle data = message.getData();
            
            switch(message.what) {
                case 207: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    Logger.error("yq", "FriendSettingsActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                } break;
                
                case 213: 
                case 215: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    Logger.error("yq", "FriendSettingsActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                } break;
                
                default:
                    break;
            }
        }
    }
}
