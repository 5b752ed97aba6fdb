/*
 * Relays inbound packet type 1297 untouched: the body bytes go into key_data with result 1 under
 * message type 272, without any decoding or check.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

public class PassthroughPacketWrapper extends PacketWrapper {

    public PassthroughPacketWrapper() {
        packetType = 1297;

        // 设置桥接的消息号
        result.putInt("key_message_type", 272);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        if (packet != null) {
            // With no packet, no result code is set at all.
            result.putInt("key_result_code", 1);
            result.putByteArray("key_data", packet.getBody());
        }
    }
}
