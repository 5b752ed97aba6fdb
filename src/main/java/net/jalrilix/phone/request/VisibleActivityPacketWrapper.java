/*
 * Sends a caller-supplied GetVisActivPacket as type 0x304 and reports the reply under message type
 * 0x153. A reply of type 0x11 is read as a ResultPacket and its error code is mapped to result
 * keys. Any other reply type is passed through as raw bytes with result 1.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class VisibleActivityPacketWrapper extends PacketWrapper {

    public VisibleActivityPacketWrapper() {
        packetType = 0x304;

        // 设置桥接的消息号
        result.putInt("key_message_type", 0x153);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                // The payload is decoded and re-encoded rather than sent as received, so a
                // malformed key_data is logged and leaves packet unset.
                GetVisActivPacket getVisActivPacket = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), GetVisActivPacket.class);
                packet = ProtocolPacket.createFromMessage((short) 0x304, getVisActivPacket);
            } catch (IOException e) {
                Logger.error("yq", "Error while parse GetVisActivPacket", e);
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
    public void onReceivedSuccess(Context context) {
        if (packet != null) {
            // Only packets of type 0x11 are treated as status replies, and for them key_data is
            // not set.
            if (packet.getType() == 0x11) {
                int errorCode = -1;
                try {
                    ResultPacket resultPacket = packet.parseResult();
                    errorCode = resultPacket.ecode;
                } catch (PacketException e) {
                    Logger.error("yq", "VisibleActivityPacket -> InvalidPacketException: " + e.getMessage());
                }
                Logger.error("yq", "VisibleActivityPacket -> errorCode: " + errorCode);

                switch (errorCode) {
                    case -1: // 未知错误
                        result.putInt("key_result_code", 0);
                        result.putInt("key_error_code", 12);
                        break;
                    case 0:
                        result.putInt("key_result_code", 1);
                        break;
                    // No error text is copied in this branch; for example, ecode 4 gives result 0
                    // and error 4.
                    default:
                        result.putInt("key_result_code", 0);
                        result.putInt("key_error_code", errorCode);
                        break;
                }
            } else { // 非结果包，直接返回报文数据
                result.putByteArray("key_data", packet.getBody());
                result.putInt("key_result_code", 1);
            }
        }
    }
}
