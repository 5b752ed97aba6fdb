/*
 * Handles a page of activity search results that the server sends as a MultActivPacket. No request
 * is built: withPacket supplies the reply, and onReceivedSuccess decodes it with Wire to confirm
 * it is valid before passing the raw body bytes on under "key_data".
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MultActivPacket;

public class SearchActivResultTask extends PacketWrapper {

    public SearchActivResultTask() {
        super();
        packetType = (short) 0x0302;
        result.putInt("key_message_type", 405);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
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
            MultActivPacket resultPacket = null;
            try {
                resultPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), MultActivPacket.class);
                // Reached only after a successful decode, so a failed parse leaves errCode at -1
                // and resultPacket null.
                errCode = 0;
                Logger.error("yq", "SearchActivResultPacket -> processed: " + resultPacket.toString());
            } catch (IOException e1) {
                Logger.error("yq", "ERROR: SearchActivResultPacket -> parseFrom: " + e1.getMessage());
            }

            if (resultPacket != null) {
                // key_reload copies the inherited closed field as it is when the reply is handled,
                // and is written only when decoding succeeded.
                result.putBoolean("key_reload", this.closed);
                switch (errCode) {
                    case -1:
                        result.putInt("key_result_code", 0);
                        result.putInt("key_error_code", 12);
                        break;

                    case 0:
                        result.putInt("key_result_code", 1);
                        // The undecoded body bytes are stored, so a receiver can parse them again
                        // as MultActivPacket.
                        result.putByteArray("key_data", packet.getBody());
                        break;

                    default:
                        result.putInt("key_result_code", 0);
                        result.putInt("key_error_code", errCode);
                        break;
                }
            } else {
                // After a decode failure, result gets error 12 and no key_data.
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }

}
