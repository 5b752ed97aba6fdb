/*
 * Wraps a protocol Message_ with the chat-store fields: the row id, the other party's type and id,
 * whether the current user sent it, and a temporary id for locally created messages. Messages come
 * from a database cursor through fromCursor, or from the network through fromMessageForUser, which
 * works out the other party from the sender, the recipient and the user. Each create* factory
 * builds one outgoing content type, stamps publish_t and takes a tempId from a shared counter.
 * getPreviewText gives a terse Chinese summary of a message. getDisplayText gives a fuller one
 * with notices, invitee nicks and the sender's nick.
 */
package net.jalrilix.phone.model;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.Join;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.ObjectType;

import okio.ByteString;

/**
 * 聊天信息，分为以下几类：
 *   (1) activity <--> user
 *   (2) user <--> user
 */
public class ChattingMessage {

    public static final int DEFAULT_TYPE = 6;

    public int id = -1;                         // 数据库中的_ID
    public Message_ message = null;             // 消息体
    /**
     * Holds ObjectType.getValue() of the other party, -1 until set.
     */
    public int anotherType = -1;                // 对方的类型(有可能是OT_ACT or OT_USER)
    public String anotherId = null;             // 聊天对方的ID(有可能是活动标识，有可能是用户的标识)
    /**
     * 1 when the current user sent the message, 0 otherwise.
     */
    public int selfSaid = 0;                    // 从自己发出的消息
    /**
     * Only the create* factories assign it; messages from a cursor or from the network keep -1.
     */
    public long tempId = -1;                    // 临时ID

    /**
     * Seeded once, when the class loads, with TimeUtils.now() / 1000.
     */
    private static long lastTempId = TimeUtils.now() / 1000;
    /**
     * Increments before returning, so the first id is the seed plus 1. If the increment overflows
     * to a negative value, the counter restarts at 1.
     */
    public static long nextTempId() {
        lastTempId += 1;
        if (lastTempId < 0) {
            lastTempId = 1;
        }
        return lastTempId;
    }

    /**
     * Text messages show their own text, and other known types show a fixed phrase. CT_JOIN reads
     * as entering when joinR holds exactly one entry whose user is the sender, and as inviting
     * others otherwise. Unknown types ask for an app upgrade. joinR and each entry's user must be
     * non-null for the JOIN case.
     */
    public final static String getPreviewText(Message_ message) {
        String resultText;
        switch (message.content.type) {
            case CT_TEXT:
                resultText = message.content.text;
                break;
            case CT_IMAGE:
                resultText = "发了一张图片";
                break;
            case CT_TRIP:
                resultText = "发了一个行程计划";
                break;
            case CT_CONSUM:
                resultText = "发了一条消费记录";
                break;
            case CT_LOCATION:
                resultText = "发了一条位置信息";
                break;
            case CT_SOUND:
                resultText = "发了一段语音";
                break;
            case CT_NOTICE:
                resultText = "发了-段公告";
                break;
            case CT_JOIN: {
                List<Join> joinList = message.content.joinR;
                if (joinList.size() == 1 && joinList.get(0).user.uid.equals(message.fromid)) {
                    resultText = "进入了活动";
                } else {
                    resultText = "邀请其他人进入了活动";
                }
                break;
            }
            case CT_PART:
                resultText = "参与了活动";
                break;
            case CT_BLOG:
                resultText = "发了一条游记记录";
                break;
            case CT_ACTIV:
                resultText = "更新了活动";
                break;
            default:
                resultText = "未知消息类型，请升级应用";
                break;
        }
        return resultText;
    }

