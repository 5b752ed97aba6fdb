/*
 * Carries chat messages in both directions. fromBundle decodes a Message_ from key_data, wraps it
 * in a MessagePacket of type 1281 for sending, and records key_id in result. onReceivedSuccess
 * branches on the attached packet's type: a type 17 packet is read as a ResultPacket reply to a
 * sent message. An incoming type 1281 packet is stored as a ChattingMessage and updates either the
 * user conversation summary or the matching activity record, and its publish time is saved as
 * server time. Messages addressed to an activity switch key_message_type to 502, and an activity
 * not yet stored locally triggers a GetActivityInfoHandler request through SocketManager.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.database.activities.UserWithChatDAO;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.model.MessageSummary;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.packet.SocketManager;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetActivPacket;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class MessageHandler extends PacketWrapper {

    /**
     * Server ecode values; only CODE_278 is referenced here.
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

    public MessageHandler() {
        packetType = 1281;
        result.putInt("key_message_type", 503);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                // key_id is copied before decoding, so it is in result even if the message cannot
                // be parsed.
                result.putLong("key_id", bundle.getLong("key_id"));
                //构建发往服务器的数据包
                MessagePacket.Builder builder = new MessagePacket.Builder();
                // A decode failure is only logged: packet keeps its previous value and the message
                // type stays 503.
                Message_ message = ObjectTypeMapper.WIRE.parseFrom(
                        bundle.getByteArray("key_data"),
                        Message_.class
                );
                builder.message = message;
                packet = ProtocolPacket.createFromMessage(
                        (short) 1281,
                        builder.build()
                );
                //活动消息改用活动消息类型
                if (builder.message.totype == ObjectType.OT_ACT)
                    result.putInt("key_message_type", 502);
                Logger.debug(
                        "app",
                        "MessagePacket -> buildPacketWithBundle, build messagePacket => " + builder
                );
            } catch (IOException e) {
                Logger.error("app", "Error while parse MessagePacket", e);
            }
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

        // Without an attached packet nothing is written; packet types other than 17 and 1281 are
        // also ignored.
        if (packet == null)
            return;

        // A type 17 packet is read as a ResultPacket, the reply to a message this handler sent.
        if (packet.getType() == 17) {
            int errorCode = -1;
            ResultPacket packet = null;
            try {
                packet = this.packet.parseResult();
                errorCode = packet.ecode;
            } catch (PacketException e) {
                Logger.error("app",
                        "MessagePacket -> InvalidPacketException: "
                                + e.getMessage()
                );
            }
            Logger.error("app", "MessagePacket -> errorCode: " + errorCode);

            switch (errorCode) {
            case -1:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
                break;
            case 0:
                result.putInt("key_result_code", 1);
                break;
            case CODE_278:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 28);
                break;
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                // estr is read only after a successful parse, because this branch needs a nonzero
                // ecode other than -1 and 278.
                result.putString("key_error_str", packet.estr);
                break;
            }
        } else if (packet.getType() == 1281) {
            try {
                MessagePacket messagePacket = ObjectTypeMapper.WIRE.parseFrom(
                        packet.getBody(),
                        MessagePacket.class
                );

                Logger.debug("app",
                        "MessagePacket -> onReceivedSuccess, packet =>"
                                + messagePacket
                );

                // Success is recorded before the database work, and the raw body is passed to
                // listeners in key_data. Notification defaults to true and may be turned off
                // below.
                result.putInt("key_result_code", 1);
                result.putByteArray("key_data", this.packet.getBody());
                result.putBoolean("key_message_notification", true);

                //把消息体存入数据库
                String userId = "";
                OnlineSession session = SessionDAO.getSession(context);
                if (!OnlineSession.isInvalid(session))
                    userId = session.userId;

                ChattingMessage chattingMessage = ChattingMessage
                        .fromMessageForUser(messagePacket.message, userId);
                // fromMessageForUser may return null; in that case nothing is saved and only the
                // server time is recorded.
                if (chattingMessage != null) {
                    MessageDao.save(chattingMessage, context);

                    //只有用户消息才会更新用户会话
                    if (chattingMessage.message.totype == ObjectType.OT_USER) {
                        MessageSummary summary = MessageSummary.fromMessage(messagePacket.message, userId, context);
                        if(summary != null) {
                            UserWithChatDAO.save(summary, context);
                        }
                    }
                    //更新活动消息
                    else if (chattingMessage.message.totype == ObjectType.OT_ACT) {

                        // For activity messages toid holds the activity id, which is used both to
                        // load the record and to request it when it is absent.
                        ActivityRecord record = ActivityDao.loadById(messagePacket.message.toid, context);
                        if (record != null) {
                            // applyMessage receives the current shared value, the same holder that
                            // LogoutHandler sets to null on logout.
                            ActivityDao.applyMessage(
                                    chattingMessage.message,
                                    record,
                                    SharedValueHolder.value.get(),
                                    context);
                            //该活动未参与且发送者不是好友时不通知
                            if (record.parted == 0 &&
                                    Friend.queryOne(userId, messagePacket.message.fromid, context) == null) {
                                // Notification is turned off only when the user has not joined the
                                // activity (parted is 0) and the sender is not found as a friend
                                // of the current user.
                                result.putBoolean("key_message_notification", false);
                            }
                        } else {
                            // For an unknown activity, a separate GetActivityInfoHandler is sent
                            // with a GetActivPacket of type 771. Its reply is not awaited here, so
                            // applyMessage is not called for this message.
                            GetActivityInfoHandler handler = new GetActivityInfoHandler();
                            //请求活动详情
                            GetActivPacket.Builder builder = new GetActivPacket.Builder();
                            builder.actid = messagePacket.message.toid;
                            handler.withPacket(ProtocolPacket.createFromMessage(
                                    (short) 771, builder.build())
                            );
                            // The request goes out through the SocketManager instance obtained for
                            // this context.
                            SocketManager.getInstance(context).sendPacket(handler);
                        }
                        //活动消息改用活动消息类型
                        result.putInt("key_message_type", 502);
                    }

                    // publish_t is converted with NumberUtils.toLong before it is saved as server
                    // time.
                    ProtocolPacket.saveServerTime(NumberUtils.toLong(messagePacket.message.publish_t), context);
                }
                // Runs for every message body that parsed, including those that fromMessageForUser
                // turns into null.
                ProtocolPacket.saveServerTime(NumberUtils.toLong(messagePacket.message.publish_t), context);
            } catch (IOException e) {
                Logger.error("app", "Error while parse MessagePacket", e);
                // A body that fails to decode reports result code 0 with error code 12, the same
                // pair used elsewhere for unreadable replies.
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }

}
