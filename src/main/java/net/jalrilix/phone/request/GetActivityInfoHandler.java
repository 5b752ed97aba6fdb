/*
 * Round trip for packet type 771. fromBundle decodes a GetActivPacket from the caller's key_data
 * bytes and wraps it as the outgoing packet. withPacket replaces packet with the server's
 * response. onReceivedSuccess reads that response's ResultPacket and maps its ecode into result:
 * success stores only result code 1, a server error copies the code and estr, and a parse failure
 * becomes error code 12.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetActivityInfoHandler extends PacketWrapper {

    public GetActivityInfoHandler() {
        packetType = 771;
        result.putInt("key_message_type", 322);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (data != null) {
            try {
                packet = ProtocolPacket.createFromMessage((short) 771,
                        ObjectTypeMapper.WIRE
                                .parseFrom(data.getByteArray("key_data"),
                                        GetActivPacket.class)
                );
            } catch (IOException e) {
                // If key_data cannot be decoded, packet is not assigned here and the failure is
                // only logged.
                Logger.error("yq", "Error while parse GetActivPacket packet ", e);
            }
        }

        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket response) {
        packet = response;

        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        if (packet != null) {
            // -1 marks that no ResultPacket could be parsed.
            int errorCode = -1;
            ResultPacket rp = null;

            try {
                rp = packet.parseResult();
                errorCode = rp.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetActivityInfoPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "GetActivityInfoPacket -> errorCode: " + errorCode);

            switch (errorCode) {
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
                    // rp is non-null here, since a failed parseResult leaves errorCode at -1 and
                    // takes the first branch.
                    result.putString("key_error_str", rp.estr);
                    break;
            }
        }
    }
}
