/*
 * Sends a request carrying a friend's phone number and/or user id as protocol message 522, then
 * decodes the reply as a FriendedPacket and writes that friend into the local friend table.
 * fromBundle builds the outgoing packet and withPacket attaches a received one. onReceivedSuccess
 * reads whichever packet is set and fills the inherited result bundle. The friend is stored under
 * the current user id taken from the app info table: the row is updated if that user/friend pair
 * exists and inserted otherwise, and then the friend's unread state is changed.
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

import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.PinyinUtil;
import net.jalrilix.yactivity.protocol.Friend;
import net.jalrilix.yactivity.protocol.FriendedPacket;

public class AcceptFriendHandler extends PacketWrapper {

	/**
	 * Every result is tagged with message type 241; packetType matches the 522 used when the
	 * outgoing packet is built.
	 */
	public AcceptFriendHandler() {
		packetType = 522;
		result.putInt("key_message_type", 241);
	}

	@Override
	public PacketWrapper fromBundle(Bundle params) {
		if (params != null) {
			String phoneNumber = params.getString("key_phone_number");
			String uid = params.getString("key_user_id");
			FriendedPacket.Builder apBuilder = new FriendedPacket.Builder();
			Friend.Builder frBuilder = new Friend.Builder();
			// Empty or null inputs are left unset on the builder, so a bundle with only a user id
			// produces a Friend that carries just the uid.
			if (!TextUtils.isEmpty(phoneNumber)) {
				frBuilder.mobile = phoneNumber;
			}
			if (!TextUtils.isEmpty(uid)) {
				frBuilder.uid = uid;
			}
			final Friend fd = frBuilder.build();
			apBuilder.friend = fd;
			FriendedPacket friendedPacket = apBuilder.build();
			// A null bundle leaves packet untouched, and if it is still null, onReceivedSuccess
			// does nothing.
			packet = ProtocolPacket.createFromMessage((short) 522, friendedPacket);
		}
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket aPacket) {
		packet = aPacket;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			FriendedPacket receivedPacket;
			// Starts at -1 and becomes 0 only after the body decodes, so a parse failure falls
			// into the -1 branch below.
			int errorCode = -1;
			try {
				receivedPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(),
						FriendedPacket.class);
				errorCode = 0;
				Logger.error("yq", "AcceptFriendPacket -> processed: " + receivedPacket.toString());
			} catch (IOException e) {
				receivedPacket = null;
				Logger.error("yq", "ERROR: AcceptFriendPacket -> parseFrom: " + e.getMessage());
			}
			switch (errorCode) {
			case 0:
				// Success is reported even when no current user id is found and nothing is written
				// locally.
				result.putInt("key_result_code", 1);
				if (receivedPacket != null) {
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
					// Screen density scales the avatar size below; 2 is used when no density is
					// stored.
					float mDensity = pref.getFloat("key_density", 2);
					final ContentResolver cr = context.getContentResolver();
					Cursor cursor;
					String currentUid = null;
					// read the current user id from the app info table
					cursor = cr.query(net.jalrilix.phone.database.AppInfo.contentUri,
							net.jalrilix.phone.database.AppInfo.fullProjection,
							"ai_keyword=?",
							new String[] { "key_default_user_id" }, null);
					// Only the first matching row is read, and its column 2 holds the id as UTF-8
					// bytes. With no row, currentUid stays null and the whole local write is
					// skipped.
					if (cursor != null) {
						if (cursor.moveToNext()) {
							byte[] bs = cursor
									.getBlob(2);
							currentUid = new String(bs, Charset.forName("UTF-8"));
						}
						cursor.close();
					}
					if (!TextUtils.isEmpty(currentUid)) {
						Friend fd = receivedPacket.friend;
						boolean alreadyAdded = false;
						String uid = fd.uid;
						// Existence is checked per owner and friend pair, so the same friend
						// stored under another account does not count as already added.
						cursor = cr.query(net.jalrilix.phone.database.Friend2.contentUri,
								net.jalrilix.phone.database.Friend2.idProjection,
								"fd_user_id=? AND fd_friend_id=?",
								new String[] { currentUid, uid }, null);
						if (cursor != null) {
							if (cursor.getCount() > 0)
								alreadyAdded = true;
							cursor.close();
						}
						if (alreadyAdded) {
							ContentValues values = new ContentValues();
							String nickName = fd.nick;
							// An empty nickname is replaced by a fixed default name and a fixed
							// uppercase pinyin key, so the sort column still has a value.
							if (TextUtils.isEmpty(nickName)) {
								values.put("fd_nick_name", "途说用户");
								values.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
							} else {
								values.put("fd_nick_name", nickName);
								// A name with at least one Chinese character gets a pinyin key;
								// any other name is uppercased, e.g. "bob" becomes "BOB".
								int chinese = NumberUtils.countChinese(nickName);
								if (chinese > 0) {
									String pinyin = PinyinUtil.toPinyin(nickName);
									values.put("fd_nick_name_pinyin", pinyin);
								} else {
									values.put("fd_nick_name_pinyin",
											nickName.toUpperCase());
								}
							}
							String caption = fd.caption;
							// The caption is always written, but its pinyin column is written only
							// when the caption is non-empty.
							values.put("fd_caption", caption);
							if (!TextUtils.isEmpty(caption)) {
								int chinese = NumberUtils.countChinese(caption);
								if (chinese > 0) {
									String pinyin = PinyinUtil.toPinyin(caption);
									values.put("fd_caption_pinyin", pinyin);
								} else {
									values.put("fd_caption_pinyin",
											caption.toUpperCase());
								}
							}
							// The avatar size is 48 times density, truncated to int: density 1.5
							// requests 72 by 72, and the default 2 requests 96 by 96.
							String bm = fd.icon == null ? null : ImageUtils.buildResizedUrl(fd.icon,
									(int) (48 * mDensity), (int) (48 * mDensity), 90);
							values.put("fd_avatar", bm);
							values.put("fd_state", 3);
							values.put("fd_remark", fd.remark);
							values.put("fd_mobile", fd.mobile);
							values.put("fd_group", fd.group);
							values.put("fd_create_time",
									NumberUtils.toTimestamp(fd.createT));
							// Uses the same owner and friend filter as the existence query, so
							// only that pair's row changes.
							cr.update(net.jalrilix.phone.database.Friend2.contentUri, values,
									"fd_user_id=? AND fd_friend_id=?",
									new String[] { currentUid, uid });
						} else {
							// New rows must also carry the owner and friend ids, which the update
							// branch keeps from the existing row.
							ContentValues values = new ContentValues();
							values.put("fd_user_id", currentUid);
							values.put("fd_friend_id", uid);
							String nickName = fd.nick;
							if (TextUtils.isEmpty(nickName)) {
								values.put("fd_nick_name", "途说用户");
								values.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
							} else {
								values.put("fd_nick_name", nickName);
								int chinese = NumberUtils.countChinese(nickName);
								if (chinese > 0) {
									String pinyin = PinyinUtil.toPinyin(nickName);
									values.put("fd_nick_name_pinyin", pinyin);
								} else {
									values.put("fd_nick_name_pinyin",
											nickName.toUpperCase());
								}
							}
							String caption = fd.caption;
							values.put("fd_caption", caption);
							if (!TextUtils.isEmpty(caption)) {
								int chinese = NumberUtils.countChinese(caption);
								if (chinese > 0) {
									String pinyin = PinyinUtil.toPinyin(caption);
									values.put("fd_caption_pinyin", pinyin);
								} else {
									values.put("fd_caption_pinyin",
											caption.toUpperCase());
								}
							}
							String bm = fd.icon == null ? null : ImageUtils.buildResizedUrl(fd.icon,
									(int) (48 * mDensity), (int) (48 * mDensity), 90);
							values.put("fd_avatar", bm);
							values.put("fd_state", 3);
							values.put("fd_remark", fd.remark);
							values.put("fd_mobile", fd.mobile);
							values.put("fd_group", fd.group);
							values.put("fd_create_time",
									NumberUtils.toTimestamp(fd.createT));
							cr.insert(net.jalrilix.phone.database.Friend2.contentUri, values);
						}
						// Runs after either the update or the insert, so the friend's unread state
						// changes on both paths.
						UserMakeFriendsDAO.updateUnread(uid, 1, 4,
								context);
					}
				}
				break;
			case -1:
				result.putInt("key_result_code", 0);
				// A reply that could not be decoded is reported as error 12.
				result.putInt("key_error_code", 12);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}

}
