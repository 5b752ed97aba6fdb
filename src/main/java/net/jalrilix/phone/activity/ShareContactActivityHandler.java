/*
 * Receives results 207, 213 and 215 for ShareContactActivity and only logs their result and error
 * codes. Both the success and the failure result leave the screen unchanged. The activity is held
 * through a WeakReference, so a pending message does not keep it alive. Once it is collected,
 * messages are dropped.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class ShareContactActivityHandler extends Handler{
	private final WeakReference<ShareContactActivity> activityRef;

	public ShareContactActivityHandler(ShareContactActivity activity){
		activityRef = new WeakReference<ShareContactActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ShareContactActivity activity = activityRef.get();
        if (activity != null) {
            Bundle data = msg.getData();
            // The request code is read from every message, but its value is not used by any
            // branch.
            data.getInt("key_request_code");
			switch (msg.what){
			case 207:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "ShareContactActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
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
				Logger.error("yq", "ShareContactActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					break;
				case 1:
					break;
				}
				break;
			}
			default:
            }
		}
	}
}
