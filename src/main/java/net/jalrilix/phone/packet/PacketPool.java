/*
 * Holds a process-wide singleton that buffers packets between the network code and the rest of the
 * app. It keeps three stores: a queue of packets waiting to be sent, a map of sent non-heartbeat
 * packets awaiting a reply keyed by packet id, and a queue of packets ready for handling. The
 * blocking take methods let separate threads consume sends and received packets, while the produce
 * methods stamp each wrapper with the current time. washOverTimePending sweeps the pending map and
 * the heartbeat timestamp, moving expired requests to the received queue marked as timed out and
 * reporting whether the connection needs attention.
 */
package net.jalrilix.phone.packet;

import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;

public class PacketPool {

    /**
     * Created lazily by getInstance; volatile so a thread that skips the lock still sees a fully
     * built pool.
     */
    private volatile static PacketPool instance = null;

    private final LinkedBlockingQueue<PacketWrapper> sendQueue;

    private final ConcurrentHashMap<Integer, PacketWrapper> pendingMap;

    private final LinkedBlockingQueue<PacketWrapper> receivedQueue;

    /**
     * Time in milliseconds at which the last heartbeat was queued by produceSend; 0 means no
     * heartbeat is outstanding. consumePending, consumeBeatPending and the sweep all reset it to
     * 0.
     */
    public long beatPendingSince = 0;

    private PacketPool() {
        super();
        this.sendQueue = new LinkedBlockingQueue<PacketWrapper>();
        this.pendingMap = new ConcurrentHashMap<Integer, PacketWrapper>();
        this.receivedQueue = new LinkedBlockingQueue<PacketWrapper>();
    }

    public static final synchronized PacketPool getInstance() {
        if (null == instance) {
            synchronized (PacketPool.class) {
                if (instance == null) {
                    instance = new PacketPool();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the waiting wrapper, or null if no packet with that id is pending. Any reply also
     * clears the heartbeat timer, since traffic from the server counts as proof the link is alive.
     */
    public final PacketWrapper consumePending(int packetId) {
        Logger.error("yq", "PacketPool -> consumePending, packet id: "
                + packetId);

        this.beatPendingSince = 0;

        return this.pendingMap.remove(packetId);
    }

    public final void producePending(final int packetId,
            PacketWrapper packetWrapper) {
        // Heartbeats are never stored in the map; only beatPendingSince tracks them.
        if (!packetWrapper.packet.isHeartbeat()) {
            Logger.debug("yq", "PacketPool produce pending packet: "
                    + packetId);
            // Restamped here so the 5 second timeout in washOverTimePending counts from this call,
            // not from when the packet was queued.
            packetWrapper.timestamp = TimeUtils.getCurrentTime();
            this.pendingMap.put(packetId, packetWrapper);
        } else {
            Logger.debug("yq", "PacketPool produce Beat pending packet");
        }
    }

    public final void produceSend(PacketWrapper packetWrapper) {
        try {
            Logger.debug("yq",
                    "PacketPool -> produceSend, packet id "
                            + packetWrapper.packet.getId()
                            + ", packet type "
                            + packetWrapper.packet.getType());

            packetWrapper.timestamp = TimeUtils.getCurrentTime();
            // The queue is unbounded, so put does not wait for space; an interrupt is logged and
            // the packet is not queued.
            this.sendQueue.put(packetWrapper);

            // Compares by reference, so only wrappers holding the shared HEARTBEAT_PACKET object
            // start the heartbeat timer.
            if (packetWrapper.packet == ProtocolPacket.HEARTBEAT_PACKET) {
                this.beatPendingSince = TimeUtils.getCurrentTime();
            }
        } catch (InterruptedException e) {
            Logger.error("yq",
                    "PacketPool produce send packet error: " + e.getMessage());
        }
    }

    /**
     * Blocks the calling thread until a packet is queued; an interrupt is passed to the caller.
     */
    public final PacketWrapper consumeSend() throws InterruptedException {

        PacketWrapper packetWrapper = this.sendQueue.take();
        Logger.error("yq",
                "PacketPool -> consumeSend, take a packet => "
                        + packetWrapper.toString());

        return packetWrapper;
    }

    public final void produceReceived(PacketWrapper packetWrapper) {
        try {
            Logger.error("yq",
                    "PacketPool produce Received packet");
            packetWrapper.timestamp = TimeUtils.getCurrentTime();
            this.receivedQueue.put(packetWrapper);
        } catch (InterruptedException e) {
            Logger.error(
                    "yq",
                    "PacketPool produce Received packet error: "
                            + e.getMessage());
        }
    }

    public final boolean hasPendingSend() {
        Logger.error("yq", "PacketPool size: "
                + this.sendQueue.size());
        return this.sendQueue.size() > 0;
    }

    /**
     * Drops only queued packets; entries already in the pending map stay and can still time out.
     */
    public final void clearSendQueue() {
        Logger.warn("yq",
                "PacketPool -> clearSendQueue, because network");
        this.sendQueue.clear();
    }

    public final void consumeBeatPending() {
        Logger.debug("yq",
                "PacketPool -> consumeBeatPending, received a beat packet");

        this.beatPendingSince = 0;
    }

    /**
     * Returns true if any pending request expired or the heartbeat went unanswered. Removing
     * entries while iterating is allowed because ConcurrentHashMap iterators are weakly
     * consistent.
     */
    public final boolean washOverTimePending() {
        boolean needNetworkOperation = false;

        Set<Entry<Integer, PacketWrapper>> pendingEntrySet = this.pendingMap
                .entrySet();

        for (Entry<Integer, PacketWrapper> pendingEntry : pendingEntrySet) {
            PacketWrapper packetWrapper = pendingEntry.getValue();
            if (packetWrapper != null) {
                // For example, a wrapper stamped at 1000 expires when the clock reaches 6001 (6001
                // - 1000 = 5001 > 5000), but not at 6000.
                if (TimeUtils.getCurrentTime() - packetWrapper.timestamp > 5000L) {
                    Logger.error(
                            "yq",
                            "PacketPool find over time pending packet: "
                                    + packetWrapper.toString());
                    // consumePending also sets beatPendingSince to 0, so any expiry in this pass
                    // clears the heartbeat timer before the check below.
                    this.consumePending(packetWrapper.packet.getId());
                    packetWrapper.onReceivedTimeOut();
                    // The timed-out wrapper is delivered through the received queue, so the
                    // consumer sees it like a normal reply.
                    this.produceReceived(packetWrapper);
                    needNetworkOperation = true;
                }
            }
        }

        if (this.beatPendingSince != 0) {
            // A heartbeat queued at 1000 is treated as lost once more than 10 seconds pass, for
            // example at 11001.
            if ((TimeUtils.getCurrentTime() - this.beatPendingSince) > 10000L) {
                Logger.warn("yq",
                        "PacketPool -> washOverTimePending, beat packet time out from server");
                this.beatPendingSince = 0;
                needNetworkOperation = true;
            }
        }

        return needNetworkOperation;
    }

    /**
     * Blocks until a received or timed-out wrapper is available.
     */
    public final PacketWrapper consumeReceived() throws InterruptedException {
        PacketWrapper receivedPacketWrapper = this.receivedQueue.take();
        Logger.error("yq", "PacketPool consume Received packet: "
                + receivedPacketWrapper.packetType);
        return receivedPacketWrapper;
    }

}
