/*
 * Stand-in for the app's backend, which can't be had: what the server does with each request
 * type. handle() gives every request exactly one reply: the data reply type the client's handler
 * for it declares, or 17 (ResultPacket) with ecode 0 or an error code. A new request type is one
 * case in the switch and one method.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import net.jalrilix.yactivity.protocol.ActivCreatedPacket;
import net.jalrilix.yactivity.protocol.ActivDismedPacket;
import net.jalrilix.yactivity.protocol.ActivInfoPacket;
import net.jalrilix.yactivity.protocol.ActivUpdatedPacket;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.AddressListPacket;
import net.jalrilix.yactivity.protocol.AllCatesPacket;
import net.jalrilix.yactivity.protocol.AppinfoPacket;
import net.jalrilix.yactivity.protocol.ArticsPacket;
import net.jalrilix.yactivity.protocol.ChgPasswdPacket;
import net.jalrilix.yactivity.protocol.Contact;
import net.jalrilix.yactivity.protocol.CreateActiv1Packet;
import net.jalrilix.yactivity.protocol.DelFriendPacket;
import net.jalrilix.yactivity.protocol.DeleteActiv1Packet;
import net.jalrilix.yactivity.protocol.Friend;
import net.jalrilix.yactivity.protocol.FriendListPacket;
import net.jalrilix.yactivity.protocol.FriendPacket;
import net.jalrilix.yactivity.protocol.FriendedPacket;
import net.jalrilix.yactivity.protocol.GetActivPacket;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.GetHistoryPacket;
import net.jalrilix.yactivity.protocol.GetHomeArticlsPacket;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.GetShareArticlsPacket;
import net.jalrilix.yactivity.protocol.GetUserInfoPacket;
import net.jalrilix.yactivity.protocol.GetUsersOfAddrsPacket;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.HistoryPacket;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;
import net.jalrilix.yactivity.protocol.ImageSigReqPacket;
import net.jalrilix.yactivity.protocol.InvitActivPacket;
import net.jalrilix.yactivity.protocol.InvitePacket;
import net.jalrilix.yactivity.protocol.Join;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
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
import net.jalrilix.yactivity.protocol.PartActivPacket;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.Participate;
import net.jalrilix.yactivity.protocol.Regist1Packet;
import net.jalrilix.yactivity.protocol.RegistedPacket;
import net.jalrilix.yactivity.protocol.ResetPasswd1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SearchActivPacket;
import net.jalrilix.yactivity.protocol.SearchTravelsPacket;
import net.jalrilix.yactivity.protocol.SessionPacket;
import net.jalrilix.yactivity.protocol.SetUserInfoPacket;
import net.jalrilix.yactivity.protocol.UpdateActiv1Packet;
import net.jalrilix.yactivity.protocol.TravelListPacket;
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserListPacket;
import net.jalrilix.yactivity.protocol.UserObj;
import net.jalrilix.yactivity.protocol.VericodePacket;

import okio.ByteString;
import net.jalrilix.yactivity.protocol.ClubInfosPacket;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.CreateClubPacket;
import net.jalrilix.yactivity.protocol.UpdateClubPacket;
import net.jalrilix.yactivity.protocol.DismissClubPacket;
import net.jalrilix.yactivity.protocol.OwnerClubPacket;
import net.jalrilix.yactivity.protocol.SearchClubPacket;
import net.jalrilix.yactivity.protocol.GetClubActivPacket;
import net.jalrilix.yactivity.protocol.GetClubPacket;
import net.jalrilix.yactivity.protocol.JoinClubPacket;
import net.jalrilix.yactivity.protocol.GetClubMemberPacket;
import net.jalrilix.yactivity.protocol.ExitClubPacket;
import net.jalrilix.yactivity.protocol.KickOutPacket;
import net.jalrilix.yactivity.protocol.InviteJoinClubPacket;
import net.jalrilix.yactivity.protocol.MulReqPacket;
import net.jalrilix.yactivity.protocol.MulRepPacket;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;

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
    static final int ACTIVITY_GONE = 781;
    static final int ALREADY_JOINED = 783;
    static final int ACTIVITY_FULL = 784;

    /** Request types served without a login: connect, session, login, code, register, reset
     *  password, and the image signature (a registration avatar is uploaded before the account
     *  exists). */
    private static final Set<Integer> OPEN = Set.of(20, 257, 258, 259, 261, 262, 264);
    /** The discover tab's requests, served to anyone: recommend, categories, activity and travel search,
     *  an activity's detail. */
    private static final Set<Integer> DISCOVER = Set.of(1570, 1554, 776, 1541, 771);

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
        if (c.uid == null && !OPEN.contains(request.type) && !DISCOVER.contains(request.type)) {
            return result(SESSION_INVALID, "请先登录");
        }
        try {
            switch (request.type) {
                case 1: return multiRequest(c, parse(request, MulReqPacket.class));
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
                case 513: return addressList(c, parse(request, AddressListPacket.class));
                case 515: return invite(c, parse(request, InvitePacket.class));
                case 516: return acceptInvite(c, parse(request, FriendPacket.class));
                case 517: return friendList(c, parse(request, GetFriendListPacket.class));
                case 523: return deleteFriend(c, parse(request, DelFriendPacket.class));
                case 524: return registeredContacts(c, parse(request, GetUsersOfAddrsPacket.class));
                case 772: return visibleActivities(c, parse(request, GetVisActivPacket.class));
                case 773: return createActivity(c, parse(request, CreateActiv1Packet.class));
                case 774: return updateActivity(c, parse(request, UpdateActiv1Packet.class));
                case 775: return dismissActivity(c, parse(request, DeleteActiv1Packet.class));
                case 1554: return categories();
                case 771: return activityInfo(c, parse(request, GetActivPacket.class));
                case 801: return join(c, parse(request, JoinActivPacket.class));
                case 802: return enrol(c, parse(request, PartActivPacket.class));
                case 1281: return chatMessage(c, parse(request, MessagePacket.class));
                case 1283: return messageList(c, parse(request, GetMsgPacket.class));
                case 803: return inviteToActivity(c, parse(request, InvitActivPacket.class));
                case 804: return exitActivity(c, parse(request, OffActivPacket.class));
                case 1811: return homeArticles(c, parse(request, GetHomeArticlsPacket.class));
                case 1812: return sharedArticles(c, parse(request, GetShareArticlsPacket.class));
                case 2050: return createClub(c, parse(request, CreateClubPacket.class));
                case 2051: return updateClub(c, parse(request, UpdateClubPacket.class));
                case 2052: return dismissClub(c, parse(request, DismissClubPacket.class));
                case 2054: return ownedClubs(c, parse(request, OwnerClubPacket.class));
                case 2055: return searchClubs(parse(request, SearchClubPacket.class));
                case 2056: return clubActivities(parse(request, GetClubActivPacket.class));
                case 2057: return getClub(parse(request, GetClubPacket.class));
                case 2066: return joinClub(c, parse(request, JoinClubPacket.class));
                case 2069: return clubs(store.clubs(c.uid, false, 0, 0));
                case 2070: return clubMembers(parse(request, GetClubMemberPacket.class));
                case 2071: return exitClub(c, parse(request, ExitClubPacket.class));
                case 2072: return kickOut(c, parse(request, KickOutPacket.class));
                case 2073: return inviteJoinClub(c, parse(request, InviteJoinClubPacket.class));
                case 1570: return recommend(c);
                case 776: return searchActivities(c, parse(request, SearchActivPacket.class));
                case 1541: return searchTravels(parse(request, SearchTravelsPacket.class));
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
        pushRegistered(user);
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

    // ---- clubs: club lists are 2049, member lists 2065

    /** 1: each bundled frame handled as a request of its own; the replies, in order, as 2. */
    private Frame multiRequest(Connection c, MulReqPacket p) throws IOException {
        List<ByteString> replies = new ArrayList<>();
        for (ByteString bytes : p.req) {
            Frame sub = Frame.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            if (sub == null || sub == Frame.HEARTBEAT) {
                return result(ERROR, "请求报文有误");
            }
            Frame reply = handle(c, sub);
            replies.add(ByteString.of(Frame.encode(reply.type, sub.id, reply.body)));
        }
        return reply(2, new MulRepPacket.Builder().rep(replies).build());
    }

    private static Frame clubs(List<Club> clubs) {
        return reply(2049, new ClubInfosPacket.Builder().club(clubs).build());
    }

    private static Frame members(List<ClubMember> members) {
        return reply(2065, new ClubMemberPacket.Builder().member(members).build());
    }

    /** 2054: the clubs the caller owns. */
    private Frame ownedClubs(Connection c, OwnerClubPacket p) {
        return clubs(store.clubs(c.uid, true, p.offset, p.limit));
    }

    /** 2055: every normal club, paged (the request carries no keyword). */
    private Frame searchClubs(SearchClubPacket p) {
        return clubs(store.clubs(null, false, p.offset, p.limit));
    }

    private Frame createClub(Connection c, CreateClubPacket p) {
        if (p.club.title == null || p.club.title.trim().isEmpty()) {
            return result(ERROR, "请输入俱乐部名称");
        }
        return clubs(List.of(store.createClub(c.uid, p.club)));
    }

    /** The club the caller owns, or null (then the reply is error). */
    private Club ownClub(Connection c, String clubid) {
        Club club = store.club(clubid);
        return club != null && club.owner.uid.equals(c.uid) ? club : null;
    }

    private Frame updateClub(Connection c, UpdateClubPacket p) {
        Club club = ownClub(c, p.club.clubid);
        return club == null ? result(ERROR, "只有创建者可以修改俱乐部") : clubs(List.of(store.updateClub(club, p.club)));
    }

    private Frame dismissClub(Connection c, DismissClubPacket p) {
        Club club = ownClub(c, p.clubid);
        if (club == null) {
            return result(ERROR, "只有创建者可以解散俱乐部");
        }
        store.dismissClub(club);
        return result(OK, "");
    }

    private Frame getClub(GetClubPacket p) {
        Club club = store.club(p.clubid);
        return club == null ? result(ERROR, "俱乐部不存在") : clubs(List.of(store.clubView(club)));
    }

    private Frame clubMembers(GetClubMemberPacket p) {
        Club club = store.club(p.clubid);
        return club == null ? result(ERROR, "俱乐部不存在") : members(store.clubMembers(club));
    }

    private Frame clubActivities(GetClubActivPacket p) {
        return reply(770, new MultActivPacket.Builder()
                .act(store.clubActivities(p.clubid, p.offset, p.limit)).build());
    }

    /** 2066: the caller joins at once; the reply is the new membership. */
    private Frame joinClub(Connection c, JoinClubPacket p) {
        Club club = store.club(p.clubid);
        if (club == null) {
            return result(ERROR, "俱乐部不存在");
        }
        if (store.isClubMember(club, c.uid)) {
            return result(ERROR, "你已经是俱乐部成员");
        }
        return members(List.of(store.addClubMember(club, c.uid)));
    }

    private Frame exitClub(Connection c, ExitClubPacket p) {
        Club club = store.club(p.clubid);
        if (club == null || !store.isClubMember(club, c.uid)) {
            return result(ERROR, "你不是俱乐部成员");
        }
        if (club.owner.uid.equals(c.uid)) {
            return result(ERROR, "创建者不能退出，只能解散俱乐部");
        }
        store.removeClubMember(club, c.uid);
        return result(OK, "");
    }

    private Frame kickOut(Connection c, KickOutPacket p) {
        Club club = ownClub(c, p.clubid);
        if (club == null) {
            return result(ERROR, "只有创建者可以请出成员");
        }
        List<String> uids = new ArrayList<>(p.uid_);
        if (p.uid != null && !p.uid.isEmpty()) {
            uids.add(p.uid);
        }
        for (String uid : uids) {
            if (!uid.equals(c.uid)) {
                store.removeClubMember(club, uid);
            }
        }
        return result(OK, "");
    }

    /** 2073: a member invites users; each existing user not yet in the club joins. The reply is the new memberships. */
    private Frame inviteJoinClub(Connection c, InviteJoinClubPacket p) {
        Club club = store.club(p.clubid);
        if (club == null || !store.isClubMember(club, c.uid)) {
            return result(ERROR, "只有俱乐部成员可以邀请");
        }
        List<ClubMember> added = new ArrayList<>();
        for (String uid : p.invited) {
            if (store.user(uid) != null && !store.isClubMember(club, uid)) {
                added.add(store.addClubMember(club, uid));
            }
        }
        return members(added);
    }

    // ---- an own activity: create, update, dismiss

    /** 773: stores the caller's activity, answered as 769; 849 goes to the others who may see it. */
    private Frame createActivity(Connection c, CreateActiv1Packet p) {
        Activity act = store.createActivity(c.uid, store.withAbsoluteImages(p.act));
        pushActivityEvent(849, act, c.uid);
        return reply(769, new ActivInfoPacket.Builder().act(act).build());
    }

    /** 774: the organizer's new version of the activity, answered as 769; 851 to the others. */
    private Frame updateActivity(Connection c, UpdateActiv1Packet p) {
        Activity act = store.activity(p.actid);
        Frame refused = refuseChange(c, act);
        if (refused != null) {
            return refused;
        }
        act = store.updateActivity(act, store.withAbsoluteImages(p.act));
        Activity shown = new Activity.Builder(act).state(Store.stateOf(act, Store.now())).build();
        pushActivityEvent(851, act, c.uid);
        return reply(769, new ActivInfoPacket.Builder().act(shown).build());
    }

    /** 775: the organizer dismisses the activity; 850 tells the others, 781 if it is gone. */
    private Frame dismissActivity(Connection c, DeleteActiv1Packet p) {
        Activity act = store.activity(p.actid);
        Frame refused = refuseChange(c, act);
        if (refused != null) {
            return refused;
        }
        pushActivityEvent(850, act, c.uid);
        store.dismissActivity(act);
        return result(OK, "");
    }

    private Frame refuseChange(Connection c, Activity act) {
        if (act == null || act.state == Activity.State.S_DISMISS) {
            return result(ACTIVITY_GONE, "活动已解散");
        }
        if (!c.uid.equals(act.uid)) {
            return result(ERROR, "只有发起人可以修改活动");
        }
        return null;
    }

    // ---- discover

    /** 1570: the home tab's page, answered as 1569. */
    private Frame recommend(Connection c) {
        return reply(1569, store.recommend(c.uid));
    }

    /** 776: a page of the activities that match the search, answered as 770. */
    private Frame searchActivities(Connection c, SearchActivPacket p) {
        return reply(770, new MultActivPacket.Builder().act(store.searchActivities(c.uid, p)).build());
    }

    /** 1541: a page of the travel routes that match the search, answered as 1538. */
    private Frame searchTravels(SearchTravelsPacket p) {
        return reply(1538, new TravelListPacket.Builder().travel(store.searchTravels(p)).build());
    }

    // ---- friends: invitations, address book, articles

    static final int ALREADY_FRIENDS = 513;

    /** 515: invites a user by uid or mobile; the reply is the invitee (267), the invitee gets 521. */
    private Frame invite(Connection c, InvitePacket p) {
        Store.User target = p.invitedUid != null && !p.invitedUid.isEmpty() ? store.user(p.invitedUid)
                : store.userByMobile(Store.normalMobile(p.invitedMobile));
        if (target == null) {
            return result(MOBILE_NOT_REGISTERED, "该用户尚未注册");
        }
        if (target.uid.equals(c.uid)) {
            return result(ERROR, "不能添加自己为好友");
        }
        if (store.isFriend(c.uid, target.uid)) {
            return result(ALREADY_FRIENDS, "你们已经是好友了");
        }
        store.invite(c.uid, target.uid);
        server.push(target.uid, 521, ObjectType.OT_USER, c.uid,
                new UserInfoPacket.Builder().user(store.user(c.uid).profile).build());
        return reply(267, new UserInfoPacket.Builder().user(target.profile).build());
    }

    /** 516: accepts the invitation of inviteUid; both become friends and each gets 522 with the other. */
    private Frame acceptInvite(Connection c, FriendPacket p) {
        if (store.isFriend(c.uid, p.inviteUid)) {
            return result(ALREADY_FRIENDS, "你们已经是好友了");
        }
        if (!store.takeInvite(p.inviteUid, c.uid)) {
            return result(NO_SUCH_USER, "没有这个好友请求");
        }
        store.makeFriends(c.uid, p.inviteUid);
        pushFriended(p.inviteUid, c.uid);
        pushFriended(c.uid, p.inviteUid);
        return result(OK, "");
    }

    private void pushFriended(String uid, String friendUid) {
        Friend friend = store.friend(uid, friendUid);
        server.push(uid, 522, ObjectType.OT_USER, friendUid, new FriendedPacket.Builder().friend(friend).build());
    }

    /** 523: ends the friendship with uid, on both sides. */
    private Frame deleteFriend(Connection c, DelFriendPacket p) {
        if (!store.isFriend(c.uid, p.uid)) {
            return result(NO_SUCH_USER, "你们不是好友");
        }
        store.endFriendship(c.uid, p.uid);
        return result(OK, "");
    }

    /** 513: replaces the caller's address book. */
    private Frame addressList(Connection c, AddressListPacket p) {
        store.setAddressBook(c.uid, p.contact);
        return result(OK, "");
    }

    /** 524: the registered users in the caller's address book, as 272. */
    private Frame registeredContacts(Connection c, GetUsersOfAddrsPacket p) {
        return reply(272, new UserListPacket.Builder().user(store.registeredContacts(c.uid)).build());
    }

    /** 519 to each user whose address book holds the new user's mobile. */
    private void pushRegistered(Store.User user) {
        for (Map.Entry<String, Contact> owner : store.addressBookOwners(user.mobile).entrySet()) {
            server.push(owner.getKey(), 519, ObjectType.OT_USER, user.uid, new RegistedPacket.Builder()
                    .user(Collections.singletonList(user.profile))
                    .contact(Collections.singletonList(owner.getValue())).newUser(true).build());
        }
    }

    /** 1811: one user's articles (the caller's when no uid is given), as 1794. */
    private Frame homeArticles(Connection c, GetHomeArticlsPacket p) {
        String uid = p.uid == null || p.uid.isEmpty() ? c.uid : p.uid;
        return reply(1794, new ArticsPacket.Builder()
                .article(store.articles(Collections.singleton(uid), p.offset, p.limit)).build());
    }

    /** 1812: the articles of the caller and the caller's friends, as 1794. */
    private Frame sharedArticles(Connection c, GetShareArticlsPacket p) {
        Set<String> authors = new HashSet<>();
        authors.add(c.uid);
        for (Friend f : store.friendList(c.uid)) {
            authors.add(f.uid);
        }
        return reply(1794, new ArticsPacket.Builder().article(store.articles(authors, p.offset, p.limit)).build());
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

    // ---- activities: detail, join, enrol, and the pushes that keep other users' lists current

    /** 771: one activity the caller may find (a public one without a login), answered as 769. */
    private Frame activityInfo(Connection c, GetActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.findable(c.uid, act)) {
            return result(ACTIVITY_GONE, "活动不存在或已解散");
        }
        return reply(769, new ActivInfoPacket.Builder().act(withState(act)).build());
    }

    /** 801: the caller follows the activity (a participant bringing no one); answered as 1281. */
    private Frame join(Connection c, JoinActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.canSee(c.uid, act)) {
            return result(ACTIVITY_GONE, "活动不存在或已解散");
        }
        if (Store.isParticipant(c.uid, act)) {
            return result(ALREADY_JOINED, "你已参加该活动");
        }
        Participant joiner = store.participant(c.uid, 0, Participant.Role.RL_USER);
        Activity joined = setParticipant(act, joiner);
        Join join = new Join.Builder().user(joiner).tm(Store.now()).act(1).build();
        return membership(c.uid, joined, new Message_Content.Builder()
                .type(Message_Content.ContentType.CT_JOIN).action(Message_Content.Action.MA_CREATE)
                .joinR(Collections.singletonList(join)));
    }

    /** 802: the caller enrols personN people under a contact name and phone; answered as 1281. */
    private Frame enrol(Connection c, PartActivPacket p) {
        Activity act = store.activity(p.actid);
        if (act == null || !store.canSee(c.uid, act)) {
            return result(ACTIVITY_GONE, "活动不存在或已解散");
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
        return membership(c.uid, changed, new Message_Content.Builder()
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
