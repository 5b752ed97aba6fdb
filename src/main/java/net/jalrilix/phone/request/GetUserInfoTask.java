/*
 * Requests information for one user id and translates the reply's result code. fromBundle puts
 * key_user_id into a GetUserInfoPacket sent as packet type 265 and copies the key_friend flag into
 * extras. onReceivedSuccess parses the packet stored by withPacket as a ResultPacket, renumbers
 * three server codes to local error codes and passes the others through.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetUserInfoPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetUserInfoTask extends PacketWrapper {


    public static final int TYPE_257 = 257;
    public static final int TYPE_258 = 258;
    public static final int TYPE_259 = 259;
    public static final int TYPE_260 = 260;
    public static final int TYPE_261 = 261;
    public static final int TYPE_262 = 262;
    public static final int TYPE_263 = 263;
    public static final int TYPE_264 = 264;
    public static final int TYPE_265 = 265;
    public static final int TYPE_266 = 266;
    public static final int TYPE_267 = 267;
    public static final int TYPE_268 = 268;
    public static final int TYPE_269 = 269;
    public static final int TYPE_270 = 270;
    public static final int TYPE_271 = 271;
    public static final int TYPE_272 = 272;
    public static final int TYPE_273 = 273;
    public static final int TYPE_274 = 274;
    public static final int TYPE_275 = 275;
    public static final int TYPE_276 = 276;
    public static final int TYPE_277 = 277;
    public static final int TYPE_278 = 278;
    public static final int TYPE_279 = 279;
    public static final int TYPE_280 = 280;

    public GetUserInfoTask() {
        packetType = 265;
        extras.putInt("key_message_type", 208);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // A missing key_user_id gives null, which goes into the request unchecked.
            String uid = args.getString("key_user_id");

            // Defaults to false when absent; it is stored in extras before sending, so the flag is
            // still on this task when the reply's codes are added.
            boolean isFriend = args.getBoolean("key_friend", false);
            extras.putBoolean("key_friend", isFriend);

            GetUserInfoPacket.Builder builder = new GetUserInfoPacket.Builder();
            builder.uid = uid;
            // The short cast matches the packetType of 265 set in the constructor.
            packet = ProtocolPacket.createFromMessage((short) 265, builder.build());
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
        // -1 remains only when parseResult throws and is reported as error 12.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetUserInfoPacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetUserInfoPacket -> errorCode: " + errorCode);

            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                // ecode 0 is the only success, giving result 1 with no error code.
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // 269 maps to 27, 273 to 21 and 278 to 28, each with result 0; e.g. ecode 273
                // leaves result 0 and error 21.
                case 269:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 27);
                    break;
                case 273:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 21);
                    break;
                case 278:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 28);
                    break;
                // Remaining codes pass through, so ecode 500 gives result 0 and error 500; no
                // error text is stored.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
