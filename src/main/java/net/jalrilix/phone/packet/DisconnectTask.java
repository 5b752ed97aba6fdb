/*
 * Drops the manager's socket connection, then queues a socket check two seconds later.
 */
package net.jalrilix.phone.packet;

class DisconnectTask implements Runnable {
	final SocketManager manager;

	DisconnectTask(SocketManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.disconnect();
		manager.messageHandler.sendEmptyMessageDelayed(0, 2000);
	}
}
