/*
 * Builds an outgoing request of packet type 0x0705 and, once a reply arrives, turns the server's
 * result code into entries in the shared result bundle. fromBundle and withPacket both set the
 * inherited packet field and return this, so they can be chained. onReceivedSuccess reads that
 * same field, so it writes nothing if the field was never set.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.PraisesPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class PraisesTask extends PacketWrapper {
    
    public PraisesTask() {
        super();
        packetType = (short) 0x0705;
        // Stored at construction, so the message type is in result before, and whatever,
        // onReceivedSuccess adds.
        result.putInt("key_message_type", 271);
    }
    
    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.getInt("key_index");

            // The praise packet is built with no fields set, so the encoded body is the same for
            // any non-null bundle.
            PraisesPacket packet = new PraisesPacket.Builder().build();
            this.packet = ProtocolPacket.createFromMessage((short) packetType, packet);
        }

        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context ctx) {
        if (packet != null) {

            // Stays -1 only when parseResult throws; the switch then reports client error 12.
            int errCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "PraisesPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "PraisesPacket -> errorCode: " + errCode);
            
            // For example, ecode 0 gives key_result_code 1, while ecode 5 gives key_result_code 0
            // with key_error_code 5, passed through unchanged.
            switch (errCode) {
                case -1:
                    // no valid result packet
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;

                case 0:
                    result.putInt("key_result_code", 1);
                    break;

                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errCode);
                    break;
            }
        }
    }

    
}
