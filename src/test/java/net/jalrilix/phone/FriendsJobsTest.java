package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MoreFriendActivity;
import net.jalrilix.phone.activity.NewContactActivity;
import net.jalrilix.phone.activity.UserChatActivity;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.FriendListPacket;
import net.jalrilix.yactivity.protocol.FriendPacket;
import net.jalrilix.yactivity.protocol.GetFriendListPacket;
import net.jalrilix.yactivity.protocol.InvitePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.UserInfoPacket;

/** Jobs 33-37 and 39-41: the Friends tab, profile cards, adding friends, notices, feeds, settings. */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobsTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void clearStoredSession() {
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        AppHost.end();
    }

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
        assertTrue(texts, texts.contains("L,李四,W,王五,共2位好友"));

        AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.et_search_input);
        host.type(search, "w");
        host.await("suggestions shown", 5000, search::isPopupShowing);
        ListView suggestions = popupList(search);
        assertEquals(1, suggestions.getCount());
        host.tapItem(suggestions, 0);
        assertEquals("王五", search.getText().toString());
        assertTrue(host.follow(5000) instanceof UserChatActivity);

        host.current = main;
        host.tapItem((ListView) tab, 2);
        assertTrue(host.follow(5000) instanceof FriendInfoActivity);
    }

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
        search(number, "13120000299");
        host.await("unregistered number refused", 15000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        search(number, "13120000202");
        host.await("invitation sent", 15000, () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));

        host.tap(more.findViewById(R.id.action_scan));
        Intent scan = started(more, CaptureActivity.class);
        ShadowToast.reset();
        shadowOf(more).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, scanned.uid));
        host.await("invitation by scan sent", 15000, () -> "好友邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me, inviter(scanned));

        assertEquals(me, inviter(invitee));
        FriendPacket accept = new FriendPacket.Builder().inviteUid(me).build();
        assertEquals(0, Peer.parse(invitee.call(516, accept), ResultPacket.class).ecode.intValue());
        View list = main.findViewById(R.id.listview_friend);
        host.await("new friend listed", 15000, () -> AppHost.texts(list).contains("钱七"));
        assertTrue(friendNicks(invitee).contains("赵六"));
    }

    @Test
    public void acceptFriendRequestFromNewFriendsScreen() throws Exception {
        Peer.register("13120000301", "secret301", "吴一").close();
        Peer inviter = Peer.register("13120000302", "secret302", "郑二");
        openFriendsTab("13120000301", "secret301");
        InvitePacket invite = new InvitePacket.Builder().invitedMobile("13120000301").build();
        assertEquals(267, inviter.call(515, invite).getType());

        host.tap(main.findViewById(R.id.new_friend_invitation));
        Activity notices = host.follow(5000);
        assertTrue(notices instanceof NewContactActivity);
        ListView rows = (ListView) notices.findViewById(R.id.list_contact);
        host.await("request listed", 15000, () -> AppHost.texts(rows).contains("郑二"));
        Button agree = (Button) rows.getChildAt(0).findViewById(R.id.btn_action);
        assertEquals("同意", agree.getText().toString());
        host.tap(agree);

        View list = main.findViewById(R.id.listview_friend);
        host.await("new friend listed", 15000, () -> AppHost.texts(list).contains("郑二"));
        assertTrue(friendNicks(inviter).contains("吴一"));
    }

    /** Starts the app (introduction seen) on the Friends tab and logs in from it: offline, its
     *  new-friends button opens the login screen. */
    private void openFriendsTab(String mobile, String password) {
        host = AppHost.start();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putInt("key_introduce", JalriLix.getInstance().getCoreCount()).commit();
        host.launch();
        main = (MainActivity) host.follow(15000);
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
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        host.current = activity;
        host.idle();
    }

    private void showTab(int position) {
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(position));
        // The pager scrolls as frames are drawn, as on a phone.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(frame);
        }
        host.idle();
    }

    private static ListView popupList(AutoCompleteTextView field) throws ReflectiveOperationException {
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        return ((ListPopupWindow) popup.get(field)).getListView();
    }

    /** Types into the field and presses the keyboard's search key. */
    private void search(EditText field, String text) {
        host.type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.idle();
    }

    /** The intent the activity started for the given screen (others it started are passed over). */
    private Intent started(Activity from, Class<?> screen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + screen.getSimpleName() + " started");
    }

    /** The inviter named by the first invitation (521) pushed to the peer. */
    private static String inviter(Peer peer) throws Exception {
        peer.call(517, new GetFriendListPacket.Builder().build());
        for (ProtocolPacket push : peer.pushes) {
            if (push.getType() == 521) {
                return Peer.parse(push, UserInfoPacket.class).user.uid;
            }
        }
        throw new AssertionError("no invitation pushed");
    }

    private static List<String> friendNicks(Peer peer) throws Exception {
        List<String> nicks = new ArrayList<>();
        FriendListPacket list = Peer.parse(peer.call(517, new GetFriendListPacket.Builder().build()), FriendListPacket.class);
        for (net.jalrilix.yactivity.protocol.Friend f : list.friend) {
            nicks.add(f.nick);
        }
        return nicks;
    }
}
