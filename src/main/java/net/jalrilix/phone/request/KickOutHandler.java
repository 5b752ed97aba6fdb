/*
 * Builds a request to remove a user from a club as packet type 2072. The club id from key_id and
 * the user id from key_user_id go into a KickOutPacket, each defaulting to an empty string. The
 * reply attached by withPacket is decoded by onReceivedSuccess as a ResultPacket, and its ecode
 * decides the result code and error fields.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.KickOutPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class KickOutHandler extends PacketWrapper {

    public KickOutHandler() {
        this.packetType = 2072;
        this.result.putInt("key_message_type", 516);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if(bundle != null) {
            KickOutPacket.Builder builder = new KickOutPacket.Builder();
            // Missing keys become empty strings rather than null, so both builder fields are
            // always set.
            builder.clubid = bundle.getString("key_id", "");
            builder.uid = bundle.getString("key_user_id", "");
            this.packet = ProtocolPacket.createFromMessage(
                    (short) 2072,
                    builder.build()
            );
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
        int errorCode = -1;
        ResultPacket packet = null;
        // A missing reply leaves result without any result or error code.
        if(this.packet != null) {
            try {
                packet = this.packet.parseResult();
                errorCode = packet.ecode;
            } catch (PacketException e) {
                Logger.error("app", "KickOutPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("app", "KickOutPacket -> errorCode: " + errorCode);

            switch(errorCode) {
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    // packet is non-null here, because this branch needs a nonzero ecode that is
                    // not -1, which only a successful parse provides.
                    result.putString("key_error_str", packet.estr);
                    break;

            }
        }
    }
}
