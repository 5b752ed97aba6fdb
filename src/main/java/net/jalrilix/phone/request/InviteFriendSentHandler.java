/*
 * Handles an incoming packet that carries a user record. It parses the packet body as a
 * UserInfoPacket and, when the user has a uid, refreshes that user's row in the current user's
 * friend list and saves the user as a conversation entry. The current user id is read from AppInfo
 * under key_default_user_id. The friend row is updated only if a Friend2 row already links the two
 * ids. fromBundle builds nothing, so this handler only acts on packets supplied through
 * withPacket.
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
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;

public class InviteFriendSentHandler extends PacketWrapper {
    /**
     * Server result codes, of which onReceivedSuccess maps 269, 273 and 278.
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

    public InviteFriendSentHandler() {
        this.packetType = 267;
        this.result.putInt("key_message_type", 238);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        // Reads nothing from the bundle and builds no packet.
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        int errorCode = -1;

        if (null != packet) {
            UserInfoPacket data = null;

            try {
                data = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), UserInfoPacket.class);
                // errorCode becomes 0 only when the body parses; on IOException it stays -1 and is
                // reported as error code 12.
                errorCode = 0;

                Logger.error("yq", "InviteFriendSentPacket -> processed: " + data.toString());
            } catch (IOException e) {
                Logger.error("yq", "ERROR: InviteFriendSentPacket -> parseFrom: " + e.getMessage());
            }

            switch (errorCode) {
                case 0:
                    if (null != data) {
                        UserObj user = data.user;
                        if (null != user) {
                            Logger.error("yq", "FriendInfoPacket -> UserObj: " + user);

                            String friendId = user.uid;
                            if (!TextUtils.isEmpty(friendId)) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                // Density defaults to 2.0 when it is not stored, which gives an
                                // avatar size of 48 * 2.0 = 96 for both width and height; a
                                // density of 3.0 gives 144.
                                float density = sharedPreferences.getFloat("key_density", 2.0f);
                                int userIcon = (int) (48 * density);

                                // 查询当前用户的 userId
                                ContentResolver contentResolver = context.getContentResolver();
                                String currentUserId = null;

                                // Column 2 of the first matching AppInfo row holds the current
                                // user id as UTF-8 bytes. With no row, currentUserId stays null
                                // and the friend update is skipped.
                                Cursor appInfoCursor = contentResolver.query(AppInfo.contentUri, AppInfo.fullProjection, "ai_keyword=?", new String[]{"key_default_user_id"}, null);
                                if (null != appInfoCursor) {
                                    if (appInfoCursor.moveToNext()) {
                                        byte[] userId = appInfoCursor.getBlob(2);
                                        currentUserId = new String(userId, Charset.forName("UTF-8"));
                                    }
                                    appInfoCursor.close();
                                }

                                if (!TextUtils.isEmpty(currentUserId)) {
                                    // query current user's friend and update if necessary.
                                    boolean isFriend = false;

                                    // Only the row count matters, so any matching row for this
                                    // pair of ids marks the user as a friend.
                                    Cursor friendCursor = contentResolver.query(Friend2.contentUri, Friend2.idProjection,
                                            "fd_user_id=? AND fd_friend_id=?",
                                            new String[]{currentUserId, friendId}, null);
                                    if (null != friendCursor) {
                                        isFriend = friendCursor.getCount() > 0;
                                        friendCursor.close();
                                    }

                                    // Existing friend rows are updated in place; no row is
                                    // inserted when the pair is absent.
                                    if (isFriend) {
                                        // update friend relation
                                        ContentValues values = new ContentValues();

                                        String nickName = user.nick;
                                        // An empty nickname is replaced by a fixed default name
                                        // and its uppercase pinyin.
                                        if (TextUtils.isEmpty(nickName)) {
                                            values.put("fd_nick_name", "途说用户");
                                            values.put("fd_nick_name_pinyin", "TUSHUOYONGHU");
                                        } else {
                                            values.put("fd_nick_name", nickName);

                                            // A nickname with at least one Chinese character is
                                            // converted to pinyin; any other nickname is only
                                            // uppercased, so "tom" becomes "TOM".
                                            int count = NumberUtils.countChineseChars(nickName);
                                            if (count > 0) {
                                                String pinyin = PinyinUtil.toPinyin(nickName);
                                                values.put("fd_nick_name_pinyin", pinyin);
                                            } else {
                                                values.put("fd_nick_name_pinyin", nickName.toUpperCase());
                                            }
                                        }
                                        // A null icon stores a null avatar; otherwise the icon URL
                                        // is resized to userIcon by userIcon, with 90 passed as
                                        // the last argument.
                                        values.put("fd_avatar", user.icon == null ? null : ImageUtils.buildResizedUrl(user.icon, userIcon, userIcon, 90));
                                        values.put("fd_mobile", user.mobile);
                                        values.put("fd_signature", user.sign);
                                        values.put("fd_gender", NumberUtils.parseGender(user.sex));
                                        // Every update of an existing friend row sets fd_state to
                                        // 1.
                                        values.put("fd_state", 1);
                                        values.put("fd_create_time", NumberUtils.parseTime(user.create_t));

                                        contentResolver.update(Friend2.contentUri, values,
                                                "fd_user_id=? AND fd_friend_id=?",
                                                new String[]{currentUserId, friendId});
                                    }

                                }

                                // Runs for every user with a non-empty uid, whether or not the
                                // current user id was read or a friend row was found.
                                UserMakeFriendsDAO.save(Conversation2.fromUser(user, 0, 2), context);

                            }
                        }
                    }

                    // key_result_code 1 is set for any body that parses, even when the user or its
                    // uid is missing.
                    result.putInt("key_result_code", 1);
                    break;
                case CODE_269:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 27);
                    break;
                case CODE_273:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 21);
                    break;
                case CODE_278:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 28);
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
