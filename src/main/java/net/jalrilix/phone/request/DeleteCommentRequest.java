/*
 * Deletes one comment identified by key_comment_id, sending a DelCommentPacket that carries only
 * that id. The server's reply is read as a ResultPacket. Code 0 is success, an unreadable reply
 * becomes local error 12, and other codes pass through unchanged. No local data is changed here.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.DelCommentPacket;

public class DeleteCommentRequest extends PacketWrapper {

	public DeleteCommentRequest() {
		packetType = 1814;
		result.putInt("key_message_type", 256);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			data.getString("key_user_id");
			final String comId = data.getString("key_comment_id");
			
			final DelCommentPacket.Builder builder = new DelCommentPacket.Builder();
			builder.cid = comId;
			packet = ProtocolPacket.createFromMessage((short) 1814, builder.build());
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
			// Remains -1 only when parseResult throws, which selects the local error 12 branch.
			int errorCode = -1;
			try {
				errorCode = packet.parseResult().ecode;
			} catch (final PacketException e) {
				Logger.error("yq", "DeleteCommentPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "DeleteCommentPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				break;

            // A code like 404 comes back as key_error_code 404 with key_result_code 0.
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                break;

			}
		}
	}

}
