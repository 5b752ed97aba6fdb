/*
 * Sends a caller-supplied PartActivPacket as protocol type 0x322 and reports the server's
 * ResultPacket reply under message type 0x14a. fromBundle decodes key_data only to re-wrap it, so
 * a malformed payload is caught and logged here and leaves no packet to send.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.PartActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class ParticipateActivityPacketWrapper extends PacketWrapper {

    public ParticipateActivityPacketWrapper() {
        packetType = 0x322;

        // 设置桥接的消息号
        result.putInt("key_message_type", 0x14a);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                PartActivPacket partActivPacket = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), PartActivPacket.class);
                // The request uses the same type, 0x322, as the packetType set in the constructor.
                packet = ProtocolPacket.createFromMessage((short) 0x322, partActivPacket);
            } catch (IOException e) {
                Logger.error("yq", "Error while parse PartActivPacket", e);
            }
        }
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

            // A reply that parseResult cannot decode keeps -1 and is reported as error 12.
            int errorCode = -1;
            ResultPacket resultPacket = null;
            try {
                resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "ParticipateActivityPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "ParticipateActivityPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1: // 未知错误
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // Other codes pass through unchanged with the server's text; for example, ecode 7
                // becomes result 0, error 7 and its estr.
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    result.putString("key_error_str", resultPacket.estr);
                    break;
            }
        }
    }
}
