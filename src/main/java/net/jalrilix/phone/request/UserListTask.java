/*
 * Synchronises the friend list: onReceivedSuccess decodes the reply attached by withPacket as
 * UserListPacket, reads the current user's id from the AppInfo table, converts each UserObj to a
 * Friend and upserts each friend other than the user into the Friend2 table, keyed by user id and
 * friend id. result receives the reload flag, a result code and, on failure, error code 12.
 * fromBundle builds no request.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.UserListPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public class UserListTask extends PacketWrapper {
	public UserListTask() {
		this.packetType = 272;
		this.result.putInt("key_message_type", 220);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (null != packet) {
			UserListPacket userListPacket = null;
			int errorCode = -1;
			try {
				userListPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(),
						UserListPacket.class);
				errorCode = 0;
				Logger.error("yq", "UserListPacket -> processed: "
						+ userListPacket.toString());
			} catch (IOException e) {
				Logger.error("yq",
						"ERROR: UserListPacket -> parseFrom: " + e.getMessage());
			}
			// If the body does not parse, userListPacket stays null and result gets result code 0
			// and error code 12.
			if (userListPacket != null || errorCode != 0) {
				// key_reload is written for both outcomes in this branch and takes the inherited
				// closed field.
				this.result.putBoolean("key_reload", this.closed);
				switch (errorCode) {
				case -1:
					this.result.putInt("key_result_code", 0);
					this.result.putInt("key_error_code", 12);
					break;
				case 0:
					this.result.putInt("key_result_code", 1);
					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(context);
					// The stored display density, 2.0 when none is stored, is passed to
					// Friend.fromUserObj for each friend.
					float density = settings.getFloat("key_density", 2.0f);
					List<UserObj> users = userListPacket.user;
					List<Friend> userList = new ArrayList<Friend>();
					if (users != null) {
						String myUserId = null;
						ContentResolver resolver = context
								.getContentResolver();
						// The current user's id is kept as a UTF-8 blob in column 2 of the AppInfo
						// row keyed key_default_user_id; only the first matching row is read.
						Cursor appCursor = resolver.query(AppInfo.contentUri,
								AppInfo.fullProjection, "ai_keyword=?",
								new String[] { "key_default_user_id" },
								null);
						if (null != appCursor) {
							if (appCursor.moveToNext()) {
								byte[] buffer = appCursor.getBlob(2);
								myUserId = new String(buffer, Charset
										.forName("UTF-8"));
							}
							appCursor.close();
						}
						// Without a stored user id no friend is saved, yet the result code stays
						// 1.
						if (!TextUtils.isEmpty(myUserId)) {
							for (UserObj usr : users) {
								Friend friend = Friend.fromUserObj(usr,
										density);
								// Entries for which Friend.fromUserObj returns null are skipped.
								if (friend != null) {
									// The current user's own entry is left out so it is not saved
									// as their own friend.
									if (!friend.friendId.equals(myUserId)) {
										userList.add(friend);
										// Rows are matched on the pair of user id and friend id,
										// so the same friend can be stored once per local user.
										Cursor cursor = resolver.query(
												Friend2.contentUri,
												Friend2.idProjection,
												"fd_user_id=? AND fd_friend_id=?",
												new String[] {
														myUserId,
														friend.friendId }, null);
										boolean isRecordExisted = false;
										if (null != cursor) {
											isRecordExisted = cursor.getCount() > 0;
											cursor.close();
										}
										// The update leaves fd_state untouched, whereas a new row
										// starts with fd_state 0.
										if (isRecordExisted) { // Update
											ContentValues cv = new ContentValues();
											cv.put(
													"fd_nick_name",
													friend.nickName);
											cv.put("fd_nick_name_pinyin",
													friend.nickNamePinyin);
											cv.put(
													"fd_contact_name",
													friend.name);
											cv.put("fd_contact_name_pinyin",
													friend.namePinyin);
											cv.put("fd_avatar",
													friend.avatar);
											cv.put("fd_mobile",
													friend.mobile);
											resolver.update(
													Friend2.contentUri,
													cv,
													"fd_user_id=? AND fd_friend_id=?",
													new String[] { myUserId,
															friend.friendId });
										} else { // Insert
											ContentValues cv = new ContentValues();
											cv.put(
													"fd_user_id",
													myUserId);
											cv.put("fd_friend_id",
													friend.friendId);
											cv.put(
													"fd_nick_name",
													friend.nickName);
											cv.put("fd_nick_name_pinyin",
													friend.nickNamePinyin);
											cv.put(
													"fd_contact_name",
													friend.name);
											cv.put("fd_contact_name_pinyin",
													friend.namePinyin);
											cv.put("fd_avatar",
													friend.avatar);
											cv.put("fd_state", 0);
											cv.put("fd_mobile",
													friend.mobile);
											resolver.insert(Friend2.contentUri,
													cv);
										}
									}
								}
							}
						}
					}
					// userList only counts the friends saved here; it is not put into result.
					Logger.error("yq", "UserListPacket -> processed: "
							+ " friends:" + userList.size());
					break;
				default:
					this.result.putInt("key_result_code", 0);
					this.result.putInt("key_error_code", errorCode);
					break;
				}
			}
		}
	}
}
