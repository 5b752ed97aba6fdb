/*
 * Stand-in for the app's backend, which can't be had: everything the server knows, in memory.
 * Users, verification codes, sessions, friendships, activities, the per-user log of pushed events
 * (for history) and uploaded images. Ids are 24 hex characters, cookies 32.
 */
package stubs.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.CategoryEx;
import net.jalrilix.yactivity.protocol.Friend;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.NoticePacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.UserObj;
import net.jalrilix.yactivity.protocol.VisionObject;

final class Store {

    static final long CODE_LIFETIME = 10 * 60;
    static final String DEFAULT_GROUP = "我的好友";

    /** A mainland mobile number, optionally with +86. */
    private static final Pattern MOBILE = Pattern.compile("(\\+86)?1[3-9]\\d{9}");
    private static final Pattern IMAGE_KEY = Pattern.compile("[A-Za-z0-9._\\-]+(/[A-Za-z0-9._\\-]+)*");

    static final class User {
        final String uid;
        final String mobile;
        private String salt;
        private String passwordHash;
        /** The whole profile as sent to clients, every scalar filled. */
        UserObj profile;

        User(String uid, String mobile) {
            this.uid = uid;
            this.mobile = mobile;
        }
    }

    static final class Session {
        final String uid;
        final String bcookie;
        final String ucookie;
        final String tcookie;

        Session(String uid, String bcookie, String ucookie, String tcookie) {
            this.uid = uid;
            this.bcookie = bcookie;
            this.ucookie = ucookie;
            this.tcookie = tcookie;
        }
    }

    /** One side of a friendship, as the owner sees the friend. */
    static final class FriendEdge {
        String caption = "";
        String remark = "";
        String group = DEFAULT_GROUP;
        long createT = now();
    }

    static final class Image {
        final byte[] bytes;
        final String contentType;

        Image(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final String imageBase;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Map<String, FriendEdge>> friends = new HashMap<>();
    private final Map<String, Activity> activities = new LinkedHashMap<>();
    private final Map<String, List<NoticePacket>> notices = new HashMap<>();
    /** Object keys signed for upload (packet 20), with their content type. */
    private final Map<String, String> signedUploads = new HashMap<>();
    private final Map<String, Image> images = new HashMap<>();

    Store(String imageBase) {
        this.imageBase = imageBase;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 6 to 16 characters. */
    static boolean validPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    static boolean validImageKey(String key) {
        return key != null && key.length() <= 512 && IMAGE_KEY.matcher(key).matches()
                && !key.contains("..");
    }

    synchronized String newId() {
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return String.format("%08x", now()) + HexFormat.of().formatHex(bytes);
    }

    private String newCookie() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** An image reference as clients can fetch it: object keys get the server's image URL. */
    String absolute(String image) {
        if (image == null || image.isEmpty() || image.startsWith("http://") || image.startsWith("https://")) {
            return image == null ? "" : image;
        }
        return imageBase + image;
    }

    // ---- verification codes

    synchronized String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, new Code(code, now() + CODE_LIFETIME));
        return code;
    }

    /** The code last issued for the mobile while it is still valid, else null. */
    synchronized String issuedCode(String mobile) {
        Code code = codes.get(mobile);
        return code == null || code.expiresAt < now() ? null : code.code;
    }

    boolean codeMatches(String mobile, String code) {
        String issued = issuedCode(mobile);
        return issued != null && issued.equals(code);
    }

    synchronized void dropCode(String mobile) {
        codes.remove(mobile);
    }

    // ---- users

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User userByMobile(String mobile) {
        return usersByMobile.get(mobile);
    }

    User addUser(String mobile, String password, String nick, String icon) {
        User user = new User(newId(), mobile);
        UserObj.Builder b = new UserObj.Builder();
        b.uid = user.uid;
        b.mobile = mobile;
        b.nick = nick == null ? "" : nick;
        b.icon = absolute(icon);
        b.passwd = "";
        b.state = UserObj.State.ACTIVE;
        b.create_t = now();
        b.sign = "";
        b.email = "";
        b.emailV = UserObj.EmailVerified.EV_NONE;
        b.sex = 0;
        b.age = 0L;
        b.addr = "";
        b.married = UserObj.HasMarried.HM_UNKNOWN;
        b.educate = UserObj.Education.ED_UNKNOWN;
        b.work = UserObj.WORK.WEIZHI;
        b.aname = "";
        b.identity = UserObj.IDENTITY.UI_NORMAL;
        b.weixin = "";
        b.qq = "";
        b.weibo = "";
        b.xingzuo = "";
        user.profile = b.build();
        setPassword(user, password);
        users.put(user.uid, user);
        usersByMobile.put(mobile, user);
        return user;
    }

