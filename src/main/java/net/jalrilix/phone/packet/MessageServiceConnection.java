/*
 * Links the manager to the message service. Once bound, it stores the service's messenger and
 * sends message 100 carrying the manager's class name, its INTERESTED_MESSAGES codes and its reply
 * messenger, so the service can answer through IncomingHandler. A failed send is ignored, and on
 * disconnect the stored messenger is cleared.
 */
package net.jalrilix.phone.packet;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class MessageServiceConnection implements ServiceConnection {
	final SocketManager manager;

	MessageServiceConnection(SocketManager manager) {
		this.manager = manager;
	}

	public void onServiceConnected(ComponentName componentName,
			IBinder binder) {
		manager.serviceMessenger = new Messenger(binder);
		Bundle bundle = new Bundle();
		bundle.putString("key_class_name", SocketManager.CLASS_NAME);
		bundle.putIntArray("key_interested_message",
				SocketManager.INTERESTED_MESSAGES);
		Message message = Message.obtain(null, 100);
		message.setData(bundle);
		message.replyTo = manager.replyMessenger;
		try {
			manager.serviceMessenger.send(message);
		} catch (RemoteException e) {
		}
	}

	public void onServiceDisconnected(ComponentName componentName) {
		// While this is null, sendMessage returns false until the service connects again.
		manager.serviceMessenger = null;
	}
}
