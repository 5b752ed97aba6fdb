/*
 * Exercises the friends features end to end. Each UI test registers users on the test server
 * through Peer and logs one in from the Friends tab with openFriendsTab. It then taps through
 * screens while other Peers act as the remote users and check server state. Screens reached by a
 * tap are taken with host.follow. returnResult hands a finished child's result to its parent, and
 * backTo restores window focus and host.current on the screen beneath. Server calls use numbered
 * packet types, and helpers turn checked failures into AssertionError so they can run inside await
 * conditions.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.AddFriendActivity;
import net.jalrilix.phone.activity.ChangeRemarkActivity;
import net.jalrilix.phone.activity.ChangeTagActivity;
import net.jalrilix.phone.activity.ComplainActivity;
import net.jalrilix.phone.activity.ContactFriendActivity;
import net.jalrilix.phone.activity.FriendDetailActivity;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.FriendNewsActivity;
import net.jalrilix.phone.activity.FriendSettingsActivity;
import net.jalrilix.phone.activity.HomePageActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MoreFriendActivity;
import net.jalrilix.phone.activity.NewContactActivity;
import net.jalrilix.phone.activity.PicturePreviewActivity;
import net.jalrilix.phone.activity.ShareContactActivity;
import net.jalrilix.phone.activity.SyncContactActivity;
import net.jalrilix.phone.activity.UserChatActivity;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.FriendListPacket;
import net.jalrilix.yactivity.protocol.FriendPacket;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.GetUsersOfAddrsPacket;
import net.jalrilix.yactivity.protocol.InvitePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.UserInfoPacket;
import net.jalrilix.yactivity.protocol.UserListPacket;

/** The Friends tab, profile cards, adding friends, notices, feeds, settings. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    /**
     * Both are set by openFriendsTab; main is the launched MainActivity that several helpers
     * return to.
     */
    private AppHost host;
    private MainActivity main;

    /**
     * Clears any stored login before each test so the app starts offline, which openFriendsTab
     * needs in order to reach the login screen.
     */
    @Before
    public void clearStoredSession() {
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    /**
     * Calls AppHost.finish after every test, including the server-only one.
     */
    @After
    public void end() {
        AppHost.finish();
    }

    /**
     * The two friends of 张三 must be listed under their initials, L then W, followed by a count.
     * Typing a single Latin letter must suggest exactly one name.
     */
    @Test
    public void friendsListGroupedByInitialAndSearchedByPinyin() throws Exception {
        Peer.register("13120000101", "secret101", "张三").close();
        Peer.register("13120000102", "secret102", "王五").close();
        Peer.register("13120000103", "secret103", "李四").close();
        AppHost.server().makeFriends("13120000101", "13120000102");
        AppHost.server().makeFriends("13120000101", "13120000103");
        openFriendsTab("13120000101", "secret101");

        View tab = main.findViewById(R.id.listview_friend);
        host.await("two friends listed", 15000, () -> AppHost.texts(tab).contains("共2位好友"));
        String texts = String.join(",", AppHost.texts(tab));
        // The joined texts must read in this order: each initial before the names under it, and
        // the count last.
        assertTrue(texts, texts.contains("L,李四,W,王五,共2位好友"));

        AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.et_search_input);
        host.type(search, "w");
        host.await("suggestions shown", 5000, search::isPopupShowing);
        ListView suggestions = popupList(search);
        // Only one friend matches "w". Picking it fills the field and opens a chat.
        assertEquals(1, suggestions.getCount());
        host.tapItem(suggestions, 0);
        assertEquals("王五", search.getText().toString());
        assertTrue(host.follow(5000) instanceof UserChatActivity);

        // The chat is now on top; openFriendCard sets host.current back to main before it taps.
        openFriendCard("李四");
    }

    /**
     * Invites by typed number and by scanned code. A blank entry and an unregistered number must
     * be refused with toasts, while a registered number is invited. The scan result carries a uid,
     * and each invitee must receive a push naming the inviter. Accepting as the invitee then lists
     * the friend on both sides.
     */
    @Test
    public void addFriendsByPhoneNumberAndByScanThenAcceptedByTheOther() throws Exception {
        Peer.register("13120000201", "secret201", "赵六").close();
        Peer invitee = Peer.register("13120000202", "secret202", "钱七");
        Peer scanned = Peer.register("13120000203", "secret203", "孙八");
        openFriendsTab("13120000201", "secret201");
        String me = AppHost.server().user("13120000201").uid;
        host.tap(main.findViewById(R.id.btn_friend));
        Activity more = host.follow(5000);
        assertTrue(more instanceof MoreFriendActivity);

        EditText number = (EditText) more.findViewById(R.id.search_input);
        search(number, " ");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        search(number, "13120000299");
        host.await("unregistered number refused", 15000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        search(number, "13120000202");
        host.await("invitation sent", 15000, () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));

        host.tap(more.findViewById(R.id.action_scan));
        // The scan button may start other screens too; started skips them until it finds the
        // capture screen's intent.
        Intent scan = started(more, CaptureActivity.class);
        // Resets toasts so the wait below cannot be met by the earlier invitation's identical
        // toast.
        ShadowToast.reset();
        // The capture screen's result is delivered by hand, with the scanned user's uid as the
        // scan text.
        shadowOf(more).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, scanned.uid));
        host.await("invitation by scan sent", 15000, () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me, inviter(scanned));

        assertEquals(me, inviter(invitee));
        FriendPacket accept = new FriendPacket.Builder().inviteUid(me).build();
        // The invitee accepts with a type 516 packet naming the inviter's uid. Error code 0 is
        // expected, and the inviter's list must then pick up the new friend.
        assertEquals(0, Peer.parse(invitee.call(516, accept), ResultPacket.class).ecode.intValue());
        View list = main.findViewById(R.id.listview_friend);
        host.await("new friend listed", 15000, () -> AppHost.texts(list).contains("钱七"));
        assertTrue(friendNicks(invitee).contains("赵六"));
    }

    /**
     * An invitation sent by the other user raises the Friends tab badge to 1, and opening the
     * new-friends screen clears it. Agreeing befriends both sides, tapping the row opens a detail
     * screen, and a left swipe exposes a delete button that removes the request.
     */
    @Test
    public void acceptFriendRequestFromNewFriendsScreen() throws Exception {
        Peer.register("13120000301", "secret301", "吴一").close();
        Peer inviter = Peer.register("13120000302", "secret302", "郑二");
        openFriendsTab("13120000301", "secret301");
        InvitePacket invite = new InvitePacket.Builder().invitedMobile("13120000301").build();
        // The invitation is answered with a reply of type 267.
        assertEquals(267, inviter.call(515, invite).getType());
        TextView unread = (TextView) ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(2)
                .findViewById(R.id.tab_badge);
        // The badge sits on tab 2's view; it must be shown and must read exactly 1.
        host.await("one unread notice", 15000, () -> unread.isShown() && "1".contentEquals(unread.getText()));

        host.tap(main.findViewById(R.id.new_friend_invitation));
        Activity notices = host.follow(5000);
        assertTrue(notices instanceof NewContactActivity);
        assertTrue(!unread.isShown());
        ListView rows = (ListView) notices.findViewById(R.id.list_contact);
        host.await("request listed", 15000, () -> AppHost.texts(rows).contains("郑二"));
        Button agree = (Button) rows.getChildAt(0).findViewById(R.id.btn_action);
        assertEquals("同意", agree.getText().toString());
        host.tap(agree);

        View list = main.findViewById(R.id.listview_friend);
        host.await("new friend listed", 15000, () -> AppHost.texts(list).contains("郑二"));
        assertTrue(friendNicks(inviter).contains("吴一"));

        // The last follow was on main's side, so host.current is pointed back at the notices
        // screen to let tapItem act there.
        host.current = notices;
        host.tapItem(rows, 0);
        assertTrue(host.follow(5000) instanceof FriendDetailActivity);
        backTo(notices);
        // A left swipe on the row must expose a view reading 删除, which withText finds inside that
        // row.
        swipeLeft(rows, 0);
        host.tap(withText(rows.getChildAt(0), "删除"));
        assertTrue(!AppHost.texts(rows).contains("郑二"));
    }

    /**
     * A friend's card offers a message button that opens a chat. A stranger's card, opened
     * directly with their uid, offers to add them instead, leading to a verification screen whose
     * submission invites them.
     */
    @Test
    public void profileCardsOfAFriendAndOfAStranger() throws Exception {
        Peer.register("13120000401", "secret401", "冯一").close();
        Peer.register("13120000402", "secret402", "陈二").close();
        Peer stranger = Peer.register("13120000403", "secret403", "褚三");
        AppHost.server().makeFriends("13120000401", "13120000402");
        openFriendsTab("13120000401", "secret401");

        Activity card = openFriendCard("陈二");
        Button action = (Button) card.findViewById(R.id.button_send_message);
        assertEquals("发消息", action.getText().toString());
        host.tap(action);
        assertTrue(host.follow(5000) instanceof UserChatActivity);

        // A stranger's card, as a participant's or a club member's avatar opens it.
        Activity strangerCard = host.open(new Intent(host.app, FriendInfoActivity.class)
                .putExtra("key_user_id", stranger.uid));
        TextView name = (TextView) strangerCard.findViewById(R.id.name_text_view);
        host.await("stranger's name fetched", 15000, () -> "褚三".equals(name.getText().toString()));
        Button add = (Button) strangerCard.findViewById(R.id.button_send_message);
        assertEquals("加为好友", add.getText().toString());
        host.tap(add);
        Activity verify = host.follow(5000);
        assertTrue(verify instanceof AddFriendActivity);
        host.type((EditText) verify.findViewById(R.id.message_edit), "我是冯一");
        host.tap(verify.findViewById(R.id.submit_button));
        // The verification screen must finish with RESULT_OK, and the stranger's pushes must name
        // the logged-in user as inviter.
        host.await("invitation sent", 15000, verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals(AppHost.server().user("13120000401").uid, inviter(stranger));
    }

    /**
     * The feed must show the friend's posts with 骑行小记 above 周末爬山 and leave out 湖边露营. A picture
     * tapped in the first post that has pictures opens a two-page preview.
     */
    @Test
    public void friendsNewsFeedShowsFriendsPostsAndOpensPictures() throws Exception {
        Peer.register("13120000501", "secret501", "蒋五").close();
        Peer.register("13120000504", "secret504", "杨八").close();
        AppHost.server().makeFriends("13120000504", "13120000501");
        openFriendsTab("13120000504", "secret504");

        host.tap(main.findViewById(R.id.friend_feed));
        Activity news = host.follow(5000);
        assertTrue(news instanceof FriendNewsActivity);
        ListView feed = ((PullToRefreshListView) news.findViewById(R.id.pull_refresh_list_friend_news)).getRefreshableView();
        host.await("friend's posts shown", 15000, () -> AppHost.texts(feed).contains("周末爬山"));
        String texts = String.join(",", AppHost.texts(feed));
        assertTrue(texts, texts.indexOf("骑行小记") < texts.indexOf("周末爬山"));
        assertTrue(texts, !texts.contains("湖边露营"));

        GridView pictures = firstPictures(feed);
        host.tapItem(pictures, 1);
        Activity preview = host.follow(5000);
        assertTrue(preview instanceof PicturePreviewActivity);
        ViewPager pages = (ViewPager) preview.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        // The preview is ready when its loading view is gone and page 0 holds a decoded bitmap 64
        // pixels wide.
        host.await("the picture shown", 15000, () -> {
            Drawable shown = ((ImageView) pages.getChildAt(0)).getDrawable();
            return preview.findViewById(R.id.loading).getVisibility() == View.GONE
                    && shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 64;
        });
    }

    /**
     * A friend's detail screen must list their posts but not the user's own 湖边露营. The user's home
     * page, reached from tab 3, must list 湖边露营 but not the friend's post.
     */
    @Test
    public void myHomePageAndAFriendsPosts() throws Exception {
        Peer.register("13120000502", "secret502", "沈六").close();
        Peer.register("13120000503", "secret503", "韩七").close();
        AppHost.server().makeFriends("13120000502", "13120000503");
        openFriendsTab("13120000502", "secret502");

        Activity card = openFriendCard("韩七");
        host.tap(card.findViewById(R.id.detail_layout));
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof FriendDetailActivity);
        ListView theirs = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        host.await("friend's post shown", 15000, () -> AppHost.texts(theirs).contains("古镇一日"));
        assertTrue(AppHost.texts(theirs).contains("韩七"));
        assertTrue(!AppHost.texts(theirs).contains("湖边露营"));

        backTo(main);
        showTab(3);
        host.tap(main.findViewById(R.id.mine_home_page));
        Activity home = host.follow(5000);
        assertTrue(home instanceof HomePageActivity);
        ListView mine = ((PullToRefreshListView) home.findViewById(R.id.article_list_view)).getRefreshableView();
        host.await("my post shown", 15000, () -> AppHost.texts(mine).contains("湖边露营"));
        assertTrue(!AppHost.texts(mine).contains("古镇一日"));
    }

    /**
     * From a friend's settings screen, changes the remark and the tag, each returned through
     * returnResult. It then deletes the friend after a confirmation screen and checks that both
     * server lists are empty. Last, it opens the complaint and share screens.
     */
    @Test
    public void friendSettingsChangeRemarkAndTagAndOpenTheirScreens() throws Exception {
        Peer.register("13120000601", "secret601", "秦一").close();
        Peer.register("13120000602", "secret602", "尤二").close();
        AppHost.server().makeFriends("13120000601", "13120000602");
        openFriendsTab("13120000601", "secret601");
        Activity card = openFriendCard("尤二");
        host.tap(card.findViewById(R.id.settings_button));
        Activity settings = host.follow(5000);
        assertTrue(settings instanceof FriendSettingsActivity);

        host.tap(settings.findViewById(R.id.ctl_friend_settings_remark_container));
        Activity remark = host.follow(5000);
        assertTrue(remark instanceof ChangeRemarkActivity);
        host.type((EditText) remark.findViewById(R.id.edit_text), "老同学");
        host.tap(remark.findViewById(R.id.save_button));
        returnResult(settings, remark);
        // Checked after returnResult, once the child's result has been passed to the settings
        // screen.
        assertEquals("老同学", ((TextView) settings.findViewById(R.id.ctl_friend_settings_remark_text)).getText().toString());

        host.tap(settings.findViewById(R.id.ctl_friend_settings_tag_container));
        Activity tag = host.follow(5000);
        assertTrue(tag instanceof ChangeTagActivity);
        host.type((EditText) tag.findViewById(R.id.edit_text), "驴友");
        host.tap(tag.findViewById(R.id.save_button));
        returnResult(settings, tag);
        assertEquals("驴友", ((TextView) settings.findViewById(R.id.ctl_friend_settings_tag_text)).getText().toString());

        host.tap(settings.findViewById(R.id.ctl_friend_settings_bottom_btn_delete));
        Activity delete = host.follow(5000);
        assertTrue(AppHost.texts(delete.getWindow().getDecorView()).contains("确定删除联系人尤二吗？"));
        host.tap(delete.findViewById(R.id.delete));
        returnResult(settings, delete);
        // Fresh logins for both users poll the server until neither friend list holds anyone.
        try (Peer me = Peer.login("13120000601", "secret601"); Peer them = Peer.login("13120000602", "secret602")) {
            host.await("friendship ended on the server", 15000, () -> friendNicks(me).isEmpty());
            assertTrue(friendNicks(them).isEmpty());
        }

        host.tap(settings.findViewById(R.id.ctl_friend_settings_bottom_btn_complain));
        Activity complain = host.follow(5000);
        assertTrue(complain instanceof ComplainActivity);
        // The complaint screen must receive the friend's uid under key_id.
        assertEquals(AppHost.server().user("13120000602").uid, complain.getIntent().getStringExtra("key_id"));
        host.tap(complain.findViewById(R.id.back_button));
        assertTrue(complain.isFinishing());

        // The complaint screen has closed; backTo gives settings the focus again before the share
        // tap.
        backTo(settings);
        host.tap(settings.findViewById(R.id.ctl_friend_settings_bottom_btn_share));
        assertTrue(host.follow(5000) instanceof ShareContactActivity);
    }

    /**
     * Serves three contacts: 老何 with a spaced number belonging to 何二, 老吕 with an unregistered
     * number, and 大安 with 安三's number. Syncing uploads them, and the contact screen offers the two
     * registered ones with their address book names. 老吕 must appear as a notice once that number
     * registers.
     */
    @Test
    public void addressBookOffersOnlyRegisteredContactsAndTellsWhoJoins() throws Exception {
        Peer.register("13120000701", "secret701", "许一").close();
        Peer contact = Peer.register("13120000702", "secret702", "何二");
        Peer.register("13120000703", "secret703", "安三").close();
        AddressBook.of(new String[] { "老何", "131 2000 0702" }, new String[] { "老吕", "13120000799" },
                new String[] { "大安", "13120000703" });
        openFriendsTab("13120000701", "secret701");
        host.tap(main.findViewById(R.id.btn_friend));
        Activity more = host.follow(5000);
        // The more-friends screen itself starts the sync prompt, which this second follow takes.
        Activity ask = host.follow(5000);
        assertTrue(ask instanceof SyncContactActivity);
        host.tap(ask.findViewById(R.id.sync_button));
        returnResult(more, ask);
        try (Peer me = Peer.login("13120000701", "secret701")) {
            // Two of the three numbers belong to registered users, so the server must list two
            // after upload; the spaced number must match as well.
            host.await("address book uploaded", 15000, () -> registeredContacts(me) == 2);
        }

        host.tap(more.findViewById(R.id.action_add));
        Activity found = host.follow(5000);
        assertTrue(found instanceof ContactFriendActivity);
        ListView list = (ListView) found.findViewById(R.id.friend_info_list_view);
        host.await("registered contacts offered", 15000, () -> AppHost.texts(list).contains("何二"));
        String texts = String.join(",", AppHost.texts(list));
        // Rows are grouped by the initial of the address book name: 大安 under D, 老何 under L, and 老吕
        // absent.
        assertTrue(texts, texts.contains("D,安三,大安,") && texts.contains("L,何二,老何,") && !texts.contains("老吕"));
        // The last visible row is 何二's under L. Its add button sends an invitation, which the
        // pushed inviter confirms.
        host.tap(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.button_add));
        assertEquals(AppHost.server().user("13120000701").uid, inviter(contact));

        // Registering the unknown number now must bring 老吕 onto the new-friends screen.
        Peer.register("13120000799", "secret799", "吕三").close();
        backTo(main);
        host.tap(main.findViewById(R.id.new_friend_invitation));
        ListView notices = (ListView) host.follow(5000).findViewById(R.id.list_contact);
        host.await("contact who joined listed", 15000, () -> AppHost.texts(notices).contains("老吕"));
    }

    /**
     * Server rules for packets 515 and 516. Accepting with no invitation returns 273, and an
     * invitation is answered with type 267. Accepting it then returns 0. Once the pair are
     * friends, a second invitation or acceptance returns 513, and the friendship exists only once.
     */
    @Test
    public void serverAcceptsOnlyAnInvitationAndNoSecondFriendship() throws Exception {
        Peer one = Peer.register("13120000801", "secret801", "曹一");
        Peer two = Peer.register("13120000802", "secret802", "严二");
        FriendPacket accept = new FriendPacket.Builder().inviteUid(two.uid).build();
        assertEquals(273, result(one.call(516, accept)));
        assertEquals(267, two.call(515, new InvitePacket.Builder().invitedUid(one.uid).build()).getType());
        assertEquals(0, result(one.call(516, accept)));
        assertEquals(513, result(two.call(515, new InvitePacket.Builder().invitedMobile("13120000801").build())));
        assertEquals(513, result(one.call(516, accept)));
        assertEquals(List.of("曹一"), friendNicks(two));
    }

    /** Starts the app (introduction seen) on the Friends tab and logs in from it: offline, its
     *  new-friends button opens the login screen. */
    private void openFriendsTab(String mobile, String password) {
        // Tab 2 is the Friends tab, and while offline its new-friends button leads to login.
        // Logging in there and waiting for the online state leaves main logged in with the focus.
        host = AppHost.start();
        main = host.launchMain();
        showTab(2);
        host.tap(main.findViewById(R.id.new_friend_invitation));
        Activity login = host.follow(5000);
        host.type((EditText) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((EditText) login.findViewById(R.id.PasswordEdit), password);
        host.tap(login.findViewById(R.id.LoginButton));
        host.await("logged in", 15000, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        backTo(main);
    }

    /** Returns to a screen once the one above it closed: the system gives it the window focus. */
    private void backTo(Activity activity) {
        // Marks the window visible and focused, as the system would when the screen on top closes.
        // It then makes the screen the host's current one and runs pending work.
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        host.current = activity;
        host.idle();
    }

    private void showTab(int position) {
        // Taps the tab header at position; in these tests 2 is Friends and 3 holds the user's own
        // home page entry.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(position));
    }

    private static ListView popupList(AutoCompleteTextView field) throws ReflectiveOperationException {
        // mPopup is private in AutoCompleteTextView, so reflection reads the drop-down's list.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        return ((ListPopupWindow) popup.get(field)).getListView();
    }

    /** Types into the field and presses the keyboard's search key. */
    private void search(EditText field, String text) {
        host.type(field, text);
        // The search action is sent to the field directly, as the keyboard would send it. The
        // looper is then idled so the resulting work and any toast complete.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.idle();
    }

    /** The intent the activity started for the given screen (others it started are passed over). */
    private Intent started(Activity from, Class<?> screen) {
        Intent intent;
        // Consumes started intents in order and drops those for other screens. It throws when the
        // queue runs out without a match.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** The inviter named by the first invitation (521) pushed to the peer, once it has come. */
    private String inviter(Peer peer) {
        // A one-element array is used because the lambda cannot assign a local. Each poll makes a
        // 517 call, then scans all pushes received so far for type 521 and takes the uid of the
        // user in its UserInfoPacket. The wait ends once a uid has been found.
        String[] inviter = new String[1];
        host.await("invitation pushed", 15000, () -> {
            try {
                peer.call(517, new GetFriendListPacket.Builder().build());
                for (ProtocolPacket push : peer.pushes) {
                    if (push.getType() == 521) {
                        inviter[0] = Peer.parse(push, UserInfoPacket.class).user.uid;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return inviter[0] != null;
        });
        return inviter[0];
    }

    /** Swipes the row from right to left, as a finger would. */
    private void swipeLeft(ListView list, int position) {
        // Turns the adapter position into a child index by subtracting the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Starts 10 pixels in from the right edge at the row's middle and moves 30 pixels left
        // every 10 ms for ten steps. It lifts at 110 ms, 300 pixels left of the start.
        float x = row.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        host.idle();
    }

    private static View withText(View root, String text) {
        // Depth-first search of the view tree that returns the first TextView whose text equals
        // text, or null. contentEquals compares styled text by its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int result(ProtocolPacket reply) throws Exception {
        // The reply must be of type 17 before it is parsed as a ResultPacket, whose ecode is
        // returned.
        assertEquals(17, reply.getType());
        return Peer.parse(reply, ResultPacket.class).ecode;
    }

    /**
     * Asks the server for peer's friend list with a 517 call and returns the nicknames. Failures
     * become AssertionError so the method can run inside await conditions.
     */
    private static List<String> friendNicks(Peer peer) {
        List<String> nicks = new ArrayList<>();
        FriendListPacket list;
        try {
            list = Peer.parse(peer.call(517, new GetFriendListPacket.Builder().build()), FriendListPacket.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        for (net.jalrilix.yactivity.protocol.Friend f : list.friend) {
            nicks.add(f.nick);
        }
        return nicks;
    }

    /** Taps the friend's row on the Friends tab and returns the card it opens, once it names them. */
    private Activity openFriendCard(String nick) {
        // Resets host.current to main so the tap lands on the Friends list even after another
        // screen was followed.
        host.current = main;
        ListView list = (ListView) main.findViewById(R.id.listview_friend);
        host.await(nick + " listed", 15000, () -> AppHost.texts(list).contains(nick));
        int row = 0;
        // Finds the visible child that shows nick, then adds the first visible position to get the
        // adapter position that tapItem needs.
        while (!AppHost.texts(list.getChildAt(row)).contains(nick)) {
            row++;
        }
        host.tapItem(list, list.getFirstVisiblePosition() + row);
        Activity card = host.follow(5000);
        assertTrue(card instanceof FriendInfoActivity);
        TextView name = (TextView) card.findViewById(R.id.name_text_view);
        host.await("card names " + nick, 15000, () -> nick.equals(name.getText().toString()));
        return card;
    }

    /** The child screen finished: its result reaches the screen that started it, as the system hands it on. */
    private void returnResult(Activity parent, Activity child) {
        // The child must have finished. Its result code and intent are passed to the parent
        // through the shadow, and then focus returns to the parent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        backTo(parent);
    }

    /** The first picture strip with pictures among the list's rows. */
    private static GridView firstPictures(ListView list) {
        // Rows without a grid_view, or with an empty grid, are skipped, and only visible children
        // are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View grid = list.getChildAt(i).findViewById(R.id.grid_view);
            if (grid instanceof GridView && ((GridView) grid).getCount() > 0) {
                return (GridView) grid;
            }
        }
        throw new AssertionError("no pictures shown");
    }

    /**
     * Counts the users the server returns for a 524 request, wrapped like friendNicks so it can be
     * used inside await.
     */
    private static int registeredContacts(Peer peer) {
        try {
            return Peer.parse(peer.call(524, new GetUsersOfAddrsPacket.Builder().build()), UserListPacket.class).user.size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The phone's address book, as the contacts provider serves it: people with one number each. */
    public static final class AddressBook extends AppHost.QueryOnlyProvider {
        /**
         * Starts empty, so a query before of returns an empty cursor; of replaces it with the
         * given people.
         */
        private String[][] people = {};

        /**
         * Creates the provider under the contacts authority through Robolectric, which registers
         * it for content resolver queries, and fills people after creation.
         */
        static void of(String[]... people) {
            ProviderInfo info = new ProviderInfo();
            info.authority = ContactsContract.AUTHORITY;
            Robolectric.buildContentProvider(AddressBook.class).create(info).get().people = people;
        }

        /**
         * The Contacts URI yields every person as id i+1, name and 1. Any other URI yields only
         * the person whose id equals args[0], as number, name and mobile type. For example, with
         * three people, id "2" returns the second person's number and name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are built by position, so the caller's projection must have three columns in
            // the order used below; MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < people.length; i++) {
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    cursor.addRow(new Object[] { i + 1, people[i][0], 1 });
                } else if (String.valueOf(i + 1).equals(args[0])) {
                    cursor.addRow(new Object[] { people[i][1], people[i][0], Phone.TYPE_MOBILE });
                }
            }
            return cursor;
        }
    }
}
