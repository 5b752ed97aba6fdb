/*
 * Sends a club search whose query arrives already encoded. fromBundle decodes the "key_data" bytes
 * as a SearchClubPacket and wraps them again as packet type 0x0807. onReceivedSuccess parses the
 * ResultPacket reply; on a server error it passes on the server's error text along with the code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SearchClubPacket;

public class SearchClubTask extends PacketWrapper {

    public SearchClubTask() {
        super();
        packetType = (short) 0x0807;
        result.putInt("key_message_type", 510);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            byte[] data = bundle.getByteArray("key_data");
            try {
                // If the bytes do not decode, an IOException is logged and the packet field is
                // left as it was.
                SearchClubPacket packet = ObjectTypeMapper.WIRE.parseFrom(data, SearchClubPacket.class);
                this.packet = ProtocolPacket.createFromMessage((short) packetType, packet);
            } catch (IOException e) {
                Logger.error("yq", "SearchClubPacket -> SearchClubPacket, invalid procbuff", e);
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
    public void onReceivedSuccess(Context ctx) {
        if (packet != null) {

            int errCode = -1;
            // Declared outside the try so that the default branch can still read its error text.
            ResultPacket resultPacket = null;
            try {
                resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "SearchClubPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "SearchClubPacket -> errorCode: " + errCode);
            
            switch (errCode) {
            case -1:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
                break;

            case 0:
                result.putInt("key_result_code", 1);
                break;

            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errCode);
                // The default branch is reached only after parseResult has returned, because a
                // failure leaves errCode at -1, so resultPacket is set here.
                result.putString("key_error_str", resultPacket.estr);
                break;
            }
        }
    }
}
