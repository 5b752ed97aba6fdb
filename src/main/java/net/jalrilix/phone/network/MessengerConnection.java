package net.jalrilix.phone.network;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Bridges bind callbacks to the manager. It stores the service Messenger and registers this
 * client.
 */
class MessengerConnection implements ServiceConnection
{
	final NetworkManager manager;

	MessengerConnection(NetworkManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// This is called when the connection with the service has been
		// established, giving us the object we can use to
		// interact with the service. We are communicating with the
		// service using a Messenger, so here we get a client-side
		// representation of that from the raw IBinder object.
		manager.serviceMessenger = new Messenger(service);

		Bundle data = new Bundle();
		data.putString("key_class_name", NetworkManager.TAG);

		// Register this client with the service.
		Message msg = Message.obtain(null, 100);
		msg.setData(data);
		// replyTo tells the service where to send replies. The class name in the data identifies
		// the client, matching the type 102 message sent in disconnect.
		msg.replyTo = manager.replyMessenger;
		try
		{
			manager.serviceMessenger.send(msg);
		}
		catch (RemoteException ignored)
		{
		}

	}

	/**
	 * Messages are dropped while this is null. bound stays true, and onServiceConnected runs again
	 * if the system restarts the service.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		manager.serviceMessenger = null;
	}
}
