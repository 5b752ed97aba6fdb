/*
 * Requests and interprets packet type 514. Whenever a bundle is supplied, fromBundle sends an
 * empty GetAddrListPacket, taking no fields from that bundle. withPacket swaps in the server
 * response, and onReceivedSuccess turns the response's ResultPacket.ecode into result entries.
 * ecode 0 gives result code 1. Otherwise result code 0 is stored with an error code: 12 for a
 * parse failure, 28 for server code 278, and the server code itself for anything else.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetAddrListPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetAddressListHandler extends PacketWrapper {

	/**
	 * Server error codes 257 through 280 are named for the switch below; only CODE_278 gets its
	 * own mapping.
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

	public GetAddressListHandler() {
		packetType = 514;
		result.putInt("key_message_type", 253);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			// The bundle's contents are ignored; a non-null bundle only triggers building the
			// request.
			GetAddrListPacket gp = new GetAddrListPacket.Builder().build();

			packet = ProtocolPacket.createFromMessage((short) 514,
					gp);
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
				Logger.error("yq", "GetAddressListPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetAddressListPacket -> errorCode: " + errorCode);

			switch (errorCode) {
			// -1 means parseResult threw, reported as error code 12.
			case -1:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 12);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			// Example: ecode 278 reaches the caller as error code 28, not 278.
			case CODE_278:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", 28);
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
			// Codes 257 to 277, 279 and 280 share this branch with every unlisted code, so for
			// example ecode 260 is stored as error code 260.
			default:
				result.putInt("key_result_code", 0);

				result.putInt("key_error_code", errorCode);

				break;
			}
		}
	}

}
