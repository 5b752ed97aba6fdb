/*
 * Builds a message-setting request and interprets the server's result code. fromBundle decodes a
 * GetMessageSettingPacket from the bundle's key_data bytes and wraps it as packet type 1298.
 * onReceivedSuccess parses the packet stored by withPacket as a ResultPacket and turns its ecode
 * into key_result_code, key_error_code and key_error_str entries in extras.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetMessageSettingPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetMessageSettingTask extends PacketWrapper {

    public GetMessageSettingTask() {
        packetType = 1298;
        extras.putInt("key_message_type", 273);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            try {
                // If decoding throws an IOException, packet keeps whatever value it had before
                // this call.
                GetMessageSettingPacket pkt = ObjectTypeMapper.WIRE.parseFrom(args.getByteArray("key_data"), GetMessageSettingPacket.class);
                packet = ProtocolPacket.createFromMessage((short) 1298, pkt);
            } catch (IOException e) {
                Logger.error("yq", "GetMessageSetting -> Error while parse GetMessageSettingPacket", e);
            }
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket pkt) {
        packet = pkt;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        // -1 is kept when parseResult throws, so it marks an unreadable reply; it is then reported
        // as error code 12.
        int errorCode = -1;
        ResultPacket result = null;
        if (packet != null) {
            try {
                result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetMessageSetting -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetMessageSetting -> errorCode: " + errorCode);

            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // Any other code is passed through with its text, e.g. ecode 7 gives result 0,
                // error 7 and result.estr; result is non-null here because only a parsed reply
                // moves errorCode off -1.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    extras.putString("key_error_str", result.estr);
                    break;
            }
        }
    }
}
