/*
 * Builds a password-change packet from the old and new passwords in the caller's Bundle and turns
 * the server's reply into result codes. The numbered constants name server error codes. Two of
 * them are remapped to local error codes, and any other nonzero code is passed through unchanged.
 * A reply that cannot be parsed is reported as local error 12.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ChgPasswdPacket;

public class ChangePasswordRequest extends PacketWrapper {

	/**
	 * Server error codes form a contiguous range from 257 to 280; the switch below names only
	 * CODE_259 and CODE_278 explicitly.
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

	public ChangePasswordRequest() {
		packetType = 263;
		result.putInt("key_message_type", 217);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			final String oldPassword = data.getString("key_password");
			final String newPassword = data.getString("key_new_password");
			final ChgPasswdPacket.Builder builder = new ChgPasswdPacket.Builder();
			// getString yields null for an absent key, and that null is assigned as-is to either
			// field.
			builder.oldpwd = oldPassword;
			builder.newpwd = newPassword;
			packet = ProtocolPacket.createFromMessage((short) 263, builder.build());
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
		if (packet != null) {
			int errorCode = -1;
			try {
				errorCode = packet.parseResult().ecode;
			} catch (final PacketException e) {
				Logger.error("yq", "ChangePasswordPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "ChangePasswordPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				break;

			// Server codes 259 and 278 become local codes 23 and 28; for example, a reply with
			// ecode 278 leaves key_result_code 0 and key_error_code 28.
			case CODE_259:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 23);
				break;
				
			case CODE_278:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 28);
				break;

            // Any other code, such as 260, is stored unchanged as key_error_code alongside
            // key_result_code 0.
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                break;

			}
		}
	}
}
