/*
 * Requests a range of shared articles by offset and limit and translates the reply's result code.
 * fromBundle copies key_offset and key_limit into a GetShareArticlsPacket sent as packet type 1812
 * and copies key_reload into extras. onReceivedSuccess parses the stored packet as a ResultPacket,
 * renumbers three specific server codes to local error codes and passes the rest through.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetShareArticlsPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetShareArticleTask extends PacketWrapper {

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

    public GetShareArticleTask() {
        packetType = 1812;
        extras.putInt("key_message_type", 268);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent key_offset or key_limit is
            // sent as 0.
            int offset = args.getInt("key_offset");
            int limit = args.getInt("key_limit");

            // A missing key_reload reads as false; copying it into extras before sending keeps the
            // flag on this task next to key_result_code once the reply is handled.
            boolean reload = args.getBoolean("key_reload");
            extras.putBoolean("key_reload", reload);

            GetShareArticlsPacket.Builder builder = new GetShareArticlsPacket.Builder();
            // offset and limit are sent without range checks, so zero or negative values reach the
            // server as given.
            builder.offset = offset;
            builder.limit = limit;

            packet = ProtocolPacket.createFromMessage((short) 1812, builder.build());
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

        // errorCode remains -1 only when parseResult throws, and that case is reported as error
        // 12.
        int errorCode = -1;
        if (packet != null) {
            try {
                ResultPacket result = packet.parseResult();
                errorCode = result.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "GetShareArticlePacket -> InvalidPacketException: " + e.getMessage());
            }
            Logger.error("yq", "GetShareArticlePacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);
                    break;
                // Three server codes are renumbered: 269 becomes error 27, 273 becomes 21 and 278
                // becomes 28, each with result 0.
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
                // Other nonzero codes pass through as is, e.g. ecode 300 gives result 0 and error
                // 300; no key_error_str is written.
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
