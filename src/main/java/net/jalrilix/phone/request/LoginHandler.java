/*
 * Sends a login with phone number and password as packet type 259 and interprets the ResultPacket
 * reply. The CODE_ constants name server ecode values 257 to 280. Only 271 and 275 get their own
 * mapping, to error codes 20 and 22, and other nonzero codes pass through unchanged.
 * onReceivedSuccess must run after withPacket has attached the reply.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Login1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class LoginHandler extends PacketWrapper {

    /**
     * Server ecode values in one contiguous range; only CODE_271 and CODE_275 are referenced in
     * this class.
     */
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;

    public LoginHandler() {
        packetType = 259;
        result.putInt("key_message_type", 205);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            // Missing keys leave the builder's mobile and passwd fields null.
            String phoneNumber = bundle.getString("key_phone_number");
            String password = bundle.getString("key_password");
            Login1Packet.Builder builder = new Login1Packet.Builder();
            builder.mobile = phoneNumber;
            builder.passwd = password;
            packet = ProtocolPacket.createFromMessage(
                    (short) 259, builder.build()
            );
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
        // Stays -1 when parseResult throws, and -1 maps to error code 12 below.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket packet = this.packet.parseResult();
                errorCode = packet.ecode;
            } catch (PacketException e) {
                Logger.error("app",
                        "LoginPacket -> InvalidPacketException: " + e.getMessage()
                );
            }
            Logger.error("app", "LoginPacket -> errorCode: " + errorCode);

            switch (errorCode) {
            case -1:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
                break;
            case 0:
                result.putInt("key_result_code", 1);
                break;
            // Server code 271 is translated to the app's error code 20 instead of being passed
            // through.
            case CODE_271:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 20);
                break;
            // Server code 275 is likewise translated to 22.
            case CODE_275:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 22);
                break;
            // Any other nonzero code, e.g. 260, is copied unchanged into key_error_code, and no
            // error string is added.
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                break;
            }
        }
    }
}
