/*
 * Sends a join-activity request and interprets the server's reply. fromBundle decodes a
 * JoinActivPacket from the serialized bytes under key_data and wraps it as packet type 801.
 * withPacket attaches the reply, and onReceivedSuccess parses it as a ResultPacket and maps its
 * ecode to the result code and error entries in the inherited result bundle.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class JoinActivityHandler extends PacketWrapper {

    public JoinActivityHandler() {
        packetType = 801;
        result.putInt("key_message_type",
                329);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                // If decoding throws, the exception is only logged and the packet field keeps its
                // previous value.
                JoinActivPacket packet = ObjectTypeMapper.WIRE.parseFrom(
                        bundle.getByteArray("key_data"),
                        JoinActivPacket.class
                );
                this.packet = ProtocolPacket.createFromMessage(
                        (short) 801,
                        packet
                );
            } catch (IOException e) {
                Logger.error("app", "Error while parse JoinActivPacket", e);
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
        // -1 stands for an unreadable reply; it remains only when parseResult throws or when the
        // server itself sends -1.
        int errorCode = -1;
        ResultPacket packet = null;
        // With no attached reply, no result or error code is written.
        if (this.packet != null) {
            try {
                packet = this.packet.parseResult();
                errorCode = packet.ecode;
            } catch (PacketException e) {
                Logger.error(
                        "app",
                        "JoinActivityPacket -> InvalidPacketException: "
                                + e.getMessage()
                );
            }
            Logger.error("app",
                    "JoinActivityPacket -> errorCode: " + errorCode
            );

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
                // This branch is the only one that reads estr. It is reached only when ecode is
                // neither 0 nor -1, which requires a successful parse, so packet is set here.
                result.putString("key_error_str", packet.estr);
                break;
            }
        }
    }
}
