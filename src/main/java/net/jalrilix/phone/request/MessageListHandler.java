/*
 * Receives a batch of chat messages as a MsgListPacket and stores each one locally for the current
 * session's user. fromBundle sends nothing and only copies key_id into result, so the received
 * packet must be attached with withPacket before onReceivedSuccess decodes it. key_reload in
 * result mirrors the inherited closed flag.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.MsgListPacket;

public class MessageListHandler extends PacketWrapper {

	public MessageListHandler() {
		packetType = 1282;
		result.putInt("key_message_type", 259);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if(bundle != null) {
			// key_id defaults to 0 when the key is absent.
			result.putInt("key_id", bundle.getInt("key_id", 0));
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
		if(packet == null) return;
		MsgListPacket msgListPacket = null;
		// -1 marks a decode failure; it becomes 0 only after parseFrom returns.
		int errorCode = -1;
		try {
			msgListPacket = ObjectTypeMapper.WIRE.parseFrom(
					packet.getBody(), MsgListPacket.class
			);
			errorCode = 0;
			Logger.error("app", "MessageListPacket -> processed: " +
					msgListPacket.toString()
			);
		} catch (IOException e) {
			Logger.error("app", "ERROR: MessageListPacket -> parseFrom: " + e.getMessage());
		}

		// If parsing fails, msgListPacket stays null and errorCode stays -1, so the -1 branch
		// reports the failure. The default branch is never reached.
		if(msgListPacket != null || errorCode == -1) {

			// Written for both outcomes, so listeners see this wrapper's closed flag even on
			// failure.
			result.putBoolean("key_reload", super.closed);

			switch (errorCode) {
				case -1:
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", 12);
					break;
				case 0:
					result.putInt("key_result_code", 1);
					// The raw body is passed on so listeners can decode the list themselves, while
					// the loop below saves the messages.
					result.putByteArray("key_data", packet.getBody());
					Logger.debug("app", "MessageListPacket -> onReceivedSuccess, packet =>" + msgListPacket);
					//把消息体存入数据库
					String userId = "";
					OnlineSession session = SessionDAO.getSession(context);
					if(!OnlineSession.isInvalid(session))
						userId = session.userId;

					// A null list saves nothing but still reports success, and entries that
					// fromMessageForUser maps to null are skipped.
					if(msgListPacket.list != null) {
						for (Message_ message : msgListPacket.list) {
							ChattingMessage chattingMessage = ChattingMessage.fromMessageForUser(message, userId);
							if (chattingMessage != null) {
								MessageDao.save(chattingMessage, context);
							}
						}
					}
					break;
				default:
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", errorCode);
					break;
			}
		}
	}
}
