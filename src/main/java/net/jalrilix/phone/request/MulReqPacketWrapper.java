/*
 * Sends a caller-supplied MulReqPacket as protocol packet type 1 and turns the server's
 * ResultPacket reply into result keys under message type 1. fromBundle reads the class name and
 * the serialized request from the bundle, decodes the request and wraps it in a packet.
 * onReceivedSuccess parses the reply's error code and maps it to a result code, an error code and
 * error text.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MulReqPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class MulReqPacketWrapper extends PacketWrapper {

    public String className;

    public MulReqPacketWrapper() {
        packetType = 1;

        // 设置桥接的消息号
        result.putInt("key_message_type", 1);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            // className is copied before the decode, so it is kept even when key_data fails to
            // parse. In that case packet stays as it was, which is null for a fresh wrapper.
            className = bundle.getString("key_class_name");

            try {
                MulReqPacket mulReqPacket = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), MulReqPacket.class);
                packet = ProtocolPacket.createFromMessage((short) 1, mulReqPacket);
            } catch (IOException e) {
                Logger.error("yq", "MulReqPacket -> MulReqPacket, invalid procbuff", e);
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
            // -1 is the sentinel for a reply that could not be parsed; it is overwritten only when
            // parseResult succeeds.
            int errorCode = -1;
            ResultPacket resultPacket = null;
            try {
                resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "MulReqPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "MulReqPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1: // 未知错误
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // Any other code is passed through unchanged together with the server's error
                // text; for example, ecode 5 yields result 0, error 5 and its estr.
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    result.putString("key_error_str", resultPacket.estr);
                    break;
            }
        }
    }
}