    /**
     * A null cursor gives null. A message blob that fails to parse is logged and also gives null.
     * tempId is not restored and stays -1.
     */
    public final static ChattingMessage fromCursor(Cursor in) {
        ChattingMessage result = null;
        if (in != null) {
            try {
                result = new ChattingMessage();
                result.id = in.getInt(in.getColumnIndex("_id"));
                result.message = ObjectTypeMapper.WIRE.parseFrom(in.getBlob(in.getColumnIndex("message")), Message_.class);
                result.anotherType = in.getInt(in.getColumnIndex("another_type"));
                result.anotherId = in.getString(in.getColumnIndex("another_id"));
                result.selfSaid = in.getInt(in.getColumnIndex("self_said"));
            } catch (IOException ioe) {
                net.jalrilix.phone.util.Logger.error("yq", "Error while parse Message", ioe);
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns null without a valid session, since the other party cannot be worked out without the
     * user id.
     */
    public final static ChattingMessage fromMessageForCurrentUser(Message_ m, Context context) {
        OnlineSession session = SessionDAO.getSession(context);
        if (!OnlineSession.isInvalid(session)) {
            return fromMessageForUser(m, session.userId);
        } else {
            return null;
        }
    }

    /**
     * For activity messages the other party is always the activity in toid, and selfSaid compares
     * the sender with user. For user-to-user messages the other party is whichever side is not
     * user. For example, fromid a, toid b and user b give anotherId a and selfSaid 0. A message
     * neither from nor to user, or with any other totype, gives null. fromid and toid must be
     * non-null where equals is called on them.
     */
    public final static ChattingMessage fromMessageForUser(Message_ m, String user) {
        ChattingMessage result = new ChattingMessage();
        result.message = m;

        if (m.totype == ObjectType.OT_ACT) {
            result.anotherType = ObjectType.OT_ACT.getValue();
            result.anotherId = m.toid;

            result.selfSaid = (m.fromid.equals(user)) ? 1 : 0;

        } else if (m.totype == ObjectType.OT_USER) {
            result.anotherType = ObjectType.OT_USER.getValue();

            if (m.fromid.equals(user)) {
                result.anotherId = m.toid;
                result.selfSaid = 1;
            } else if (m.toid.equals(user)) {
                result.anotherId = m.fromid;
                result.selfSaid = 0;
            } else {
                result = null;
            }
        } else { // 其他不识别类型
            result = null;
        }
        return result;
    }

    /**
     * The notice is sent from the system (OT_SYS) with a caller-supplied timestamp and no fromid.
     * selfSaid 0 makes it count as received.
     */
    public static final ChattingMessage createNotice(ObjectType totype, String targetId, long ts, String notice) {
        ChattingMessage result = new ChattingMessage();

        Message_.Builder m = new Message_.Builder();

        m.fromtype = ObjectType.OT_SYS;
        m.totype = totype;
        m.toid = targetId;
        m.publish_t = ts;

        Message_Content.Builder ctn = new Message_Content.Builder();
        ctn.type = Message_Content.ContentType.CT_NOTICE;
        ctn.action = Message_Content.Action.MA_CREATE;
        ctn.notice = notice;
        m.content = ctn.build();

        result.message = m.build();

        result.anotherType = totype.getValue();
        result.anotherId = targetId;
        result.selfSaid = 0;
        result.tempId = nextTempId();

        return result;
    }

    /**
     * No sender fields are set here, and publish_t is stamped with now() / 1000. selfSaid 1 marks
     * the message as the user's own; the remaining create* factories follow the same pattern and
     * differ only in content.
     */
    public static final ChattingMessage createText(ObjectType totype, String targetId, String msg) {
        ChattingMessage result = new ChattingMessage();

        Message_.Builder m = new Message_.Builder();

        m.totype = totype;
        m.toid = targetId;
        m.publish_t = TimeUtils.now() / 1000;

        Message_Content.Builder ctn = new Message_Content.Builder();
        ctn.type = Message_Content.ContentType.CT_TEXT;
        ctn.action = Message_Content.Action.MA_CREATE;
        ctn.text = msg;
        m.content = ctn.build();

        result.message = m.build();

        result.anotherType = totype.getValue();
        result.anotherId = targetId;
        result.selfSaid = 1;
        result.tempId = nextTempId();

        return result;
    }

    /**
     * Builds a Blog from the image list and text and sends it as CT_BLOG; createBlog takes a
     * ready-made Blog instead.
     */
    public static final ChattingMessage createBlogWithImages(ObjectType totype, String targetId, List<String> images, String msg) {
        ChattingMessage result = new ChattingMessage();

        Message_.Builder m = new Message_.Builder();
        Message_Content.Builder ctn = new Message_Content.Builder();

        m.totype = totype;
        m.toid = targetId;
        m.publish_t = TimeUtils.now() / 1000;

        ctn.type = Message_Content.ContentType.CT_BLOG;
        ctn.action = Message_Content.Action.MA_CREATE;
        Blog.Builder blog = new Blog.Builder();
        blog.image = images;
        blog.content = msg;
        ctn.blog = blog.build();
        m.content = ctn.build();

        result.message = m.build();
        result.anotherType = totype.getValue();
        result.anotherId = targetId;
        result.selfSaid = 1;
        result.tempId = nextTempId();

        return result;
    }

    public static final ChattingMessage createBlog(ObjectType totype, String targetId, Blog blog) {
        ChattingMessage result = new ChattingMessage();

        Message_.Builder m = new Message_.Builder();
        Message_Content.Builder ctn = new Message_Content.Builder();

        m.totype = totype;
        m.toid = targetId;
        m.publish_t = TimeUtils.now() / 1000;

        ctn.type = Message_Content.ContentType.CT_BLOG;
        ctn.action = Message_Content.Action.MA_CREATE;
        ctn.blog = blog;
        m.content = ctn.build();

        result.message = m.build();
        result.anotherType = totype.getValue();
        result.anotherId = targetId;
        result.selfSaid = 1;
        result.tempId = nextTempId();

        return result;
    }

    /**
     * The raw sound bytes become the ByteString content of a CT_SOUND message.
     */
    public static final ChattingMessage createSound(ObjectType totype, String targetId, byte[] soundData) {
        ChattingMessage result = new ChattingMessage();

        Message_.Builder m = new Message_.Builder();
        Message_Content.Builder ctn = new Message_Content.Builder();

        m.totype = totype;
        m.toid = targetId;
        m.publish_t = TimeUtils.now() / 1000;

        ctn.type = Message_Content.ContentType.CT_SOUND;
        ctn.action = Message_Content.Action.MA_CREATE;
        ctn.sound = ByteString.of(soundData);
        m.content = ctn.build();

        result.message = m.build();
        result.anotherType = totype.getValue();
        result.anotherId = targetId;
        result.selfSaid = 1;
        result.tempId = nextTempId();

        return result;
    }

    /**
     * Unlike getPreviewText, notices show their notice text, invitations list each invitee's nick,
     * and the action separates creating from leaving or dissolving. Any message from a user is
     * then prefixed with the nick and a space. For example, a CT_PART message with a non-create
     * action from nick A yields the nick, a space, then the leave phrase.
     */
    public static final String getDisplayText(Message_ message) {
        String result;
        switch (message.content.type) {
            case CT_TEXT:
                result = message.content.text;
                break;
            case CT_IMAGE:
                result = "发了一张图片";
                break;
            case CT_TRIP:
                result = "发了一个行程计划(请升级应用)";
                break;
            case CT_CONSUM:
                result = "发了一条消费记录(请升级应用)";
                break;
            case CT_LOCATION:
                result = "发了一条位置信息(请升级应用)";
                break;
            case CT_SOUND:
                result = "发了一段语音(请升级应用)";
                break;
            case CT_NOTICE:
                result = message.content.notice;
                break;
            // Any action other than MA_CREATE counts as leaving. In the invite text each nick is
            // followed by one space.
            case CT_JOIN:
                if (message.content.action == Message_Content.Action.MA_CREATE) {
                    List<Join> joinList = message.content.joinR;
                    if (joinList.size() == 1 && joinList.get(0).user.uid.equals(message.fromid)) {
                        result = "进入了活动";
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("邀请 ");
                        for (Join join : joinList) {
                            sb.append(join.user.nick);
                            sb.append(' ');
                        }
                        sb.append("进入了活动");
                        result = sb.toString();
                    }
                } else {
                    result = "退出了活动";
                }
                break;
            case CT_PART:
                if (message.content.action == Message_Content.Action.MA_CREATE) {
                    result = "参与了活动";
                } else {
                    result = "退出了活动";
                }
                break;
            case CT_BLOG:
                result = "发了一条游记记录";
                break;
            // Any action other than create or update is shown as the activity being dissolved.
            case CT_ACTIV:
                if (message.content.action == Message_Content.Action.MA_CREATE) {
                    result = "创建了活动";
                } else if (message.content.action == Message_Content.Action.MA_UPDATE) {
                    result = "更新了活动信息";
                } else {
                    result = "解散了活动";
                }
                break;
            default:
                result = "未知消息类型，请升级应用";
                break;
        }

        // Only messages whose fromtype is OT_USER get the nick prefix; system notices are shown
        // bare.
        if (message.fromtype == ObjectType.OT_USER) {
            result = message.nick + " " + result;
        }
        return result;
    }

    /**
     * A single-image message whose image list holds only fileName.
     */
    public static final ChattingMessage createImage(ObjectType type, String targetId, String fileName) {
        ChattingMessage result = new ChattingMessage();
        Message_.Builder m = new Message_.Builder();
        Message_Content.Builder ctn = new Message_Content.Builder();

        m.totype = type;
        m.toid = targetId;
        m.publish_t = TimeUtils.now() / 1000;

        ctn.type = Message_Content.ContentType.CT_IMAGE;
        ctn.action = Message_Content.Action.MA_CREATE;
        ctn.image = new ArrayList<String>();
        ctn.image.add(fileName);
        m.content = ctn.build();

        result.message = m.build();
        result.anotherType = type.getValue();
        result.anotherId = targetId;
        result.selfSaid = 1;
        result.tempId = nextTempId();

        return result;
    }

    @Override
    public String toString() {
        // Debug dump; a null anotherId prints as NULL.
        StringBuilder sb = new StringBuilder();
        sb.append("ChattingMessage => ");

        sb.append("mId:").append(id);
        sb.append("\nmAnotherType:").append(anotherType);
        sb.append("\nmAnotherId").append(anotherId == null ? "NULL" : anotherId);
        sb.append("\nmSelfSaid:").append(selfSaid);
        sb.append("\nmTempId:").append(tempId);
        sb.append("\nmessage:").append(message);

        return sb.toString();
    }

}
