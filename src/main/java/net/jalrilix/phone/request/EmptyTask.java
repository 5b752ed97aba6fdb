package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

/**
 * Heartbeat task. It always sends HEARTBEAT_PACKET, ignores the bundle, sets enabled to false
 * and writes no extras when a reply arrives.
 */
public class EmptyTask extends PacketWrapper {

    public EmptyTask() {
        packetType = 0;
        enabled = false;
        extras.putInt("key_message_type", 202);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        packet = ProtocolPacket.HEARTBEAT_PACKET;
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket pkt) {
        packet = pkt;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
    }
}
