/*
 * Handles messages for the new-contact screen through a weak activity reference and ignores them
 * once the activity is gone. Codes 213, 215 and 207 only log their result and error codes. The
 * listed reply codes from 237 to 243, and code 101, call activity.loadContacts.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class NewContactHandler extends Handler {
	
	private final WeakReference<NewContactActivity> activityRef;
	
	public NewContactHandler(NewContactActivity activity) {
		super();
		
		activityRef = new WeakReference<NewContactActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		NewContactActivity activity = activityRef.get();
		
		if(null == activity)
			return;
		
		Bundle data = msg.getData();
		
		int resultCode = -1;
		int errorCode = -1;
		
		
		switch(msg.what) {
		case 213:
		case 215:{
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "NewContactActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			// The only branch here is default, so every result code is just logged.
			switch(resultCode) {
			default:{
				break;
			}
			}

			break;
		}
		case 207:{
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "NewContactActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			switch(resultCode) {
			default:{
				break;
			}
			}

			break;
		}
        case 237:
        case 238:
        case 239:
        case 240:
        case 241:
        case 243:{
			// reload the friend request list after the reply
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "NewContactActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			// The reload runs for any result code, failures included.
			activity.loadContacts();
			break;
		}
		case 101:{
			
			activity.loadContacts();
			break;
		}
		}
	}
}
