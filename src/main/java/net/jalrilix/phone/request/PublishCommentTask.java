/*
 * Sends a new comment to the server and reports whether it was accepted. fromBundle copies eight
 * string extras into a Comment, stamps it with the current time, wraps it in a
 * PublishCommentPacket and stores the encoded packet of type 0x0715 in the inherited packet field.
 * withPacket replaces that field with the reply, and onReceivedSuccess parses the reply as a
 * ResultPacket and writes the outcome into result.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Comment;
import net.jalrilix.yactivity.protocol.PublishCommentPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class PublishCommentTask extends PacketWrapper {
    
    public PublishCommentTask() {
        super();
        packetType = (short) 0x0715;
        result.putInt("key_message_type", 255);
    }
    
    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
        	// getString returns null for an absent key, and each such null is copied into the
        	// builder as it is.
        	final String userId = bundle.getString("key_user_id");
        	final String articleId = bundle.getString("key_article_id");
        	final String commentId = bundle.getString("key_comment_id");
        	final String comment = bundle.getString("key_text");
        	final String icon = bundle.getString("key_image");
        	final String nickname = bundle.getString("key_nick_name");
        	final String referenceId = bundle.getString("key_o_id");
        	final String replyId = bundle.getString("key_reply_id");

        	Comment.Builder cb = new Comment.Builder();
        	cb.uid = userId;
        	cb.artid = articleId;
        	cb.cid = commentId;
        	cb.icon = icon;
        	cb.nick = nickname;
        	cb.objId = referenceId;
        	// The time comes from the client clock when the packet is built, not from the bundle.
        	cb.tm = TimeUtils.now();
        	cb.repliedCid = replyId;
        	cb.comment = comment;
        	
        	PublishCommentPacket.Builder pb = new PublishCommentPacket.Builder();
        	// The comment is nested inside the publish packet; only the outer packet is encoded
        	// with the packet type.
        	pb.comment = cb.build();
        	PublishCommentPacket packet = pb.build();
            this.packet = ProtocolPacket.createFromMessage((short) packetType, packet);
        }

        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context ctx) {
        if (packet != null) {

            // Left at -1 when parseResult throws, which the switch reports as client error 12.
            int errCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "PublishCommnetPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "PublishCommnetPacket -> errorCode: " + errCode);
            
            // For example, ecode 0 gives key_result_code 1, while ecode 7 gives key_result_code 0
            // with key_error_code 7.
            switch (errCode) {
                case -1:
                    // no valid result packet
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;

                case 0:
                    result.putInt("key_result_code", 1);
                    break;

                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errCode);
                    break;
            }
        }
    }

    
}
