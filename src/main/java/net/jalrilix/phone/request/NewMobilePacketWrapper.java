/*
 * Sends an empty NewMobilePacket as protocol packet type 520 and maps the server's ResultPacket
 * reply into the result bundle under message type 252. fromBundle ignores the bundle's contents
 * and only needs the bundle to be non-null to build the request. onReceivedSuccess reads the
 * reply's ecode and turns it into a result code and, on failure, an error code. Of the server
 * codes 257 to 280, only 278 is renamed, to local code 28.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.NewMobilePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class NewMobilePacketWrapper extends PacketWrapper {

    public NewMobilePacketWrapper() {
        packetType = 520;

        // 设置桥接的消息号
        result.putInt("key_message_type", 252);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        // A null bundle leaves packet unset, so a wrapper built with fromBundle(null) has nothing
        // to send unless withPacket is called.
        if (bundle != null)
            packet = ProtocolPacket.createFromMessage((short) 520, new NewMobilePacket.Builder().build());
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
            // -1 marks a reply that parseResult could not decode; a server ecode of -1 falls into
            // the same branch.
            int errorCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errorCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "NewMobilePacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "NewMobilePacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1: // 未知错误
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                case CODE_278: // 服务端错误码278映射为本地错误码28
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 28);
                    break;
                // These named cases share the default branch, so each of them, like any other
                // unlisted nonzero code, is forwarded as its own error code; for example, ecode
                // 270 gives result 0 and error 270. No error text is added here.
                case CODE_257:
                case CODE_258:
                case CODE_259:
                case CODE_260:
                case CODE_261:
                case CODE_262:
                case CODE_263:
                case CODE_264:
                case CODE_265:
                case CODE_266:
                case CODE_267:
                case CODE_268:
                case CODE_269:
                case CODE_270:
                case CODE_271:
                case CODE_272:
                case CODE_273:
                case CODE_274:
                case CODE_275:
                case CODE_276:
                case CODE_277:
                case CODE_279:
                case CODE_280:
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }

    /**
     * Server error codes 257 through 280, each equal to its suffix, used as the case labels above.
     * Because they are compile-time constants, the switch can refer to them before their
     * declaration.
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
}
