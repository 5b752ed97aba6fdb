/*
 * Sends an empty GetMyClubPacket as packet type 2069 and maps the reply's result code into extras.
 * fromBundle reads no values from the bundle but builds the request only when the bundle is
 * non-null. onReceivedSuccess works on whatever packet withPacket last stored.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetMyClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetMyClubTask extends PacketWrapper {

    public GetMyClubTask() {
        packetType = 2069;
        extras.putInt("key_message_type", 517);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            packet = ProtocolPacket.createFromMessage((short) 2069, new GetMyClubPacket.Builder().build());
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

        // errorCode stays -1 when parseResult throws (or when the server itself sends -1), which
        // becomes result 0 with error 12.
        int errorCode = -1;
        ResultPacket result = null;
        if (packet != null) {
            try {
                result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetMyClubPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetMyClubPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // Other codes pass through unchanged with their text, e.g. ecode 3 gives result 0,
                // error 3 and key_error_str taken from result.estr.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    extras.putString("key_error_str", result.estr);
                    break;
            }
        }
    }
}
