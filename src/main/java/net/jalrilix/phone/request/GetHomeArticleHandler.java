/*
 * Requests a page of home articles as packet type 1811 and maps the reply. fromBundle copies
 * key_user_id, key_offset and key_limit into a GetHomeArticlsPacket and echoes key_reload into
 * result. After withPacket stores the response, onReceivedSuccess maps its ResultPacket.ecode: 0
 * gives result code 1. Otherwise result code 0 is stored with error code 12 for a parse failure,
 * three remapped server codes, or the server code itself.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetHomeArticlsPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetHomeArticleHandler extends PacketWrapper {

	/**
	 * Server error codes 257 through 280; CODE_269, CODE_273 and CODE_278 get their own mappings
	 * below.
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

	public GetHomeArticleHandler() {
		packetType = 1811;
		result.putInt("key_message_type", 267);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			// userId is null when key_user_id is absent, and missing offset or limit default to 0.
			String userId = data.getString("key_user_id");
			int offset = data.getInt("key_offset");
			int limit = data.getInt("key_limit");
			boolean reload = data.getBoolean("key_reload");
			// Stored at request time so key_reload sits in result beside the result code written
			// later.
			result.putBoolean("key_reload", reload);

			GetHomeArticlsPacket.Builder builder = new GetHomeArticlsPacket.Builder();
			builder.uid = userId;
			builder.offset = offset;
			builder.limit = limit;

			packet = ProtocolPacket.createFromMessage((short) 1811,
					builder.build());
		}

		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket response) {
		packet = response;

		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			int errorCode = -1;

			try {
				ResultPacket rp = packet.parseResult();
				errorCode = rp.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "GetHomeArticlePacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetHomeArticlePacket -> errorCode: " + errorCode);

			switch (errorCode) {
			case -1:
				// -1 means parseResult threw, reported as error code 12.
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 12);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			// Server code 278 becomes error code 28.
			case CODE_278:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 28);
				break;
			// Server code 269 becomes error code 27.
			case CODE_269:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 27);
				break;
			// Server code 273 becomes error code 21.
			case CODE_273:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 21);
				break;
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

			// CODE_269 and CODE_273 are left out of this list because each is handled by its own
			// case above; a duplicate label would not compile.
			case CODE_270:
			case CODE_271:
			case CODE_272:

			case CODE_274:
			case CODE_275:
			case CODE_276:
			case CODE_277:
			case CODE_279:
			case CODE_280:
			// Every other code, named or not, is passed through unchanged, so for example ecode
			// 262 yields error code 262.
			default:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", errorCode);

				break;
			}

		}
	}
}
