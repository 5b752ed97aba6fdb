/*
 * Resets a password using a phone number and a verification code. fromBundle copies three extras
 * into a ResetPasswd1Packet and encodes it as packet type 0x0108. onReceivedSuccess parses the
 * ResultPacket reply and maps four server codes, as well as the local -1, to client error numbers.
 * RegisterTask declares the same CODE_ table separately, but the mappings differ: 271 is handled
 * here and 272 is not.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResetPasswd1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class ResetPasswordTask extends PacketWrapper {
    /**
     * Each hex value matches its decimal name, e.g. 0x010F is 271.
     */
    public static final int CODE_257 = 0x0101;
    public static final int CODE_258 = 0x0102;
    public static final int CODE_259 = 0x0103;
    public static final int CODE_260 = 0x0104;
    public static final int CODE_261 = 0x0105;
    public static final int CODE_262 = 0x0106;
    public static final int CODE_263 = 0x0107;
    public static final int CODE_264 = 0x0108;
    public static final int CODE_265 = 0x0109;
    public static final int CODE_266 = 0x010A;
    public static final int CODE_267 = 0x010B;
    public static final int CODE_268 = 0x010C;
    public static final int CODE_269 = 0x010D;
    public static final int CODE_270 = 0x010E;
    public static final int CODE_271 = 0x010F;
    public static final int CODE_272 = 0x0110;
    public static final int CODE_273 = 0x0111;
    public static final int CODE_274 = 0x0112;
    public static final int CODE_275 = 0x0113;
    public static final int CODE_276 = 0x0114;
    public static final int CODE_277 = 0x0115;
    public static final int CODE_278 = 0x0116;
    public static final int CODE_279 = 0x0117;
    public static final int CODE_280 = 0x0118;

    public ResetPasswordTask() {
        super();
        packetType = (short) 0x0108;
        result.putInt("key_message_type", 216);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            String phone = bundle.getString("key_phone_number");
            String password = bundle.getString("key_password");
            String verifyCode = bundle.getString("key_verify_code");

            ResetPasswd1Packet.Builder b = new ResetPasswd1Packet.Builder();
            // There are no optional fields here; all three values are copied as they are, null
            // when the extra is absent.
            b.mobile = phone;
            b.passwd = password;
            b.code = verifyCode;

            packet = ProtocolPacket.createFromMessage((short) packetType, b.build());
        }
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

            // Left at -1 if parseResult throws, which maps to client error 12.
            int errCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "ResetPasswordPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "ResetPasswordPacket -> errorCode: " + errCode);
            
            // map server result codes to client error codes
            switch (errCode) {
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                // Server code 0x010F (271) becomes client error 20; codes 258, 259 and 274 map to
                // 25, 23 and 26, the same as in RegisterTask.
                case CODE_271:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 20);
                    break;
                case CODE_258:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 25);
                    break;

                case CODE_259:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 23);
                    break;

                case CODE_274:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 26);
                    break;

                case 0:
                    result.putInt("key_result_code", 1);

                    break;

                // For example, 0x0110 (272), which RegisterTask maps to 24, is passed through here
                // as error 272.
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errCode);
                    break;
            }
        }
    }
}
