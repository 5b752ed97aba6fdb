/*
 * Reports the result of saving a chat picture on a ChattingPictureActivity held weakly. For both
 * 107 and 108 it first re-enables the activity's save button if it is disabled. Then, on 107, it
 * shows a toast using the activity's title as a format pattern with "key_name" as its argument. On
 * 108 it shows the fixed failure string instead.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;

/**
 * Handle all request or notification of an Activity#ChattingPictureActivity . 
 *
 */
final class ChattingPictureHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------
	
	public ChattingPictureHandler(ChattingPictureActivity activity) {
		super();
		
		// The weak reference lets the activity be collected while messages are still queued.
		this.activityRef = new WeakReference<ChattingPictureActivity>(activity);
	}
	
   // -----------------------------------------------------------------
   // Handler callbacks
   // -----------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg) {
		ChattingPictureActivity activity = this.activityRef.get();
		// Replies that arrive after the activity is gone are dropped.
		if (activity == null) return;
		
		Bundle resultData = msg.getData();
		switch (msg.what) {
		case 107: {
			// Only an existing, disabled button is touched, so the user can press save again
			// whichever result arrives.
			if (activity.saveButton != null && !activity.saveButton.isEnabled()) {
				activity.saveButton.setEnabled(true);
			}
			
			String name = resultData.getString("key_name");
			// title supplies the pattern and the received name fills it.
			Toast.makeText(activity, String.format(activity.title, name), Toast.LENGTH_SHORT).show();
		} break;
		case 108: {
			if (activity.saveButton != null && !activity.saveButton.isEnabled()) {
				activity.saveButton.setEnabled(true);
			}
			
			Toast.makeText(activity, R.string.chat_picture_saved_fail_str, Toast.LENGTH_SHORT).show();
		} break;
		}
	}

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

	private final WeakReference<ChattingPictureActivity> activityRef;
	
}
