/*
 * Sends an article share and records whether the server's reply could be decoded. fromBundle
 * builds an Article from the user id, article id, image and nickname in the bundle, stamps it with
 * TimeUtils.currentTime() and wraps it in a ShareArticPacket created with message type 1813.
 * onReceivedSuccess decodes the reply body as a ShareArticPacket rather than a ResultPacket, so no
 * server error code is read and the outcome depends only on whether decoding succeeds.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Article;
import net.jalrilix.yactivity.protocol.ShareArticPacket;

public class ShareArticleHandler extends PacketWrapper{
	
	/**
	 * Server error codes named by decimal value; none of them is referenced in this class.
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
	
	public ShareArticleHandler(){
		packetType = 1809;
		
		result.putInt("key_message_type", 265);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			// Each string is copied unchanged, including nulls from missing keys; unlike
			// SetUserInfoHandler, no field is skipped when empty.
			String uid = data.getString("key_user_id");
			String artid = data.getString("key_article_id");
			String image = data.getString("key_image");
			String nickname = data.getString("key_nick_name");
			
			Article.Builder articleBuilder = new Article.Builder();
			articleBuilder.uid = uid;
			articleBuilder.artid = artid;
			articleBuilder.icon = image;
			articleBuilder.nick = nickname;
			// The timestamp is taken when fromBundle runs, not when the packet is later sent.
			articleBuilder.tm = TimeUtils.currentTime();
			
			Article article = articleBuilder.build();
			
			ShareArticPacket.Builder packetBuilder = new ShareArticPacket.Builder();
			packetBuilder.article = article;
			
			ShareArticPacket shareArticPacket = packetBuilder.build();
			packet = ProtocolPacket.createFromMessage((short) 1813, shareArticPacket);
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

			ShareArticPacket parsedPacket = null;
			try {
				parsedPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ShareArticPacket.class);
				// errorCode becomes 0 only after parseFrom returns. An IOException leaves it at
				// -1, which yields result code 0 and error code 12.
				errorCode = 0;
				Logger.error("yq", "ShareArticlePacket -> processed: " + parsedPacket.toString());
			} catch (IOException e) {
				Logger.error("yq", "ERROR: ShareArticlePacket -> parseFrom: " + e.getMessage());
			}
			
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 1);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			}
		}
	}

}
