/*
 * Drains received packets from the shared PacketPool on its own thread. Each wrapper processes
 * itself with the manager's context, and enabled wrappers have their result forwarded to the
 * message service as message 124. The loop runs until stopReceiving is called or the thread is
 * interrupted.
 */
package net.jalrilix.phone.packet;

import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.util.Logger;

final class ReceiveThread extends Thread {

	private int counter = 0;
	private boolean running = true;
	private SocketManager socketManager;
	private final PacketPool packetQueue;

	public ReceiveThread(SocketManager socketManager) {
		this.socketManager = socketManager;
		packetQueue = PacketPool.getInstance();
	}

	public final void stopReceiving() {
		this.running = false;
		// If consumeReceived is waiting, the interrupt makes it throw InterruptedException, so the
		// loop ends without needing another packet.
		interrupt();
	}

	@Override
	public void run() {
		super.run();
		while (running) {
			PacketWrapper receivePacketWrapper = null;
			try {
				receivePacketWrapper = this.packetQueue.consumeReceived();
			} catch (InterruptedException e) {
				this.running = false;
			}
			if (receivePacketWrapper != null) {
				receivePacketWrapper.onReceivedSuccess(socketManager.context);
				if (receivePacketWrapper.enabled) {
					this.socketManager.sendMessage(
							124,
							receivePacketWrapper.result);
				}
			}
		}
		Logger.error("yq", "ReceivedPacketThread finished");
	}
}
