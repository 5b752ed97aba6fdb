/*
 * Builds a join-club request as packet type 2066 from the club id under key_id, using an empty
 * string if the key is absent. The server's ResultPacket reply is turned into result entries.
 * onReceivedSuccess expects withPacket to have attached the reply first, and without one it writes
 * nothing.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.JoinClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class JoinClubHandler extends PacketWrapper {

    public JoinClubHandler() {
        this.packetType = 2066;
        this.result.putInt("key_message_type", 514);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if(bundle != null) {
            JoinClubPacket.Builder builder = new JoinClubPacket.Builder();
            builder.clubid = bundle.getString("key_id", "");
            this.packet = ProtocolPacket.createFromMessage(
                    (short) 2066,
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
        // Starts at -1 so that a reply that fails to parse falls into the branch that sets error
        // code 12.
        int errorCode = -1;
        ResultPacket packet = null;
        if(this.packet != null) {
            try {
                packet = this.packet.parseResult();
                errorCode = packet.ecode;
            } catch (PacketException e) {
                Logger.error("app", "JoinClubPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("app", "JoinClubPacket -> errorCode: " + errorCode);

            // Success gives result code 1. Any other nonzero ecode gives result code 0 plus the
            // server's code and message, e.g. ecode 5 yields key_error_code 5 and key_error_str
            // set to estr.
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
                    result.putString("key_error_str", packet.estr);
                    break;

            }
        }
    }
}
