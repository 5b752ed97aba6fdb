package net.jalrilix.phone.account;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Connects DataCache to MessageService and registers it for its interested messages.
 */
class DataCacheServiceConnection implements ServiceConnection {

	final DataCache cache;

	DataCacheServiceConnection(DataCache cache) {
		this.cache = cache;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Stored on the cache for sendMessage. It is cleared on disconnect, so sends fail until
		// the next connection.
		cache.serviceMessenger = new Messenger(service);
		Bundle bundle = new Bundle();
		bundle.putString("key_class_name", DataCache.TAG);
		// Registers under TAG with the message codes the service should route to replyMessenger.
		bundle.putIntArray("key_interested_message", DataCache.INTERESTED_MESSAGES);
		// Send our replyMessenger to the service so that it can send back a reply to it.
		Message msg = Message.obtain(null, 100);
		msg.setData(bundle);
		msg.replyTo = cache.replyMessenger;
		try {
			cache.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			// The service has crashed before initialization finished; nothing to do here.
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// bound stays true here, and sendMessage refuses to send while the messenger is null.
		cache.serviceMessenger = null;
	}

}
