/*
 * Handles a reply listing the current user's friends, protocol message 518, and builds no outgoing
 * request, since fromBundle returns the handler unchanged. onReceivedSuccess decodes the body as a
 * FriendListPacket and reads the current user id from the app info table. For each friend in the
 * list, it then updates the matching owner/friend row or inserts a new one. Each friend costs one
 * query plus one write on the content resolver. Friends stored locally but absent from the list
 * are left untouched.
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

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.PinyinUtil;
import net.jalrilix.yactivity.protocol.Friend;
import net.jalrilix.yactivity.protocol.FriendListPacket;

public class FriendListHandler extends PacketWrapper {

	public FriendListHandler() {
		packetType = 518;
		result.putInt("key_message_type", 236);
	}

	@Override
	public PacketWrapper fromBundle(Bundle params) {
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
			FriendListPacket receivedPacket;
			int errorCode = -1;
			try {
				receivedPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(),
						FriendListPacket.class);
				errorCode = 0;
				Logger.error("yq", "FriendListPacket -> processed: " + receivedPacket.toString());
				errorCode = 0;
			} catch (IOException e) {
				receivedPacket = null;
				Logger.error("yq", "ERROR: FriendListPacket -> parseFrom: " + e.getMessage());
			}
			// Copies the inherited closed flag into the result as key_reload, whatever the decode
			// outcome.
			result.putBoolean("key_reload", closed);
			switch (errorCode) {
			case 0:
				// Success is reported before any writes and stays set even when no current user id
				// is found.
				result.putInt("key_result_code", 1);
				if (receivedPacket != null) {
					final ContentResolver cr = context.getContentResolver();
					Cursor cursor;
					String currentUid = null;
					// read the current user id from the app info table
					cursor = cr.query(net.jalrilix.phone.database.AppInfo.contentUri,
							net.jalrilix.phone.database.AppInfo.fullProjection,
							"ai_keyword=?",
							new String[] { "key_default_user_id" }, null);
					if (cursor != null) {
						// Column 2 of the first matching row holds the id as UTF-8 bytes; with no
						// row, nothing is written.
						if (cursor.moveToNext()) {
							byte[] bs = cursor
									.getBlob(2);
							currentUid = new String(bs, Charset.forName("UTF-8"));
						}
						cursor.close();
					}
					if (!TextUtils.isEmpty(currentUid)) {

						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(context);
						// Read once for the whole list; 2 is used when no density is stored.
						float mDensity = pref.getFloat("key_density", 2);

						// An empty list leaves the table unchanged, and each entry is handled
						// independently of the others.
						for (Friend fd : receivedPacket.friend) {
							boolean alreadyAdded = false;
							String uid = fd.uid;
							// The existence check keys on owner and friend, so a uid stored only
							// under another account leads to an insert here.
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
								// An empty nickname gets the fixed default name and pinyin key, so
								// every row has a sort value.
								if (TextUtils.isEmpty(nickName)) {
									values.put("fd_nick_name", "途说用户");
									values.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
								} else {
									values.put("fd_nick_name", nickName);
									// At least one Chinese character selects pinyin; otherwise the
									// name is uppercased, e.g. "tom" becomes "TOM".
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
								// The caption column is always set, but its pinyin column only for
								// a non-empty caption.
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
								// The avatar size is 48 times density, truncated to int: density
								// 1.5 requests 72 by 72.
								String bm = fd.icon == null ? null : ImageUtils.buildResizedUrl(fd.icon,
										(int) (48 * mDensity), (int) (48 * mDensity), 90);
								values.put("fd_avatar", bm);
								// Every listed friend is stored with state 3, on update and insert
								// alike.
								values.put("fd_state", 3);
								values.put("fd_remark", fd.remark);
								values.put("fd_mobile", fd.mobile);
								values.put("fd_group", fd.group);
								values.put("fd_create_time",
										NumberUtils.toTimestamp(fd.createT));
								cr.update(net.jalrilix.phone.database.Friend2.contentUri, values,
										"fd_user_id=? AND fd_friend_id=?",
										new String[] { currentUid, uid });
							} else {
								ContentValues values = new ContentValues();
								// Only inserts set the owner and friend ids; updates keep those of
								// the matched row.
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
						}
					}
				}
				break;
			case -1:
				result.putInt("key_result_code", 0);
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
