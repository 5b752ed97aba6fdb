/*
 * Tests creating, editing and dismissing an activity through the app's screens, using a second
 * user's Peer connection to check what the server pushed. Each test registers the app user, and in
 * two of them a friend, through Peer and the server's makeFriends. openActivitiesTab then starts
 * the app, opens the second tab and logs in from its create button. Forms are filled with pick,
 * which taps a row and answers the screen it opens, and increment, which taps a NumberPicker's
 * arrow. Results are read from AppHost.server() and from the friend's history through notices.
 * openManage must run before reopenManage, since it sets the chat field that reopenManage goes
 * back through.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.amap.api.maps.MapView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ActivityChatActivity;
import net.jalrilix.phone.activity.CreateTripActivity1;
import net.jalrilix.phone.activity.CreateTripActivity2;
import net.jalrilix.phone.activity.CreateTripItemActivity;
import net.jalrilix.phone.activity.DestinationActivity;
import net.jalrilix.phone.activity.ImagePickerActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.TripManageActivity;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivCreatedPacket;
import net.jalrilix.yactivity.protocol.Activity.PartRange;
import net.jalrilix.yactivity.protocol.Activity.State;
import net.jalrilix.yactivity.protocol.GetHistoryPacket;
import net.jalrilix.yactivity.protocol.HistoryPacket;
import net.jalrilix.yactivity.protocol.NoticePacket;

/** Create an activity through its pickers, pick a place on the map, edit or dismiss an own activity. */
@RunWith(RobolectricTestRunner.class)
public class TripEditorJobsTest {
    private static final long WAIT = 15000;
    private static final String PASSWORD = "secret10";

    /**
     * Set by openActivitiesTab, which every test calls before using it.
     */
    private AppHost host;

    @Before
    public void startLoggedOut() {
        // Clears any stored session first, so the create button leads to the login screen as
        // openActivitiesTab expects.
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        AppHost.finish();
    }

    @Test
    public void createThroughEveryPickerWithTwoPlanDaysThenPublish() throws Exception {
        String mobile = "13100002101";
        // The app user is registered on the server and its Peer closed at once; the app logs in
        // with this number.
        Peer.register(mobile, PASSWORD, "小林").close();
        Peer friend = Peer.register("13100002102", PASSWORD, "小友");
        // Friendship makes the friend receive the activity's events, read later through notices.
        AppHost.server().makeFriends(mobile, "13100002102");
        MainActivity main = openActivitiesTab(mobile);

        Activity create = openCreate(main);
        host.type((TextView) create.findViewById(R.id.title_edit), "周末西湖骑行");
        pickPicture(create);
        // Three days ahead, so the start lies in the future; the same calendar is later set to
        // 8:30 and compared with the server's value.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        pick(create, R.id.date_layout, screen -> {
            ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(
                    start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
            TimePicker time = (TimePicker) screen.findViewById(R.id.time_picker);
            time.setHour(8);
            time.setMinute(30);
            host.tap(screen.findViewById(R.id.confirm));
        });
        pick(create, R.id.duration_layout, screen -> {
            // One tap on the day picker and three on the hour picker; the server is expected to
            // hold 2 days and 3 hours, 2 * 86400 + 3 * 3600 = 183600 seconds.
            increment(screen, R.id.day, 1);
            increment(screen, R.id.hour, 3);
            host.tap(screen.findViewById(R.id.confirm));
        });
        pick(create, R.id.location_layout, screen -> {
            host.type((TextView) screen.findViewById(R.id.AddressEdit), "西湖断桥");
            host.tap(screen.findViewById(R.id.ConfirmButton));
        });
        pick(create, R.id.meet_location_layout, screen -> {
            host.type((TextView) screen.findViewById(R.id.AddressEdit), "武林广场");
            host.tap(screen.findViewById(R.id.ConfirmButton));
        });
        pick(create, R.id.person_u_layout, screen -> {
            // Two taps on the people picker; the stored person_u is expected to be 12.
            increment(screen, R.id.picker_number, 2);
            host.tap(screen.findViewById(R.id.text_done));
        });
        pick(create, R.id.estimate_layout, screen -> {
            host.type((TextView) screen.findViewById(R.id.edit_input), "350");
            host.tap(screen.findViewById(R.id.text_confirm));
        });
        pick(create, R.id.category_layout, screen -> {
            ListView list = (ListView) screen.findViewById(R.id.choose_category_list_view);
            host.await("the categories", WAIT, () -> list.getCount() > 0);
            // Index 0 is expected to be the category named 户外.
            host.tapItem(list, 0);
            host.tap(screen.findViewById(R.id.btn_confirm));
        });
        pick(create, R.id.range_layout, screen -> {
            // Index 0 of the range options is expected to give PR_ALL.
            host.tapItem((ListView) screen.findViewById(R.id.choose_options_list_view), 0);
            host.tap(screen.findViewById(R.id.btn_confirm));
        });

