/*
 * Checks the stored session with the server and clears local login state when the server rejects
 * it. fromBundle packs three cookie strings into a SessionPacket sent as type 258.
 * onReceivedSuccess reads the reply's error code and maps it into the inherited result. For any
 * nonzero code it then clears SharedValueHolder, the default-user row in AppInfo and the
 * SessionDAO session.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SessionPacket;

public class SessionHandler extends PacketWrapper{
	
	/**
	 * Server error codes named by their decimal value, from 0x101 (257) up to 0x118 (280); only
	 * CODE_269, CODE_277 and CODE_278 are matched in this class.
	 */
	public static final int CODE_257 = 0x101;
	public static final int CODE_258 = 0x102;
	public static final int CODE_259 = 0x103;
	public static final int CODE_260 = 0x104;
	public static final int CODE_261 = 0x105;
	public static final int CODE_262 = 0x106;
	public static final int CODE_263 = 0x107;
	public static final int CODE_264 = 0x108;
	public static final int CODE_265 = 0x109;
	public static final int CODE_266 = 0x10A;
	public static final int CODE_267 = 0x10B;
	public static final int CODE_268 = 0x10C;
	public static final int CODE_269 = 0x10D;
	public static final int CODE_270 = 0x10E;
	public static final int CODE_271 = 0x10F;
	public static final int CODE_272 = 0x110;
	public static final int CODE_273 = 0x111;
	public static final int CODE_274 = 0x112;
	public static final int CODE_275 = 0x113;
	public static final int CODE_276 = 0x114;
	public static final int CODE_277 = 0x115;
	public static final int CODE_278 = 0x116;
	public static final int CODE_279 = 0x117;
	public static final int CODE_280 = 0x118;

	public SessionHandler(){
		packetType = 258;
		
		result.putInt("key_message_type", 199);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			// A missing key gives a null string, which is copied into the builder unchanged.
			String bCookie = data.getString("key_b_cookie");
			String uCookie = data.getString("key_u_cookie");
			String tCookie = data.getString("key_t_cookie");
			SessionPacket.Builder packetBuilder = new SessionPacket.Builder();
			packetBuilder.bcookie = bCookie;
			packetBuilder.ucookie = uCookie;
			packetBuilder.tcookie = tCookie;
			
			SessionPacket sessionPacket = packetBuilder.build();
			packet = ProtocolPacket.createFromMessage((short) 258, sessionPacket);
		}
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket newPacket) {
		this.packet = newPacket;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		
		if ( packet != null ){
			int errorCode = -1;

			try {
				ResultPacket parsedPacket = packet.parseResult();
				// If parseResult throws, errorCode stays -1. The switch turns that into error code
				// 12, and because -1 is also nonzero, a reply that cannot be read clears the
				// session just as a rejection does.
				errorCode = parsedPacket.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "SessionPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "SessionPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			// Server code 269 maps to local 27, and 277 and 278 both map to 28; any other nonzero
			// code is forwarded unchanged under key_error_code.
			case CODE_269:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 27);
				break;
			case CODE_277:
			case CODE_278:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 28);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			}
	
			// Example: a reply with ecode 0x115 (277) yields result code 0 and error code 28, and
			// then the three clean-up steps run in the order shown.
			if ( errorCode != 0 ){
				Logger.debug("yq", "SessionPacket(invalid) -> processed, errorCode: " + errorCode);
				// 如果Session无效, 清空SharedValueHolder
				SharedValueHolder.value.set(null);
				
				// 删除默认用户记录
				context.getContentResolver().delete(AppInfo.contentUri, 
						"ai_keyword=?", 
						new String[]{"key_default_user_id"});
				
				// 同时清空本地会话
				SessionDAO.clearSession(context);
			}
		}
	}
}
