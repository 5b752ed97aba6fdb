/*
 * Sends a profile update for one user and maps the server's reply to local error codes. fromBundle
 * copies the user id, plus any icon, nickname, signature, gender and birthday supplied in the
 * bundle, into a UserObj. It wraps that in a SetUserInfoPacket of type 266. onReceivedSuccess
 * reads the ResultPacket's code, translates six known server codes to local ones and passes any
 * other code through.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SetUserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public class SetUserInfoHandler extends PacketWrapper{

	/**
	 * Server error codes named by decimal value (0x101 is 257, up to 0x118, which is 280); six of
	 * them are matched in onReceivedSuccess.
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
	
	public SetUserInfoHandler(){
		packetType = 266;
		
		result.putInt("key_message_type", 209);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			String uid = data.getString("key_user_id");
			String icon = data.getString("key_image");
			String nick = data.getString("key_nick_name");
			String sign = data.getString("key_signature");
			// -1 marks an absent value: when key_gender is missing the default -1 comes back and
			// sex stays unset, so a gender of -1 itself can never be sent.
			int sex = data.getInt("key_gender", -1);
			
			UserObj.Builder userBuilder = new UserObj.Builder();
			userBuilder.uid = uid;
			// Null or empty strings leave the builder field unset, so the outgoing UserObj carries
			// only the values the caller provided; uid, by contrast, is copied even when null.
			if ( !TextUtils.isEmpty(icon)){
				userBuilder.icon = icon;
			}
			if ( !TextUtils.isEmpty(nick)){
				userBuilder.nick = nick;
			}
			if ( !TextUtils.isEmpty(sign)){
				userBuilder.sign = sign;
			}
			if ( sex != -1 ){
				userBuilder.sex = sex;
			}
			// A birthday comes in milliseconds and is sent as age, the birth time in seconds.
			if ( data.containsKey("key_date") ){
				// Integer division truncates, for example 1500000000999 ms becomes 1500000000.
				userBuilder.age = data.getLong("key_date") / 1000;
			}
			UserObj user = userBuilder.build();
			
			SetUserInfoPacket.Builder packetBuilder = new SetUserInfoPacket.Builder();
			packetBuilder.user = user;
			
			SetUserInfoPacket setUserInfoPacket = packetBuilder.build();
			packet = ProtocolPacket.createFromMessage((short) 266, setUserInfoPacket);	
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
				errorCode = parsedPacket.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "SetUserInfoPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "SetUserInfoPacket -> errorCode: " + errorCode);
			
			// Server codes map to local ones as 257→29, 260→30, 269→27, 273→21, 278→28 and 279→31.
			// Code 0 gives result code 1, -1 (an unreadable reply) gives error 12, and any other
			// code is forwarded as is.
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			case CODE_269:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 27);
				break;
			case CODE_257:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 29);
				break;
			case CODE_260:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 30);
				break;
			case CODE_278:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 28);
				break;
			case CODE_273:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 21);
				break;
			case CODE_279:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 31);
				break;
			}
		}
	}

}