        // Next opens the second form, where the plan days are added.
        host.tap(create.findViewById(R.id.next_layout));
        Activity plan = host.follow(WAIT);
        assertTrue(plan instanceof CreateTripActivity2);
        addPlanDay(plan, "第一天", "断桥出发，环湖骑行");
        addPlanDay(plan, "第二天", "灵隐寺徒步");
        host.tap(plan.findViewById(R.id.ok));
        // OK publishes; the wait ends only when both forms are closed.
        host.await("both screens closed", WAIT, () -> plan.isFinishing() && create.isFinishing());

        // The friend hears of it (849); the server holds every value entered.
        String actid = ObjectTypeMapper.WIRE.parseFrom(notices(friend, 849).get(0).packet.toByteArray(),
                ActivCreatedPacket.class).act.actid;
        // The id comes from the first 849 notice the friend got, decoded as an ActivCreatedPacket;
        // the server's copy is then read by that id.
        net.jalrilix.yactivity.protocol.Activity act = AppHost.server().activity(actid);
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 30);
        // act_t is compared in whole minutes: the calendar's milliseconds / 60000 against seconds
        // / 60, which drops the seconds and milliseconds the calendar took from the current time.
        assertEquals(start.getTimeInMillis() / 60000, act.act_t / 60);
        // The estimate is compared as the double 350.0 and the duration as 183600 seconds,
        // matching the picker taps above.
        assertEquals(Arrays.asList("周末西湖骑行", 2 * 86400 + 3 * 3600, "西湖断桥", "武林广场", 12, 350.0, "户外", PartRange.PR_ALL),
                Arrays.asList(act.title, act.duration, act.location.get(0).location, act.meetLoc.location,
                        act.person_u, act.estimate, act.category.name, act.part_range));
        assertEquals(Arrays.asList("第一天", "断桥出发，环湖骑行", "第二天", "灵隐寺徒步"), Arrays.asList(
                act.trip.get(0).title, act.trip.get(0).content, act.trip.get(1).title, act.trip.get(1).content));
        // The picture URL answers HTTP 200, so the upload ended before publishing.
        assertEquals(200, ((HttpURLConnection) new URL(act.image).openConnection()).getResponseCode());
        friend.close();

        // Back on the main screen, the new activity's title is expected in the tab's list.
        host.current = main;
        View list = main.findViewById(R.id.list);
        host.await("the activity on the tab", WAIT, () -> AppHost.texts(list).contains("周末西湖骑行"));
    }

    @Test
    public void pickPlaceOnMapBySearchingItsName() throws Exception {
        String mobile = "13100002201";
        Peer.register(mobile, PASSWORD, "小陈").close();
        MainActivity main = openActivitiesTab(mobile);
        // A network fix carrying a city in its extras; the map screen is expected to show that
        // city.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        Bundle address = new Bundle();
        address.putString("city", "杭州市");
        fix.setExtras(address);
        // Robolectric's LocationManager shadow returns this fix as the last known location of the
        // network provider.
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity create = openCreate(main);

        pick(create, R.id.location_layout, editor -> {
            // Nested pick: the editor's map button opens the map screen, which hands its choice
            // back to the editor.
            pick(editor, R.id.MapButton, map -> {
                TextView city = (TextView) map.findViewById(R.id.activity_map_select_city);
                host.await("the located city", WAIT, () -> "杭州市".equals(city.getText().toString()));
                // Changing the city starts the city chooser (its own screen is the Discover area's).
                host.tap(city);
                // The chooser is started for a result; the test checks its target instead of
                // following it.
                Intent chooser = shadowOf(map).getNextStartedActivityForResult().intent;
                assertEquals(DestinationActivity.class.getName(), chooser.getComponent().getClassName());
                // Takes the same start off the plain started-activity queue as well, so it is not
                // taken later as the next screen.
                shadowOf(map).getNextStartedActivity();

                AutoCompleteTextView search = (AutoCompleteTextView) map.findViewById(R.id.activity_map_search_input);
                host.tap(search);
                // Searching with an empty field only shows a toast.
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
                host.type(search, "西湖断桥");
                // The search runs again only once the tip adapter shows one entry for the typed
                // name.
                host.await("the input tip", WAIT, () -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
                search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                MapView mapView = (MapView) map.findViewById(R.id.activity_map_view);
                host.await("the place on the map", WAIT, () -> mapView.getMap().getMarkers().stream()
                        .anyMatch(marker -> "西湖断桥".equals(marker.getTitle())));
                // The map is centred on the place found: the user taps its marker, then its window's button.
                host.tap(mapView);
                // Tapping the map's centre hits the found marker and opens its info window, whose
                // title is the name.
                assertEquals("西湖断桥", text(map, R.id.activity_map_marker_info_window_title));
                host.tap(map.findViewById(R.id.activity_map_marker_info_window_button));
            });
            // The editor gets the place as its name, a line break and the city.
            assertEquals("西湖断桥\n杭州市", text(editor, R.id.AddressEdit));
            host.tap(editor.findViewById(R.id.ConfirmButton));
        });
        // The create form shows the same two-line text.
        assertEquals("西湖断桥\n杭州市", text(create, R.id.location_text));
    }

    @Test
    public void editTwoFieldsAndThePlanThenDismiss() throws Exception {
        String mobile = "13100002301";
        Peer.register(mobile, PASSWORD, "小王").close();
        Peer friend = Peer.register("13100002302", PASSWORD, "小李");
        AppHost.server().makeFriends(mobile, "13100002302");
        MainActivity main = openActivitiesTab(mobile);
        // A fix with no city in its extras; the place's name must come from the reverse geocode.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.12);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Activity create = openCreate(main);
        host.type((TextView) create.findViewById(R.id.title_edit), "周末爬山");
        pickPicture(create);
        // The place is a point long-pressed on the map, named by the reverse geocode.
        pick(create, R.id.location_layout, editor -> {
            pick(editor, R.id.MapButton, map -> {
                MapView mapView = (MapView) map.findViewById(R.id.activity_map_view);
                // Long-presses 100 px right of the map's centre, a point east of the centre.
                host.longPressAt(mapView, mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f);
                // The info window's button only exists once the point has been named.
                host.await("the point's name", WAIT, () -> map.findViewById(R.id.activity_map_marker_info_window_button) != null);
                host.tap(map.findViewById(R.id.activity_map_marker_info_window_button));
            });
            host.tap(editor.findViewById(R.id.ConfirmButton));
        });
        String[] place = text(create, R.id.location_text).split("\n");
        // The place text must be two lines, with a non-empty name that does not contain null.
        assertTrue(Arrays.toString(place), place.length == 2 && !place[0].isEmpty() && !place[0].contains("null"));
        pick(create, R.id.date_layout, screen -> {
            ((DatePicker) screen.findViewById(R.id.date_picker)).updateDate(2030, 4, 1);
            host.tap(screen.findViewById(R.id.confirm));
        });
        // Published with no category, the form says what is missing and sends nothing.
        host.tap(create.findViewById(R.id.button_next));
        assertEquals("请选择活动分类", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        pick(create, R.id.category_layout, screen -> {
            ListView list = (ListView) screen.findViewById(R.id.choose_category_list_view);
            // More than one category is needed, since index 1 is picked.
            host.await("the categories", WAIT, () -> list.getCount() > 1);
            host.tapItem(list, 1);
            host.tap(screen.findViewById(R.id.btn_confirm));
        });
        host.tap(create.findViewById(R.id.button_next));
        host.await("published", WAIT, create::isFinishing);
        String actid = ObjectTypeMapper.WIRE.parseFrom(notices(friend, 849).get(0).packet.toByteArray(),
                ActivCreatedPacket.class).act.actid;
        net.jalrilix.yactivity.protocol.Location picked = AppHost.server().activity(actid).location.get(0);
        // xcoor must stay within 0.01 of the fix's 30.25 and ycoor exceed 120.12, as for a point
        // east of the centre.
        assertTrue(picked.toString(), Math.abs(picked.xcoor - 30.25) < 0.01 && picked.ycoor > 120.12);

        host.current = main;
        ListView list = (ListView) main.findViewById(R.id.list);
        // openManage reaches the manage screen through the row's group chat.
        Activity manage = openManage(list, "周末爬山");
        TextView title = (TextView) manage.findViewById(R.id.titleEdit);
        // A title of one space counts as empty: submit is refused with a toast, and the title is
        // restored below.
        host.type(title, " ");
        host.tap(manage.findViewById(R.id.submitButton));
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        host.type(title, "周末爬山");
        pick(manage, R.id.personLayout, screen -> {
            // Three taps on the people picker; the server is expected to hold 13.
            increment(screen, R.id.picker_number, 3);
            host.tap(screen.findViewById(R.id.text_done));
        });
        pick(manage, R.id.estimateLayout, screen -> {
            host.type((TextView) screen.findViewById(R.id.edit_input), "480");
            host.tap(screen.findViewById(R.id.text_confirm));
        });
        // createButton opens the plan editor, whose save returns to the manage screen.
        pick(manage, R.id.createButton, plan -> {
            addPlanDay(plan, "第一天", "北高峰登顶");
            host.tap(plan.findViewById(R.id.save));
        });
        host.tap(manage.findViewById(R.id.submitButton));
        host.await("the changes saved", WAIT, manage::isFinishing);
        net.jalrilix.yactivity.protocol.Activity held = AppHost.server().activity(actid);
        // The location must equal the one held before the edit.
        assertEquals(Arrays.asList(13, 480.0, "第一天", picked), Arrays.asList(held.person_u, held.estimate, held.trip.get(0).title,
                held.location.get(0)));
        // The edit pushed one 851 notice to the friend.
        assertEquals(1, notices(friend, 851).size());

        // Opening manage again from the same chat shows the values as loaded from the server.
        Activity again = reopenManage();
        host.await("the saved activity", WAIT, () -> "13".equals(text(again, R.id.personText)));
        assertEquals("480", text(again, R.id.estimateText));
        assertTrue(AppHost.texts(again.findViewById(R.id.tripListLayout)).contains("第一天"));

        // The dismiss button opens a confirm screen whose own dismiss button completes it.
        pick(again, R.id.dismissButton, confirm -> host.tap(confirm.findViewById(R.id.dismiss)));
        host.await("dismissed", WAIT, again::isFinishing);
        assertEquals(State.S_DISMISS, AppHost.server().activity(actid).state);
        // Dismissing pushed one 850 notice to the friend.
        assertEquals(1, notices(friend, 850).size());
        friend.close();
        host.current = main;
        // The dismissed activity leaves the tab's list.
        host.await("the row gone", WAIT, () -> !AppHost.texts(list).contains("周末爬山"));
    }

    private void addPlanDay(Activity plan, String title, String content) {
        // The footer opens the item screen; its OK adds the day to the plan.
        host.tap(plan.findViewById(R.id.footer));
        host.answer(plan, screen -> {
            assertTrue(screen instanceof CreateTripItemActivity);
            host.type((TextView) screen.findViewById(R.id.topic), title);
            host.type((TextView) screen.findViewById(R.id.input), content);
            host.tap(screen.findViewById(R.id.ok));
        });
    }

    /** Starts the app (introduction seen), opens the Activities tab and logs in from its create button. */
    private MainActivity openActivitiesTab(String mobile) {
        host = AppHost.start();
        MainActivity main = host.launchMain();
        // Tab index 1 is the Activities tab.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(1));
        View create = main.findViewById(R.id.button_create_trip);
        // Logged out, the create button opens the login screen.
        host.tap(create);
        // Logged out, the create tap leads to the login screen, which follow returns.
        Activity login = host.follow(WAIT);
        host.type((TextView) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((TextView) login.findViewById(R.id.PasswordEdit), PASSWORD);
        host.tap(login.findViewById(R.id.LoginButton));
        // Waits for both the login screen closing and the session being online.
        host.await("logged in", WAIT, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        // The steps after login act on the main screen again.
        host.current = main;
        return main;
    }

    private Activity openCreate(MainActivity main) {
        // Once logged in, the same create button opens the first form.
        host.tap(main.findViewById(R.id.button_create_trip));
        Activity create = host.follow(WAIT);
        assertTrue(create instanceof CreateTripActivity1);
        return create;
    }

    /**
     * The chat screen set by openManage; reopenManage goes back through it, so openManage must
     * have run first.
     */
    private Activity chat;

    /** An own activity's row opens its group chat; the chat's menu opens the manage screen. */
    private Activity openManage(ListView list, String title) {
        host.await("the row", WAIT, () -> AppHost.texts(list).contains(title));
        // getChildAt counts from the first visible row, so the adapter position tapped is
        // getFirstVisiblePosition plus i.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) {
                host.tapItem(list, list.getFirstVisiblePosition() + i);
                break;
            }
        }
        chat = host.follow(WAIT);
        assertTrue(chat instanceof ActivityChatActivity);
        return reopenManage();
    }

    private Activity reopenManage() {
        host.current = chat;
        host.tap(chat.findViewById(R.id.a_right_more));
        // The more button shows a popup; its manage entry is found in the latest popup the
        // application shadow recorded.
        host.tap(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_manage));
        Activity manage = host.follow(WAIT);
        assertTrue(manage instanceof TripManageActivity);
        // The form counts as loaded once the date text is not empty.
        host.await("the activity loaded", WAIT, () -> text(manage, R.id.dateText).length() > 0);
        return manage;
    }

    /** The events of the type the server pushed to the peer (its history, packet 18). */
    private static List<NoticePacket> notices(Peer peer, int type) throws Exception {
        // Packet 18 is sent with tm 0 and limit 0; the notices are then filtered by type, so an
        // empty list means none of that type arrived.
        ProtocolPacket history = peer.call(18, new GetHistoryPacket.Builder().tm(0L).limit(0).build());
        List<NoticePacket> list = new ArrayList<>();
        for (NoticePacket notice : Peer.parse(history, HistoryPacket.class).packet) {
            if (notice.type == type) {
                list.add(notice);
            }
        }
        return list;
    }

    /** The picture from the phone's gallery: the choice screen, then the picker; uploaded once picked. */
    private void pickPicture(Activity form) throws IOException {
        File photo = new File(host.app.getCacheDir(), "DCIM/Camera/trip.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The same Gallery provider is registered, now holding the 64 by 48 trip picture.
        Robolectric.buildContentProvider(RegisterJobsTest.Gallery.class).create("media").get().photo = photo.getAbsolutePath();
        // btn_option2 on the choice screen leads to the gallery picker.
        pick(form, R.id.picture_layout, screen -> host.tap(screen.findViewById(R.id.btn_option2)));
        host.answer(form, screen -> {
            assertTrue(screen instanceof ImagePickerActivity);
            GridView grid = (GridView) screen.findViewById(R.id.photo_grid_view);
            host.await("the gallery's pictures", WAIT, () -> grid.getAdapter().getCount() == 1);
            host.tapItem(grid, 0);
        });
        View progress = form.findViewById(R.id.picture_progress_bar);
        // No crop step follows here; the upload starts from the picked picture and ends when the
        // progress bar is GONE.
        host.await("the picture uploaded", WAIT, () -> progress.getVisibility() == View.GONE);
    }

    /** Taps the form's row and answers the picker screen it opens. */
    private void pick(Activity form, int row, Consumer<Activity> user) {
        host.tap(form.findViewById(row));
        // answer runs user on the screen that tapping the row opened from form.
        host.answer(form, user);
    }

    /** Taps the picker's "next" arrow as often as given. */
    private void increment(Activity screen, int picker, int times) {
        // The arrow is the platform's increment view inside the NumberPicker, found by its android
        // id.
        View next = screen.findViewById(picker).findViewById(Resources.getSystem().getIdentifier("increment", "id", "android"));
        for (int i = 0; i < times; i++) {
            host.tap(next);
        }
    }

    private static String text(Activity screen, int id) {
        // Casts the view to TextView, so the id must name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
