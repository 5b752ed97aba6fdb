package net.jalrilix.phone.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import net.jalrilix.phone.util.NetworkUtil;

/**
 * Forwards connectivity changes to the handler: message 128 when the active network is connected,
 * 127 when it is not.
 */
public class NetworkMonitor extends BroadcastReceiver {
	private final Handler handler;

	public NetworkMonitor(Handler handler) {
		super();

		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && handler != null) {
			handler.sendEmptyMessage(NetworkUtil.isActiveNetworkConnected(context) ? 128 : 127);
		}
	}
}
