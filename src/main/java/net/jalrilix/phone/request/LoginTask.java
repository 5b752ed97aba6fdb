/*
 * Logs in with phone number and password: fromBundle copies both bundle strings into a
 * Login1Packet and wraps it in a ProtocolPacket, and onReceivedSuccess reads the generic result
 * packet from the reply attached by withPacket. The reply's ecode becomes result's result code and
 * error code; the CODE_ constants list server result codes, but none gets a separate mapping here.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Login1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;

/**
 * 用手机号和密码登录
 * 
 */
public class LoginTask extends PacketWrapper {
	// Server result codes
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

	public LoginTask() {
		this.packetType = 1793;
		this.result.putInt("key_message_type", 263);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		// With a null bundle no packet is built, so packet keeps whatever withPacket or an earlier
		// call stored.
		if (bundle != null) {
			String mobile = bundle.getString("key_phone_number");
			String passwd = bundle.getString("key_password");
			// Bundle strings are copied as they are, including null, with no check before
			// building.
			Login1Packet.Builder builder = new Login1Packet.Builder();
			builder.mobile = mobile;
			builder.passwd = passwd;
			this.packet = ProtocolPacket.createFromMessage(
					(short) 259, builder.build());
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
		if (null != packet) {
			ResultPacket response = null;
			// errorCode stays -1 only when the body fails to parse, which reports error code 12.
			// A parsed reply carries the server's result code; only 0 yields result code 1.
			int errorCode = -1;
			try {
				response = packet.parseResult();
				Logger.error("yq", "ResultPacket -> processed: " + response.toString());
				errorCode = response.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "ERROR: ResultPacket -> parseFrom: " + e.getMessage());
			}
			// Example: ecode 0 sets result code 1 only; ecode 270 sets result code 0 and error
			// code 270, passed through unchanged.
			switch (errorCode) {
			case 0:
				this.result.putInt("key_result_code", 1);
				break;
			case -1:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
				break;
			default:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}
}
