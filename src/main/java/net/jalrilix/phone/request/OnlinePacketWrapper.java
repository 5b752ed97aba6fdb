/*
 * Handles the inbound online packet, type 260, reported as message type 206. After decoding the
 * body it records the user id in memory and in the AppInfo table, then compares that id with the
 * stored session. A different or missing session leads to a cache clear (plus fresh requests for
 * visible activities and the friend list unless mode is 262) and a new session. If the user is the
 * same, it keeps its session id and a history request is sent from the last saved server time.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.Charset;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.packet.SocketManager;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.GetHistoryPacket;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.OnlinePacket;

/**
 * 处理上线报文：当用户换号登录的时候，需要清除之前用户的缓存数据并重新请求可见活动和通讯录
 */
public class OnlinePacketWrapper extends PacketWrapper {

    // 连接模式：为262时换号只清除缓存数据，不重新请求可见活动和通讯录
    public int mode = 0;

    public OnlinePacketWrapper() {
        packetType = 260;

        // 设置桥接的消息号
        result.putInt("key_message_type", 206);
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

        if (packet != null) {

            OnlinePacket onlinePacket = null;

            // 错误码-1表示解析失败，0表示解析成功
            int errorCode = -1;

            try {
                onlinePacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), OnlinePacket.class);
                Logger.error("yq", "OnlinePacket -> onReceivedSuccess, onlinePacket => " + onlinePacket);

                errorCode = 0;

            } catch (IOException e) {
                Logger.error("yq", "OnlinePacket -> onReceivedSuccess, ERROR => ", e);
            }

            switch (errorCode) {
                case -1: // 错误包
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                case 0:
                    result.putInt("key_result_code", 1);

                    // A missing or empty uid still reports result 1 but skips every storage and
                    // session step, so the previous user's id and session stay in place.
                    if (onlinePacket != null && onlinePacket.uid != null && onlinePacket.uid.length() > 0) {

                        // 保存新用户的uid在内存中共享
                        SharedValueHolder.value.set(onlinePacket.uid);

                        // 保存新用户的uid到数据库中做持久化
                        ContentResolver resolver = context.getContentResolver();
                        // The query only checks whether the key row exists. The cursor is closed
                        // right away, and a null cursor counts as no row, which leads to an
                        // insert.
                        Cursor c = resolver.query(AppInfo.contentUri, AppInfo.idProjection, "ai_keyword=?", new String[]{"key_default_user_id"}, null);
                        boolean exists = false;
                        if (c != null) {
                            exists = c.getCount() > 0;
                            c.close();
                        }

                        // The uid is stored as UTF-8 bytes in ai_content rather than as text, so
                        // readers of key_default_user_id must decode it the same way.
                        byte[] rpt = onlinePacket.uid.getBytes(Charset.forName("UTF-8"));
                        if (exists) { // 已经存在key-value, 更新
                            ContentValues cv = new ContentValues();
                            cv.put("ai_content", rpt);
                            // An update also refreshes ai_create_time, so the column holds the
                            // time of the last write, not of the first insert.
                            cv.put("ai_create_time", TimeUtils.currentTimeMillis());
                            resolver.update(AppInfo.contentUri, cv, "ai_keyword=?", new String[]{"key_default_user_id"});
                        } else { // 不存在key-value, 新建
                            ContentValues cv = new ContentValues();
                            cv.put("ai_keyword", "key_default_user_id");
                            cv.put("ai_content", rpt);
                            cv.put("ai_create_time", TimeUtils.currentTimeMillis());
                            resolver.insert(AppInfo.contentUri, cv);
                        }

                        /* 判断当前session是否属于同一个用户 ----------------------------------------- */
                        boolean switchAccount = true;
                        // With no stored session, switchAccount stays true, so a first login takes
                        // the switch path; the user id comparison is an exact, case-sensitive
                        // String.equals.
                        OnlineSession session = SessionDAO.getSession(context);
                        Logger.debug("yq", "OnlinePacket -> current session => " + session);

                        if (session != null) {
                            // 判断是否换用户了
                            if (session.userId.equals(onlinePacket.uid))
                                switchAccount = false;
                        }

                        if (switchAccount) { // 用户切换, 保存新session
                            // Mode 262 only wipes cached data. Any other mode goes through
                            // switchUser, which clears the cache first and then re-requests
                            // activities and friends.
                            if (mode != 262) {
                                switchUser(onlinePacket, context);
                            } else {
                                TushuoDatabaseHelper.clearCachedData(context);
                            }

                            // A new session is built with id -1, so it is saved (insert, or the
                            // one stored row), while the same user keeps the stored sessionId in
                            // the branch below.
                            SessionDAO.save(OnlineSession.fromPacket(onlinePacket, -1), context);

                            // 保存当前时间（秒）
                            ProtocolPacket.saveServerTime(TimeUtils.currentTimeMillis() / 1000, context);
                        } else {

                            // session is non-null here, because switchAccount is false only when a
                            // session with the same userId was found; its sessionId is carried
                            // into the OnlineSession built from this packet.
                            SessionDAO.save(OnlineSession.fromPacket(onlinePacket, session.sessionId), context);

                            // 同一用户，请求历史消息
                            GetHistoryPacket.Builder builder = new GetHistoryPacket.Builder();
                            // History is requested from the time saved by saveServerTime
                            // (milliseconds divided by 1000), which this class calls only on the
                            // switch path, and is capped at 1000 messages.
                            builder.tm = ProtocolPacket.loadServerTime(context);
                            builder.limit = 1000;
                            // The request is wrapped in a GetHistoryHandler with type 0x12 and
                            // handed to the shared SocketManager; this wrapper's own result was
                            // already set to 1 above.
                            PacketWrapper wrapper = new GetHistoryHandler().withPacket(ProtocolPacket.createFromMessage((short) 0x12, builder.build()));
                            SocketManager.getInstance(context).sendPacket(wrapper);
                        }
                    }
                    break;
                default:
                    result.putInt("key_result_code", 1);
                    break;
            }
        }
    }

    /**
     * 切换用户帐号的时候需要清除上一次登陆的账号数据并请求当前用户的数据
     */
    private void switchUser(OnlinePacket onlinePacket, Context context) {
        Logger.debug("yq", "OnlinePacket -> switchUser, " + onlinePacket);

        // 清除相关的数据表
        TushuoDatabaseHelper.clearCachedData(context);

        // 获取可见活动: the reply (770) is stored by MultActivPacketWrapper and reported as 325
        GetVisActivPacket.Builder builder = new GetVisActivPacket.Builder();
        builder.ended = false;
        // The visible-activity request goes out as type 0x304 in a VisibleActivityTask, and the
        // friend-list request as type 0x205 in a GetFriendListHandler, both sent through the
        // SocketManager instance obtained from context.
        PacketWrapper wrapper = new VisibleActivityTask().withPacket(ProtocolPacket.createFromMessage((short) 0x304, builder.build()));
        SocketManager.getInstance(context).sendPacket(wrapper);

        // 获取通讯录
        GetFriendListPacket.Builder builderFriend = new GetFriendListPacket.Builder();
        PacketWrapper frinedWrapper = new GetFriendListHandler().withPacket(ProtocolPacket.createFromMessage((short) 0x205, builderFriend.build()));
        SocketManager.getInstance(context).sendPacket(frinedWrapper);
    }
}
