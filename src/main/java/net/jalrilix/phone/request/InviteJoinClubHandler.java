/*
 * Sends an invitation for a friend to join a club and reports the outcome. fromBundle decodes
 * key_data as an InviteJoinClubPacket and wraps it as packet type 2073. onReceivedSuccess reads
 * the reply as a ResultPacket and writes key_result_code, adding key_error_code and the server's
 * error text on failure.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.InviteJoinClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

/**
 * INFO: 邀请好友加入团队
 */
public class InviteJoinClubHandler extends PacketWrapper {

    public InviteJoinClubHandler() {
        this.packetType = 2073;
        this.result.putInt("key_message_type", 520);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (null != data) {
            try {
                // This local has the same name as the inherited packet field, so the field is
                // assigned through this.packet. A parse failure is only logged, and this call
                // leaves the field unset.
                InviteJoinClubPacket packet = ObjectTypeMapper.ProtoParser.parseFrom(data.getByteArray("key_data"),
                        InviteJoinClubPacket.class);
                this.packet = ProtocolPacket.createFromMessage((short) 2073, packet);
            } catch (IOException e) {
                Logger.error("yq", "InviteJoinClubPacket -> fail to parse InviteJoinClubPacket");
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
        // -1 marks a reply that could not be parsed; it maps to error code 12 with no error text.
        int errorCode = -1;
        ResultPacket errorPacket = null;

        if (null != packet) {
            try {
                errorPacket = packet.parseResult();
                errorCode = errorPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "InviteJoinClubPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "InviteJoinClubPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                // Reached only after parseResult has succeeded, so errorPacket is non-null and its
                // estr is copied.
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    result.putString("key_error_str", errorPacket.estr);
                    break;
            }
        }
    }

}
