/*
 * Base for the request and reply wrappers. A subclass sets packetType and the bridged message type
 * in its constructor, gets its packet from fromBundle or withPacket, and writes the outcome into
 * result from one of the lifecycle callbacks. Both abstract builders return the wrapper itself, so
 * calls can be chained.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;

public abstract class PacketWrapper {

    /**
     * Because the field is final, each callback writes into the same Bundle for the wrapper's
     * whole life. Entries are overwritten but never removed in this class, so keys set by an
     * earlier callback can remain.
     */
    public final Bundle result = new Bundle();

    /** The tasks' name for result: what they put here is what the service reads. */
    public final Bundle extras = result;

    public ProtocolPacket packet;

    public int packetType = -1;

    public boolean enabled = true;

    public boolean closed = false;

    public long timestamp = 0;

    public abstract PacketWrapper fromBundle(Bundle bundle);

    public abstract PacketWrapper withPacket(ProtocolPacket packet);

    public void onSendSuccess() {
        Logger.error("yq", "PacketWrapper -> onSendSuccess");
    }

    public abstract void onReceivedSuccess(Context context);

    /**
     * A send failure is error 13 and a timeout is error 14, next to the 12 that subclasses use for
     * unparseable replies.
     */
    public void onSendFailed() {
        result.putInt("key_result_code", 0);
        result.putInt("key_error_code", 13);
        Logger.error("yq", "PacketWrapper -> onSendFailed");
    }

    public void onReceivedTimeOut() {
        result.putInt("key_result_code", 0);
        result.putInt("key_error_code", 14);
        result.putString("key_error_str", "请求超时");

        // 释放该包数据空间
        packet = null;

        Logger.error("yq", "PacketWrapper -> onReceivedTimeOut");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" mPacketType: ").append(packetType);
        builder.append(" Packet: ");
        builder.append((packet == null) ? " Packet is null " : "[id: " + packet.getId() + "] [body: " + packet.getBody() + "]");

        return builder.toString();
    }
}
