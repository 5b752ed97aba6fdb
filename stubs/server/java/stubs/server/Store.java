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
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.ArticleEx;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.CategoryEx;
import net.jalrilix.yactivity.protocol.Contact;
import net.jalrilix.yactivity.protocol.ContentState;
import net.jalrilix.yactivity.protocol.Friend;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.NoticePacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.Praises;
import net.jalrilix.yactivity.protocol.Trip;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.UserBrief;
import net.jalrilix.yactivity.protocol.RecommendInfoPacket;
import net.jalrilix.yactivity.protocol.SearchActivPacket;
import net.jalrilix.yactivity.protocol.SearchTravelsPacket;
import net.jalrilix.yactivity.protocol.Travel;
import net.jalrilix.yactivity.protocol.Trip;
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

    void endFriendship(String uid, String other) {
        friends.get(uid).remove(other);
        friends.get(other).remove(uid);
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
        articleRecords.addAll(records(dir.resolve("articles.tsv")));
        loadDiscoverData(dir);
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

    // ---- clubs: each stored with its members (uid to join time), owner first

    private final Map<String, Club> clubs = new LinkedHashMap<>();
    private final Map<String, Map<String, Long>> clubMembers = new HashMap<>();

    /** A normal (not dismissed) club, or null. */
    Club club(String clubid) {
        Club club = clubid == null ? null : clubs.get(clubid);
        return club == null || club.state != Club.ClubState.CS_NORMAL ? null : club;
    }

    /** Stores a new club owned by uid, with the owner as its first member. */
    Club createClub(String uid, Club c) {
        Club.Builder b = new Club.Builder();
        b.clubid = newId();
        b.title = c.title;
        b.image = absolute(c.image);
        b.desc = c.desc == null ? "" : c.desc;
        b.owner = new UserBrief.Builder().uid(uid).nick("").icon("").build();
        b.create_t = now();
        b.state = Club.ClubState.CS_NORMAL;
        b.reason = "";
        Club club = b.build();
        clubs.put(club.clubid, club);
        clubMembers.put(club.clubid, new LinkedHashMap<>(Map.of(uid, now())));
        return clubView(club);
    }

    /** Applies the title, image and description the change carries. */
    Club updateClub(Club club, Club change) {
        Club.Builder b = new Club.Builder(club);
        if (change.title != null && !change.title.isEmpty()) b.title = change.title;
        if (change.image != null && !change.image.isEmpty()) b.image = absolute(change.image);
        if (change.desc != null) b.desc = change.desc;
        Club updated = b.build();
        clubs.put(club.clubid, updated);
        return clubView(updated);
    }

    void dismissClub(Club club) {
        clubs.put(club.clubid, new Club.Builder(club).state(Club.ClubState.CS_DELETE).build());
    }

    boolean isClubMember(Club club, String uid) {
        return clubMembers.get(club.clubid).containsKey(uid);
    }

    /** Adds the user as a member (if not one yet) and returns the membership. */
    ClubMember addClubMember(Club club, String uid) {
        clubMembers.get(club.clubid).putIfAbsent(uid, now());
        return clubMember(club, uid);
    }

    void removeClubMember(Club club, String uid) {
        clubMembers.get(club.clubid).remove(uid);
    }

    List<ClubMember> clubMembers(Club club) {
        List<ClubMember> list = new ArrayList<>();
        for (String uid : clubMembers.get(club.clubid).keySet()) {
            list.add(clubMember(club, uid));
        }
        return list;
    }

    private ClubMember clubMember(Club club, String uid) {
        return new ClubMember.Builder().member(userBrief(uid)).clubid(club.clubid).title(club.title)
                .image(club.image).join_t(clubMembers.get(club.clubid).get(uid))
                .state(ClubMember.MemberState.MS_NORMAL).reason("").build();
    }

    /** Normal clubs, oldest first: owned by uid (owned), joined but not owned (!owned), or all (uid null). */
    List<Club> clubs(String uid, boolean owned, Integer offset, Integer limit) {
        List<Club> list = new ArrayList<>();
        for (Club club : clubs.values()) {
            if (club.state == Club.ClubState.CS_NORMAL && (uid == null
                    || (owned ? uid.equals(club.owner.uid) : !uid.equals(club.owner.uid) && isClubMember(club, uid)))) {
                list.add(clubView(club));
            }
        }
        return page(list, offset, limit);
    }

    /** The club's activities that are not dismissed, newest first. */
    List<Activity> clubActivities(String clubid, Integer offset, Integer limit) {
        long now = now();
        List<Activity> list = new ArrayList<>();
        for (Activity act : activities.values()) {
            if (act.club != null && clubid.equals(act.club.clubid) && act.state != Activity.State.S_DISMISS) {
                list.add(0, new Activity.Builder(act).state(stateOf(act, now)).build());
            }
        }
        return page(list, offset, limit);
    }

    private UserBrief userBrief(String uid) {
        UserObj user = users.get(uid).profile;
        return new UserBrief.Builder().uid(uid).nick(user.nick).icon(user.icon).mobile(user.mobile).build();
    }

    /** The club as clients see it: the owner's current profile, member and activity counts. */
    Club clubView(Club club) {
        Club.Builder b = new Club.Builder(club);
        b.owner = userBrief(club.owner.uid);
        b.member_n = clubMembers.get(club.clubid).size();
        b.activ_n = clubActivities(club.clubid, 0, 0).size();
        return b.build();
    }
    // ---- an own activity: images, update, dismiss, who hears of it

    /** The activity with its picture and its plan's pictures as URLs clients can fetch. */
    Activity withAbsoluteImages(Activity act) {
        Activity.Builder b = new Activity.Builder(act);
        b.image = absolute(act.image);
        b.trip = new ArrayList<>();
        for (Trip t : act.trip) {
            b.trip.add(new Trip.Builder(t).image(t.image == null ? null : absolute(t.image)).build());
        }
        return b.build();
    }

    /** The organizer's new version; what the server owns (ids, organizer, members, counts) stays. */
    Activity updateActivity(Activity stored, Activity change) {
        Activity.Builder b = new Activity.Builder(change);
        b.actid = stored.actid;
        b.uid = stored.uid;
        b.mobile = stored.mobile;
        b.nick = stored.nick;
        b.icon = stored.icon;
        b.create_t = stored.create_t;
        b.state = stored.state;
        b.part = stored.part;
        b.praiseN = stored.praiseN;
        b.commentN = stored.commentN;
        b.organizeN = stored.organizeN;
        Activity updated = b.build();
        putActivity(updated);
        return updated;
    }

    void dismissActivity(Activity act) {
        putActivity(new Activity.Builder(act).state(Activity.State.S_DISMISS).build());
    }

    // ---- discover: banners, travel routes, recommendations and search (packets 1570, 776, 1541)

    private final List<Activity> banners = new ArrayList<>();
    private final List<Travel> travels = new ArrayList<>();

    private void loadDiscoverData(Path dir) {
        for (String[] f : records(dir.resolve("banners.tsv"))) {
            Location place = new Location.Builder().location(f[8]).xcoor(Double.valueOf(f[9])).ycoor(Double.valueOf(f[10])).build();
            putActivity(new Activity.Builder().actid(f[0]).title(f[1]).image(absolute(f[2])).category(category(f[3]))
                    .act_t(Long.valueOf(f[4])).duration(Integer.valueOf(f[5])).estimate(Double.valueOf(f[6]))
                    .person_u(Integer.valueOf(f[7])).location(Collections.singletonList(place)).desc(f[11])
                    .part_range(Activity.PartRange.PR_ALL).create_t(now()).state(Activity.State.S_PLANNING).build());
            banners.add(activity(f[0]));
        }
        // The pictures beside the data files, served under their path there (e.g. art/camp.png).
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".png"))::iterator) {
                putImage(dir.relativize(file).toString().replace('\\', '/'), new Image(Files.readAllBytes(file), "image/png"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String[] f : records(dir.resolve("travels.tsv"))) {
            List<Trip> trips = new ArrayList<>();
            for (String trip : f.length > 13 ? f[13].split(";") : new String[0]) {
                String[] t = trip.split("\\|", 2);
                trips.add(new Trip.Builder().seri(trips.size()).title(t[0]).content(t.length > 1 ? t[1] : "").build());
            }
            Location place = new Location.Builder().location(f[6])
                    .xcoor(Double.valueOf(f[7])).ycoor(Double.valueOf(f[8])).build();
            travels.add(new Travel.Builder().travid(f[0]).title(f[1]).category(category(f[2]))
                    .duration(Integer.valueOf(f[3])).estimate(Double.valueOf(f[4])).person_u(Integer.valueOf(f[5]))
                    .locat(Collections.singletonList(place)).xcoor(place.xcoor).ycoor(place.ycoor)
                    .tag(Arrays.asList(f[9].split(","))).praiseN(Integer.valueOf(f[10]))
                    ._abstract(f[11]).content(f[12]).image("").trip(trips).build());
        }
    }

    private Category category(String cateid) {
        for (CategoryEx c : categories) {
            if (c.category.cateid.equals(cateid)) {
                return c.category;
            }
        }
        return null;
    }

    /** Whether a caller may find the activity: public ones for anyone, else what the user sees. */
    boolean findable(String uid, Activity act) {
        return uid == null ? act.state != Activity.State.S_DISMISS && act.part_range == Activity.PartRange.PR_ALL
                : canSee(uid, act);
    }

    /** 1570: the banners, every category, the newest findable activities and the travel routes. */
    RecommendInfoPacket recommend(String uid) {
        List<Activity> newest = new ArrayList<>();
        for (Activity act : activities.values()) {
            if (findable(uid, act)) {
                newest.add(0, act);
            }
        }
        return new RecommendInfoPacket.Builder().adsActiv(banners).category(categories)
                .recommendActiv(page(newest, 0, 10)).recommendTravel(page(travels, 0, 10)).build();
    }

    private static boolean within(Number value, Number low, Number high) {
        double v = value == null ? 0 : value.doubleValue();
        return (low == null || v >= low.doubleValue()) && (high == null || v <= high.doubleValue());
    }

    private static boolean matches(String word, String... texts) {
        if (word == null || word.isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCategories(List<String> cateids, Category category) {
        return cateids.isEmpty() || category != null && cateids.contains(category.cateid);
    }

    private static boolean hasTag(List<String> wanted, List<String> tags) {
        return wanted.isEmpty() || !Collections.disjoint(wanted, tags);
    }

    private static double distance(Double x, Double y, Double fromX, Double fromY) {
        return x == null || y == null ? Double.MAX_VALUE : Math.hypot(x - fromX, y - fromY);
    }

    /** 776: the findable activities that match every bound the request sets, sorted, then paged. */
    List<Activity> searchActivities(String uid, SearchActivPacket q) {
        List<Activity> list = new ArrayList<>();
        for (Activity act : activities.values()) {
            if (findable(uid, act) && matches(q.word, act.title, act.desc) && inCategories(q.cateid, act.category)
                    && hasTag(q.tag, act.tag) && within(act.duration, q.durationDown, q.durationUp)
                    && within(act.estimate, q.feeDown, q.feeUp) && within(act.act_t, q.dateFrom, q.dateEnd)) {
                Activity.Builder b = new Activity.Builder(act);
                b.state = stateOf(act, now());
                list.add(b.build());
            }
        }
        SearchActivPacket.SortBy sort = q.sortby.isEmpty() ? SearchActivPacket.SortBy.SB_DEFAULT : q.sortby.get(0);
        Comparator<Activity> order;
        switch (sort) {
            case SB_GEOGRAPHIC: order = Comparator.comparingDouble(a -> distance(a.xcoor, a.ycoor, q.xcoor, q.ycoor)); break;
            case SB_DATE_ASC: order = Comparator.comparingLong(a -> a.act_t == null ? 0 : a.act_t); break;
            case SB_FEE_ASC: order = Comparator.comparingDouble(a -> a.estimate == null ? 0 : a.estimate); break;
            case SB_FEE_DESC: order = Comparator.<Activity>comparingDouble(a -> a.estimate == null ? 0 : a.estimate).reversed(); break;
            default: order = Comparator.<Activity>comparingLong(a -> a.act_t == null ? 0 : a.act_t).reversed(); break;
        }
        list.sort(order);
        return page(list, q.offset, q.limit);
    }

    /** 1541: the travel routes that match every bound the request sets, sorted, then paged. */
    List<Travel> searchTravels(SearchTravelsPacket q) {
        List<Travel> list = new ArrayList<>();
        for (Travel t : travels) {
            if (matches(q.word, t.title, t._abstract, t.content) && inCategories(q.cateid, t.category)
                    && hasTag(q.tag, t.tag) && within(t.duration, q.durationDown, q.durationUp)
                    && within(t.estimate, q.feeDown, q.feeUp)) {
                list.add(t);
            }
        }
        SearchTravelsPacket.SortBy sort = q.sortby.isEmpty() ? SearchTravelsPacket.SortBy.SB_DEFAULT : q.sortby.get(0);
        switch (sort) {
            case SB_GEOGRAPHIC: list.sort(Comparator.comparingDouble(t -> distance(t.xcoor, t.ycoor, q.xcoor, q.ycoor))); break;
            case SB_FEE_ASC: list.sort(Comparator.comparingDouble(t -> t.estimate)); break;
            case SB_FEE_DESC: list.sort(Comparator.<Travel>comparingDouble(t -> t.estimate).reversed()); break;
            default: break;
        }
        return page(list, q.offset, q.limit);
    }

    // ---- friend invitations, address books, articles

    /** Pending invitations: invitee uid to the uids that invited them. */
    private final Map<String, Set<String>> invites = new HashMap<>();
    /** Each user's uploaded address book (513), by normalised mobile. */
    private final Map<String, Map<String, Contact>> addressBooks = new HashMap<>();
    /** articles.tsv: artid, author mobile, time (s), title, text, images (comma-separated), place. */
    private final List<String[]> articleRecords = new ArrayList<>();

    void invite(String inviter, String invitee) {
        invites.computeIfAbsent(invitee, k -> new LinkedHashSet<>()).add(inviter);
    }

    /** Whether inviter had invited invitee; the invitation is used up. */
    boolean takeInvite(String inviter, String invitee) {
        Set<String> pending = invites.get(invitee);
        return pending != null && pending.remove(inviter);
    }

    /** The friend as the user sees it, or null. */
    Friend friend(String uid, String other) {
        for (Friend f : friendList(uid)) {
            if (f.uid.equals(other)) {
                return f;
            }
        }
        return null;
    }

    /** Digits only, without the +86 prefix. */
    static String normalMobile(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    void setAddressBook(String uid, List<Contact> contacts) {
        Map<String, Contact> book = new LinkedHashMap<>();
        for (Contact c : contacts) {
            book.put(normalMobile(c.mobile), c);
        }
        addressBooks.put(uid, book);
    }

    /** The registered users, other than uid, whose mobile is in uid's address book, each under
     *  the name (aname) that the book gives it. */
    List<UserObj> registeredContacts(String uid) {
        List<UserObj> list = new ArrayList<>();
        for (Map.Entry<String, Contact> e : addressBooks.getOrDefault(uid, Collections.emptyMap()).entrySet()) {
            User user = usersByMobile.get(e.getKey());
            if (user != null && !user.uid.equals(uid)) {
                list.add(new UserObj.Builder(user.profile).aname(e.getValue().name).build());
            }
        }
        return list;
    }

    /** The users whose address book holds the mobile, each with the entry it is under. */
    Map<String, Contact> addressBookOwners(String mobile) {
        Map<String, Contact> owners = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Contact>> e : addressBooks.entrySet()) {
            Contact c = e.getValue().get(normalMobile(mobile));
            if (c != null) {
                owners.put(e.getKey(), c);
            }
        }
        return owners;
    }

    /** The articles of the given authors whose mobile is registered, newest first, then paged. */
    List<ArticleEx> articles(Set<String> authorUids, Integer offset, Integer limit) {
        List<ArticleEx> list = new ArrayList<>();
        for (String[] f : articleRecords) {
            User author = usersByMobile.get(f[1]);
            if (author == null || !authorUids.contains(author.uid)) {
                continue;
            }
            List<String> images = new ArrayList<>();
            for (String image : f.length > 5 && !"-".equals(f[5]) ? f[5].split(",") : new String[0]) {
                images.add(absolute(image));
            }
            net.jalrilix.yactivity.protocol.Article a = new net.jalrilix.yactivity.protocol.Article.Builder()
                    .artid(f[0]).uid(author.uid).nick(author.profile.nick).icon(author.profile.icon)
                    .title(f[3]).desc(f[4]).image(images).tm(Long.parseLong(f[2])).praiseN(0).commentN(0)
                    .state(ContentState.RS_NORMAL).shared(true)
                    .location(f.length > 6 ? Collections.singletonList(new Location.Builder().location(f[6]).build())
                            : Collections.<Location>emptyList())
                    .referType(ObjectType.OT_ARTICL).referId("").build();
            list.add(new ArticleEx.Builder().article(a)
                    .praises(new Praises.Builder().objType(ObjectType.OT_ARTICL).objId(f[0]).build()).build());
        }
        list.sort((x, y) -> Long.compare(y.article.tm, x.article.tm));
        return page(list, offset, limit);
    }

    // ---- chat (1281, 1283), activity membership (803, 804)

    /** Each conversation's messages, oldest first: an activity's under its id, two users' under
     *  their ids in order. */
    private final Map<String, List<Message_>> conversations = new HashMap<>();

    static String conversation(String uid, Message_ m) {
        if (m.totype == ObjectType.OT_ACT) {
            return m.toid;
        }
        return uid.compareTo(m.toid) < 0 ? uid + "/" + m.toid : m.toid + "/" + uid;
    }

    /** Stores a message from uid as the server's copy: id, sender, time and image URLs stamped. */
    Message_ addMessage(String uid, Message_ m) {
        UserObj from = users.get(uid).profile;
        Message_.Builder b = new Message_.Builder(m);
        b.msgid = newId();
        b.fromtype = ObjectType.OT_USER;
        b.fromid = uid;
        b.mobile = from.mobile;
        b.nick = from.nick;
        b.icon = from.icon;
        b.publish_t = now();
        if (m.content != null) {
            Message_Content.Builder c = new Message_Content.Builder(m.content);
            c.image = absolute(m.content.image);
            if (m.content.blog != null) {
                c.blog = new Blog.Builder(m.content.blog).image(absolute(m.content.blog.image)).build();
            }
            b.content = c.build();
        }
        Message_ stored = b.build();
        conversations.computeIfAbsent(conversation(uid, stored), k -> new ArrayList<>()).add(stored);
        return stored;
    }

    private List<String> absolute(List<String> images) {
        List<String> list = new ArrayList<>();
        for (String image : images) {
            list.add(absolute(image));
        }
        return list;
    }

    /** The last limit messages of the conversation published before tm (0: now), oldest first. */
    List<Message_> messagesBefore(String key, long tm, int limit) {
        List<Message_> list = new ArrayList<>();
        for (Message_ m : conversations.getOrDefault(key, Collections.emptyList())) {
            if (tm <= 0 || m.publish_t < tm) {
                list.add(m);
            }
        }
        return limit <= 0 ? list : page(list, Math.max(0, list.size() - limit), limit);
    }

    /** Adds the user to the activity's participants (as a join: no places taken). */
    Activity addParticipant(Activity act, String uid) {
        Activity.Builder b = new Activity.Builder(act);
        b.part = new ArrayList<>(act.part);
        b.part.add(participant(uid, 0, Participant.Role.RL_USER));
        Activity changed = b.build();
        putActivity(changed);
        return changed;
    }

    Activity removeParticipant(Activity act, String uid) {
        Activity.Builder b = new Activity.Builder(act);
        b.part = new ArrayList<>();
        for (Participant p : act.part) {
            if (!uid.equals(p.uid)) {
                b.part.add(p);
            }
        }
        Activity changed = b.build();
        putActivity(changed);
        return changed;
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
