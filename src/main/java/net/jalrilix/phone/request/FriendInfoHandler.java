/*
 * Handles replies carrying one user's profile, protocol message 267, and builds no outgoing
 * request, since fromBundle returns the handler unchanged. onReceivedSuccess decodes the body as a
 * UserInfoPacket and refreshes any existing friend rows for that user in the local friend table.
 * It then puts a Friend model built from the same profile into the result bundle. Unlike the
 * friend list and accept handlers, it never inserts a row and matches rows by friend id alone.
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

import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.PinyinUtil;
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public class FriendInfoHandler extends PacketWrapper {

	/**
	 * Each constant equals the number in its name; three of them select remapped error codes in
	 * onReceivedSuccess.
	 */
	public static final int CODE_257 = 257;
	public static final int CODE_258 = 258;
	public static final int CODE_259 = 259;
	public static final int CODE_260 = 260;
	public static final int CODE_261 = 261;
	public static final int CODE_262 = 262;
	public static final int CODE_263 = 263;
	public static final int CODE_264 = 264;
	public static final int CODE_265 = 265;
	public static final int CODE_266 = 266;
	public static final int CODE_267 = 267;
	public static final int CODE_268 = 268;
	public static final int CODE_269 = 269;
	public static final int CODE_270 = 270;
	public static final int CODE_271 = 271;
	public static final int CODE_272 = 272;
	public static final int CODE_273 = 273;
	public static final int CODE_274 = 274;
	public static final int CODE_275 = 275;
	public static final int CODE_276 = 276;
	public static final int CODE_277 = 277;
	public static final int CODE_278 = 278;
	public static final int CODE_279 = 279;
	public static final int CODE_280 = 280;

	public FriendInfoHandler() {
		packetType = 267;
		result.putInt("key_message_type", 221);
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
			UserInfoPacket receivedPacket;
			// Becomes 0 only after the body decodes; otherwise -1 is reported as error 12.
			int errorCode = -1;
			try {
				receivedPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(),
						UserInfoPacket.class);
				errorCode = 0;
				Logger.error("yq", "FriendInfoPacket -> processed: " + receivedPacket.toString());
				errorCode = 0;
			} catch (IOException e) {
				receivedPacket = null;
				Logger.error("yq", "ERROR: FriendInfoPacket -> parseFrom: " + e.getMessage());
			}
			switch (errorCode) {
			case 0:
				if (receivedPacket != null) {
					UserObj user = receivedPacket.user;
					if (user != null) {
						Logger.error("yq", "FriendInfoPacket -> UserObj: " + user);
						String uid = user.uid;
						// An empty uid skips the database refresh, but the profile is still
						// returned in the result.
						if (!TextUtils.isEmpty(uid)) {
							SharedPreferences pref = PreferenceManager
									.getDefaultSharedPreferences(context);
							final float mDensity = pref.getFloat("key_density", 2);
							final ContentResolver cr = context.getContentResolver();
							boolean alreadyAdded = false;
							// Filtering on fd_friend_id alone matches this friend's row under
							// every owner account, and the update below changes all of them.
							Cursor cursor = cr
									.query(net.jalrilix.phone.database.Friend2.contentUri,
											net.jalrilix.phone.database.Friend2.idProjection,
											"fd_friend_id=?",
											new String[] { uid }, null);
							if (cursor != null) {
								if (cursor.getCount() > 0)
									alreadyAdded = true;
								cursor.close();
							}
							// Only existing rows are refreshed; a user not yet in the friend table
							// is not added here.
							if (alreadyAdded) {
								ContentValues rValues = new ContentValues();
								String nickName = user.nick;
								// An empty nickname gets the fixed default name and pinyin key. A
								// Chinese name gets pinyin, and any other is uppercased, e.g.
								// "amy" becomes "AMY".
								if (TextUtils.isEmpty(nickName)) {
									rValues.put("fd_nick_name", "途说用户");
									rValues.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
								} else {
									rValues.put("fd_nick_name", nickName);
									int chinese = NumberUtils.countChinese(nickName);
									if (chinese > 0) {
										String pinyin = PinyinUtil.toPinyin(nickName);
										rValues.put("fd_nick_name_pinyin", pinyin);
									} else {
										rValues.put("fd_nick_name_pinyin",
												nickName.toUpperCase());
									}
								}
								// The avatar request size is 48 times density, truncated to int,
								// e.g. density 3 gives 144 by 144.
								String bm = user.icon == null ? null : ImageUtils.buildResizedUrl(user.icon,
										(int) (48 * mDensity), (int) (48 * mDensity), 90);
								rValues.put("fd_avatar", bm);
								rValues.put("fd_mobile", user.mobile);
								rValues.put("fd_signature", user.sign);
								// Gender and creation time are converted by NumberUtils before
								// they are stored.
								rValues.put("fd_gender",
										NumberUtils.toGender(user.sex));
								rValues.put("fd_create_time",
										NumberUtils.toTimestamp(user.create_t));
								cr.update(net.jalrilix.phone.database.Friend2.contentUri, rValues,
										"fd_friend_id=?",
										new String[] { uid });
							}
						}
						// Density is read again here because mDensity exists only inside the uid
						// branch.
						Friend fd = Friend.fromUserObj(
								user,
								PreferenceManager.getDefaultSharedPreferences(context).getFloat(
										"key_density", 2));
						// Setting the class loader lets the Friend parcelable be unmarshalled from
						// the bundle later.
						result.setClassLoader(Friend.class.getClassLoader());
						result.putParcelable("key_data", fd);
					}
				}
				// Success is set even when the body had no user object, in which case key_data is
				// absent.
				result.putInt("key_result_code", 1);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			// Server codes 273, 269 and 278 are mapped to client error codes 21, 27 and 28; other
			// codes pass through unchanged.
			case CODE_273:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 21);
				break;
			case CODE_269:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 27);
				break;
			case CODE_278:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 28);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}

}
