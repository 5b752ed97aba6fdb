/*
 * Handles messages for the participant admin screen through a weak activity reference. Codes 207,
 * 213 and 215 are only logged. For code 241, result 0 shows a toast chosen by the error code and
 * closes the screen on error 28, while result 1 reloads participants. Code 101 also reloads
 * participants.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class ParticipantsHandler extends Handler {
	
	private final WeakReference<ParticAdminActivity> activityRef;
	
	public ParticipantsHandler(ParticAdminActivity activity) {
		super();
		
		activityRef = new WeakReference<ParticAdminActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		ParticAdminActivity activity = activityRef.get();
		
		if(null == activity)
			return;
		
		Bundle data = msg.getData();
		
		int resultCode = -1;
		int errorCode = -1;
		
		
		switch(msg.what) {
		case 207:{
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "ParticipantsActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			// The only branch here is default, so every result is just logged.
			switch(resultCode) {
			default:{
				break;
			}
			}

			break;
		}
		case 213:
		case 215:{
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "ParticipantsActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			switch(resultCode) {
			default:{
				break;
			}
			}

			break;
		}
		case 241:{
			
			resultCode = data.getInt("key_result_code");
			errorCode = data.getInt("key_error_code");
			
			Logger.error("yq", "ContactFriendActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
			switch(resultCode) {
			case 0:{
				
				// Error codes other than 12, 13, 14 and 28 show no toast.
				switch(errorCode) {
				case 12:{
					Toast.makeText(activity, R.string.illegal_data, Toast.LENGTH_SHORT).show();
					break;
				}
				case 13:{
					Toast.makeText(activity, R.string.unable_connect_server, Toast.LENGTH_SHORT).show();
					break;
				}
				case 14:{
					Toast.makeText(activity, R.string.time_out, Toast.LENGTH_SHORT).show();
					break;
				}
				case 28:{
					Toast.makeText(activity, R.string.offline, Toast.LENGTH_SHORT).show();
					
					// Error 28 is the only one that ends the screen; the toast is created before
					// finish is called.
					activity.finish();
					
					break;
				}
				default:{
					break;
				}
				}
				
				break;
			}
			// A successful reply fetches the participant list again.
			case 1:{
				
				activity.loadParticipants();
				break;
			}
			default:{
				break;
			}
			}

			break;
		}
		case 101:{
			
			activity.loadParticipants();
			break;
		}
		}
	}
}
