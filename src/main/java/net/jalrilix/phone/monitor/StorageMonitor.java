package net.jalrilix.phone.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Forwards a media eject to the handler as message 161, with the ejected path under "key_path".
 */
public class StorageMonitor extends BroadcastReceiver {
	private final Handler handler;

	public StorageMonitor(Handler handler) {
		super();

		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()) && handler != null) {
			Bundle bundle = new Bundle();
			bundle.putString("key_path", intent.getData() == null ? null : intent.getData().getPath());
			Message message = Message.obtain(null, 161);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
