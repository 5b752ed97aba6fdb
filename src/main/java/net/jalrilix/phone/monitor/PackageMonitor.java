/*
 * Turns package broadcasts into handler messages. An install or a removal posts one message 162
 * whose data holds the package name under "key_package_name". A change in external-storage app
 * availability posts one such message for each package in the changed list. Added and removed
 * produce identical messages, so the message alone does not tell which one happened.
 */
package net.jalrilix.phone.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class PackageMonitor extends BroadcastReceiver{
	private Handler handler;
	
	public PackageMonitor(Handler handler){
		super();
		
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
			// Package broadcasts carry a "package:" URI whose scheme-specific part is the bare
			// name, e.g. "package:com.example.app" gives "com.example.app".
			String packageName = intent.getData().getSchemeSpecificPart();
			Bundle bundle = new Bundle();
			bundle.putString("key_package_name", packageName);
			Message message = Message.obtain(null, 162);
			message.setData(bundle);

			// With a null handler the built message is simply dropped.
			if(handler != null) {
				handler.sendMessage(message);
			}
		} else if(action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageName = intent.getData().getSchemeSpecificPart();
			Bundle bundle = new Bundle();
			bundle.putString("key_package_name", packageName);
			Message message = Message.obtain(null, 162);
			message.setData(bundle);
			
			if(handler != null) {
				handler.sendMessage(message);
			}
		} else if(action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE) || action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)) {
			for(String packageName : intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST)) {
			Bundle bundle = new Bundle();
			bundle.putString("key_package_name", packageName);
			Message message = Message.obtain(null, 162);
			message.setData(bundle);
			
			if(handler != null) {
				handler.sendMessage(message);
			}
			}
		}
	}
}
