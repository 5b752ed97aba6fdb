/*
 * Robolectric tests that follow an app activity's meeting point from login to the map, then to
 * route planning, and then into voice-guided navigation. Each test begins with openMeetingPoint,
 * which registers a user, creates an activity on the test server, starts the app through AppHost,
 * logs in from the profile tab and opens the activity's detail and then its map.
 * openRoutePlanning, openSettings and host.follow each pick up the screen started by the last tap.
 * The host field is set by openMeetingPoint, so every other helper must run after it. After each
 * test, end clears the navigation and voice singletons so none carries into the next test.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.DestinationActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MapViewerActivity;
import net.jalrilix.phone.activity.NavigationActivity;
import net.jalrilix.phone.activity.NavigationSettingsActivity;
import net.jalrilix.phone.activity.RoutePlanningActivity;
import net.jalrilix.phone.activity.TripDetailActivity;
import net.jalrilix.yactivity.protocol.Activity.Builder;

/** View an activity's meeting point on the map, plan a route to it, navigate there. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /**
     * The meeting point stored with the server's activity; markerAt finds its marker within 1e-4
     * degrees of these values.
     */
    private static final double MEET_LAT = 39.9087, MEET_LNG = 116.3975;

    /**
     * Created in openMeetingPoint; its current screen is where taps and follow act, and some tests
     * point it at another screen.
     */
    private AppHost host;

    /** The navigation SDK's and the voice player's singletons go with the app's process. */
    @After
    public void end() throws ReflectiveOperationException {
        AppHost.finish();
        // The navigation SDK keeps its singleton in the private static field instance, so
        // reflection is the way to clear it.
        Field navi = AMapNavi.class.getDeclaredField("instance");
        navi.setAccessible(true);
        navi.set(null, null);
        NaviVoicePlayer.instance = null;
    }

    @Test
    public void meetingPointOnMapThenLongPressShowsAddressOfThatPoint() throws Exception {
        Activity map = openMeetingPoint("13150000481", "天安门广场");
        MapView view = (MapView) map.findViewById(R.id.map_view);
        Marker target = markerAt(view, MEET_LAT, MEET_LNG);
        assertNotNull("marker at the meeting point", target);
        assertTrue(AppHost.texts(view).contains("天安门广场"));

        // The press is 200 px right of the map's center and 100 px above it, so the marker that
        // moves there must lie east and north of the meeting point by more than 1e-4 degrees.
        host.longPressAt(view, view.getWidth() / 2f + 200, view.getHeight() / 2f - 100);
        // The marker's snippet stays null until the address of the new point has been looked up.
        host.await("address of the pressed point", 5000, () -> target.getSnippet() != null);
        LatLng pressed = target.getPosition();
        assertTrue(pressed.latitude > MEET_LAT + 1e-4 && pressed.longitude > MEET_LNG + 1e-4);
        // The first address line is expected to show the pressed coordinates with six decimals,
        // for example 39.912345,116.401234.
        String address = String.format(Locale.US, "%.6f,%.6f", pressed.latitude, pressed.longitude);
        assertEquals(address, ((TextView) view.findViewById(R.id.address_line_one)).getText().toString());
        String name = ((TextView) view.findViewById(R.id.address_title)).getText().toString();
        // The title must be a new, non-empty name, and a name containing "null" fails as well.
        assertTrue(name, !name.equals("天安门广场") && !name.isEmpty() && !name.contains("null"));

        // DestinationActivity is the city area's screen: here only its start is checked.
        host.tap(map.findViewById(R.id.action_destination));
        // getNextStartedActivity returns the intent only, so DestinationActivity itself never runs
        // here.
        assertEquals(DestinationActivity.class.getName(),
                shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drivingAndWalkingRoutesToMeetingPointDiffer() throws Exception {
        // This start lies about 0.03 degrees south-west of the meeting point, so both routes have
        // some length.
        setMyLocation(39.88, 116.37);
        Activity route = openRoutePlanning(openMeetingPoint("13150000491", "天安门广场"));
        TextView distance = (TextView) route.findViewById(R.id.distance_caclulate);
        // The distance field stays empty until the first route, planned by driving, has been
        // computed.
        host.await("driving route", 5000, () -> distance.getText().length() > 0);
        String driving = distance.getText().toString();

        AutoCompleteTextView mode = (AutoCompleteTextView) route.findViewById(R.id.route_planning_start_mode_input);
        host.tap(mode);
        // Item 1 of the mode drop-down is walking, which the next assertion checks through the
        // field's text.
        host.tapItem(dropDown(mode), 1);
        assertEquals("步行", mode.getText().toString());
        host.tap(route.findViewById(R.id.calculate_route_button));
        host.await("walking route", 5000, () -> !driving.equals(distance.getText().toString()));
        // Both fields hold plain numbers, and the walking route must be shorter than the driving
        // one.
        assertTrue(Double.parseDouble(driving) > Double.parseDouble(distance.getText().toString()));
        // The duration field holds an integer, and it must be positive.
        assertTrue(Integer.parseInt(((TextView) route.findViewById(R.id.period_calculate)).getText().toString()) > 0);
    }

    @Test
    public void routeFromStartPickedOnTheMap() throws Exception {
        setMyLocation(39.88, 116.37);
        Activity route = openRoutePlanning(openMeetingPoint("13150000493", "天安门广场"));
        TextView distance = (TextView) route.findViewById(R.id.distance_caclulate);
        host.await("driving route", 5000, () -> distance.getText().length() > 0);
        String driving = distance.getText().toString();

        AutoCompleteTextView start = (AutoCompleteTextView) route.findViewById(R.id.route_planning_start_input);
        host.tap(start);
        assertEquals("", start.getText().toString());
        // Item 1 of the start drop-down switches to picking the start on the map, which the toast
        // confirms.
        host.tapItem(dropDown(start), 1);
        assertEquals("点击地图添加起点", ShadowToast.getTextOfLatestToast());
        MapView view = (MapView) route.findViewById(R.id.map_view);
        // A tap on the map picks the camera's target, which lies more than 0.001 degrees north of
        // the phone's location, so the picked start differs from the located one.
        LatLng picked = view.getMap().getCameraPosition().target;
        assertTrue(picked.latitude > 39.88 + 1e-3);
        // Once the start is set, the field shows a confirmation text, not the coordinates.
        host.tap(view);
        assertEquals("已成功设置起点", start.getText().toString());
        host.tap(route.findViewById(R.id.calculate_route_button));
        host.await("route from the picked point", 5000, () -> !driving.equals(distance.getText().toString()));
        NaviLatLng from = AMapNavi.getInstance(route).getNaviPath().getPoints().get(0);
        // Comparing both coordinates as lists puts the two of them into one failure message; the
        // path's first point must equal the picked point exactly.
        assertEquals(List.of(picked.latitude, picked.longitude), List.of(from.getLatitude(), from.getLongitude()));
    }

    @Test
    public void planningWithNoLocationKnownSaysSoAndCannotNavigate() throws Exception {
        // With no location set, the screen shows a location error toast and plans no route.
        Activity route = openRoutePlanning(openMeetingPoint("13150000492", "天安门广场"));
        host.await("location error", 5000, () -> "定位出现异常".equals(ShadowToast.getTextOfLatestToast()));
        // Without a planned route, navigation is refused with a toast and the distance field stays
        // empty.
        host.tap(route.findViewById(R.id.nav_start_button));
        assertEquals("请先进行相对应的路径规划，再进行导航", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) route.findViewById(R.id.distance_caclulate)).getText().toString());
    }

    @Test
    public void navigateWithVoiceGuidanceToArrivalAndKeepChangedSetting() throws Exception {
        setMyLocation(39.88, 116.37);
        Activity route = openRoutePlanning(openMeetingPoint("13150000501", "天安门广场"));
        TextView distance = (TextView) route.findViewById(R.id.distance_caclulate);
        host.await("driving route", 5000, () -> distance.getText().length() > 0);
        // Clearing the log keeps only the speech of this navigation for the checks below.
        ShadowLog.clear();
        host.tap(route.findViewById(R.id.nav_start_button));
        Activity navigation = host.follow(5000);
        assertTrue(navigation instanceof NavigationActivity);

        View naviView = navigation.findViewById(R.id.mapview);
        // The main looper moves forward one simulated second per step, for at most ten seconds,
        // until the arrival text appears.
        for (int second = 0; second < 10 && !AppHost.texts(naviView).contains("到达目的地"); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.idle();
        }
        assertTrue(AppHost.texts(naviView).contains("到达目的地"));
        List<String> spoken = new ArrayList<>();
        // Each utterance of the voice player is logged under the tag SpeechSynthesizer. The first
        // three are the greeting, a right turn after some metres and the arrival after some
        // metres; the last is the arrival alone.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            spoken.add(item.msg);
        }
        assertEquals("途说现在开始为您导航", spoken.get(0));
        assertTrue(spoken.toString(), spoken.get(1).matches("沿当前道路行驶\\d+米后右转"));
        assertTrue(spoken.toString(), spoken.get(2).matches("沿当前道路行驶\\d+米到达目的地"));
        assertEquals("到达目的地", spoken.get(spoken.size() - 1));

        Activity settings = openSettings(navigation);
        View night = settings.findViewById(R.id.switch_day_night_mode);
        // The day/night switch starts out unchecked.
        assertFalse(((android.widget.Checkable) night).isChecked());
        host.tap(night);
        host.tap(settings.findViewById(R.id.button_back));
        assertTrue(settings.isFinishing());
        // The settings screen's result is passed to the navigation screen by hand here. Reopening
        // settings then shows whether the changed switch was kept.
        shadowOf(navigation).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                shadowOf(settings).getResultIntent());
        assertTrue(((android.widget.Checkable) openSettings(navigation)
                .findViewById(R.id.switch_day_night_mode)).isChecked());
    }

    @Test
    public void routePlannedAgainAfterLeavingNavigationIsShown() throws Exception {
        setMyLocation(39.88, 116.37);
        Activity route = openRoutePlanning(openMeetingPoint("13150000502", "天安门广场"));
        TextView distance = (TextView) route.findViewById(R.id.distance_caclulate);
        host.await("driving route", 5000, () -> distance.getText().length() > 0);
        String driving = distance.getText().toString();
        host.tap(route.findViewById(R.id.nav_start_button));
        Activity navigation = host.follow(5000);
        // The system's part: the planning screen pauses under navigation and resumes after it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(route);
        host.tap(button(navigation, "退出导航"));
        assertTrue(navigation.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(route);
        // Taps and follow act on host.current, so it must point back to the planning screen once
        // navigation has ended.
        host.current = route;

        AutoCompleteTextView mode = (AutoCompleteTextView) route.findViewById(R.id.route_planning_start_mode_input);
        host.tap(mode);
        host.tapItem(dropDown(mode), 1);
        host.tap(route.findViewById(R.id.calculate_route_button));
        // A route planned after navigation has ended must still update the distance field.
        host.await("walking route", 5000, () -> !driving.equals(distance.getText().toString()));
    }

    /**
     * The owner's activity with a meeting point, the app launched, and the map opened with the
     * intent TripDetailActivity builds when its meeting point row is tapped (that screen doesn't
     * open yet in this branch: its layout and resources are the Activities area's).
     */
    private Activity openMeetingPoint(String mobile, String place) throws Exception {
        // The password is "secret" plus the last four digits of the 11-digit number, for example
        // secret0481 for 13150000481. Each test uses its own number.
        Peer.register(mobile, "secret" + mobile.substring(7), "小路").close();
        // The coordinates are passed as xcoor = latitude and ycoor = longitude, and actid keeps
        // the new activity's id for the detail intent.
        String actid = AppHost.server().createActivity(mobile, new Builder().title("周末骑行").image("act/ride.jpg")
                .meetLoc(new net.jalrilix.yactivity.protocol.Location.Builder().xcoor(MEET_LAT).ycoor(MEET_LNG)
                        .location(place).build())
                .build()).actid;
        // The app starts only after the server already holds the user and the activity.
        host = AppHost.start();
        MainActivity main = host.launchMain();
        // Tab index 3, the fourth tab, holds the profile row, and tapping that row opens login.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3));
        host.tap(main.findViewById(R.id.mine_profile_layout));
        Activity login = host.follow(5000);
        host.type((EditText) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((EditText) login.findViewById(R.id.PasswordEdit), "secret" + mobile.substring(7));
        host.tap(login.findViewById(R.id.LoginButton));
        // Login counts as done once its screen is finishing and DataCache reports online; the
        // login goes through the server, so the wait is longer.
        host.await("logged in", 15000, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());

        // The activity's detail, as its row or a link opens it; its meeting point row opens the map.
        Intent intent = new Intent(host.app, TripDetailActivity.class);
        intent.putExtra("key_id", actid);
        Activity detail = host.open(intent);
        TextView meet = (TextView) detail.findViewById(R.id.meet_location);
        // The detail screen loads the meeting point from the server, so the test waits until the
        // row shows the place name.
        host.await("the meeting point", 15000, () -> place.equals(meet.getText().toString()));
        host.tap(detail.findViewById(R.id.meet_location_layout));
        Activity map = host.follow(5000);
        assertTrue(map instanceof MapViewerActivity);
        return map;
    }

    /** The info window's route button of the place's marker. */
    private Activity openRoutePlanning(Activity map) {
        host.tap(map.findViewById(R.id.map_location_go_button));
        Activity route = host.follow(5000);
        assertTrue(route instanceof RoutePlanningActivity);
        return route;
    }

    /** The navigation view's settings button. */
    private Activity openSettings(Activity navigation) {
        // The settings screen can be opened a second time after returning from it, so the
        // navigation screen is made current before each tap.
        host.current = navigation;
        host.tap(button(navigation, "设置"));
        Activity opened = host.follow(5000);
        assertTrue(opened instanceof NavigationSettingsActivity);
        return opened;
    }

    /** The navigation view's button with the given word. */
    private static View button(Activity navigation, String word) {
        // Only the direct children of the navigation view are searched. It returns null when no
        // child's text equals the word.
        android.view.ViewGroup view = (android.view.ViewGroup) navigation.findViewById(R.id.mapview);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && word.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    /** What the phone's network location reports. */
    private static void setMyLocation(double latitude, double longitude) {
        // The shadow location manager enables the network provider and hands over this fix as its
        // last known location.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static Marker markerAt(MapView view, double latitude, double longitude) {
        for (Marker marker : view.getMap().getMarkers()) {
            LatLng at = marker.getPosition();
            // Markers without a position are skipped; 1e-4 degrees of latitude is about 11 m.
            if (at != null && Math.abs(at.latitude - latitude) < 1e-4 && Math.abs(at.longitude - longitude) < 1e-4) {
                return marker;
            }
        }
        return null;
    }

    /** The list a drop-down field shows while open. */
    private static ListView dropDown(AutoCompleteTextView field) throws ReflectiveOperationException {
        // mPopup is the private ListPopupWindow of AutoCompleteTextView. Callers tap the field
        // first so that the drop-down is showing when its list is read.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        return ((ListPopupWindow) popup.get(field)).getListView();
    }
}
