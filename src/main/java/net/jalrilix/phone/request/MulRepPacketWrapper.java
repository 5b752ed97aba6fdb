/*
 * Receives packet type 2, checks that the body decodes as a MulRepPacket, and forwards the raw
 * body to the result bundle under message type 2. The decoded object is used only for logging, so
 * decoding acts purely as validation.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MulRepPacket;

public class MulRepPacketWrapper extends PacketWrapper {

    public String className;

    public MulRepPacketWrapper() {
        packetType = 2;

        // 设置桥接的消息号
        result.putInt("key_message_type", 2);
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
            try {
                MulRepPacket repPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), MulRepPacket.class);
                Logger.debug("yq", "MulRepPacket -> onReceivedSuccess, packet info => " + repPacket);

                // The raw bytes are passed on, not the decoded object, so whoever reads key_data
                // must decode it as a MulRepPacket itself.
                result.putInt("key_result_code", 1);
                result.putByteArray("key_data", packet.getBody());
            } catch (IOException e) {
                Logger.error("yq", "MulRepPacket -> onReceivedSuccess, invalid packet", e);

                // A body that fails to decode is reported as result 0 with error 12, the same code
                // the other wrappers use for an unparseable reply.
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }
}
