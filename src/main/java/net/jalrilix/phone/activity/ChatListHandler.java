/*
 * Applies queued messages to a ChatListActivity that it holds only weakly. For what 503 it decodes
 * a MessagePacket from the "key_data" bytes. When that message is addressed to a user and involves
 * the online user id from DataCache, it passes the other party's id and the display text to
 * updateChat. Messages 207, 213 and 215 only log their result and error codes, and 101 asks the
 * activity to reload its chats.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.ObjectType;

final class ChatListHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------
	
	public ChatListHandler(ChatListActivity activity) {
		super();
		
		// The weak reference lets the activity be collected while messages are still queued, which
		// is why handleMessage checks it first.
		this.activityRef = new WeakReference<ChatListActivity>(activity);
	}
	
   // -----------------------------------------------------------------
   // Handler callbacks
   // -----------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg) {
		ChatListActivity activity = this.activityRef.get();
		// Once the activity is gone, every message is dropped unprocessed.
		if (activity == null) return;
		
		Bundle resultData = msg.getData();
		switch (msg.what) {
		case 503: {
			// 收到消息，更新与对方的会话
			byte[] data = resultData.getByteArray("key_data");
			// m stays null when the data is missing or fails to parse, and the check below then
			// ends this case without an update.
			Message_ m = null;
			if (data != null) {
				try {
					MessagePacket packet = 
							ObjectTypeMapper.WIRE.parseFrom(data, MessagePacket.class);
					m = packet.message;
				} catch (IOException e) {
					Logger.error(TAG, "Error while parse MessagePacket", e);
				}
			}
			
			// Only user-addressed messages change the list; any other totype, or no message at
			// all, is ignored.
			if (m == null || m.totype != ObjectType.OT_USER) break;
			
			String myId = DataCache.getInstance(activity).getOnlineUserId();
			String fromId  = null;
			// The chat is keyed by the other party: toid when the online user sent it, fromid when
			// the user received it. For example, myId "a", fromid "a", toid "b" gives "b". If myId
			// matches neither id, fromId stays null and nothing is updated.
			if (myId.equals(m.fromid)) {
				fromId = m.toid;
			} else if (myId.equals(m.toid)) {
				fromId = m.fromid;
			}
			
			if (fromId != null) {
				activity.updateChat(fromId, ChattingMessage.getDisplayText(m));
			}
		} break;
		case 207: {
        	int resultCode = resultData.getInt("key_result_code");
            int errorCode = resultData.getInt("key_error_code");
            Logger.error(TAG, "ChatListActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);

            switch (resultCode) {
            default:

                break;
            }
		} break;
		
		case 213:
		// Both codes share one branch that only logs; every result code reaches the empty default.
		case 215: {
			int resultCode = resultData.getInt("key_result_code");
            int errorCode = resultData.getInt("key_error_code");
            Logger.error(TAG, "ChatListActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			
            switch (resultCode) {
            default:

                break;
            }
		} break;
		
		case 101: {
			// A 101 message needs no payload; the activity rebuilds its whole chat list itself.
			activity.reloadChats();
		} break;
		}
	}
	
   // -----------------------------------------------------------------
   // Private constants
   // -----------------------------------------------------------------

    private static final String TAG = "yq";

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

	private final WeakReference<ChatListActivity> activityRef;
	
}
