/*
 * Links a MessageFragment to the service. On connect it stores a Messenger on the fragment and
 * registers with code 100, naming the class and its message codes and setting the fragment's reply
 * messenger as replyTo. On disconnect it clears the messenger, so the fragment's sends return
 * false.
 */
package net.jalrilix.phone.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class MessageServiceConnection implements ServiceConnection {

	final MessageFragment fragment;
	private final String className;
	private final int[] interestedMessages;

	public MessageServiceConnection(MessageFragment fragment, String className,
			int[] interestedMessages) {
		this.fragment = fragment;
		this.className = className;
		this.interestedMessages = interestedMessages;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.serviceMessenger = new Messenger(service);
		Bundle bundle = new Bundle();
		bundle.putString("key_class_name", className);
		bundle.putIntArray("key_interested_message",
				interestedMessages);
		Message msg = Message
				.obtain(null, 100);
		msg.setData(bundle);
		// This is read at connect time, so the fragment must set replyMessenger before binding.
		msg.replyTo = fragment.replyMessenger;
		try {
			fragment.serviceMessenger.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.serviceMessenger = null;
	}

}
