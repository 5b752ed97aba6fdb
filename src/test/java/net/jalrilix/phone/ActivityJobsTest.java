/*
 * Exercises the Activities tab and the screens it opens, under Robolectric. Before the app starts,
 * the tests create users, friendships and activities on the server through Peer and
 * AppHost.server(). They then log in through the tab's login-gated create button. The tab's
 * ListView is read through its PagingInfo items to find the section each activity row sits under.
 * Actions are checked on screen and in the server's records: the participants of an activity,
 * share parameters read back from the Renren platform, and intents recorded on main's shadow for
 * screens that belong to other areas. Helpers keep host.current on main, so host.follow picks up
 * the screens main starts.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ActivityChatActivity;
import net.jalrilix.phone.activity.ChatListActivity;
import net.jalrilix.phone.activity.CreateTripActivity1;
import net.jalrilix.phone.activity.EnrollActivity;
import net.jalrilix.phone.activity.FilterActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MapViewerActivity;
import net.jalrilix.phone.activity.SplashActivity;
import net.jalrilix.phone.activity.TripDetailActivity;
import net.jalrilix.phone.adapter.ActivityListAdapter;
import net.jalrilix.phone.adapter.PagingInfo;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.wxapi.WXEntryActivity;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.PartActivPacket;
import net.jalrilix.yactivity.protocol.Participant;

/** The Activities tab, activity detail, share, join, enrol, share the app. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {

    /**
     * Section captions that sectionOf returns for rows under each header.
     */
    private static final String JOINED = "我参加的活动";
    private static final String OPEN = "可参加的活动";
    /**
     * One day in seconds, because activity times such as act_t are Unix seconds, matching now().
     */
    private static final long DAY = 24 * 60 * 60;

    /**
     * Set by openTab for each test.
     */
    private AppHost host;
    private MainActivity main;
    /**
     * The tab's list. Its position 0 is a header that holds the filter button.
     */
    private ListView list;

    @Before
    public void clearStoredSession() {
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        AppHost.finish();
    }

    @Test
    public void tabListsJoinedAndOpenActivitiesKeptCurrentByPushes() throws Exception {
        String me = "13090100001";
        Activity friends = twoActivities(me, "13090100002");
        Peer peer = Peer.register("13090100003", "secret003", "小丙");
        AppHost.server().makeFriends(me, "13090100003");
        // Started three days ago, so it must show in neither section and must not be kept by
        // ActivityDao.
        Activity expired = AppHost.server().createActivity("13090100002", plan("上周骑行", now() - 3 * DAY));
        openTab();
        logInFromTab(me);

        // Polls until my own activity is listed as joined and the friend's as open.
        host.await("both sections", 15000, () -> JOINED.equals(sectionOf("周末爬山")) && OPEN.equals(sectionOf("湖边烧烤")));
        assertNull(sectionOf("上周骑行"));
        assertNull(ActivityDao.loadById(expired.actid, host.app));

        // Created after the tab has loaded, so the row can only appear if the app is told of it
        // while running.
        AppHost.server().createActivity("13090100002", plan("夜跑", now() + DAY));
        host.await("pushed activity shown", 15000, () -> OPEN.equals(sectionOf("夜跑")));

        Activity mine = activityTitled("周末爬山");
        // A third user, a friend of mine, sends a join packet and then a part packet with personN
        // 2 for my activity, under protocol types 801 and 802.
        peer.call(801, new JoinActivPacket.Builder().actid(mine.actid).build());
        peer.call(802, new PartActivPacket.Builder().actid(mine.actid).personN(2).build());
        TextView badge = (TextView) ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(1).findViewById(R.id.tab_badge);
        // isShown also requires the badge to be visible, not only to have its text set.
        host.await("unread count on the tab", 15000, () -> "2".equals(badge.getText().toString()) && badge.isShown());
        peer.close();

        // A joined activity's row opens its chat and an open activity's row opens its detail. Chat
        // screens belong to another area, so only the started class is checked.
        host.tapItem(list, positionOf("周末爬山"));
        assertEquals(ActivityChatActivity.class.getName(), startedFromMain());
        host.tapItem(list, positionOf("湖边烧烤"));
        assertTrue(followFromMain() instanceof TripDetailActivity);
        host.tap(main.findViewById(R.id.button_chat));
        assertEquals(ChatListActivity.class.getName(), startedFromMain());
        host.tap(main.findViewById(R.id.button_create_trip));
        assertEquals(CreateTripActivity1.class.getName(), startedFromMain());
        // Scrolls back to the top so the header's filter button is attached to the list before it
        // is looked up and tapped.
        list.setSelection(0);
        host.idle();
        host.tap(list.findViewById(R.id.button_filter));
        assertEquals(FilterActivity.class.getName(), startedFromMain());
    }

    @Test
    public void detailFromServerOrStoreAndPlaceOpensMap() throws Exception {
        String me = "13090200001";
        twoActivities(me, "13090200002");
        Activity.Builder past = new Activity.Builder(plan("上月露营", now() - 30 * DAY));
        // The past activity gets an end time of act_t plus duration, and a place at (0, 0), which
        // counts as having no position.
        past.end_t = past.act_t + past.duration;
        past.location = Collections.singletonList(new Location.Builder().location("香山").xcoor(0.0).ycoor(0.0).build());
        Activity camp = AppHost.server().createActivity("13090200002", past.build());
        openTab();
        logInFromTab(me);
        host.await("rows", 15000, () -> sectionOf("湖边烧烤") != null);
        // It has already ended, so the local store does not hold it and the detail must fetch it
        // from the server.
        assertNull(ActivityDao.loadById(camp.actid, host.app));

        Intent intent = new Intent(host.app, TripDetailActivity.class);
        intent.putExtra("key_id", camp.actid);
        android.app.Activity detail = host.open(intent);
        TextView title = (TextView) detail.findViewById(R.id.titleText);
        host.await("detail from the server", 15000, () -> "上月露营".equals(title.getText().toString()));
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        // Shows the place, 1 of person_u 10, the 50.0 estimate per person, and 7200 seconds shown
        // as 2小时.
        assertTrue(texts.toString(), texts.containsAll(List.of("香山", "1/10", "人均50.0元", "2小时")));

        // A place with no position (0, 0) opens the map on the phone's location, which it follows.
        android.location.LocationManager phone = (android.location.LocationManager) host.app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // Grants permission and enables the network provider before the map opens, so the map can
        // follow the phone.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(phone).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        host.tap(detail.findViewById(R.id.location_layout));
        android.app.Activity map = host.follow(5000);
        assertTrue(map instanceof MapViewerActivity);
        assertEquals("香山", map.getIntent().getStringExtra("key_address"));
        android.location.Location moved = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        moved.setLatitude(40.01);
        moved.setLongitude(116.31);
        moved.setTime(System.currentTimeMillis());
        // Once the looper idles, the map moves its camera to the simulated fix.
        shadowOf(phone).simulateLocation(moved);
        host.idle();
        LatLng followed = ((MapView) map.findViewById(R.id.map_view)).getMap().getCameraPosition().target;
        assertEquals(List.of(40.01, 116.31), List.of(followed.latitude, followed.longitude));
        // Back on the detail before the same intent is reused with another id.
        host.current = detail;

        // With this id the detail finishes on its own and shows the toast checked below.
        intent.putExtra("key_id", "000000000000000000000000");
        android.app.Activity missing = host.open(intent);
        host.await("unknown activity closes", 15000, missing::isFinishing);
        assertEquals("活动不存在或已解散", ShadowToast.getTextOfLatestToast());

        // A stored activity's place keeps its coordinates: its row opens the map at them.
        host.current = main;
        android.app.Activity stored = openDetail("湖边烧烤");
        host.tap(stored.findViewById(R.id.location_layout));
        android.app.Activity opened = host.follow(5000);
        assertTrue(opened instanceof MapViewerActivity);
        LatLng at = ((MapView) opened.findViewById(R.id.map_view)).getMap().getCameraPosition().target;
        // The camera target is rounded to two decimals. plan put xcoor 39.99 and ycoor 116.19, and
        // they come back as latitude and longitude.
        assertEquals(List.of(39.99, 116.19), List.of(Math.round(at.latitude * 100) / 100.0, Math.round(at.longitude * 100) / 100.0));
    }

    @Test
    public void shareActivityFromDetailSendsItsLink() throws Exception {
        String me = "13090300001";
        Activity bbq = twoActivities(me, "13090300002");
        openTab();
        logInFromTab(me);
        android.app.Activity detail = openDetail("湖边烧烤");

        host.tap(detail.findViewById(R.id.share_button));
        // Renren is chosen because lastShared reads the parameters back from ShareSDK's Renren
        // platform.
        pickShareTarget("人人网");
        host.await("share completed", 15000, () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        String uid = AppHost.server().user(me).uid;
        // The shared link carries the activity id and, as uid, the sharer's id from the server's
        // user record.
        assertEquals("http://m.share-site.example/activity/" + bbq.actid + ".html?uid=" + uid, lastShared().get("url"));
    }

    @Test
    public void wechatCallbackOpensTheApp() {
        host = AppHost.start();
        Intent intent = new Intent(host.app, WXEntryActivity.class);
        // A WeChat get-message command delivered to WXEntryActivity must lead on to the splash
        // screen.
        intent.putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_GET_MESSAGE);
        host.open(intent);
        assertTrue(host.follow(5000) instanceof SplashActivity);
    }

    @Test
    public void joinFromDetailShowsActivityAsJoined() throws Exception {
        String me = "13090400001";
        Activity bbq = twoActivities(me, "13090400002");
        openTab();
        logInFromTab(me);
        android.app.Activity detail = openDetail("湖边烧烤");
        TextView join = (TextView) detail.findViewById(R.id.join_button);
        // Not joined yet, so the button reads 关注.
        assertEquals("关注", join.getText().toString());

        host.tap(join);
        host.await("detail closed", 15000, detail::isFinishing);
        host.current = main;
        host.await("shown as joined", 15000, () -> JOINED.equals(sectionOf("湖边烧烤")));
        Participant joiner = participant(bbq.actid, AppHost.server().user(me).uid);
        // Joining without enrolment leaves person_n at 0. Enrolment in
        // enrolFromRowStoresContactAndShowsJoined sets it to 1.
        assertEquals(0, (int) joiner.person_n);
        // The detail's result, handed back, opens the joined activity's chat.
        shadowOf(main).receiveResult(detail.getIntent(), android.app.Activity.RESULT_OK, null);
        assertEquals(ActivityChatActivity.class.getName(), startedFromMain());
    }

    @Test
    public void joinFromRowShowsActivityAsJoined() throws Exception {
        String me = "13090700001";
        Activity bbq = twoActivities(me, "13090700002");
        openTab();
        logInFromTab(me);
        host.await("rows", 15000, () -> sectionOf("湖边烧烤") != null);
        // rowButton scrolls the row into view first, because only rows on screen have child views.
        TextView join = (TextView) rowButton("湖边烧烤", R.id.third_button);
        assertEquals("关注", join.getText().toString());

        host.tap(join);
        host.await("shown as joined", 15000, () -> JOINED.equals(sectionOf("湖边烧烤")));
        assertEquals(0, (int) participant(bbq.actid, AppHost.server().user(me).uid).person_n);
    }

    @Test
    public void joinWhileLoggedOutOpensLogin() throws Exception {
        String me = "13090500001";
        twoActivities(me, "13090500002");
        openTab();
        logInFromTab(me);
        host.await("rows", 15000, () -> sectionOf("湖边烧烤") != null);
        // Ends the run and clears the saved session, so the next start is logged out, while the
        // server still has the activities.
        AppHost.end();
        SessionDAO.clearSession(host.app);

        openTab();
        android.app.Activity detail = openDetail("湖边烧烤");
        assertFalse(DataCache.getInstance(host.app).isOnline());
        host.tap(detail.findViewById(R.id.join_button));
        assertTrue(host.follow(5000) instanceof LoginActivity);
    }

    @Test
    public void enrolFromRowStoresContactAndShowsJoined() throws Exception {
        String me = "13090600001";
        Activity bbq = twoActivities(me, "13090600002");
        openTab();
        logInFromTab(me);
        host.await("rows", 15000, () -> sectionOf("湖边烧烤") != null);
        host.tap(rowButton("湖边烧烤", R.id.first_button));
        android.app.Activity enrol = followFromMain();
        assertTrue(enrol instanceof EnrollActivity);
        EditText name = (EditText) enrol.findViewById(R.id.contact_name);
        EditText phone = (EditText) enrol.findViewById(R.id.contact_phone);
        // The enrol form is prefilled with the logged-in user's nickname and mobile.
        assertEquals("小甲", name.getText().toString());
        assertEquals(me, phone.getText().toString());

        host.type(name, "");
        host.tap(enrol.findViewById(R.id.submit));
        // An empty name is rejected at once, so the toast is read without waiting and the screen
        // stays open.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(enrol.isFinishing());

        host.type(name, "张三");
        host.type(phone, "13912345678");
        host.tap(enrol.findViewById(R.id.submit));
        host.await("enrol screen closed", 15000, enrol::isFinishing);
        host.await("shown as joined", 15000, () -> JOINED.equals(sectionOf("湖边烧烤")));
        Participant enrolled = participant(bbq.actid, AppHost.server().user(me).uid);
        // The server records one person, with the contact typed into the form rather than the
        // prefilled one.
        assertEquals(1, (int) enrolled.person_n);
        assertEquals("张三", enrolled.name);
        assertEquals("13912345678", enrolled.phone);
    }

    @Test
    public void shareAppFromActivitiesTabSendsDownloadLink() {
        openTab();
        host.tap(main.findViewById(R.id.button_share));
        pickShareTarget("人人网");
        host.await("share completed", 15000, () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Needs no login: the tab's share button sends the app's download link.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=net.jalrilix.phone", lastShared().get("url"));
    }

    private static long now() {
        // Unix seconds, the unit of act_t.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Only title and start vary. Every activity lasts 7200 seconds, allows 10 people, estimates
     * 50.0 and has one place at (39.99, 116.19).
     */
    private static Activity plan(String title, long start) {
        Activity.Builder b = new Activity.Builder();
        b.title = title;
        b.image = "activity/cover.jpg";
        b.act_t = start;
        b.duration = 7200;
        b.person_u = 10;
        b.estimate = 50.0;
        b.desc = "<p>" + title + "</p>";
        b.location = Collections.singletonList(
                new Location.Builder().location("香山").xcoor(39.99).ycoor(116.19).build());
        return b.build();
    }

    /** Me (小甲) and a friend, each organising one activity tomorrow; returns the friend's. */
    private static Activity twoActivities(String me, String friend) throws Exception {
        Peer.register(me, "secret001", "小甲").close();
        Peer.register(friend, "secret002", "小乙").close();
        AppHost.server().makeFriends(me, friend);
        AppHost.server().createActivity(me, plan("周末爬山", now() + DAY));
        // My activity is created first. Only the friend's is returned, because the tests act on
        // it.
        return AppHost.server().createActivity(friend, plan("湖边烧烤", now() + DAY));
    }

    /** Starts the app (introduction seen), reaches the main screen and opens the Activities tab. */
    private void openTab() {
        host = AppHost.start();
        main = host.launchMain();
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(1));
        list = (ListView) main.findViewById(R.id.list);
    }

    /** The login-gated create button opens the login screen; logs in there. */
    private void logInFromTab(String mobile) {
        // While logged out, create opens the login screen, which is used here only to log in.
        host.tap(main.findViewById(R.id.button_create_trip));
        android.app.Activity login = host.follow(5000);
        host.type((EditText) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((EditText) login.findViewById(R.id.PasswordEdit), "secret001");
        host.tap(login.findViewById(R.id.LoginButton));
        DataCache cache = DataCache.getInstance(host.app);
        // Also waits until the cache holds the online user's record, not only the online flag.
        host.await("logged in", 15000, () -> login.isFinishing() && cache.isOnline() && cache.getUser(cache.getOnlineUserId()) != null);
        host.current = main;
    }

    private android.app.Activity followFromMain() {
        // Current is set to main before the follow and again after it, so the caller stays on main
        // even though a new screen started.
        host.current = main;
        android.app.Activity next = host.follow(5000);
        host.current = main;
        return next;
    }

    /** The class the main screen's last tap started (another area's screen: not opened here). */
    private String startedFromMain() {
        host.idle();
        // Robolectric records started intents without running them. This takes the oldest one not
        // yet read, so each call consumes one start.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the activity's row, which opens its detail, and waits for the detail to show it. */
    private android.app.Activity openDetail(String title) {
        host.await("row " + title, 15000, () -> sectionOf(title) != null);
        host.tapItem(list, positionOf(title));
        android.app.Activity detail = host.follow(5000);
        TextView shown = (TextView) detail.findViewById(R.id.titleText);
        host.await("detail of " + title, 15000, () -> title.equals(shown.getText().toString()));
        // One more second of looper time, for work the detail schedules after its title shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    /** The list position of the activity's row (the list header is position 0), or -1. */
    private int positionOf(String title) {
        // Starts at 1 to skip the list header.
        for (int position = 1; position < list.getCount(); position++) {
            PagingInfo info = (PagingInfo) list.getItemAtPosition(position);
            // PagingInfo's offset holds the row type. Only item rows carry an activity.
            if (info.offset == ActivityListAdapter.TYPE_ITEM && title.equals(info.item.activity.title)) {
                return position;
            }
        }
        return -1;
    }

    /** The caption of the section the activity's row is listed under, or null if it is not listed. */
    private String sectionOf(String title) {
        String section = null;
        for (int position = 1; position < list.getCount(); position++) {
            PagingInfo info = (PagingInfo) list.getItemAtPosition(position);
            if (info.offset == ActivityListAdapter.TYPE_HEADER) {
                // A header row keeps its caption's string resource id in limit.
                section = host.app.getString(info.limit);
            } else if (title.equals(info.item.activity.title)) {
                return section;
            }
        }
        // Also returned when the activity has no row at all.
        return null;
    }

    private Activity activityTitled(String title) {
        return ((PagingInfo) list.getItemAtPosition(positionOf(title))).item.activity;
    }

    /** A button in the activity's row, scrolled into view. */
    private android.view.View rowButton(String title, int id) {
        int position = positionOf(title);
        list.setSelection(position);
        host.idle();
        // getChildAt counts only attached rows, so the first visible position is subtracted from
        // the list position.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    /** Taps the share dialog's entry with the label. */
    private void pickShareTarget(String label) {
        // The share chooser is the latest dialog, and its list items are the target labels.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView targets = dialog.getListView();
        for (int i = 0; i < targets.getCount(); i++) {
            if (label.equals(targets.getItemAtPosition(i))) {
                host.tapItem(targets, i);
                return;
            }
        }
        throw new AssertionError("no share target " + label);
    }

    private static Platform.ShareParams lastShared() {
        List<Platform.ShareParams> shared = ShareSDK.getPlatform(Renren.NAME).shared();
        // The most recent share. It throws if nothing was shared yet.
        return shared.get(shared.size() - 1);
    }

    private static Participant participant(String actid, String uid) {
        // Scans the server's record of the activity, not the app's copy.
        for (Participant p : AppHost.server().activity(actid).part) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        throw new AssertionError("not a participant: " + uid);
    }
}
