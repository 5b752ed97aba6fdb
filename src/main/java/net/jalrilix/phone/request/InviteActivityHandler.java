/*
 * Sends an activity invitation and reports the server's verdict. fromBundle decodes the caller's
 * key_data bytes as an InvitActivPacket and wraps it in a packet of type 803. onReceivedSuccess
 * parses the reply as a ResultPacket and writes key_result_code; on failure it also writes
 * key_error_code and the server's error text.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.InvitActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

/**
 * INFO: 邀请活动的发起
 */
public class InviteActivityHandler extends PacketWrapper {

    public InviteActivityHandler() {
        this.packetType = 803;
        this.result.putInt("key_message_type", 319);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (null != data) {
            try {
                // If the bytes fail to parse, the error is only logged and this call does not set
                // packet.
                InvitActivPacket activPacket = ObjectTypeMapper.ProtoParser.parseFrom(data.getByteArray("key_data"),
                        InvitActivPacket.class);
                this.packet = ProtocolPacket.createFromMessage((short) 803, activPacket);
            } catch (IOException e) {
                Logger.error("yq", "Error while parse InvitActivPacket", e);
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
        // Left at -1 when parsing fails; that case maps to error code 12 with no error string.
        int errorCode = -1;
        ResultPacket errorPacket = null;

        if (null != packet) {
            try {
                errorPacket = packet.parseResult();
                errorCode = errorPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "InviteActivityPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "InviteActivityPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                // Reached only after a successful parse, so errorPacket is non-null here and its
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
