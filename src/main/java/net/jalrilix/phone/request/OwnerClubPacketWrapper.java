/*
 * Builds a paged OwnerClubPacket request of type 0x806 from the caller's offset and limit, and
 * turns the server's ResultPacket reply into result keys under message type 509.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.OwnerClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class OwnerClubPacketWrapper extends PacketWrapper {

    public OwnerClubPacketWrapper() {
        packetType = 0x806;

        // 设置桥接的消息号
        result.putInt("key_message_type", 509);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            OwnerClubPacket.Builder builder = new OwnerClubPacket.Builder();
            // Paging falls back to offset 0 and limit 30 when the bundle lacks these keys; for
            // example, an empty bundle requests offset 0, limit 30.
            builder.offset = bundle.getInt("key_offset", 0);
            builder.limit = bundle.getInt("key_limit", 30);
            packet = ProtocolPacket.createFromMessage((short) 0x806, builder.build());
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        if (packet != null) {

            // errorCode starts at -1, so a reply that parseResult rejects falls into the
            // unknown-error branch and is reported as error 12.
            int errorCode = -1;
            ResultPacket resultPacket = null;
            try {
                resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "OwnerClubPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "OwnerClubPacket -> errorCode: " + errorCode);

            switch (errorCode) {
                case -1: // 未知错误
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // Any other server code, such as 3, is forwarded as result 0 with that code and
                // the server's estr text.
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    result.putString("key_error_str", resultPacket.estr);
                    break;
            }
        }
    }
}
