/*
 * Sends a comment-list packet that carries exactly one Comment built from the caller's Bundle,
 * with the same fields and current timestamp as a single comment post. The reply is read as a
 * ResultPacket. Error code 0 becomes success, an unreadable reply becomes local error 12, and any
 * other server code is passed through as key_error_code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Comment;
import net.jalrilix.yactivity.protocol.CommentsPacket;

public class CommentsListRequest extends PacketWrapper {

	public CommentsListRequest() {
		packetType = 1796;
		result.putInt("key_message_type", 270);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			data.getInt("key_index");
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
			
			final Comment.Builder commentBuilder = new Comment.Builder();
			commentBuilder.uid = userId;
			commentBuilder.artid = articleId;
			commentBuilder.cid = comId;
			commentBuilder.icon = avater;
			commentBuilder.nick = nickName;
			commentBuilder.objId = oId;
			// 	获取时标
			commentBuilder.tm = TimeUtils.now();
			commentBuilder.repliedCid = replyId;
			commentBuilder.comment = text;
			
			// The packet's comment field is a list; it is created fresh here and gets a single
			// entry, so the list sent has size 1.
			final CommentsPacket.Builder builder = new CommentsPacket.Builder();
			builder.comment = new ArrayList<Comment>();
			builder.comment.add(commentBuilder.build());
			packet = ProtocolPacket.createFromMessage((short) 1796, builder.build());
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
			// Stays -1 only when parseResult throws; otherwise it holds the server's ecode, for
			// example 0 for success.
			int errorCode = -1;
			try {
				errorCode = packet.parseResult().ecode;
			} catch (final PacketException e) {
				Logger.error("yq", "CommentsPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "CommentsPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				break;

            // A server code such as 300 is copied unchanged to key_error_code, with
            // key_result_code 0.
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                break;

			}
		}
	}

}
