/*
 * Handles a recommendation list sent by the server. There is no request to build, so fromBundle
 * returns the task unchanged and only withPacket supplies data. onReceivedSuccess decodes the body
 * as a RecommendInfoPacket with Wire to check that it is well formed. On success it puts the raw
 * body bytes, not the decoded object, into result under "key_data".
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.RecommendInfoPacket;

public class RecommendInfoTask extends PacketWrapper {

    public RecommendInfoTask() {
        super();
        packetType = (short) 0x0621;
        result.putInt("key_message_type", 401);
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
            RecommendInfoPacket recommendInfoPacket = null;
            try {
                recommendInfoPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), RecommendInfoPacket.class);
                // Set only after a successful decode; an IOException skips this line and leaves
                // errCode at -1.
                errCode = 0;
                Logger.error("yq", "RecommendInfoPacket -> processed: " + recommendInfoPacket.toString());
            } catch (IOException e1) {
                Logger.error("yq", "ERROR: RecommendInfoPacket -> parseFrom: " + e1.getMessage());
            }

            // When decoding failed, recommendInfoPacket is still null and the else branch reports
            // error 12.
            if (recommendInfoPacket != null) {
                switch (errCode) {
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;

                case 0:
                    result.putInt("key_result_code", 1);
                    // These are the same bytes that just decoded, so a receiver can parse them
                    // again as RecommendInfoPacket.
                    result.putByteArray("key_data", packet.getBody());
                    break;

                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errCode);
                    break;
                }
            } else {
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }

}
