/*
 * Sends a friend invitation for one user and applies the server's answer to local data. fromBundle
 * reads key_user_id, wraps it in a FriendPacket, and keeps the id both in the result Bundle and in
 * pendingUserId. On error code 0, onReceivedSuccess looks up the logged-in user id in AppInfo,
 * sets state 3 on the matching friend row, and updates the friend-request notice through
 * UserMakeFriendsDAO. Every other code is reported back as a failure.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import java.nio.charset.Charset;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.FriendPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class BecomeFriendRequest extends PacketWrapper {

	public static final int ROUTE_CODE_513 = 513;
	
	/**
	 * Set by fromBundle; while null, the 513 branch skips its notice update.
	 */
	private String pendingUserId = null;

	public BecomeFriendRequest() {
		packetType = 516;
		result.putInt("key_message_type", 240);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			final String friendUserId = data.getString("key_user_id");
			result.putString("key_user_id", friendUserId);
			final FriendPacket.Builder builder = new FriendPacket.Builder();
			builder.inviteUid = friendUserId;
			packet = ProtocolPacket.createFromMessage((short) 516, builder.build());
			
			this.pendingUserId = friendUserId;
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
			ResultPacket resultPacket = null;
			// Stays -1 if parseResult throws, and resultPacket is then null; in every other case
			// ecode was read from resultPacket, so default can read its estr.
			int errorCode = -1;
			try {
				resultPacket = packet.parseResult();
				errorCode = resultPacket.ecode;
			} catch (final PacketException e) {
				Logger.error("yq", "BecomeFriendPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "BecomeFriendPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				// Read back from the result Bundle, not from the request packet, so the local
				// updates depend on fromBundle having stored key_user_id there.
				final String friendUserId = result.getString("key_user_id");
				if (!TextUtils.isEmpty(friendUserId)) {
					final ContentResolver resolver = context.getContentResolver();
					String myUserId = null;
					final Cursor myUserIdCursor = resolver.query(AppInfo.contentUri, AppInfo.fullProjection, "ai_keyword=?", new String[] { "key_default_user_id" }, null);
					if (myUserIdCursor != null) {
						if (myUserIdCursor.moveToNext()) {
							// The stored value is read as a blob at index 2 and decoded as UTF-8;
							// only the first matching row is used.
							final byte[] rawValues = myUserIdCursor.getBlob(2);
							myUserId = new String(rawValues, Charset.forName("UTF-8"));
						}
						myUserIdCursor.close();
					}
					Logger.debug("yq", "BecomeFriendPacket -> onReceiveSuccess, query login user " + myUserId);
					
					if (!TextUtils.isEmpty(myUserId)) {
						final Cursor cursor = resolver.query(Friend2.contentUri, Friend2.idProjection, "fd_user_id=? AND fd_friend_id=?", new String[] { myUserId, friendUserId }, null);
						boolean blnHasRecord = false;
						if (cursor != null) {
							// The row is updated only if it already exists; no friend row is
							// inserted here.
							blnHasRecord = (cursor.getCount() > 0);
							cursor.close();
						}
						if (blnHasRecord) {
							final ContentValues contentValues = new ContentValues();
							contentValues.put("fd_state", Integer.valueOf(3));
							resolver.update(Friend2.contentUri, contentValues, "fd_user_id=? AND fd_friend_id=?", new String[] { myUserId, friendUserId });
							Logger.debug("yq", "BecomeFriendPacket -> onReceiveSuccess, update friend " + friendUserId);
						}
					}
					
					// 	更新发起的消息的交友通知状态
					UserMakeFriendsDAO.updateUnread(friendUserId, 0, 4, context);
				}
				result.putInt("key_result_code", 1);
				break;
				
			// This case has no break, so after updating the notice it continues into default, and
			// 513 is still reported as a failure with its code and error text.
			case ROUTE_CODE_513:
				if (pendingUserId != null) {
					//	更新发起的消息的交友通知状态
					UserMakeFriendsDAO.updateUnread(pendingUserId, 0, 4, context);
				}

            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                result.putString("key_error_str", resultPacket.estr);
                break;

			}
		}
	}
}
