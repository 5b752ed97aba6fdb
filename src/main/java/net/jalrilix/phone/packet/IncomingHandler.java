/*
 * Receives the message service's replies on the manager's reply messenger. The registration reply
 * marks the manager registered, network-available starts a connection, and network-unavailable
 * drops the socket and queues a socket check two seconds out. Any other code falls through to the
 * default Handler behaviour.
 */
package net.jalrilix.phone.packet;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class IncomingHandler extends Handler {
	/**
	 * Held weakly so queued messages do not keep a destroyed manager reachable; once it is
	 * collected, messages are ignored.
	 */
	private final WeakReference<SocketManager> managerRef;

	public IncomingHandler(SocketManager manager) {
		this.managerRef = new WeakReference<SocketManager>(manager);
	}

	@Override
	public void handleMessage(Message message) {
		SocketManager manager = managerRef.get();
		if (manager != null) {
			switch (message.what) {
			// 客户端注册成功
			case 101:
				Logger.error("yq", "SocketManager -> MSG_CLIENT_REGISTERED");
				manager.registered = true;
				break;
			case 128:
				// 只重起Socket
				Logger.error("yq", "SocketManager -> MSG_NETWORK_AVAILABLE");
				manager.connect();
				break;
			case 127:
				Logger.error("yq", "SocketManager -> MSG_NETWORK_UNAVAILABLE");
				manager.disconnect();
				manager.messageHandler.sendEmptyMessageDelayed(
						SocketManager.SOCKET_CHECK_MSG, 2000);
				break;
			default:
				super.handleMessage(message);
				break;
			}
		}
	}
}
