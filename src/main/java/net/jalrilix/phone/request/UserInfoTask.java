/*
 * Stores the user profile from a user-info reply in the local User table: withPacket attaches the
 * reply, and onReceivedSuccess decodes it as UserInfoPacket and, when it carries a user with a
 * non-empty uid, updates the matching row or inserts a new one through the ContentResolver. result
 * gets result code 1 after a successful decode even if no row was written, or result code 0 with
 * error code 12 when decoding fails. fromBundle builds no request.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

import net.jalrilix.phone.database.User;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public class UserInfoTask extends PacketWrapper {
	// Server result codes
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

	public UserInfoTask() {
		this.packetType = 267;
		this.result.putInt("key_message_type", 210);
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
			UserInfoPacket userInfoPacket = null;
			// Starts at -1 and becomes 0 once the body decodes; a thrown IOException leaves it at
			// -1.
			int errorCode = -1;
			try {
				userInfoPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(),
						UserInfoPacket.class);
				Logger.error("yq", "UserInfoPacket -> processed: "
						+ userInfoPacket.toString());
				errorCode = 0;
			} catch (IOException e) {
				Logger.error("yq",
						"ERROR: UserInfoPacket -> parseFrom: " + e.getMessage());
			}
			switch (errorCode) {
			case -1:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
				break;
			case 0:
				if (userInfoPacket != null) {
					UserObj userObj = userInfoPacket.user;
					// A decoded packet without a user, or a user without a uid, skips the database
					// write but still reports success below.
					if (userObj != null) {
						Logger.error("yq", "UserInfoPacket -> UserObj: "
								+ userObj);
						String userId = userObj.uid;
						if (!TextUtils.isEmpty(userId)) {
							boolean isRecordExisted = false;
							ContentResolver resolver = context
									.getContentResolver();
							// This query picks update or insert; a null cursor counts as no row,
							// which leads to an insert.
							Cursor cursor = resolver.query(User.contentUri,
									User.idProjection, "u_user_id=?",
									new String[] { userId }, null);
							if (null != cursor) {
								isRecordExisted = cursor.getCount() > 0;
								cursor.close();
							}
							// The update writes the same columns as the insert except u_user_id,
							// which serves as the key in the where clause.
							if (isRecordExisted) { // Update
								ContentValues cv = new ContentValues();
								cv.put("u_mobile", userObj.mobile);
								cv.put("u_nick_name", userObj.nick);
								cv.put("u_signature", userObj.sign);
								cv.put("u_avatar", userObj.icon);
								cv.put("u_gender", NumberUtils
										.unbox(userObj.sex));
								cv.put("u_born_in", NumberUtils
										.unbox(userObj.age));
								cv.put("u_email", userObj.email);
								// Only the ACTIVE state maps to 1; any other state, including
								// null, stores 0.
								cv.put("u_state",
										userObj.state == UserObj.State.ACTIVE ? 1
												: 0);
								cv.put("u_register_time",
										NumberUtils.unbox(userObj.create_t));
								resolver.update(User.contentUri, cv,
										"u_user_id=?",
										new String[] { userId });
							} else { // Insert
								// The insert adds u_user_id so that a later reply for the same uid
								// finds this row and updates it.
								ContentValues cv = new ContentValues();
								cv.put("u_user_id", userId);
								cv.put("u_mobile", userObj.mobile);
								cv.put("u_nick_name", userObj.nick);
								cv.put("u_signature", userObj.sign);
								cv.put("u_avatar", userObj.icon);
								cv.put("u_gender", NumberUtils
										.unbox(userObj.sex));
								cv.put("u_born_in", NumberUtils
										.unbox(userObj.age));
								cv.put("u_email", userObj.email);
								cv.put("u_state",
										userObj.state == UserObj.State.ACTIVE ? 1
												: 0);
								cv.put("u_register_time",
										NumberUtils.unbox(userObj.create_t));
								resolver.insert(User.contentUri, cv);
							}
						}
					}
				}
				// Reached after the optional write, so success depends only on the body decoding.
				this.result.putInt("key_result_code", 1);
				break;
			case CODE_269:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 27);
				break;
			case CODE_273:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 21);
				break;
			case CODE_278:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 28);
				break;
			default:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}
}
