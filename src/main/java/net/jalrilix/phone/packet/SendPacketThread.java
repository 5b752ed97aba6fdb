/*
 * Takes packets from the PacketPool send queue and writes them to the monitor's socket channel,
 * one packet per pass, until stopSending or a write error ends the loop. Each packet is registered
 * as pending by id before it is written, so the monitor's reader can match the reply. If a send
 * fails, the packet is taken off pending, passed back to the pool as received and marked with
 * onSendFailed. Bytes go through AsyncSocketMonitor's static writeBuffer, which stays in fill mode
 * between packets, so bytes left from the previous packet are flushed first. When the loop ends,
 * every registered Callback gets onComplete and the list is emptied.
 */
package net.jalrilix.phone.packet;

import java.io.IOException;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.util.Callback;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;

final class SendPacketThread extends Thread {

    // 发送线程：从阻塞队列中取出包数据，通过socket-channel写入。

    final AsyncSocketMonitor socketMonitor;
    /**
     * Both fields come from the constructor arguments. socketMonitor supplies the context for
     * SocketManager, and monitor supplies the selector and channel.
     */
    private final AsyncSocketMonitor monitor;
    /**
     * The pool singleton is fetched here rather than passed in, so every sender shares the same
     * queues.
     */
    private final PacketPool packetQueue;
    private final ArrayList<Callback> listeners = new ArrayList<Callback>();

    private boolean running = true;

    public SendPacketThread(AsyncSocketMonitor socketMonitor, AsyncSocketMonitor selector) {
        super();
        this.socketMonitor = socketMonitor;
        this.monitor = selector;
        packetQueue = PacketPool.getInstance();
    }

    /**
     * The interrupt ends a wait in consumeSend, so the loop sees the cleared flag without waiting
     * for another packet.
     */
    public final void stopSending() {
        running = false;
        this.interrupt();
    }

    public final void addListener(Callback l) {
        listeners.add(l);
    }

    /**
     * Runs each Callback on this sender's thread. When AsyncSocketMonitor.onComplete is
     * registered, it starts a new sender from here.
     */
    public final void notifyListeners() {
        for (Callback l : listeners) {
            l.onComplete();
        }
    }

    public final void removeListener(Callback l) {
        listeners.remove(l);
    }

    public final void clearListeners() {
        listeners.clear();
    }

    @Override
    public void run() {
        super.run();
        while (running) {
            PacketWrapper wrapper = null;
            try {
                // An interrupt leaves wrapper null, so the pass does nothing and the loop checks
                // running again.
                wrapper = packetQueue.consumeSend();
            } catch (InterruptedException ignored) {
            }

            if (wrapper != null) {
                // Wakes the reader thread out of select before each send.
                Selector selector = monitor.selector;
                if (selector != null) selector.wakeup();

                SocketChannel socketChannel = monitor.socketChannel;
                // A packet that cannot be sent is passed back through the received queue and
                // marked failed, without ever being registered as pending.
                if (!socketChannel.isConnected() || !socketChannel.isOpen()) {
                    packetQueue.produceReceived(wrapper);
                    wrapper.onSendFailed();
                    continue;
                }

                try {
                    // Registered as pending before the write, so the reader can match a reply
                    // that comes back before this thread has finished writing.
                    packetQueue.producePending(wrapper.packet.getId(), wrapper);
                    // Switches to drain mode to send bytes left from the previous packet, in at
                    // most three write calls; a non-blocking write can send fewer bytes than
                    // remain.
                    AsyncSocketMonitor.writeBuffer.flip();
                    int writedBytes = 0;
                    int writed = 0;
                    while (AsyncSocketMonitor.writeBuffer.hasRemaining() && writedBytes < 3) {
                        int write = socketChannel.write(AsyncSocketMonitor.writeBuffer);
                        writedBytes++;
                        writed = write + writed;
                    }

                    Logger.error("yq", "SocketMonitor -> sendingPacket [1], writed remaing bytes " + writed);

                    boolean hasWrite = false;
                    // A new chunk is filled only when nothing is left unsent. The loop stops once
                    // writeTo has returned true.
                    while (!hasWrite) {
                        if (!AsyncSocketMonitor.writeBuffer.hasRemaining()) {
                            AsyncSocketMonitor.writeBuffer.clear();
                            // writeTo fills writeBuffer with the packet's next chunk and returns
                            // true once the last chunk has been put. For example, a packet that
                            // needs three chunks loops until the third call returns true.
                            hasWrite = wrapper.packet.writeTo(AsyncSocketMonitor.writeBuffer);
                            AsyncSocketMonitor.writeBuffer.flip();
                        }
                        // Each pass sends whatever the channel accepts. A chunk that is only
                        // partly sent is retried on the next pass before a new chunk is filled.
                        writed += socketChannel.write(AsyncSocketMonitor.writeBuffer);
                        Logger.error("yq", "SocketMonitor -> sendingPacket [2], writed bytes " + writed);
                    }
                    // compact returns the buffer to fill mode and keeps any unsent bytes of the
                    // last chunk, which the next packet's first loop tries to flush.
                    AsyncSocketMonitor.writeBuffer.compact();
                    Logger.error("yq", "SocketMonitor -> sendingPacket, [" + wrapper.toString() + "] to server @" + TimeUtils.formatTime(TimeUtils.currentTime()) + " writed: " + writed);
                    wrapper.onSendSuccess();
                } catch (IOException e) {
                    Logger.error("yq", "SendPacketThread write error", e);
                    // Stops this sender; any registered listeners are notified after the loop.
                    running = false;
                    // Removes the pending entry registered above, so a late reply is not matched
                    // to a failed send.
                    packetQueue.consumePending(wrapper.packet.getId());
                    packetQueue.produceReceived(wrapper);
                    wrapper.onSendFailed();

                    SocketManager sm = SocketManager.getInstance(socketMonitor.context);
                    sm.asyncDisconnect();
                }
            }
        }

        // Listeners are notified once, on this thread, then dropped so they are not called again.
        notifyListeners();
        clearListeners();
        Logger.error("yq", "SendPacketThread write trhead finished");
    }
}
