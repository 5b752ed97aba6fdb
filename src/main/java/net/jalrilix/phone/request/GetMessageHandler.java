/*
 * Handles packet type 1283. fromBundle decodes a GetMsgPacket from the caller's key_data bytes and
 * wraps it as the outgoing packet. withPacket replaces packet with the server's response, and
 * onReceivedSuccess parses that response's ResultPacket into result entries. ecode 0 gives result
 * code 1. Any other ecode gives result code 0 with that code and its estr, and a parse failure
 * gives result code 0 with error code 12.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetMessageHandler extends PacketWrapper {

    public GetMessageHandler() {
        packetType = 1283;

        result.putInt("key_message_type",
                260);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (data != null) {
            try {
                packet = ProtocolPacket.createFromMessage((short) 1283,
                        ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"),
                                GetMsgPacket.class)
                );
            } catch (IOException e) {
                // On a decode failure packet is not assigned here and the error is only logged.
                Logger.error("yq", "Error while parse GetMsgPacket", e);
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

            ResultPacket resultPacket = null;
            try {
                resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetMessagePacket -> InvalidPacketException: "
                        + e.getMessage());
            }

            Logger.error("yq", "GetMessagePacket -> errorCode: " + errorCode);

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
                    // resultPacket is non-null here, since a failed parse keeps errorCode at -1
                    // and takes the first branch.
                    result.putString("key_error_str", resultPacket.estr);
                    break;
            }
        }

    }

}
