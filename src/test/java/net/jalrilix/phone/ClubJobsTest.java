/*
 * Robolectric tests that drive the app's club screens against a live server, from a user's taps to
 * the server's stored state. Each test first uses Peer as a second client that calls the server
 * directly to register users and create, join or dismiss clubs. It then calls openMyClubs, which
 * starts a fresh AppHost, logs in and lands on my clubs, and taps onward with host.tap, follow and
 * await. The tests check results both on screen and through further Peer calls (memberNicks,
 * clubNamed, allClubTitles). Whenever a test returns to an earlier screen, it sets host.current
 * back to that screen.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ChoosePictureActivity;
import net.jalrilix.phone.activity.ClubActivsActivity;
import net.jalrilix.phone.activity.ClubCreateActivity;
import net.jalrilix.phone.activity.ClubDescActivity;
import net.jalrilix.phone.activity.ClubInfoActivity;
import net.jalrilix.phone.activity.ClubInviteActivsActivity;
import net.jalrilix.phone.activity.ClubInviteJoin;
import net.jalrilix.phone.activity.ClubInviteMemberFromContactActivity;
import net.jalrilix.phone.activity.ClubInviteMemberFromPartorsActivity;
import net.jalrilix.phone.activity.ClubListActivity;
import net.jalrilix.phone.activity.ClubMembersActivity;
import net.jalrilix.phone.activity.ClubOperateActivity;
import net.jalrilix.phone.activity.CreateTripActivity1;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.HomePageActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MyClubListActivity;
import net.jalrilix.phone.activity.TripManageActivity;
import net.jalrilix.phone.adapter.ClubListItem;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ClubBrief;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubInfosPacket;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.CreateClubPacket;
import net.jalrilix.yactivity.protocol.DismissClubPacket;
import net.jalrilix.yactivity.protocol.GetClubMemberPacket;
import net.jalrilix.yactivity.protocol.JoinClubPacket;
import net.jalrilix.yactivity.protocol.SearchClubPacket;

/** My clubs, all clubs, the club page, create and edit, join, leave, dismiss, remove, invite. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {
    /**
     * Bound passed to every follow and await call in this class.
     */
    private static final long WAIT = 15000;
    /**
     * Every user registers with this one password, because openMyClubs and clubNamed log in with
     * it and nothing else.
     */
    private static final String PASSWORD = "secret14";

    /**
     * Assigned only by openMyClubs, which starts a new AppHost on each call, so every test must
     * call it before using the host.
     */
    private AppHost host;

    /** The app's database outlives a test: each test starts logged out. */
    @Before
    public void clearStoredSession() {
        // Without this, openMyClubs would not reach the login screen and its LoginActivity
        // assertion would fail.
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // Ends the app this test started, so the next test's AppHost.start begins fresh.
        AppHost.finish();
    }

    /**
     * Native graphics mode makes Bitmap drawing and getPixel produce real pixels, which the logo's
     * colour check below needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createClubWithLogoThenEditItsDescription() throws Exception {
        Peer.register("13140000451", PASSWORD, "老林").close();
        MyClubListActivity mine = openMyClubs("13140000451");
        host.tap(mine.findViewById(R.id.button_create));
        Activity create = host.follow(WAIT);
        assertTrue(create instanceof ClubCreateActivity);
        pickLogo(create);

        host.tap(create.findViewById(R.id.button_create));
        // Tapping create with the title still empty only shows a toast and keeps the screen open,
        // so the title is checked before anything is sent.
        assertEquals("请输入俱乐部名称", ShadowToast.getTextOfLatestToast());
        host.type((TextView) create.findViewById(R.id.edittext_title), "山野徒步");
        host.type((TextView) create.findViewById(R.id.edittext_desc), "每周末爬山");
        host.tap(create.findViewById(R.id.button_create));
        // The create screen finishing is the sign that the server accepted the club.
        host.await("the club created", WAIT, create::isFinishing);

        // Create has finished, so the list of my clubs is the current screen again.
        host.current = mine;
        ClubInfoActivity info = openClub(mine, "山野徒步");
        // Reads the club back from the server through a fresh login, independent of what the app
        // shows.
        Club club = clubNamed("13140000451", "山野徒步");
        assertEquals("每周末爬山", club.desc);
        // The uploaded logo must be served at the URL the server stored for the club.
        assertEquals(200, ((HttpURLConnection) new URL(club.image).openConnection()).getResponseCode());
        ImageView logo = (ImageView) info.findViewById(R.id.img_club);
        host.await("the logo loaded", WAIT, () -> logo.getDrawable() != null);
        // Draws the ImageView into an ARGB bitmap its own size and samples the centre pixel.
        Bitmap drawn = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(drawn));
        int pixel = drawn.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
        // The picked logo was solid blue JPEG, so the centre must be opaque, strongly blue and
        // barely red; the loose bounds allow for JPEG and scaling loss, and the failure message is
        // the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && Color.blue(pixel) > 200 && Color.red(pixel) < 60);

        host.tap(info.findViewById(R.id.btn_more));
        host.tap(popup().getContentView().findViewById(R.id.btn_club_create));
        Activity edit = host.follow(WAIT);
        // Opened from the club page's menu, the create screen shows flipper child 1 and arrives
        // with the current title already filled in.
        assertEquals(1, ((ViewFlipper) edit.findViewById(R.id.vf_action)).getDisplayedChild());
        assertEquals("山野徒步", text(edit, R.id.edittext_title));
        host.type((TextView) edit.findViewById(R.id.edittext_desc), "每周六爬山");
        host.tap(edit.findViewById(R.id.button_update));
        host.await("the club saved", WAIT, edit::isFinishing);
        host.current = info;
        // Once the edit screen finishes, the club page must show the new description without being
        // reopened.
        host.await("the new description shown", WAIT, () -> "每周六爬山".equals(text(info, R.id.btn_club_desc)));
        assertEquals("每周六爬山", clubNamed("13140000451", "山野徒步").desc);
    }

    @Test
    public void myClubsListsOwnedAndJoinedClubsAndRefreshes() throws Exception {
        Peer other = Peer.register("13140000421", PASSWORD, "阿山");
        Club joined = createClub(other, "溯溪小队", "夏天溯溪");
        Peer me = Peer.register("13140000422", PASSWORD, "小林");
        createClub(me, "夜跑团", "晚上跑步");
        // Joins another user's club on the server before the app opens, so my clubs holds one
        // owned and one joined club.
        me.call(2066, new JoinClubPacket.Builder().clubid(joined.clubid).build());

        MyClubListActivity mine = openMyClubs("13140000422");
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.list_my_clubs)).getRefreshableView();
        // The order asserted is the order the adapter lists them, with the owned club first.
        assertEquals(List.of("夜跑团", "溯溪小队"), clubTitles(list.getAdapter()));

        Club later = createClub(other, "骑行社", "周末骑行");
        me.call(2066, new JoinClubPacket.Builder().clubid(later.clubid).build());
        // The two clubs added below reach the app only through the refresh, since the list had
        // already loaded.
        me.close();
        // A pull-down on the top of the list triggers the reload that the await watches for.
        pullDown((PullToRefreshListView) mine.findViewById(R.id.list_my_clubs));
        host.await("the refreshed list", WAIT,
                () -> clubTitles(list.getAdapter()).equals(List.of("夜跑团", "溯溪小队", "骑行社")));

        ClubInfoActivity info = openClub(mine, "溯溪小队");
        assertEquals("阿山", text(info, R.id.txt_owner_name));
        // A member sees flipper child 1; the owner sees child 0 and a non-member child 2 in the
        // tests below.
        assertEquals(1, ((ViewFlipper) info.findViewById(R.id.view_flipper)).getDisplayedChild());
        // For someone who is not the owner, the owner area opens the friend profile with the
        // owner's uid; the owner's own tap opens the home page instead.
        host.tap(info.findViewById(R.id.owner));
        Intent profile = shadowOf(info).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.uid, profile.getStringExtra("key_user_id"));
        other.close();
    }

    @Test
    public void findClubInAllClubsJoinItAndSeeItUnderMyClubs() throws Exception {
        Peer owner = Peer.register("13140000431", PASSWORD, "老周");
        // Thirty filler clubs fill the first page, so the target club is listed only after paging.
        for (int i = 1; i <= 30; i++) {
            createClub(owner, "俱乐部" + i, "");
        }
        Club club = createClub(owner, "湖边露营俱乐部", "带上帐篷");
        Peer.register("13140000432", PASSWORD, "小吴").close();

        MyClubListActivity mine = openMyClubs("13140000432");
        host.tap(mine.findViewById(R.id.button_create_club_list));
        Activity all = host.follow(WAIT);
        assertTrue(all instanceof ClubListActivity);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.yq_club_listview)).getRefreshableView();
        // The first page holds exactly thirty clubs.
        host.await("the first page", WAIT, () -> clubTitles(list.getAdapter()).size() == 30);
        // Pulling up at the list's end loads the next page, which brings the thirty-first club.
        pullUp((PullToRefreshListView) all.findViewById(R.id.yq_club_listview));
        host.await("the club past the first page", WAIT, () -> clubTitles(list.getAdapter()).size() == 31);
        assertEquals("湖边露营俱乐部", clubTitles(list.getAdapter()).get(30));
        // Title index 30 sits at adapter position 31, because the adapter has one leading row that
        // clubTitles skips as not being a club.
        host.tapItem(list, 31);
        Activity info = host.follow(WAIT);
        ViewFlipper actions = (ViewFlipper) info.findViewById(R.id.view_flipper);
        // The action flipper stays hidden until the club's data arrives.
        host.await("the join button", WAIT, () -> actions.getVisibility() == View.VISIBLE);
        // A non-member sees the join child (2), and the invite button is hidden.
        assertEquals(2, actions.getDisplayedChild());
        assertEquals(View.GONE, info.findViewById(R.id.btn_invite).getVisibility());

        host.tap(info.findViewById(R.id.btn_join));
        // After joining, the page switches to the member's child (1) and reveals invite.
        host.await("joined", WAIT, () -> actions.getDisplayedChild() == 1);
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_invite).getVisibility());
        assertTrue(memberNicks(owner, club.clubid).contains("小吴"));
        owner.close();

        // Finishing both screens returns to my clubs, which must then show the new club without a
        // manual refresh.
        info.finish();
        all.finish();
        host.current = mine;
        ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.list_my_clubs)).getRefreshableView();
        host.await("the club under my clubs", WAIT,
                () -> clubTitles(myList.getAdapter()).equals(List.of("湖边露营俱乐部")));
    }

    @Test
    public void joiningAClubDismissedMeanwhileShowsTheServersMessage() throws Exception {
        Peer owner = Peer.register("13140000433", PASSWORD, "老马");
        Club club = createClub(owner, "篮球队", "周五打球");
        Peer.register("13140000434", PASSWORD, "小马").close();

        MyClubListActivity mine = openMyClubs("13140000434");
        host.tap(mine.findViewById(R.id.button_create_club_list));
        Activity all = host.follow(WAIT);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.yq_club_listview)).getRefreshableView();
        host.await("the club listed", WAIT, () -> clubTitles(list.getAdapter()).contains("篮球队"));
        // Adds one to the title index for the same leading row as above.
        host.tapItem(list, clubTitles(list.getAdapter()).indexOf("篮球队") + 1);
        Activity info = host.follow(WAIT);
        View actions = info.findViewById(R.id.view_flipper);
        host.await("the join button", WAIT, () -> actions.getVisibility() == View.VISIBLE);
        // The club is dismissed after its page has loaded, so the join tap below reaches a club
        // the server no longer has.
        owner.call(2052, new DismissClubPacket.Builder().clubid(club.clubid).build());
        owner.close();

        host.tap(info.findViewById(R.id.btn_join));
        // The server's refusal text is shown as a toast and the club page closes itself.
        host.await("the refusal", WAIT, () -> "俱乐部不存在".equals(ShadowToast.getTextOfLatestToast()) && info.isFinishing());
    }

    @Test
    public void clubPageShowsOwnerMembersDescriptionAndActivities() throws Exception {
        Peer owner = Peer.register("13140000441", PASSWORD, "老周");
        Club club = createClub(owner, "周末露营", "带上帐篷");
        owner.close();
        Peer member = Peer.register("13140000442", PASSWORD, "小郑");
        member.call(2066, new JoinClubPacket.Builder().clubid(club.clubid).build());
        member.close();
        // Protocol times here are in seconds.
        long now = System.currentTimeMillis() / 1000;
        // Started two days ago and ended one day ago, so the activity has already ended when the
        // club page lists it.
        net.jalrilix.yactivity.protocol.Activity act = AppHost.server().createActivity("13140000441",
                new net.jalrilix.yactivity.protocol.Activity.Builder().title("湖边露营").image("activity/cover.jpg").desc("<p>湖边</p>")
                        .act_t(now - 2 * 86400).end_t(now - 86400)
                        .club(new ClubBrief.Builder().clubid(club.clubid).title(club.title).image("").activ_n(0).build())
                        .build());

        ClubInfoActivity info = openClub(openMyClubs("13140000441"), "周末露营");
        LinearLayout avatars = (LinearLayout) info.findViewById(R.id.lyt_extra);
        // One avatar for the owner and one for the member who joined.
        host.await("two members", WAIT, () -> avatars.getChildCount() == 2);
        assertEquals("老周", text(info, R.id.txt_owner_name));
        // The owner sees flipper child 0.
        assertEquals(0, ((ViewFlipper) info.findViewById(R.id.view_flipper)).getDisplayedChild());

        host.tap(info.findViewById(R.id.btn_club_desc));
        Activity desc = host.follow(WAIT);
        assertTrue(desc instanceof ClubDescActivity);
        assertEquals("带上帐篷", text(desc, R.id.edittext_desc));
        back(desc, R.id.button_back, info);

        host.tap(info.findViewById(R.id.btn_club_activs));
        Activity activs = host.follow(WAIT);
        assertTrue(activs instanceof ClubActivsActivity);
        ListView actList = ((PullToRefreshListView) activs.findViewById(R.id.listview)).getRefreshableView();
        // The count is two: one leading row plus the club's single activity.
        host.await("the club's activity", WAIT, () -> actList.getAdapter().getCount() == 2);
        // The ended activity is not on the phone: the owner's tap shows it, and its detail stores it.
        host.tapItem(actList, 1);
        Activity shown = host.follow(WAIT);
        host.await("the ended activity shown", WAIT, () -> AppHost.texts(shown.getWindow().getDecorView()).contains("湖边露营"));
        shown.finish();
        host.current = activs;
        // The same row tapped again, now that the detail has stored the activity, opens the manage
        // screen with the activity's id.
        host.tapItem(actList, 1);
        Intent manage = shadowOf(activs).getNextStartedActivity();
        assertEquals(TripManageActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals(act.actid, manage.getStringExtra("key_id"));
        back(activs, R.id.button_back, info);

        host.tap(info.findViewById(R.id.lyt_club_member));
        Activity members = host.follow(WAIT);
        assertTrue(members instanceof ClubMembersActivity);
        // Members are listed owner first, then the member who joined.
        assertEquals(List.of("老周", "小郑"), rowTexts((ListView) members.findViewById(R.id.yq_club_member_listview), R.id.nickname));
        back(members, R.id.yq_nav_back_btn, info);

        host.tap(info.findViewById(R.id.owner));
        // The owner tapping their own area opens the home page, not a friend profile.
        assertEquals(HomePageActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        host.tap(info.findViewById(R.id.btn_more));
        host.tap(popup().getContentView().findViewById(R.id.btn_trip_create));
        Intent trip = shadowOf(info).getNextStartedActivity();
        assertEquals(CreateTripActivity1.class.getName(), trip.getComponent().getClassName());
        // The trip screen receives the club in wire format; parsing it back checks that it is the
        // same club.
        assertEquals(club.clubid, ObjectTypeMapper.WIRE.parseFrom(trip.getByteArrayExtra("key_club_info"), Club.class).clubid);

        // The Activities tab opens a club by its id alone: the page asks for the club (511) too.
        Intent byId = new Intent(Intent.ACTION_VIEW).putExtra("key_id", club.clubid).setClass(host.app, ClubInfoActivity.class);
        // Opens the club page with only the id extra, as the Activities tab does, bypassing my
        // clubs.
        Activity page = host.open(byId);
        host.await("the club by id", WAIT, () -> "老周".equals(text(page, R.id.txt_owner_name))
                && ((LinearLayout) page.findViewById(R.id.lyt_extra)).getChildCount() == 2);
        assertEquals("周末露营", text(page, R.id.txt_club_name));
    }

    @Test
    public void ownerRemovesAMemberThenDismissesTheClub() throws Exception {
        Peer owner = Peer.register("13140000461", PASSWORD, "老周");
        Club club = createClub(owner, "读书会", "每月一本书");
        // Two members join; try-with-resources closes each member's connection right after its
        // join.
        for (String[] m : new String[][] { { "13140000462", "小王" }, { "13140000463", "小李" } }) {
            try (Peer member = Peer.register(m[0], PASSWORD, m[1])) {
                member.call(2066, new JoinClubPacket.Builder().clubid(club.clubid).build());
            }
        }

        ClubInfoActivity info = openClub(openMyClubs("13140000461"), "读书会");
        LinearLayout avatars = (LinearLayout) info.findViewById(R.id.lyt_extra);
        // The owner plus the two members.
        host.await("three members", WAIT, () -> avatars.getChildCount() == 3);
        host.tap(info.findViewById(R.id.lyt_club_member));
        Activity members = host.follow(WAIT);
        ListView list = (ListView) members.findViewById(R.id.yq_club_member_listview);
        int row = rowWith(list, R.id.nickname, "小王");
        // The swipe opens a menu whose container is the row's second child, with its first view
        // the delete button.
        swipeLeft(list, row);
        View delete = ((ViewGroup) ((ViewGroup) list.getChildAt(row)).getChildAt(1)).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        host.tap(delete);
        // The row disappears from the list at once, before the server has confirmed the removal.
        assertEquals(List.of("老周", "小李"), rowTexts(list, R.id.nickname));
        // memberNicks throws checked exceptions, which the lambda turns into AssertionError so a
        // failed call fails the test.
        host.await("the member removed", WAIT, () -> {
            try {
                return memberNicks(owner, club.clubid).equals(List.of("老周", "小李"));
            } catch (IOException | PacketException e) {
                throw new AssertionError(e);
            }
        });
        back(members, R.id.yq_nav_back_btn, info);
        // Back on the club page, the avatar strip drops to the remaining two.
        host.await("two members", WAIT, () -> avatars.getChildCount() == 2);

        host.tap(info.findViewById(R.id.action_dismiss));
        Activity dismiss = host.follow(WAIT);
        assertTrue(dismiss instanceof ClubOperateActivity);
        assertEquals("确定解散该俱乐部吗？", text(dismiss, R.id.yq_dialog_title));
        host.tap(dismiss.findViewById(R.id.yq_dialog_action));
        // Confirming closes both the dialog and the club page.
        host.await("the club dismissed", WAIT, () -> dismiss.isFinishing() && info.isFinishing());
        // The dismissed club must be gone from the server's club search as well.
        assertFalse(allClubTitles(owner).contains("读书会"));
        owner.close();
    }

    @Test
    public void memberLeavesTheClub() throws Exception {
        Peer owner = Peer.register("13140000464", PASSWORD, "老周");
        Club club = createClub(owner, "羽毛球社", "周三打球");
        try (Peer member = Peer.register("13140000465", PASSWORD, "小孙")) {
            member.call(2066, new JoinClubPacket.Builder().clubid(club.clubid).build());
        }

        ClubInfoActivity info = openClub(openMyClubs("13140000465"), "羽毛球社");
        ViewFlipper actions = (ViewFlipper) info.findViewById(R.id.view_flipper);
        host.await("the member's actions", WAIT, () -> actions.getVisibility() == View.VISIBLE);
        // Member view: child 1, whose operate button leads to the leave confirmation.
        assertEquals(1, actions.getDisplayedChild());
        host.tap(info.findViewById(R.id.btn_club_operate));
        Activity leave = host.follow(WAIT);
        assertEquals("确定退出该俱乐部吗？", text(leave, R.id.yq_dialog_title));
        host.tap(leave.findViewById(R.id.yq_dialog_action));
        host.await("left the club", WAIT, () -> leave.isFinishing() && info.isFinishing());
        // After leaving, only the owner remains on the server's member list.
        assertEquals(List.of("老周"), memberNicks(owner, club.clubid));
        owner.close();
    }

    @Test
    public void inviteAFriendAndAnActivityParticipant() throws Exception {
        Peer owner = Peer.register("13140000471", PASSWORD, "老周");
        Club club = createClub(owner, "登山队", "一起登山");
        Peer.register("13140000472", PASSWORD, "阿福").close();
        Peer.register("13140000473", PASSWORD, "阿派").close();
        // Friendship and participation are set up on the server, so each invite source has exactly
        // one candidate.
        AppHost.server().makeFriends("13140000471", "13140000472");
        net.jalrilix.yactivity.protocol.Activity act = AppHost.server().createActivity("13140000471",
                new net.jalrilix.yactivity.protocol.Activity.Builder().title("周末骑行").build());
        AppHost.server().addParticipant("13140000473", act.actid);

        ClubInfoActivity info = openClub(openMyClubs("13140000471"), "登山队");
        View invite = info.findViewById(R.id.btn_invite);
        host.await("the invite button", WAIT, () -> invite.getVisibility() == View.VISIBLE);
        host.tap(invite);
        Activity join = host.follow(WAIT);
        assertTrue(join instanceof ClubInviteJoin);

        host.tap(join.findViewById(R.id.invite_from_contacts));
        Activity friends = host.follow(WAIT);
        assertTrue(friends instanceof ClubInviteMemberFromContactActivity);
        ListView friendList = (ListView) friends.findViewById(R.id.yq_club_invite_push_contact_listview);
        host.await("the friend listed", WAIT, () -> rowTexts(friendList, R.id.subtitle_view).contains("阿福"));
        // Sending with nobody selected only shows a toast and keeps the screen open.
        host.tap(friends.findViewById(R.id.yq_invite_contact_send_button));
        assertEquals("请选择要邀请的人", ShadowToast.getTextOfLatestToast());
        host.tapItem(friendList, rowWith(friendList, R.id.subtitle_view, "阿福"));
        host.tap(friends.findViewById(R.id.yq_invite_contact_send_button));
        host.await("the friend invited", WAIT, friends::isFinishing);
        // On the server, the invited friend appears on the club's member list right after the
        // send.
        assertEquals(List.of("老周", "阿福"), memberNicks(owner, club.clubid));

        // The friend screen has finished, so the invite chooser is current again.
        host.current = join;
        host.tap(join.findViewById(R.id.invite_from_activs));
        Activity activs = host.follow(WAIT);
        assertTrue(activs instanceof ClubInviteActivsActivity);
        ListView actList = ((PullToRefreshListView) activs.findViewById(R.id.lst_invite)).getRefreshableView();
        // One leading row plus the owner's one activity.
        host.await("my activity listed", WAIT, () -> actList.getAdapter().getCount() == 2);
        host.tapItem(actList, 1);
        Activity partors = host.follow(WAIT);
        assertTrue(partors instanceof ClubInviteMemberFromPartorsActivity);
        ListView partList = (ListView) partors.findViewById(R.id.yq_club_invite_push_contact_listview);
        // The participant list shows the activity's participant.
        assertEquals(List.of("阿派"), rowTexts(partList, R.id.item_label));
        host.tapItem(partList, 1);
        host.tap(partors.findViewById(R.id.yq_invite_contact_send_button));
        host.await("the participant invited", WAIT, partors::isFinishing);
        assertEquals(List.of("老周", "阿福", "阿派"), memberNicks(owner, club.clubid));
        owner.close();

        // With the invite screens closed, the owner's dismiss action is still available from the
        // club page.
        join.finish();
        host.current = info;
        host.tap(info.findViewById(R.id.action_dismiss));
        assertEquals("确定解散该俱乐部吗？", text(host.follow(WAIT), R.id.yq_dialog_title));
    }

    // ---- helpers

    /** Launches the app, logs in through the Me tab's "my clubs" entry, then opens my clubs. */
    private MyClubListActivity openMyClubs(String mobile) {
        // A new AppHost for each call, kept in the field for the rest of the test.
        host = AppHost.start();
        Activity main = host.launchMain();
        // Tab index 3 is the Me tab, which holds the my clubs entry.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3));
        // While logged out, the my clubs entry leads to login first.
        host.tap(main.findViewById(R.id.mine_my_club));
        Activity login = host.follow(WAIT);
        assertTrue(login instanceof LoginActivity);
        host.type((TextView) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((TextView) login.findViewById(R.id.PasswordEdit), PASSWORD);
        host.tap(login.findViewById(R.id.LoginButton));
        // Both are needed: the login screen finishing, and the cache reporting the session online.
        host.await("logged in", WAIT, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        host.current = main;
        // The same entry, tapped again once logged in, now opens the list of my clubs.
        host.tap(main.findViewById(R.id.mine_my_club));
        MyClubListActivity mine = (MyClubListActivity) host.follow(WAIT);
        View list = mine.findViewById(R.id.list_my_clubs);
        // The loading view (the list's third sibling, once its stub is inflated) goes when the answer comes.
        host.await("my clubs loaded", WAIT, () -> {
            View loading = ((ViewGroup) list.getParent()).getChildAt(2);
            // While the child is still a ViewStub it has not been inflated, so no loading cycle
            // has finished yet.
            return !(loading instanceof ViewStub) && loading.getVisibility() == View.GONE;
        });
        return mine;
    }

    /** Taps the club's row on my clubs and waits for the club page's data. */
    private ClubInfoActivity openClub(MyClubListActivity mine, String title) {
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.list_my_clubs)).getRefreshableView();
        host.await("the club " + title, WAIT, () -> clubTitles(list.getAdapter()).contains(title));
        // Searches adapter positions rather than title indexes, so leading rows are counted; with
        // duplicate titles the last match wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ClubListItem
                    && ((ClubListItem) item).club != null
                    && title.equals(((ClubListItem) item).club.title)) {
                row = i;
            }
        }
        host.tapItem(list, row);
        ClubInfoActivity info = (ClubInfoActivity) host.follow(WAIT);
        View actions = info.findViewById(R.id.view_flipper);
        // The action flipper becomes visible only once the club page has its data.
        host.await("the club's members", WAIT, () -> actions.getVisibility() == View.VISIBLE);
        assertEquals(title, text(info, R.id.txt_club_name));
        return info;
    }

    /** The titles of the clubs an adapter lists (ClubListItem or Club rows), in order. */
    private static List<String> clubTitles(Adapter adapter) {
        // Accepts both row kinds, because the my clubs adapter holds ClubListItem rows and the all
        // clubs adapter holds Club rows.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Club) {
                titles.add(((Club) item).title);
            } else if (item instanceof ClubListItem
                    && ((ClubListItem) item).club != null) {
                titles.add(((ClubListItem) item).club.title);
            }
        }
        return titles;
    }

    /** The text of the view with the id in each row the list shows, in order. */
    private List<String> rowTexts(ListView list, int id) {
        // Lets pending layout run first, because only the rows currently laid out as children are
        // read.
        host.idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without the view, such as headers, add nothing to the result.
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The position of the row whose view with the id shows the text. */
    private int rowWith(ListView list, int id, String text) {
        host.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && text.equals(((TextView) view).getText().toString())) {
                // Turns the child index into an adapter position by adding the first visible
                // position.
                return list.getFirstVisiblePosition() + i;
            }
        }
        // Reached when no laid-out row shows the text.
        throw new AssertionError("no row shows " + text);
    }

    private PopupWindow popup() {
        // Robolectric records the latest popup shown; the test takes the one opened by the tap
        // just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Idling lets the popup's content lay out before the caller looks up its buttons.
        host.idle();
        return popup;
    }

    /** The screen's back button closes it; the screen below is current again. */
    private void back(Activity screen, int backId, Activity below) {
        host.tap(screen.findViewById(backId));
        // Fails at once if the back button did not close the screen.
        assertTrue(screen.isFinishing());
        host.current = below;
    }

    /** Logo from the gallery: the choice screen, then the system's picker hands back a picture. */
    private void pickLogo(Activity create) throws IOException {
        // A 64 by 64 solid blue JPEG in the cache, the colour that the first test's pixel check
        // looks for.
        File photo = new File(host.app.getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap logo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.BLUE);
            logo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.tap(create.findViewById(R.id.image_club));
        // Handles the choice screen as soon as it opens; option 2 picks from the gallery.
        host.answer(create, screen -> {
            assertTrue(screen instanceof ChoosePictureActivity);
            host.tap(screen.findViewById(R.id.btn_option2));
        });
        // The gallery choice must start a GET_CONTENT intent, which the test answers directly with
        // the file's URI.
        Intent pick = AppHost.started(create);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View progress = create.findViewById(R.id.pb_loading);
        // The spinner hiding marks the end of the upload.
        host.await("the logo uploaded", WAIT, () -> progress.getVisibility() == View.GONE);
    }



    /** A downward drag on the list's top pulls it to refresh. */
    private void pullDown(View pull) {
        // From y=10 down to y=400, held there before release; drag takes exactly four points.
        drag(pull, new float[] { 50, 10 }, new float[] { 50, 40 }, new float[] { 50, 400 }, new float[] { 50, 400 });
    }

    /** Upward drags scroll the list to its end; the one that reaches it, held there, pulls the end up. */
    private void pullUp(PullToRefreshListView pull) {
        // Child 2 of the pull view is the footer whose showing marks a pull-up that has started
        // loading.
        View footer = pull.getChildAt(2);
        boolean pulled = false;
        // Up to twenty drags, since each drag scrolls only part of the list; the loop ends quietly
        // if the footer never shows, leaving the caller's await to fail.
        for (int i = 0; i < 20 && !pulled; i++) {
            long t = SystemClock.uptimeMillis();
            // From y=500 up to y=50, then held at 50 for about 460 time units before release, to
            // pull the end up once the list is at its end.
            float[] ys = { 500, 470, 50, 50, 50 };
            long[] at = { 0, 20, 40, 500, 520 };
            int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
            for (int j = 0; j < ys.length; j++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + at[j], actions[j], 50, ys[j], 0));
            }
            pulled = footer.getVisibility() == View.VISIBLE;
            host.idle();
        }
    }

    /** A leftward drag across the row opens its swipe menu. */
    private void swipeLeft(ListView list, int row) {
        View child = list.getChildAt(row);
        // Vertical centre of the row, with row used as a child index.
        float y = child.getTop() + child.getHeight() / 2f;
        // From x=300 left to x=20 along the row's centre, then released.
        drag(list, new float[] { 300, y }, new float[] { 260, y }, new float[] { 20, y }, new float[] { 20, y });
    }

    private void drag(View view, float[]... points) {
        long t = SystemClock.uptimeMillis();
        // The actions are fixed as down, move, move, up, so callers pass exactly four points.
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < points.length; i++) {
            // Events are spaced 20 apart from one common down time, as one continuous gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], points[i][0], points[i][1], 0));
        }
        host.idle();
    }

    private static Club createClub(Peer owner, String title, String desc) throws IOException, PacketException {
        // Created with an empty image; the first club in the server's reply is returned.
        Club club = new Club.Builder().title(title).image("").desc(desc).build();
        return Peer.parse(owner.call(2050, new CreateClubPacket.Builder().club(club).build()), ClubInfosPacket.class).club.get(0);
    }

    private static List<String> memberNicks(Peer peer, String clubid) throws IOException, PacketException {
        List<String> nicks = new ArrayList<>();
        // Nicknames in the order the server returns members.
        for (ClubMember m : Peer.parse(peer.call(2070, new GetClubMemberPacket.Builder().clubid(clubid).build()),
                ClubMemberPacket.class).member) {
            nicks.add(m.member.nick);
        }
        return nicks;
    }

    private static List<String> allClubTitles(Peer peer) throws IOException, PacketException {
        List<String> titles = new ArrayList<>();
        // One search with a limit of 1000, enough for every club these tests create.
        for (Club c : Peer.parse(peer.call(2055, new SearchClubPacket.Builder().offset(0).limit(1000).build()),
                ClubInfosPacket.class).club) {
            titles.add(c.title);
        }
        return titles;
    }

    private static Club clubNamed(String ownerMobile, String title) throws IOException, PacketException {
        // Logs in as a new connection each time and closes it before returning or throwing.
        try (Peer owner = Peer.login(ownerMobile, PASSWORD)) {
            for (Club c : Peer.parse(owner.call(2055, new SearchClubPacket.Builder().offset(0).limit(1000).build()),
                    ClubInfosPacket.class).club) {
                // Returns the first club with the title; throws only if the search has none.
                if (title.equals(c.title)) {
                    return c;
                }
            }
        }
        throw new AssertionError("no club " + title);
    }

    private static String text(Activity screen, int id) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
