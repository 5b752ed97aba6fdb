/*
 * Sends an empty GetTravelPacket as packet type 1539 and records the reply's outcome in extras.
 * fromBundle reads nothing from the bundle but builds the packet only when the bundle is non-null.
 * onReceivedSuccess parses the packet set by withPacket and maps its ecode to key_result_code and
 * key_error_code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetTravelPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetTravelInfoTask extends PacketWrapper {

    public GetTravelInfoTask() {
        packetType = 1539;
        extras.putInt("key_message_type", 433);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // With a null bundle, packet is left as it was.
            packet = ProtocolPacket.createFromMessage((short) 1539, new GetTravelPacket.Builder().build());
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

        // Stays -1 only if parseResult throws; that case reports error 12.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetTravelInfoPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetTravelInfoPacket -> errorCode: " + errorCode);

            switch (errorCode) {

                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // ecode 0 gives result 1; any other value, e.g. 6, gives result 0 and error 6,
                // with no error text.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
