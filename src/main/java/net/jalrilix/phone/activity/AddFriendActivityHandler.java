/*
 * Applies the results of friend operations to AddFriendActivity on the handler's thread. The
 * activity is held through a WeakReference, so a queued message does not keep the screen alive.
 * Each message carries "key_result_code" and "key_error_code" in its data bundle. Result 1 counts
 * as success and 0 as failure. Only the invite messages 237 and 238 change the screen.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class AddFriendActivityHandler extends Handler{
	private final WeakReference<AddFriendActivity> activityRef;

	public AddFriendActivityHandler(AddFriendActivity activity){
		activityRef = new WeakReference<AddFriendActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity has been collected, the message is dropped without its data being
		// read.
		AddFriendActivity activity = activityRef.get();
        if (activity != null) {
            Bundle data = msg.getData();
			switch (msg.what){
			// For 207, and for 213 or 215 below, both result codes are only logged and leave the
			// screen unchanged.
			case 207:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "AddFriendActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					break;
				case 1:
					break;
				}
				break;
			}
			case 213:
			case 215:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "AddFriendActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					break;
				case 1:
					break;
				}
				break;
			}
			case 237:
			case 238:{
				int resultCode = data.getInt("key_result_code");
				Logger.error("yq", "AddFriendActivity -> handleMessage(MSG_INVITE_FRIEND), resultCode: " + resultCode + " errorCode: " + data.getInt("key_error_code"));
				switch(resultCode){
				// Result 0 is the failure path. The submit button is re-enabled and its progress
				// reset to 0, so the user can send the invite again.
				case 0:
					if(activity.submitButton != null){
						if(!activity.submitButton.isEnabled()) {
							activity.submitButton.setEnabled(true);
						}
						activity.submitButton.setProgress(0);
					}
					//设置邀请按钮
					break;
				// On success the progress is filled to 100. RESULT_OK is set before finish, so the
				// activity that started this screen receives it.
				case 1:
					activity.submitButton.setProgress(100);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
					break;
				}
				break;
			}
			default:
			}
		}
	}
}
