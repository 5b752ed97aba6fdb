/*
 * Requests praises for one object id and reports the outcome through extras. fromBundle reads
 * key_o_id from the bundle into a GetPraisesPacket sent as packet type 1818. onReceivedSuccess
 * parses the stored reply as a ResultPacket and maps its ecode to key_result_code and
 * key_error_code, with no error text.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetPraisesPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetPraiseTask extends PacketWrapper {

    public GetPraiseTask() {
        packetType = 1818;
        extras.putInt("key_message_type", 257);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // A missing key_o_id yields null, which is set on the builder as is.
            String oid = args.getString("key_o_id");
            GetPraisesPacket.Builder builder = new GetPraisesPacket.Builder();
            builder.oid = oid;
            packet = ProtocolPacket.createFromMessage((short) 1818, builder.build());
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket pkt) {
        packet = pkt;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {

        // -1 is kept only if parseResult throws and is then reported as error 12; ecode 0 gives
        // result 1.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetPraisePacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetPraisePacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // No key_error_str is written here; e.g. ecode 4 gives result 0 and error 4.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
