/*
 * Requests a slice of the travel list and reports the outcome in extras. fromBundle copies
 * key_offset and key_limit into a GetTravels1Packet sent as packet type 1540 and copies key_reload
 * into extras. onReceivedSuccess parses the reply stored by withPacket as a ResultPacket and maps
 * its ecode to key_result_code and key_error_code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetTravels1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetTravelListTask extends PacketWrapper {

    public GetTravelListTask() {
        packetType = 1540;
        extras.putInt("key_message_type", 431);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // Missing keys read as 0, and the reload flag as false, per Bundle defaults; both are
            // used without checks.
            int offset = args.getInt("key_offset");
            int limit = args.getInt("key_limit");
            boolean reload = args.getBoolean("key_reload");
            // Putting the flag in extras at build time keeps it on the same task object that later
            // receives the result codes.
            extras.putBoolean("key_reload", reload);

            GetTravels1Packet.Builder builder = new GetTravels1Packet.Builder();
            builder.offset = offset;
            builder.limit = limit;
            packet = ProtocolPacket.createFromMessage((short) 1540, builder.build());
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

        // -1 survives only a failed parseResult and becomes error 12; ecode 0 gives result 1, and
        // ecode 8 gives result 0 with error 8.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetTravelListPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetTravelListPacket -> errorCode: " + errorCode);

            switch (errorCode) {

                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
