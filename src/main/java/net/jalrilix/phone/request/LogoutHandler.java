/*
 * Sends an offline request for the user id in key_user_id as packet type 273, and wipes local
 * login state once the reply confirms success. onReceivedSuccess parses the attached ResultPacket.
 * Ecode 0 clears the shared value holder, deletes the stored default user id from AppInfo and
 * clears the session. Failures only fill the error fields of result, so local state stays as it
 * was, and server code 278 is mapped to error code 28.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.OfflinePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class LogoutHandler extends PacketWrapper {

	/**
	 * The same ecode names as in LoginHandler; only CODE_278 is referenced here.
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

	public LogoutHandler() {
		packetType = 273;
		result.putInt("key_message_type", 212);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			// A missing key gives a null uid.
			String userId = bundle.getString("key_user_id");
			OfflinePacket.Builder builder = new OfflinePacket.Builder();
			builder.uid = userId;
			packet = ProtocolPacket.createFromMessage(
					(short) 273,
					builder.build()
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
						"LogoutPacket -> InvalidPacketException: "
								+ e.getMessage()
				);
			}
			Logger.error("app", "LogoutPacket -> errorCode: " + errorCode);

			switch (errorCode) {
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				//清除默认用户编号及会话信息
				SharedValueHolder.value.set(null);
				ContentResolver resolver = context.getContentResolver();
				resolver.delete(AppInfo.contentUri,
						"ai_keyword=?",
						new String[]{"key_default_user_id"}
				);
				SessionDAO.clearSession(context);
				break;
			// Server code 278 becomes error code 28, and local login state is kept.
			case CODE_278:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 28);
				break;
			default:
				// Other nonzero codes are passed through unchanged, and local login state is kept.
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}

}
