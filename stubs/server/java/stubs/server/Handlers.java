/*
 * Stand-in for the app's backend, which can't be had: what the server does with each request
 * type. handle() gives every request exactly one reply: the data reply type the client's handler
 * for it declares, or 17 (ResultPacket) with ecode 0 or an error code. A new request type is one
 * case in the switch and one method.
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import net.jalrilix.yactivity.protocol.ActivCreatedPacket;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.AllCatesPacket;
import net.jalrilix.yactivity.protocol.AppinfoPacket;
import net.jalrilix.yactivity.protocol.ChgPasswdPacket;
import net.jalrilix.yactivity.protocol.FriendListPacket;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.GetHistoryPacket;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.GetUserInfoPacket;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.HistoryPacket;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;
import net.jalrilix.yactivity.protocol.ImageSigReqPacket;
import net.jalrilix.yactivity.protocol.InvitActivPacket;
import net.jalrilix.yactivity.protocol.Join;
import net.jalrilix.yactivity.protocol.Login1Packet;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MsgListPacket;
import net.jalrilix.yactivity.protocol.MultActivPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.OffActivPacket;
import net.jalrilix.yactivity.protocol.OfflinePacket;
import net.jalrilix.yactivity.protocol.OnlinePacket;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.Participate;
import net.jalrilix.yactivity.protocol.Regist1Packet;
import net.jalrilix.yactivity.protocol.ResetPasswd1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SessionPacket;
import net.jalrilix.yactivity.protocol.SetUserInfoPacket;
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;
import net.jalrilix.yactivity.protocol.VericodePacket;

final class Handlers {

    /** Result codes (ResultPacket.ecode). */
    static final int OK = 0;
    static final int ERROR = 1;
    static final int INVALID_MOBILE = 258;
    static final int INVALID_PASSWORD = 259;
    static final int MOBILE_NOT_REGISTERED = 271;
    static final int MOBILE_REGISTERED = 272;
    static final int NO_SUCH_USER = 273;
    static final int WRONG_CODE = 274;
    static final int WRONG_PASSWORD = 275;
    static final int NOT_LOGGED_IN = 277;
    static final int SESSION_INVALID = 278;

    /** Request types served without a login: connect, session, login, code, register, reset
     *  password, and the image signature (a registration avatar is uploaded before the account
     *  exists). */
    private static final Set<Integer> OPEN = Set.of(20, 257, 258, 259, 261, 262, 264);

    private static final Wire WIRE = new Wire();

    private final StubServer server;
    private final Store store;

    Handlers(StubServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    Frame handle(Connection c, Frame request) {
        if (request.error != null) {
            return result(ERROR, request.error);
        }
        if (c.uid == null && !OPEN.contains(request.type)) {
            return result(SESSION_INVALID, "请先登录");
        }
        try {
            switch (request.type) {
                case 18: return history(c, parse(request, GetHistoryPacket.class));
                case 20: return imageSignature(parse(request, ImageSigReqPacket.class));
                case 257: return appInfo(c, parse(request, AppinfoPacket.class));
                case 258: return session(c, parse(request, SessionPacket.class));
                case 259: return login(c, parse(request, Login1Packet.class));
                case 261: return verificationCode(parse(request, VericodePacket.class));
                case 262: return register(c, parse(request, Regist1Packet.class));
                case 263: return changePassword(c, parse(request, ChgPasswdPacket.class));
                case 264: return resetPassword(parse(request, ResetPasswd1Packet.class));
                case 265: return getUserInfo(parse(request, GetUserInfoPacket.class));
                case 266: return setUserInfo(c, parse(request, SetUserInfoPacket.class));
                case 273: return logout(c, parse(request, OfflinePacket.class));
                case 517: return friendList(c, parse(request, GetFriendListPacket.class));
                case 772: return visibleActivities(c, parse(request, GetVisActivPacket.class));
                case 1554: return categories();
                case 1281: return chatMessage(c, parse(request, MessagePacket.class));
                case 1283: return messageList(c, parse(request, GetMsgPacket.class));
                case 803: return inviteToActivity(c, parse(request, InvitActivPacket.class));
                case 804: return exitActivity(c, parse(request, OffActivPacket.class));
                default: return result(ERROR, "不支持的请求类型 " + request.type);
            }
        } catch (IOException | IllegalStateException e) {
            // Not a valid body for the type, or a required field missing (Wire's build() check).
            return result(ERROR, "请求报文有误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            return result(ERROR, "服务器内部错误");
        }
    }

    private static <M extends Message> M parse(Frame request, Class<M> type) throws IOException {
        return WIRE.parseFrom(request.body, type);
    }

    static Frame reply(int type, Message message) {
        return new Frame(type, 0, message.toByteArray(), null);
    }

    static Frame result(int ecode, String estr) {
        return reply(17, new ResultPacket.Builder().ecode(ecode).estr(estr).build());
    }

    // ---- connection, account

    private Frame appInfo(Connection c, AppinfoPacket p) {
        c.appInfo = p;
        return result(OK, "");
    }

    /** 258: resumes a stored session. */
    private Frame session(Connection c, SessionPacket p) {
        if (p.ucookie.isEmpty()) {
            return result(NOT_LOGGED_IN, "未登录");
        }
        Store.Session s = store.session(p.ucookie);
        if (s == null || !s.bcookie.equals(p.bcookie) || !s.tcookie.equals(p.tcookie)
                || store.user(s.uid) == null) {
            return result(SESSION_INVALID, "登录已过期，请重新登录");
        }
        return online(c, s);
    }

    /** The connection now belongs to the session's user; 260 tells the client so. */
    private Frame online(Connection c, Store.Session s) {
        c.uid = s.uid;
        c.ucookie = s.ucookie;
        return reply(260, new OnlinePacket.Builder()
                .uid(s.uid).bcookie(s.bcookie).ucookie(s.ucookie).tcookie(s.tcookie).build());
    }

    private Frame login(Connection c, Login1Packet p) {
        Store.User user = store.userByMobile(p.mobile);
        if (user == null) {
            return result(MOBILE_NOT_REGISTERED, "该手机号尚未注册");
        }
        if (!store.checkPassword(user, p.passwd)) {
            return result(WRONG_PASSWORD, "密码错误");
        }
        return online(c, store.newSession(user.uid));
    }

    private Frame verificationCode(VericodePacket p) {
        if (!Store.validMobile(p.mobile)) {
            return result(INVALID_MOBILE, "手机号格式不正确");
        }
        String code = store.issueCode(p.mobile);
        // No SMS can be sent from here: the code goes to the log.
        System.out.println("verification code for " + p.mobile + ": " + code);
        // Success as 261: the client's VericodeTask reads nothing from a 17, so only the 261
        // label marks the request done and starts the resend countdown.
        return reply(261, new ResultPacket.Builder().ecode(OK).estr("").build());
    }

    /** 262: creates the account and logs the connection in (260). */
    private Frame register(Connection c, Regist1Packet p) {
        if (!Store.validMobile(p.mobile)) {
            return result(INVALID_MOBILE, "手机号格式不正确");
        }
        if (store.userByMobile(p.mobile) != null) {
            return result(MOBILE_REGISTERED, "该手机号已注册");
        }
        if (!store.codeMatches(p.mobile, p.code)) {
            return result(WRONG_CODE, "验证码错误或已过期");
        }
        if (!Store.validPassword(p.passwd)) {
            return result(INVALID_PASSWORD, "密码须为6到16位");
        }
        store.dropCode(p.mobile);
        Store.User user = store.addUser(p.mobile, p.passwd, p.nick, p.icon);
        return online(c, store.newSession(user.uid));
    }

    private Frame resetPassword(ResetPasswd1Packet p) {
        if (!Store.validMobile(p.mobile)) {
            return result(INVALID_MOBILE, "手机号格式不正确");
        }
        Store.User user = store.userByMobile(p.mobile);
        if (user == null) {
            return result(MOBILE_NOT_REGISTERED, "该手机号尚未注册");
        }
        if (!store.codeMatches(p.mobile, p.code)) {
            return result(WRONG_CODE, "验证码错误或已过期");
        }
        if (!Store.validPassword(p.passwd)) {
            return result(INVALID_PASSWORD, "密码须为6到16位");
        }
        store.dropCode(p.mobile);
        store.setPassword(user, p.passwd);
        return result(OK, "");
    }

    private Frame changePassword(Connection c, ChgPasswdPacket p) {
        Store.User user = store.user(c.uid);
        if (!store.checkPassword(user, p.oldpwd)) {
            return result(INVALID_PASSWORD, "原密码错误");
        }
        if (!Store.validPassword(p.newpwd)) {
            return result(INVALID_PASSWORD, "新密码须为6到16位");
        }
        store.setPassword(user, p.newpwd);
        return result(OK, "");
    }

    /** 273: ends the connection's session; its cookie no longer resumes (258). */
    private Frame logout(Connection c, OfflinePacket p) {
        store.dropSession(c.ucookie);
        c.uid = null;
        c.ucookie = null;
        return result(OK, "");
    }

    // ---- profile, images

    private Frame getUserInfo(GetUserInfoPacket p) {
        Store.User user = store.user(p.uid);
        if (user == null) {
            return result(NO_SUCH_USER, "用户不存在");
        }
        return reply(267, new UserInfoPacket.Builder().user(user.profile).build());
    }

    /** 266: a partial update of the caller's own profile; the reply is the whole profile. */
    private Frame setUserInfo(Connection c, SetUserInfoPacket p) {
        UserObj change = p.user;
        if (change == null) {
            return result(ERROR, "请求报文有误");
        }
        if (change.uid != null && !change.uid.isEmpty() && !change.uid.equals(c.uid)) {
            return result(ERROR, "只能修改自己的资料");
        }
        Store.User user = store.user(c.uid);
        store.updateProfile(user, change);
        return reply(267, new UserInfoPacket.Builder().user(user.profile).build());
    }

    /** 20: allows one HTTP PUT of the object key to the server's own image store. */
    private Frame imageSignature(ImageSigReqPacket p) {
        if (!Store.validImageKey(p.objectKey)) {
            return result(ERROR, "图片路径不正确");
        }
        store.signUpload(p.objectKey, p.contentType);
        return reply(21, new ImageSigRepPacket.Builder()
                .upurl(server.uploadUrl(p.objectKey))
                .prourl(Collections.<String>emptyList())
                .build());
    }

    // ---- what the client fetches after logging in

    /** 18: the events pushed to the user after tm, answered as 19. */
    private Frame history(Connection c, GetHistoryPacket p) {
        return reply(19, new HistoryPacket.Builder()
                .packet(store.history(c.uid, p.tm, p.limit))
                .build());
    }

    private Frame visibleActivities(Connection c, GetVisActivPacket p) {
        return reply(770, new MultActivPacket.Builder()
                .act(store.visibleActivities(c.uid, p))
                .build());
    }

    private Frame friendList(Connection c, GetFriendListPacket p) {
        return reply(518, new FriendListPacket.Builder()
                .friend(store.friendList(c.uid))
                .build());
    }

    // ---- server data

    /** 1554: every category, answered as 1553. */
    private Frame categories() {
        return reply(1553, new AllCatesPacket.Builder().category(store.categories()).build());
    }

    // ---- chat (1281, 1283), invite to and exit an activity (803, 804)

    static final int NOT_PARTICIPANT = 782;

    /** 1281: stores the message and answers the server's copy (1281); the friend, or the
     *  activity's other members, get it pushed. */
    private Frame chatMessage(Connection c, MessagePacket p) {
        Message_ m = p.message;
        if (m.content == null || m.toid == null) {
            return result(ERROR, "请求报文有误");
        }
        List<String> to = new ArrayList<>();
        if (m.totype == ObjectType.OT_ACT) {
            Activity act = store.activity(m.toid);
            if (act == null || act.state == Activity.State.S_DISMISS || !Store.isParticipant(c.uid, act)) {
                return result(NOT_PARTICIPANT, "你不是该活动的成员");
            }
            for (Participant part : act.part) {
                to.add(part.uid);
            }
        } else if (store.user(m.toid) != null) {
            to.add(m.toid);
        } else {
            return result(NO_SUCH_USER, "用户不存在");
        }
        return sendMessage(c.uid, store.addMessage(c.uid, m), to);
    }

    /** Answers the stored message as 1281 and pushes it to each of to but the sender. */
    private Frame sendMessage(String uid, Message_ stored, List<String> to) {
        MessagePacket packet = new MessagePacket.Builder().message(stored).build();
        for (String other : to) {
            if (!other.equals(uid)) {
                server.push(other, 1281, ObjectType.OT_USER, uid, packet);
            }
        }
        return reply(1281, packet);
    }

    /** 1283: a page of the conversation before tm, oldest first, as 1282. */
    private Frame messageList(Connection c, GetMsgPacket p) {
        Message_ probe = new Message_.Builder().totype(p.withType).toid(p.withId).build();
        if (p.withType == ObjectType.OT_ACT) {
            Activity act = store.activity(p.withId);
            if (act == null || !Store.isParticipant(c.uid, act)) {
                return result(NOT_PARTICIPANT, "你不是该活动的成员");
            }
        }
        return reply(1282, new MsgListPacket.Builder()
                .list(store.messagesBefore(Store.conversation(c.uid, probe),
                        p.tm == null ? 0 : p.tm, p.limit == null ? 30 : p.limit))
                .build());
    }

    /** 803: a member invites users; they join, are told of the activity (849), and the inviter
     *  (as the reply) and the members get the join message. */
    private Frame inviteToActivity(Connection c, InvitActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || act.state == Activity.State.S_DISMISS || !Store.isParticipant(c.uid, act)) {
            return result(NOT_PARTICIPANT, "你不是该活动的成员");
        }
        List<Join> joins = new ArrayList<>();
        for (String uid : p.invited) {
            if (store.user(uid) != null && !Store.isParticipant(uid, act)) {
                act = store.addParticipant(act, uid);
                joins.add(new Join.Builder().user(store.participant(uid, 0, Participant.Role.RL_USER))
                        .tm(Store.now()).act(1).build());
            }
        }
        for (Join join : joins) {
            server.push(join.user.uid, 849, ObjectType.OT_USER, c.uid,
                    new ActivCreatedPacket.Builder().act(act).parter(act.part).build());
        }
        if (joins.isEmpty()) {
            return result(ERROR, "所选好友已在活动中");
        }
        return membership(c.uid, act, new Message_Content.Builder().type(Message_Content.ContentType.CT_JOIN)
                .action(Message_Content.Action.MA_CREATE).joinR(joins));
    }

    /** 804: the caller leaves the activity (the organiser can't); the others get the part message. */
    private Frame exitActivity(Connection c, OffActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !Store.isParticipant(c.uid, act)) {
            return result(NOT_PARTICIPANT, "你不是该活动的成员");
        }
        if (c.uid.equals(act.uid)) {
            return result(ERROR, "发起人不能退出活动");
        }
        Participant me = store.participant(c.uid, 0, Participant.Role.RL_USER);
        act = store.removeParticipant(act, c.uid);
        membership(c.uid, act, new Message_Content.Builder().type(Message_Content.ContentType.CT_PART)
                .action(Message_Content.Action.MA_DELETE)
                .part(new Participate.Builder().user(me).tm(Store.now()).act(0).build()));
        return result(OK, "");
    }

    /** A membership change as an activity message, with the whole participant list, to its members. */
    private Frame membership(String uid, Activity act, Message_Content.Builder content) {
        Message_ m = new Message_.Builder().totype(ObjectType.OT_ACT).toid(act.actid)
                .content(content.partR(act.part).build()).build();
        List<String> to = new ArrayList<>();
        for (Participant part : act.part) {
            to.add(part.uid);
        }
        return sendMessage(uid, store.addMessage(uid, m), to);
    }
}
