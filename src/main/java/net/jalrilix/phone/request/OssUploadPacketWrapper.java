/*
 * Carries the outcome of an upload back to the caller. fromBundle copies the user id, image, id
 * and image type straight into the result bundle, and onReceivedSuccess maps the ResultPacket
 * error code of whatever packet was attached through withPacket. It never builds an outbound
 * packet itself; packetType 0x7FFF is the largest value a short can hold.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class OssUploadPacketWrapper extends PacketWrapper {

    public OssUploadPacketWrapper() {
        packetType = 0x7FFF;

        // 设置桥接的消息号
        result.putInt("key_message_type", 0xf7);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            result.putString("key_user_id", bundle.getString("key_user_id"));
            result.putString("key_image", bundle.getString("key_image"));
            // A missing key_id or key_image_type defaults to -1, so an absent value can only be
            // told apart from a real one if real ones are never -1.
            result.putLong("key_id", bundle.getLong("key_id", -1L));
            // The image type is also used as the message type just below, replacing the 0xf7 set
            // in the constructor; if key_image_type is missing, both become -1.
            result.putInt("key_image_type", bundle.getInt("key_image_type", -1));
            // 消息号取自图片类型
            result.putInt("key_message_type", bundle.getInt("key_image_type", -1));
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

            int errorCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "OSSUploadPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "OSSUploadPacket -> onReceivedSuccess, errorCode: " + errorCode);

            switch (errorCode) {
                case -1: // 未知错误
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // 10001 is reported exactly as the default branch would report it: result 0 with
                // error 10001.
                case 10001:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 10001);
                    break;
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
