/*
 * Posts one comment and reports whether the server's reply could be read. fromBundle copies the
 * author, article, comment, reply-target and display fields from the caller's Bundle into a
 * Comment stamped with the current time, then wraps it in a CommentPacket. onReceivedSuccess reads
 * the reply body as a CommentPacket too. A successful parse counts as success and a parse failure
 * becomes local error 12; no field of the decoded reply is inspected.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Comment;
import net.jalrilix.yactivity.protocol.CommentPacket;

public class CommentRequest extends PacketWrapper {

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

	public CommentRequest() {
		packetType = 1795;
		result.putInt("key_message_type", 269);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			//解析获取评论主人用户id
			final String userId = data.getString("key_user_id");
			//解析获取评论的文章id
            final String articleId = data.getString("key_article_id");
			final String comId = data.getString("key_comment_id");
			//解析评论内容
			final String text = data.getString("key_text");
			//解析获取头像url
			final String avater = data.getString("key_image");
			
			final String nickName = data.getString("key_nick_name");
			
			final String oId = data.getString("key_o_id");
			
			//解析获取被回复评论的id
			final String replyId = data.getString("key_reply_id");
			
			// Each field receives whatever getString returned, so absent keys leave null fields in
			// the built Comment.
			final Comment.Builder commentBuilder = new Comment.Builder();
			commentBuilder.uid = userId;
			commentBuilder.artid = articleId;
			commentBuilder.cid = comId;
			commentBuilder.icon = avater;
			commentBuilder.nick = nickName;
			commentBuilder.objId = oId;
			// 	获取时标
			commentBuilder.tm = TimeUtils.now();
			// Null when the Bundle has no key_reply_id.
			commentBuilder.repliedCid = replyId;
			commentBuilder.comment = text;
			
			final CommentPacket.Builder builder = new CommentPacket.Builder();
			builder.comment = commentBuilder.build();
			packet = ProtocolPacket.createFromMessage((short) 1795, builder.build());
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
			// Becomes 0 only after the body parses as a CommentPacket; no server error code is
			// read from the reply, so any decoded reply counts as success.
			int errorCode = -1;
			CommentPacket p = null;
			try {
				p = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), CommentPacket.class);
				errorCode = 0;

                Logger.error("yq", "CommentPacket -> processed: " + p.toString());

            } catch (final IOException e) {
                Logger.error("yq", "ERROR: CommentPacket -> parseFrom: " + e.getMessage());
            }
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				break;

            // Unlike the sibling requests, this fallback also sets key_result_code 1 and writes no
            // error code.
            default:
                result.putInt("key_result_code", 1);
                break;

			}
		}
	}

}
