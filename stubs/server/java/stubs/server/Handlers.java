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
import net.jalrilix.yactivity.protocol.ActivDismedPacket;
import net.jalrilix.yactivity.protocol.ActivInfoPacket;
import net.jalrilix.yactivity.protocol.ActivUpdatedPacket;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.AllCatesPacket;
import net.jalrilix.yactivity.protocol.AppinfoPacket;
import net.jalrilix.yactivity.protocol.ChgPasswdPacket;
import net.jalrilix.yactivity.protocol.FriendListPacket;
import net.jalrilix.yactivity.protocol.GetActivPacket;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.GetHistoryPacket;
import net.jalrilix.yactivity.protocol.GetUserInfoPacket;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.HistoryPacket;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;
import net.jalrilix.yactivity.protocol.ImageSigReqPacket;
import net.jalrilix.yactivity.protocol.Join;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.Login1Packet;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MultActivPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.OfflinePacket;
import net.jalrilix.yactivity.protocol.OnlinePacket;
import net.jalrilix.yactivity.protocol.PartActivPacket;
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
    static final int NO_SUCH_ACTIVITY = 781;
    static final int ALREADY_JOINED = 782;
    static final int ACTIVITY_FULL = 783;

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
                case 771: return activityInfo(c, parse(request, GetActivPacket.class));
                case 801: return join(c, parse(request, JoinActivPacket.class));
                case 802: return enrol(c, parse(request, PartActivPacket.class));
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

    // ---- activities: detail, join, enrol, and the pushes that keep other users' lists current

    /** 771: one activity the caller may see, answered as 769. */
    private Frame activityInfo(Connection c, GetActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.canSee(c.uid, act)) {
            return result(NO_SUCH_ACTIVITY, "活动不存在或已解散");
        }
        return reply(769, new ActivInfoPacket.Builder().act(withState(act)).build());
    }

    /** 801: the caller follows the activity (a participant bringing no one); answered as 1281. */
    private Frame join(Connection c, JoinActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.canSee(c.uid, act)) {
            return result(NO_SUCH_ACTIVITY, "活动不存在或已解散");
        }
        if (Store.isParticipant(c.uid, act)) {
            return result(ALREADY_JOINED, "你已参加该活动");
        }
        Participant joiner = store.participant(c.uid, 0, Participant.Role.RL_USER);
        Activity joined = setParticipant(act, joiner);
        Join join = new Join.Builder().user(joiner).tm(Store.now()).act(1).build();
        return membershipMessage(c.uid, joined, new Message_Content.Builder()
                .type(Message_Content.ContentType.CT_JOIN).action(Message_Content.Action.MA_CREATE)
                .joinR(Collections.singletonList(join)));
    }

    /** 802: the caller enrols personN people under a contact name and phone; answered as 1281. */
    private Frame enrol(Connection c, PartActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.canSee(c.uid, act)) {
            return result(NO_SUCH_ACTIVITY, "活动不存在或已解散");
        }
        if (p.personN < 1) {
            return result(ERROR, "报名人数有误");
        }
        int others = 0;
        for (Participant part : act.part) {
            if (!c.uid.equals(part.uid)) {
                others += part.person_n;
            }
        }
        if (act.person_u != null && act.person_u > 0 && others + p.personN > act.person_u) {
            return result(ACTIVITY_FULL, "活动人数已满");
        }
        Participant old = null;
        for (Participant part : act.part) {
            if (c.uid.equals(part.uid)) {
                old = part;
            }
        }
        Participant enrolled = new Participant.Builder(store.participant(c.uid, p.personN,
                old == null ? Participant.Role.RL_USER : old.role)).name(p.name).phone(p.phone).build();
        Activity changed = setParticipant(act, enrolled);
        Participate part = new Participate.Builder().user(enrolled).tm(Store.now()).act(1).build();
        return membershipMessage(c.uid, changed, new Message_Content.Builder()
                .type(Message_Content.ContentType.CT_PART).action(Message_Content.Action.MA_CREATE).part(part));
    }

    /** Stores the activity with the participant added, or put in place of the same user's entry. */
    private Activity setParticipant(Activity act, Participant participant) {
        List<Participant> parts = new ArrayList<>();
        boolean replaced = false;
        for (Participant part : act.part) {
            if (part.uid.equals(participant.uid)) {
                parts.add(participant);
                replaced = true;
            } else {
                parts.add(part);
            }
        }
        if (!replaced) {
            parts.add(participant);
        }
        store.putActivity(new Activity.Builder(act).part(parts).build());
        return store.activity(act.actid);
    }

    /**
     * A membership change as the activity's chat message from the actor, with the full participant
     * list: the reply to the actor, and a push to every other participant.
     */
    private Frame membershipMessage(String actorUid, Activity act, Message_Content.Builder content) {
        UserObj actor = store.user(actorUid).profile;
        MessagePacket message = new MessagePacket.Builder().message(new Message_.Builder()
                .msgid(store.newId()).fromtype(ObjectType.OT_USER).fromid(actorUid)
                .mobile(actor.mobile).nick(actor.nick).icon(actor.icon).publish_t(Store.now())
                .totype(ObjectType.OT_ACT).toid(act.actid)
                .content(content.partR(act.part).build()).build()).build();
        for (Participant part : act.part) {
            if (!part.uid.equals(actorUid)) {
                server.push(part.uid, 1281, ObjectType.OT_USER, actorUid, message);
            }
        }
        return reply(1281, message);
    }

    private static Activity withState(Activity act) {
        return new Activity.Builder(act).state(Store.stateOf(act, Store.now())).build();
    }

    /**
     * Pushes an activity event to the users it concerns, the actor aside: every user whose list
     * holds the activity (who may see it, dismissed or not). 849 created, 850 dismissed, 851
     * updated; the body is built from the activity as stored and the actor's participant entry.
     */
    void pushActivityEvent(int type, Activity act, String actorUid) {
        Participant actor = store.participant(actorUid, 0, Participant.Role.RL_USER);
        for (Participant part : act.part) {
            if (part.uid.equals(actorUid)) {
                actor = part;
            }
        }
        Message body;
        switch (type) {
            case 849: body = new ActivCreatedPacket.Builder().act(withState(act)).parter(act.part).build(); break;
            case 850: body = new ActivDismedPacket.Builder().part(actor).actid(act.actid).build(); break;
            case 851: body = new ActivUpdatedPacket.Builder().part(actor).act(withState(act)).build(); break;
            default: throw new IllegalArgumentException("not an activity event: " + type);
        }
        for (String uid : store.concernedUsers(act)) {
            if (!uid.equals(actorUid)) {
                server.push(uid, type, ObjectType.OT_USER, actorUid, body);
            }
        }
    }
}
