/*
 * Sends an empty GetRecommendPacket as packet type 1570 and turns the reply's result code into
 * extras. fromBundle needs only a non-null bundle and reads nothing from it. onReceivedSuccess
 * parses the packet stored by withPacket and writes key_result_code plus, on failure,
 * key_error_code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetRecommendPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetRecommendTask extends PacketWrapper {

    public GetRecommendTask() {
        packetType = 1570;
        extras.putInt("key_message_type", 400);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // With a null bundle no packet is built, and the task is returned with packet
            // unchanged.
            packet = ProtocolPacket.createFromMessage((short) 1570, new GetRecommendPacket.Builder().build());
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

        // The -1 default survives only a failed parseResult, giving error 12; ecode 0 gives result
        // 1, and ecode 9 gives result 0 with error 9.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetRecommendPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetRecommendPacket -> errorCode: " + errorCode);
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