    void setPassword(User user, String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        user.salt = HexFormat.of().formatHex(salt);
        user.passwordHash = hash(user.salt, password);
    }

    boolean checkPassword(User user, String password) {
        return password != null && MessageDigest.isEqual(
                user.passwordHash.getBytes(StandardCharsets.US_ASCII),
                hash(user.salt, password).getBytes(StandardCharsets.US_ASCII));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Applies the profile fields the change carries; identity fields (uid, mobile, password,
     *  state, creation time) are not changed this way. */
    void updateProfile(User user, UserObj change) {
        UserObj.Builder b = new UserObj.Builder(user.profile);
        if (change.nick != null) b.nick = change.nick;
        if (change.icon != null) b.icon = absolute(change.icon);
        if (change.sign != null) b.sign = change.sign;
        if (change.email != null) b.email = change.email;
        if (change.sex != null) b.sex = change.sex;
        if (change.age != null) b.age = change.age;
        if (change.addr != null) b.addr = change.addr;
        if (change.married != null) b.married = change.married;
        if (change.educate != null) b.educate = change.educate;
        if (change.work != null) b.work = change.work;
        if (change.aname != null) b.aname = change.aname;
        if (change.weixin != null) b.weixin = change.weixin;
        if (change.qq != null) b.qq = change.qq;
        if (change.weibo != null) b.weibo = change.weibo;
        if (change.xingzuo != null) b.xingzuo = change.xingzuo;
        user.profile = b.build();
    }

    // ---- sessions

    Session newSession(String uid) {
        Session session = new Session(uid, newCookie(), newCookie(), newCookie());
        sessions.put(session.ucookie, session);
        return session;
    }

    Session session(String ucookie) {
        return ucookie == null ? null : sessions.get(ucookie);
    }

    void dropSession(String ucookie) {
        if (ucookie != null) {
            sessions.remove(ucookie);
        }
    }

    // ---- friends

    boolean isFriend(String uid, String other) {
        Map<String, FriendEdge> mine = friends.get(uid);
        return mine != null && mine.containsKey(other);
    }

    /** The user's friends, each with its current profile. */
    List<Friend> friendList(String uid) {
        List<Friend> list = new ArrayList<>();
        for (Map.Entry<String, FriendEdge> e : friends.getOrDefault(uid, Collections.emptyMap()).entrySet()) {
            User friend = users.get(e.getKey());
            if (friend == null) {
                continue;
            }
            Friend.Builder b = new Friend.Builder();
            b.uid = friend.uid;
            b.mobile = friend.mobile;
            b.nick = friend.profile.nick;
            b.icon = friend.profile.icon;
            b.caption = e.getValue().caption;
            b.remark = e.getValue().remark;
            b.createT = e.getValue().createT;
            b.group = e.getValue().group;
            list.add(b.build());
        }
        return list;
    }

    /** Makes the two users friends of each other, each side with the default group. */
    void makeFriends(String uid, String other) {
        friends.computeIfAbsent(uid, k -> new LinkedHashMap<>()).putIfAbsent(other, new FriendEdge());
        friends.computeIfAbsent(other, k -> new LinkedHashMap<>()).putIfAbsent(uid, new FriendEdge());
    }

    // ---- activities

    static Activity.State stateOf(Activity act, long now) {
        if (act.state == Activity.State.S_DISMISS) {
            return Activity.State.S_DISMISS;
        }
        long start = act.act_t == null ? 0 : act.act_t;
        long end = act.end_t == null ? 0 : act.end_t;
        if (end > 0 && end < now) {
            return Activity.State.S_ENDED;
        }
        if (start > 0 && start <= now) {
            return Activity.State.S_ACTING;
        }
        return Activity.State.S_PLANNING;
    }

    static boolean isParticipant(String uid, Activity act) {
        for (Participant p : act.part) {
            if (uid.equals(p.uid)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user may see the activity: organizer, participant, invited, or in its range. */
    boolean canSee(String uid, Activity act) {
        if (act.state == Activity.State.S_DISMISS) {
            return false;
        }
        if (uid.equals(act.uid) || isParticipant(uid, act)) {
            return true;
        }
        for (VisionObject v : act.pr_obj) {
            if (v.type == ObjectType.OT_USER && uid.equals(v.uid)) {
                return true;
            }
        }
        Activity.PartRange range = act.part_range == null ? Activity.PartRange.PR_ALL_FRIEND : act.part_range;
        switch (range) {
            case PR_ALL:
                return true;
            case PR_ALL_FRIEND:
            case PR_ONE_FRIEND:
            case PR_ONLY_FRIEND:
                return isFriend(uid, act.uid);
            default:
                return false;
        }
    }

    /** The activities the user may see, filtered by each flag the request carries, then paged. */
    List<Activity> visibleActivities(String uid, GetVisActivPacket q) {
        long now = now();
        List<Activity> list = new ArrayList<>();
        for (Activity act : activities.values()) {
            if (!canSee(uid, act)) {
                continue;
            }
            Activity.State state = stateOf(act, now);
            if (q.parted != null && q.parted != isParticipant(uid, act)
                    || q.planing != null && q.planing != (state == Activity.State.S_PLANNING)
                    || q.start != null && q.start != (state == Activity.State.S_ACTING)
                    || q.ended != null && q.ended != (state == Activity.State.S_ENDED)
                    || q.own != null && q.own != uid.equals(act.uid)
                    || q._public != null && q._public != (act.part_range == Activity.PartRange.PR_ALL)) {
                continue;
            }
            Activity.Builder b = new Activity.Builder(act);
            b.state = state;
            list.add(b.build());
        }
        return page(list, q.offset, q.limit);
    }

    Activity activity(String actid) {
        return actid == null ? null : activities.get(actid);
    }

    /** Stores the activity; its head count (person_n) is worked out from its participants. */
    void putActivity(Activity act) {
        int persons = 0;
        for (Participant p : act.part) {
            persons += p.person_n;
        }
        activities.put(act.actid, new Activity.Builder(act).person_n(persons).build());
    }

    /**
     * Stores a new activity organised by uid: a fresh id, the organiser's profile, the creation
     * time, the planning state and the organiser as its first participant.
     */
    Activity createActivity(String uid, Activity act) {
        UserObj owner = users.get(uid).profile;
        Activity.Builder b = new Activity.Builder(act);
        b.actid = newId();
        b.uid = uid;
        b.mobile = owner.mobile;
        b.nick = owner.nick;
        b.icon = owner.icon;
        b.create_t = now();
        b.state = Activity.State.S_PLANNING;
        b.part = new ArrayList<>(Collections.singletonList(participant(uid, 1, Participant.Role.RL_ADMIN)));
        putActivity(b.build());
        return activity(b.actid);
    }

    Participant participant(String uid, int persons, Participant.Role role) {
        UserObj user = users.get(uid).profile;
        return new Participant.Builder().uid(uid).mobile(user.mobile).nick(user.nick).icon(user.icon)
                .person_n(persons).role(role).build();
    }

    static <T> List<T> page(List<T> list, Integer offset, Integer limit) {
        int from = Math.min(list.size(), offset == null ? 0 : Math.max(0, offset));
        int to = limit == null || limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<>(list.subList(from, to));
    }

    // ---- pushed events, replayed by history (packet 18)

    void logNotice(String uid, NoticePacket notice) {
        notices.computeIfAbsent(uid, k -> new ArrayList<>()).add(notice);
    }

    /** The user's events after tm, oldest first, at most limit of them (0: all). */
    List<NoticePacket> history(String uid, long tm, int limit) {
        List<NoticePacket> list = new ArrayList<>();
        for (NoticePacket n : notices.getOrDefault(uid, Collections.emptyList())) {
            if (n.tm > tm) {
                list.add(n);
            }
        }
        return page(list, 0, limit);
    }

    // ---- images

    synchronized void signUpload(String key, String contentType) {
        signedUploads.put(key, contentType);
    }

    /** The content type the key was signed with, or null if it was not signed; a signature is
     *  used up by the upload. */
    synchronized String takeSignedUpload(String key) {
        return signedUploads.remove(key);
    }

    synchronized void putImage(String key, Image image) {
        images.put(key, image);
    }

    synchronized Image image(String key) {
        return images.get(key);
    }

    // ---- server data that no client writes (stubs/server/data)

    private final List<CategoryEx> categories = new ArrayList<>();

    /** Reads the data files in dir: one record a line, tab-separated, # starts a comment. */
    void loadData(Path dir) {
        for (String[] f : records(dir.resolve("categories.tsv"))) {
            Category c = new Category.Builder().cateid(f[0]).name(f[1])
                    .parentid("-".equals(f[2]) ? "" : f[2]).icon(absolute(f[3])).build();
            categories.add(new CategoryEx.Builder().category(c)
                    .tag(f.length > 4 ? Arrays.asList(f[4].split(",")) : Collections.<String>emptyList()).build());
        }
    }

    static List<String[]> records(Path file) {
        List<String[]> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    list.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }

    List<CategoryEx> categories() {
        return categories;
    }

    // ---- activity events (pushes 849/850/851)

    /** The users whose lists hold the activity: who may see it, dismissed or not. */
    List<String> concernedUsers(Activity act) {
        Activity open = new Activity.Builder(act).state(Activity.State.S_PLANNING).build();
        List<String> list = new ArrayList<>();
        for (String uid : users.keySet()) {
            if (canSee(uid, open)) {
                list.add(uid);
            }
        }
        return list;
    }
}
