/*
 * Handles an incoming packet whose body is a UserInfoPacket. onReceivedSuccess decodes the body,
 * adds or updates the sender as a friend of the current default user in the Friend2 content
 * provider, saves a conversation for that user, and writes the outcome into the inherited result
 * bundle. The constructor fixes packetType and the message type reported to listeners. fromBundle
 * builds an outgoing packet with an empty InvitedPacket body, while withPacket attaches a received
 * packet for onReceivedSuccess to read. A parse failure yields result code 0 with error code 12,
 * and a decoded packet yields result code 1 even when it carries no user or uid.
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

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.model.Conversation2;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.PinyinUtil;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.UserObj;

public class InvitedHandler extends PacketWrapper {

	public InvitedHandler() {
		packetType = 521;
		result.putInt("key_message_type", 239);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		// Only a non-null bundle produces a packet, and no bundle values are read, so the body is
		// an InvitedPacket built with no fields set.
		if (bundle != null) {
			net.jalrilix.yactivity.protocol.InvitedPacket.Builder builder = new net.jalrilix.yactivity.protocol.InvitedPacket.Builder();
			packet = ProtocolPacket.createFromMessage(
					(short) 521, builder.build()
			);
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
		// Without an attached packet nothing is written to result.
		if (packet == null)
			return;
		// This local shadows the field: this.packet is the raw protocol packet, and this local
		// holds its decoded body.
		net.jalrilix.yactivity.protocol.UserInfoPacket packet = null;
		int errorCode;
		try {
			packet = ObjectTypeMapper.WIRE
					.parseFrom(
							this.packet.getBody(),
							net.jalrilix.yactivity.protocol.UserInfoPacket.class
					);

			Logger.error("app", "InvitedPacket -> processed: "
					+ packet.toString());
			errorCode = 0;
		} catch (IOException e) {
			errorCode = -1;
			Logger.error("app",
					"ERROR: InvitedPacket -> parseFrom: " + e.getMessage()
			);
		}

		switch (errorCode) {
		case -1:
			result.putInt("key_result_code", 0);
			result.putInt("key_error_code", 12);
			break;
		case 0:
			//更新好友信息和会话
			if(packet != null && packet.user != null) {
				UserObj obj = packet.user;
				Logger.error("app", "InvitedPacket -> UserObj: " + obj);
				String friendId = obj.uid;
				// An empty uid skips both the friend write and the conversation save, but the
				// result still reports success.
				if(!TextUtils.isEmpty(friendId)) {

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
					// Density scales the 48-pixel avatar size below; with the 2.0 fallback, 48 *
					// 2.0 requests a 96 by 96 image.
					float density = preferences.getFloat("key_density", 2.0f);

					ContentResolver resolver = context.getContentResolver();

					String userId = null;
					// Reads the current user's id from AppInfo, where it is stored as a UTF-8 blob
					// in the column at index 2; only the first matching row is used.
					Cursor cursor = resolver.query(
							AppInfo.contentUri,
							AppInfo.fullProjection,
							"ai_keyword=?",
							new String[]{"key_default_user_id"},
							null
					);
					if (cursor != null) {
						if (cursor.moveToNext())
							userId = new String(cursor.getBlob(2), Charset.forName("UTF-8"));
						cursor.close();
					}

					// Without a stored user id the friend row cannot be keyed, so the friend write
					// is skipped, but the conversation below is still saved.
					if(!TextUtils.isEmpty(userId)) {
						boolean exists = false;
						cursor = resolver.query(Friend2.contentUri,
								Friend2.idProjection,
								"fd_user_id=? AND fd_friend_id=?",
								new String[]{userId, friendId},
								null
						);
						if (cursor != null) {
							// Any matching row counts as existing, and that decides between a
							// state update and inserting a full row.
							exists = cursor.getCount() > 0;
							cursor.close();
						}
						if(exists) { //如果好友已经存在
							//更新好友状态
							ContentValues values = new ContentValues();
							// An existing friend only gets fd_state set to 2; nickname, avatar and
							// the other columns keep their values.
							values.put("fd_state", Integer.valueOf(2));
							resolver.update(
									Friend2.contentUri,
									values,
									"fd_user_id=? AND fd_friend_id=?",
									new String[]{userId, friendId}
							);
						}
						else {
							ContentValues values = new ContentValues();
							values.put("fd_user_id", userId);
							values.put("fd_friend_id", obj.uid);
							String nick = obj.nick;
							// An empty nick falls back to a fixed default name together with a
							// matching fixed pinyin string.
							if (TextUtils.isEmpty(nick)) {
								values.put("fd_nick_name", "途说用户");
								values.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
							} else {
								values.put("fd_nick_name", nick);
								// A name with any Chinese character is converted to pinyin; any
								// other name is upper-cased, e.g. "Amy" becomes "AMY".
								if (NumberUtils.chineseCharCount(nick) > 0)
									values.put("fd_nick_name_pinyin", PinyinUtil.toPinyin(nick));
								else
									values.put("fd_nick_name_pinyin", nick.toUpperCase());
							}
							// The caption repeats the nick. Unlike fd_nick_name, it is stored even
							// when empty, and in that case fd_caption_pinyin is left unset.
							String caption = obj.nick;
							values.put("fd_caption", caption);
							if(!TextUtils.isEmpty(caption)) {
								if (NumberUtils.chineseCharCount(caption) > 0)
									values.put("fd_caption_pinyin", PinyinUtil.toPinyin(caption));
								else
									values.put("fd_caption_pinyin", caption.toUpperCase());
							}
							// With density 3.0 the avatar URL asks for 144 by 144, with 90 passed
							// as the last argument; a null icon stores a null avatar.
							values.put("fd_avatar", obj.icon == null ? null : ImageUtils.buildResizedUrl(obj.icon, (int) (48.0f * density), (int) (48.0f * density), 90));
							values.put("fd_state", Integer.valueOf(0));
							values.put("fd_remark", "");
							values.put("fd_mobile", obj.mobile);
							values.put("fd_group", "我的好友");
							// Creation time is stored in whole seconds, e.g. 1700000000123 ms
							// becomes 1700000000.
							values.put("fd_create_time", TimeUtils.currentTimeMillis() / 1000);
							resolver.insert(Friend2.contentUri, values);
						}
					}

					//保存会话
					Conversation2 conversation = Conversation2.fromUser(obj, 1, 3);
					UserMakeFriendsDAO.save(conversation, context);
				}
			}
			result.putInt("key_result_code", 1);
			break;
		default:
			result.putInt("key_result_code", 0);
			result.putInt("key_error_code", errorCode);
			break;
		}
	}
}
