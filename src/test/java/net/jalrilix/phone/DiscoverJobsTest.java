/*
 * Drives the app's discover screens end to end under Robolectric. Each test starts the app through
 * AppHost and seeds activities on the test server with createActivity, then taps, types and waits
 * on views until the expected text or started screen appears. A screen opened by a tap is taken
 * with host.follow, and host.current is set back whenever a later tap must act on an earlier
 * screen. Started intents are read with assertStarted, and the packets in their extras are parsed
 * back with ObjectTypeMapper.WIRE. One test talks to the server directly through a Peer to check
 * bounds, sort, offset and limit without the UI.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.CreateTripActivity;
import net.jalrilix.phone.activity.DestinationActivity;
import net.jalrilix.phone.activity.FilterActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MapViewerActivity;
import net.jalrilix.phone.activity.SearchActivity;
import net.jalrilix.phone.activity.TravelDetailActivity;
import net.jalrilix.phone.activity.TripDetailActivity;
import net.jalrilix.phone.model.UserSettings;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.MultActivPacket;
import net.jalrilix.yactivity.protocol.SearchActivPacket;
import net.jalrilix.yactivity.protocol.SearchTravelsPacket;
import net.jalrilix.yactivity.protocol.Travel;
import net.jalrilix.yactivity.protocol.TravelListPacket;

/** The discover tab, city choice, filter, search screen and travel detail. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobsTest {

    /**
     * Set by openMain when a UI test starts; the server-only search test never assigns it.
     */
    private AppHost host;

    /**
     * Calls AppHost.finish after every test, whether or not openMain ran, so each test begins from
     * a fresh AppHost.start.
     */
    @After
    public void end() {
        AppHost.finish();
    }

    /**
     * Seeds two activities in different categories. The home tab must list them beside the
     * server's recommended travels, and the banner, an activity row and a travel row must each
     * open the matching detail screen.
     */
    @Test
    public void homeTabShowsRecommendationsWhoseBannersActivitiesAndTravelsOpenTheirDetails() throws Exception {
        String owner = "13080000101";
        Peer.register(owner, "secret101", "阿文").close();
        createActivity(owner, "周末爬山101", "c01", 500.0);
        createActivity(owner, "海边烧烤101", "c05", 80.0);
        MainActivity main = openMain();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.recommend_entry_layout);
        // The entries arrive asynchronously from the server, so the test waits for at least two
        // rows before reading any texts.
        host.await("recommended activities", 15000, () -> entries.getChildCount() >= 2);
        List<String> shown = AppHost.texts(main.findViewById(R.id.recommend_scollview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("户外", "自驾", "周末爬山101", "海边烧烤101",
                "梧桐山徒步一日游", "西冲海边露营")));
        // The banner pager must hold two pages, and only the page on screen is tapped, which
        // shownPage finds.
        ViewPager banners = (ViewPager) main.findViewById(R.id.bannerPager);
        assertEquals(2, banners.getAdapter().getCount());

        ImageView banner = (ImageView) shownPage(banners).findViewById(R.id.image_view);
        // Waits until the image view holds a decoded bitmap 64 pixels wide, the width the test
        // expects of the served picture.
        host.await("the banner's picture", 15000, () -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
        host.tap(banner);
        assertDetailShows(main, "夏日海边露营节");
        // assertDetailShows has set host.current back to main, so this tap and the next one act on
        // the home tab.
        host.tap(rowWithText(entries, "周末爬山101"));
        assertDetailShows(main, "周末爬山101");
        host.tap(rowWithText((ViewGroup) main.findViewById(R.id.promoLayout), "西冲海边露营"));
        // The travel row passes its Travel as serialized bytes under key_data. Parsing them back
        // with the same mapper shows that record t02 was handed on.
        byte[] travel = assertStarted(main, TravelDetailActivity.class).getByteArrayExtra("key_data");
        assertEquals("t02", ObjectTypeMapper.WIRE.parseFrom(travel, Travel.class).travid);
    }

    /**
     * Without a granted location, the city label keeps the current-position text. The list is
     * fetched once, so an activity created after the first answer stays hidden until the retry
     * button asks again.
     */
    @Test
    public void homeTabWithoutLocationShowsCurrentPositionAndRetryAsksAgain() throws Exception {
        String owner = "13080000102";
        Peer.register(owner, "secret102", "小文").close();
        MainActivity main = openMain();
        TextView city = (TextView) main.findViewById(R.id.city_text);
        assertEquals("当前位置", city.getText().toString());
        // Waiting for the progress layout to go away marks the first answer as complete before the
        // new activity is created.
        host.await("the first answer", 15000, () -> progressHidden(main));
        createActivity(owner, "夜跑102", "c03", 0.0);
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.recommend_entry_layout);
        assertFalse(AppHost.texts(entries).contains("夜跑102"));
        host.tap(main.findViewById(R.id.retry_button));
        host.await("the answer to the retry", 15000, () -> AppHost.texts(entries).contains("夜跑102"));
    }

    /**
     * Walks the category shortcut into FilterActivity. It then changes the category on both the
     * activity page and the travel page, checking which seeded records each search returns.
     */
    @Test
    public void categoryShortcutOpensFilterWhoseCategoryChoiceSearchesAgain() throws Exception {
        String owner = "13080000131";
        Peer.register(owner, "secret131", "阿峰").close();
        createActivity(owner, "溯溪131", "c01", 150.0);
        createActivity(owner, "露营131", "c01", 300.0);
        net.jalrilix.yactivity.protocol.Activity party = createActivity(owner, "桌游131", "c05", 50.0);
        MainActivity main = openMain();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.recommend_entry_layout);
        host.await("the home tab's answer", 15000, () -> entries.getChildCount() > 0);
        // The first category cell opens the filter for that category, so the two c01 activities
        // are expected and the c05 one is not.
        host.tapItem((AdapterView<?>) main.findViewById(R.id.recommend_grid_view), 0);
        Activity filter = host.follow(5000);
        assertTrue(filter instanceof FilterActivity);

        ListView activities = ((PullToRefreshListView) filter.findViewById(R.id.activity_list)).getRefreshableView();
        host.await("outdoor activities", 15000, () -> rowTexts(activities).contains("露营131"));
        List<String> shown = rowTexts(activities);
        assertTrue(shown.toString(), shown.contains("溯溪131") && !shown.contains("桌游131"));

        host.tap(filter.findViewById(R.id.filter_toggle));
        AdapterView<?> categories = (AdapterView<?>) filter.findViewById(R.id.first_type_grid);
        // Six category cells are expected. Cell 5 selects the category that holds the c05
        // activity, as the wait for 桌游131 that follows shows.
        assertEquals(6, categories.getCount());
        host.tapItem(categories, 5);
        host.tap(filter.findViewById(R.id.filter_confirm_button));
        host.await("party activities", 15000, () -> rowTexts(activities).contains("桌游131"));
        assertFalse(rowTexts(activities).contains("溯溪131"));
        // Position 1 must open the c05 activity, so the started intent carries its actid under
        // key_id.
        host.tapItem(activities, 1);
        assertEquals(party.actid, assertStarted(filter, TripDetailActivity.class).getStringExtra("key_id"));

        // Tapping tab 1 starts the pager's scroll. slide runs the looper and draws frames so the
        // travel page is in place before its list is read.
        host.tap(((SmartTabLayout) filter.findViewById(R.id.viewpagertab)).getTabAt(1));
        slide(filter);
        ListView travels = ((PullToRefreshListView) filter.findViewById(R.id.travel_list)).getRefreshableView();
        // No travel exists in this category. The list empties, a toast reports that there is no
        // more data, and the empty view's button must be shown.
        host.await("no party travels", 15000, () -> rowTexts(travels).isEmpty());
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        AppHost.requireShown(filter.findViewById(R.id.travel_empty_view_button));
        host.tap(filter.findViewById(R.id.filter_toggle));
        // The same category grid is used on the travel page; cell 2 leaves exactly one seeded
        // travel, 川西自驾环线.
        host.tapItem(categories, 2);
        host.tap(filter.findViewById(R.id.filter_confirm_button));
        host.await("driving travels", 15000, () -> rowTexts(travels).equals(Arrays.asList("川西自驾环线")));
        host.tapItem(travels, 1);
        byte[] travel = assertStarted(filter, TravelDetailActivity.class).getByteArrayExtra("key_data");
        assertEquals("t03", ObjectTypeMapper.WIRE.parseFrom(travel, Travel.class).travid);
    }

    /**
     * Opening through the sort entry lands on page 1 of the filter pager, the travels page, where
     * all five of the server's travels must be listed.
     */
    @Test
    public void sortEntryOpensFilterOnTheTravelsPage() {
        MainActivity main = openMain();
        host.tap(main.findViewById(R.id.recommend_sort_layout));
        Activity filter = host.follow(5000);
        assertEquals(1, ((ViewPager) filter.findViewById(R.id.vp_pages)).getCurrentItem());
        ListView travels = ((PullToRefreshListView) filter.findViewById(R.id.travel_list)).getRefreshableView();
        host.await("every travel", 15000, () -> rowTexts(travels).size() == 5);
    }

    /**
     * Opens the filter on its activities page and triggers a pull-to-refresh by touch. The
     * refreshed list must hold an activity created after the first load, and the loading footer
     * must end hidden with no animation attached.
     */
    @Test
    public void filterEntryListsActivitiesWhichAPullDownSearchesAgain() throws Exception {
        String owner = "13080000133";
        Peer.register(owner, "secret133", "阿拉").close();
        createActivity(owner, "划船133", "c03", 120.0);
        MainActivity main = openMain();
        host.tap(main.findViewById(R.id.recommend_filter_layout));
        Activity filter = host.follow(5000);
        assertEquals(0, ((ViewPager) filter.findViewById(R.id.vp_pages)).getCurrentItem());
        PullToRefreshListView pull = (PullToRefreshListView) filter.findViewById(R.id.activity_list);
        host.await("the activities", 15000, () -> rowTexts(pull.getRefreshableView()).contains("划船133"));

        createActivity(owner, "飞盘133", "c03", 20.0);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 40 and then 400, and up at 400, with events 20 ms apart (t, t+20,
        // t+40, t+60). This is a 390 pixel drag downward from near the list's top.
        float[] ys = { 10, 40, 400, 400 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0));
        }
        host.await("the new activity", 15000, () -> rowTexts(pull.getRefreshableView()).contains("飞盘133"));
        // The loading footer, in the stub's place: hidden, it slides away and is done a second later.
        View footer = ((ViewGroup) pull.getParent()).getChildAt(2);
        // Two frames one second apart: the first starts any footer animation at the clock's time,
        // and the second is drawn after it should have ended, so visibility and animation can then
        // be checked.
        drawFrame(filter);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        drawFrame(filter);
        assertEquals(View.GONE, footer.getVisibility());
        assertNull(footer.getAnimation());
    }

    /**
     * Queries the server directly, with no UI. Fees 50, 150 and 250 with a lower bound of 100,
     * sorted by fee descending, give 250 then 150. Without the bound, sorted ascending with offset
     * 1 and limit 1, the list is 50, 150, 250 and the middle one, 150, is returned.
     */
    @Test
    public void searchesKeepTheBoundsSortAndPageTheyAreAskedFor() throws Exception {
        String owner = "13080000132";
        try (Peer peer = Peer.register(owner, "secret132", "阿算")) {
            for (double fee : new double[] { 50, 150, 250 }) {
                createActivity(owner, "定向越野132-" + (int) fee, "c04", fee);
            }
            SearchActivPacket.Builder q = new SearchActivPacket.Builder();
            q.word = "定向越野132";
            q.feeDown = 100.0;
            q.offset = 0;
            q.limit = 20;
            q.sortby = Arrays.asList(SearchActivPacket.SortBy.SB_FEE_DESC);
            assertEquals(Arrays.asList("定向越野132-250", "定向越野132-150"), titles(peer.call(776, q.build())));
            q.feeDown = null;
            q.sortby = Arrays.asList(SearchActivPacket.SortBy.SB_FEE_ASC);
            q.offset = 1;
            q.limit = 1;
            assertEquals(Arrays.asList("定向越野132-150"), titles(peer.call(776, q.build())));

            SearchTravelsPacket.Builder t = new SearchTravelsPacket.Builder();
            // Durations are bounded to 86400..172800 seconds, one to two days, and sorted by fee
            // descending. The server's travels must yield exactly these two, in this order.
            t.durationDown = 86400;
            t.durationUp = 172800;
            t.offset = 0;
            t.limit = 20;
            t.sortby = Arrays.asList(SearchTravelsPacket.SortBy.SB_FEE_DESC);
            List<String> travels = new ArrayList<>();
            for (Travel travel : Peer.parse(peer.call(1541, t.build()), TravelListPacket.class).travel) {
                travels.add(travel.title);
            }
            assertEquals(Arrays.asList("亲子农场周末", "西冲海边露营"), travels);
        }
    }

    /**
     * Plants a network location fix whose extras carry province, city and city code, and grants
     * both location permissions. The city is then followed from the home label into
     * DestinationActivity's located button and its typed search, whose pick must become the saved
     * default city.
     */
    @Test
    public void locatedCityShowsOnHomeAndTypingFiltersTheCityListWhosePickIsSaved() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("province", "广东省");
        address.putString("city", "深圳市");
        address.putString("cityCode", "0755");
        fix.setExtras(address);
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted and the fix is stored before openMain, so the app finds both
        // from its first start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MainActivity main = openMain();
        TextView city = (TextView) main.findViewById(R.id.city_text);
        host.await("the located city", 5000, () -> "深圳市".equals(city.getText().toString()));

        host.tap(city);
        Activity destination = host.follow(5000);
        assertTrue(destination instanceof DestinationActivity);
        Button located = (Button) destination.findViewById(R.id.location);
        host.await("the located city", 5000, () -> located.isEnabled());
        assertEquals("广东省深圳市", located.getText().toString());
        ListView cities = (ListView) destination.findViewById(R.id.sectioned_list);
        host.await("the city list", 5000, () -> cities.getAdapter() != null && cities.getAdapter().getCount() > 6);

        AutoCompleteTextView input = (AutoCompleteTextView) destination.findViewById(R.id.input);
        // The system shows the front window and gives it the focus; a drop-down shows only there.
        ViewRootImpl window = destination.getWindow().getDecorView().getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        host.type(input, "sh");
        host.await("suggestions", 5000, input::isPopupShowing);
        // The drop-down's list sits in AutoCompleteTextView's private mPopup field and is read by
        // reflection.
        ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        // Two suggestions are expected for "sh". Tapping the first one picks 上海 and finishes the
        // destination screen.
        assertEquals(2, suggestions.getAdapter().getCount());
        host.tapItem(suggestions, 0);
        assertTrue(destination.isFinishing());
        // Robolectric does not pass a finished screen's result back by itself, so the result code
        // and intent are handed to main here before idling.
        shadowOf(main).receiveResult(destination.getIntent(), shadowOf(destination).getResultCode(),
                shadowOf(destination).getResultIntent());
        host.idle();
        assertEquals("上海", city.getText().toString());
        // Reloading the settings from storage shows that the pick was persisted, not only shown on
        // the label.
        UserSettings settings = UserSettings.getInstance();
        settings.loadSettings(main, null);
        assertEquals("上海", settings.defaultCity);
    }

    @Test
    public void searchButtonOpensSearchScreenWhoseBackButtonCloses() throws Exception {
        MainActivity main = openMain();
        host.tap(main.findViewById(R.id.search_button));
        Activity search = host.follow(5000);
        assertTrue(search instanceof SearchActivity);
        host.tap(search.findViewById(R.id.route_planning_back_button));
        assertTrue(search.isFinishing());
    }

    /**
     * Opens a recommended travel and walks its detail screen: the info pages and web description,
     * the map marker, the share dialog, and creating a trip, which needs a login first.
     */
    @Test
    public void recommendedTravelOpensDetailWithPagesMapShareAndCreateTrip() throws Exception {
        String mobile = "13080000151";
        Peer.register(mobile, "secret151", "阿游").close();
        MainActivity main = openMain();
        ViewGroup travels = (ViewGroup) main.findViewById(R.id.promoLayout);
        host.await("recommended travels", 15000, () -> travels.getChildCount() >= 2);
        host.tap(rowWithText(travels, "梧桐山徒步一日游"));
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof TravelDetailActivity);

        assertEquals("梧桐山徒步一日游", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        ViewPager pages = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());
        List<String> shown = AppHost.texts(shownPage(pages));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("8小时", "深圳梧桐山", "20", "人均80.0元", "集合", "登顶")));
        WebView web = null;
        // Scans the pager's children for the WebView with the description. Its loaded HTML is read
        // through the shadow, since nothing is rendered.
        for (int i = 0; i < pages.getChildCount(); i++) {
            web = pages.getChildAt(i) instanceof WebView ? (WebView) pages.getChildAt(i) : web;
        }
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("好汉坡"));

        host.tap(detail.findViewById(R.id.location_layout));
        Activity map = host.follow(5000);
        assertTrue(map instanceof MapViewerActivity);
        MapView view = (MapView) map.findViewById(R.id.map_view);
        boolean marked = false;
        for (Marker marker : view.getMap().getMarkers()) {
            LatLng at = marker.getPosition();
            // Markers are matched within 1e-4 degrees of 22.5806, 114.2142, which allows for float
            // rounding of the coordinates.
            marked |= at != null && Math.abs(at.latitude - 22.5806) < 1e-4 && Math.abs(at.longitude - 114.2142) < 1e-4;
        }
        assertTrue("marker at the travel's place", marked);
        assertTrue(AppHost.texts(view).contains("深圳梧桐山"));
        // The map screen stays open. Pointing host.current back at the detail makes the next taps
        // land there.
        host.current = detail;

        host.tap(detail.findViewById(R.id.share_button));
        ListView platforms = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Item 3 of the share dialog must read 分享, and tapping it must report success in a toast.
        assertEquals("分享", platforms.getAdapter().getItem(3));
        host.tapItem(platforms, 3);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Offline, the create-trip button opens the login screen. After logging in, the same
        // button must start CreateTripActivity with an Activity under key_data whose title is the
        // travel's title.
        host.tap(detail.findViewById(R.id.create_trip_button));
        Activity login = host.follow(5000);
        assertTrue(login instanceof LoginActivity);
        host.type((TextView) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((TextView) login.findViewById(R.id.PasswordEdit), "secret151");
        host.tap(login.findViewById(R.id.LoginButton));
        host.await("logged in", 15000, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        host.current = detail;
        host.tap(detail.findViewById(R.id.create_trip_button));
        byte[] trip = assertStarted(detail, CreateTripActivity.class).getByteArrayExtra("key_data");
        assertEquals("梧桐山徒步一日游", ObjectTypeMapper.WIRE.parseFrom(trip, net.jalrilix.yactivity.protocol.Activity.class).title);
    }

    /** The detail screen that from started, opened; it must show the activity's title. */
    private void assertDetailShows(Activity from, String title) {
        // follow returns the screen that the current one started. The title is awaited because it
        // may fill in after the screen opens. host.current is then restored so the caller's next
        // tap acts on from.
        Activity detail = host.follow(5000);
        assertTrue(detail instanceof TripDetailActivity);
        TextView shown = (TextView) detail.findViewById(R.id.titleText);
        host.await("the detail of " + title, 15000, () -> title.equals(shown.getText().toString()));
        host.current = from;
    }

    /**
     * Starts a fresh AppHost and launches MainActivity; every UI test calls this before it uses
     * host.
     */
    private MainActivity openMain() {
        host = AppHost.start();
        return host.launchMain();
    }

    /**
     * Builds a minimal activity for owner and has the test server create it. act_t is the current
     * time in seconds plus 86400, one day ahead, and duration 28800 seconds is eight hours. The
     * category uses cateid as its name, with empty parent and icon, and there is one location at
     * 22.5, 114.0. The server's returned activity is passed back so that its actid can be compared
     * with intents.
     */
    private static net.jalrilix.yactivity.protocol.Activity createActivity(String owner, String title, String cateid, double estimate) {
        net.jalrilix.yactivity.protocol.Activity.Builder b = new net.jalrilix.yactivity.protocol.Activity.Builder();
        b.title = title;
        b.desc = title;
        b.image = "activity/cover.jpg";
        b.act_t = System.currentTimeMillis() / 1000 + 86400;
        b.duration = 28800;
        b.estimate = estimate;
        b.person_u = 10;
        b.part_range = net.jalrilix.yactivity.protocol.Activity.PartRange.PR_ALL;
        b.category = new Category.Builder().cateid(cateid).name(cateid).parentid("").icon("").build();
        b.location = Arrays.asList(new net.jalrilix.yactivity.protocol.Location.Builder().location("深圳").xcoor(22.5).ycoor(114.0).build());
        return AppHost.server().createActivity(owner, b.build());
    }

    /**
     * A screen without the progress layout counts as still loading and gives false.
     */
    private static boolean progressHidden(Activity main) {
        View progress = main.findViewById(R.id.progress_layout);
        return progress != null && progress.getVisibility() == View.GONE;
    }

    /**
     * A page is on screen when its left edge equals the pager's scroll offset. For example, with
     * 480 pixel pages and scrollX 480, the second child matches. Width 0 rules out children not
     * yet laid out, and the method throws if no page matches.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Draws the window as the phone does for a frame, at the clock's time. */
    private static void drawFrame(Activity activity) {
        // The attach info's drawing time is set to the clock's uptime so animations drawn in this
        // pass read that time. The decor view must already have a size, because createBitmap
        // throws on zero width or height.
        View root = activity.getWindow().getDecorView();
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets a second pass with the screen drawn, as a phone does, so a page slides in. */
    private static void slide(Activity activity) {
        // Idles the main looper for one second and draws, then idles and draws again. The draw
        // passes let animations that advance on drawing move the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Parses the reply as a MultActivPacket and keeps the titles in reply order, so callers can
     * assert the server's sort and paging.
     */
    private static List<String> titles(ProtocolPacket reply) throws IOException {
        List<String> titles = new ArrayList<>();
        for (net.jalrilix.yactivity.protocol.Activity act : Peer.parse(reply, MultActivPacket.class).act) {
            titles.add(act.title);
        }
        return titles;
    }

    /** The first text of each row the list holds. */
    private static List<String> rowTexts(ListView list) {
        // Reads the adapter's items rather than row views, so rows off screen count too. Items
        // that are neither Activity nor Travel are skipped, so the result can be shorter than
        // getCount.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof net.jalrilix.yactivity.protocol.Activity) {
                titles.add(((net.jalrilix.yactivity.protocol.Activity) item).title);
            } else if (item instanceof Travel) {
                titles.add(((Travel) item).title);
            }
        }
        return titles;
    }

    /** The started intent, which must open the given screen. */
    private static Intent assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the oldest unread start, so successive calls check
        // starts in order. When nothing was started, the intent is null and the check fails with
        // an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The child of the list layout that shows the text. */
    private static View rowWithText(ViewGroup list, String text) {
        // Matches any text in a child's subtree and returns the first child that matches. It
        // throws AssertionError when none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
