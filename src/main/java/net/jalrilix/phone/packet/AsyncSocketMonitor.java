/*
 * Runs the client end of one non-blocking TCP connection on its own thread. run opens a
 * SocketChannel, starts a connect to SERVER_HOST:SERVER_PORT and loops on a Selector until
 * shutDown or an error ends it. When the connect completes, it watches for reads and starts a
 * SendPacketThread, which writes through the shared static writeBuffer and reads the volatile
 * socketChannel and selector fields. Incoming bytes are decoded into ProtocolPacket objects:
 * heartbeats settle a pending beat in the PacketPool, replies with a non-zero id are matched to
 * the pending request with that id, and id 0 packets go to PacketProcessor.processEvent. Results
 * go back to the pool as received packets. IO and packet errors call asyncDisconnect on
 * SocketManager.
 */
package net.jalrilix.phone.packet;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.Set;

import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.util.Callback;
import net.jalrilix.phone.util.Logger;

public class AsyncSocketMonitor extends Thread implements Callback {

    /**
     * Fixed endpoint for the connection. If the host cannot be resolved, connect throws
     * UnresolvedAddressException, which the first handler in run logs.
     */
    private static final String SERVER_HOST = "im-server.example";
    private static final int SERVER_PORT = 5222;

    /**
     * Size of both buffers. In run, a read that fills all 1024 bytes is taken to mean more data
     * may be waiting.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Static, so every instance shares them. readBuffer is used by the reader loop. writeBuffer is
     * filled and drained by SendPacketThread, which reaches it by class name, and is also touched
     * by shutDown and hasPendingWrite.
     */
    private static ByteBuffer readBuffer = ByteBuffer.allocate(BUFFER_SIZE);
    static ByteBuffer writeBuffer = ByteBuffer.allocate(BUFFER_SIZE);

    /**
     * The packet pool, which holds pending requests by id and takes processed replies and settled
     * heartbeats.
     */
    private final PacketPool packetListener;
    private SendPacketThread sendThread;
    /**
     * Holds the packets decoded during one read event until all available bytes are drained; they
     * are then processed and the list is cleared.
     */
    private final ArrayList<ProtocolPacket> pendingPackets = new ArrayList<ProtocolPacket>();
    /**
     * Receives the connecting, connected and disconnected callbacks. shutDown calls onDisconnected
     * once and then drops the reference.
     */
    private NetworkAction networkAction = null;


    /**
     * SendPacketThread reads both fields for each packet it sends, and shutDown sets them to null.
     */
    volatile SocketChannel socketChannel = null;
    volatile Selector selector;

    final Context context;

    // Volatile, as shutDown sets them from another thread while the reader loop checks them.
    private volatile boolean running = false;
    private volatile boolean connected = false;

    public AsyncSocketMonitor(PacketPool listener, Context context) {
        this.packetListener = listener;
        this.context = context;
    }

    /**
     * Can be called from any thread. Clearing running and connected ends the reader loop at its
     * next check, and waking then closing the selector breaks a blocked select. The sender is
     * stopped before the channel is closed. A second call skips each step whose field is already
     * null.
     */
    public final void shutDown() {
        if (running) running = false;
        if (connected) connected = false;

        // Clearing drops any bytes not yet parsed or not yet sent.
        readBuffer.clear();
        writeBuffer.clear();

        if (networkAction != null) {
            networkAction.onDisconnected();
            networkAction = null;
        }

        if (sendThread != null) {
            sendThread.stopSending();
            sendThread = null;
        }

        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (IOException e) {
                Logger.error("yq", "Error clear Socket", e);
            }
            socketChannel = null;
        }

        if (selector != null) {
            // wakeup releases a thread blocked in select. The close right after makes its next use
            // of the selector throw ClosedSelectorException, which run handles.
            selector.wakeup();
            try {
                selector.close();
            } catch (IOException ignored) {
            } finally {
                selector = null;
            }
        }

