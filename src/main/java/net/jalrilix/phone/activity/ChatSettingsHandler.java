/*
 * Holds a ChatSettingsActivity weakly and receives its messages. handleMessage reads
 * "key_request_code" from the message data, but no what value has a case, so nothing changes on
 * the activity.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handle all request or notification of an Activity#ChatSettingsActivity . 
 *
 */
final class ChatSettingsHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------
	
	public ChatSettingsHandler(ChatSettingsActivity activity) {
		super();
		
		// Holding the activity weakly keeps queued messages from keeping a closed screen in
		// memory.
		this.activityRef = new WeakReference<ChatSettingsActivity>(activity);
	}
	
   // -----------------------------------------------------------------
   // Handler callbacks
   // -----------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg) {
		ChatSettingsActivity activity = this.activityRef.get();
		// Messages that arrive after the activity was collected are ignored.
		if (activity == null) return;
		
		Bundle resultData = msg.getData();
		resultData.getInt("key_request_code");
		switch (msg.what) {
		default:
			break;
		}
	}

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

	private final WeakReference<ChatSettingsActivity> activityRef;
	
}