        Logger.error("yq", "SocketMonitor shutDown");
    }

    public void setNetworkAction(NetworkAction networkAction) {
        this.networkAction = networkAction;
    }

    /**
     * True only while the channel is set, open and has finished connecting; during a pending
     * connect, isConnected is false.
     */
    public final boolean isConnected() {
        return socketChannel != null && socketChannel.isConnected() && socketChannel.isOpen();
    }

    /**
     * Reports whether writeBuffer holds bytes put into it but not yet sent. The buffer must end in
     * fill mode, because SendPacketThread begins each packet with a flip.
     */
    public final boolean hasPendingWrite() {
        writeBuffer.flip();
        boolean readable = writeBuffer.hasRemaining();
        // compact puts the queued bytes back in fill mode; a second flip would drop them.
        writeBuffer.compact();
        return readable;
    }

    /**
     * Called on a sender's thread when a SendPacketThread that has this monitor as a listener ends
     * its loop. It replaces the current sender with a new one registered the same way, so each
     * sender it starts leads to a replacement when it stops.
     */
    @Override
    public void onComplete() {
        if (sendThread != null) {
            sendThread.stopSending();
            sendThread = null;
        }
        sendThread = new SendPacketThread(this, this);
        sendThread.addListener(this);
        sendThread.start();
        Logger.error("yq", "restarting SendPacketThread");
    }

    @Override
    public void run() {
        super.run();
        // Setup and the loop run only when running is false. The flag is set before connecting, so
        // shutDown can stop the loop that follows.
        if (!running) {
            running = true;

            if (!connected) {
                try {
                    socketChannel = SocketChannel.open();
                    if (socketChannel == null) return;
                    // The channel must be non-blocking before register. In this mode connect
                    // returns at once with the connection pending, and completion is signalled
                    // through OP_CONNECT.
                    socketChannel.configureBlocking(false);

                    selector = Selector.open();
                    if (selector == null) return;
                    socketChannel.register(selector, SelectionKey.OP_CONNECT);

                    // At this point connected means the connect was started, not finished;
                    // finishConnect happens in the loop.
                    socketChannel.connect(new InetSocketAddress(SERVER_HOST, SERVER_PORT));

                    connected = true;
                    Logger.error("yq", "init socket ok, socket channel=" + socketChannel.hashCode() + ", selector is " + selector.hashCode());
                } catch (UnresolvedAddressException e) {
                    Logger.error("yq", "Cannot connect to server: " + e.getMessage(), e);
                } catch (IOException e) {
                    Logger.error("yq", "Cannot connect to server: " + e.getMessage(), e);
                } catch (Exception e) {
                    Logger.error("yq", "Cannot connect to server: " + e.getMessage(), e);
                }

                // If setup failed, connected stays false, so the loop is skipped and only the
                // finally block runs. The loop keeps its own references, as shutDown may null
                // the fields at any time.
                final Selector sel = selector;
                final SocketChannel channel = socketChannel;
                try {
                    ProtocolPacket current = new ProtocolPacket();
                    while (running && connected) {
                        // Blocks until a key is ready or wakeup is called, which SendPacketThread
                        // does before each packet and shutDown does on close. A wakeup with
                        // nothing ready returns 0, and the loop checks its flags again.
                        int readyChannels = sel.select(); // block until one or more channels are ready
                        if (readyChannels > 0) {
                            Set<SelectionKey> keys = sel.selectedKeys();
                            for (SelectionKey key : keys) {
                                // Connect readiness: finish the handshake, report it, switch the
                                // interest to reads and start a fresh sender for this connection.
                                if (key.isConnectable()) {
                                    Logger.error("yq", "SocketMonitor connecting");
                                    SocketChannel sc = (SocketChannel) key.channel();
                                    if (networkAction != null)
                                        networkAction.onConnecting();

                                    if (sc.isConnectionPending()) {
                                        // If the connection failed, finishConnect throws
                                        // IOException, and the handler below asks SocketManager to
                                        // disconnect.
                                        sc.finishConnect();
                                        Logger.error("yq", "完成连接!");
                                    }

                                    if (networkAction != null)
                                        networkAction.onConnected();
                                    else {
                                        Log.e("yq", "AsyncSocketMonitor -> run, NetworkAction is null");
                                    }

                                    // Registering the same channel with the same selector again
                                    // replaces its interest set, so OP_CONNECT is no longer
                                    // watched.
                                    sc.register(sel, SelectionKey.OP_READ);
                                    if (sendThread != null) {
                                        sendThread.stopSending();
                                        sendThread = null;
                                    }
                                    // This sender gets no listener, so onComplete is not called
                                    // when it stops.
                                    sendThread = new SendPacketThread(this, this);
                                    sendThread.start();
                                }

                                if (key.isReadable()) {
                                    SocketChannel sc = (SocketChannel) key.channel();
                                    Logger.error("yq", "select a read socket-channel = " + sc.hashCode() + ", from selection=" + key.hashCode());
                                    // Starting at BUFFER_SIZE forces one read. The loop repeats
                                    // only while a read returns exactly 1024 bytes. Example: reads
                                    // of 1024 then 300 make two passes, and a first read of 300
                                    // makes one.
                                    int bytesRead = BUFFER_SIZE;
                                    while (bytesRead == BUFFER_SIZE) {
                                        bytesRead = sc.read(readBuffer);
                                        Logger.error("yq", "socketChannel.read: " + bytesRead);
                                        // -1 means the server closed the stream. Throwing sends it
                                        // to the IOException handler, which triggers a disconnect.
                                        if (bytesRead == -1)
                                            throw new IOException("Unable to connect to server!");

                                        readBuffer.flip();
                                        // Each time readFrom returns true, a whole packet is in
                                        // current and a new one is started. current is declared
                                        // outside the loop, so an incomplete packet carries over
                                        // to later reads, and compact keeps the bytes not yet
                                        // consumed.
                                        while (current.readFrom(readBuffer)) {
                                            // Heartbeats never reach the processing list; they
                                            // only settle the pool's pending beat.
                                            if (current.isHeartbeat())
                                                packetListener.consumeBeatPending();
                                            else
                                                pendingPackets.add(current);
                                            current = new ProtocolPacket();
                                        }
                                        readBuffer.compact();
                                    }

                                    for (ProtocolPacket protocolPacket : pendingPackets) {
                                        Logger.error("yq", "SocketMonitor -> Read, read packet => " + protocolPacket.toString());
                                        int id = protocolPacket.getId();
                                        if (id != 0) {
                                            // A null wrapper means no pending request has this id,
                                            // for example because SendPacketThread already removed
                                            // it after a failed write. The reply is dropped with a
                                            // warning.
                                            PacketWrapper wrapper = packetListener.consumePending(id);
                                            if (wrapper != null) {
                                                PacketWrapper rspWrapper = PacketProcessor.process(wrapper, protocolPacket, wrapper.result, context);
                                                if (rspWrapper != null) {
                                                    packetListener.produceReceived(rspWrapper);
                                                } else {
                                                    Logger.error("yq", "[1]SocketMonitor -> Process: unknown packet " + protocolPacket.toString());
                                                }
                                            } else {
                                                Logger.warn("yq", "SocketMonitor -> Process: a time out ACK packet, " + protocolPacket);
                                            }
                                        } else {
                                            // ID 0: not a reply to a pending packet
                                            PacketWrapper rspWrapper = PacketProcessor.processEvent(protocolPacket);
                                            if (rspWrapper != null) {
                                                packetListener.produceReceived(rspWrapper);
                                            } else {
                                                Logger.warn("yq", "[2]SocketMonitor -> Process: unknown packet " + protocolPacket);
                                            }
                                        }
                                    }
                                    // The list is an instance field reused across events, so it is
                                    // emptied before the next read.
                                    pendingPackets.clear();
                                }
                            }
                            // Selected keys stay in the set until they are removed by hand;
                            // without this, the same keys would be handled again after the next
                            // select.
                            keys.clear();
                        }
                    }
                } catch (IOException e) {
                    Logger.error("yq", "Cannot connect to server: " + e.getMessage(), e);
                    SocketManager sm = SocketManager.getInstance(context);
                    sm.asyncDisconnect();
                } catch (PacketException e) {
                    Logger.error("yq", "Cannot read packet: " + e.getMessage(), e);
                    SocketManager.getInstance(context).asyncDisconnect();
                } catch (ClosedSelectorException | CancelledKeyException e) {
                    // shutDown closed the selector or the channel under the loop; it is already
                    // tearing this monitor down.
                    Logger.error("yq", "SocketMonitor closed while reading", e);
                } finally {
                    // Closes the local copies, so this run's channel and selector are closed even
                    // after shutDown has nulled the fields. Closing an already closed channel or
                    // selector has no effect.
                    try {
                        if (channel != null) channel.close();
                        if (sel != null) sel.close();
                    } catch (IOException e) {
                        Logger.error("yq", "AsyncSocketMonitor -> Read-Run, Error while close", e);
                    }
                }
            }
        }
        Logger.error("yq", "SocketMonitor read thread finished");
    }
}
