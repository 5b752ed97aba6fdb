/*
 * Robolectric tests that drive the app's chat screens through AppHost as a user would, while other
 * members act through Peer connections to the stub server. Each test registers its users, creates
 * an activity and its membership on the server, logs this phone in through the Me tab, then taps
 * and types on the chat screens and checks the screens, the local DAOs, the server's records and
 * the notification manager. logIn must run first in every test, because it creates the AppHost
 * that every other helper uses. follow() stores the intent that the current screen started, and
 * returnResult hands that intent back. @After ends the process and the server, so no test sees
 * another test's users.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static net.jalrilix.yactivity.protocol.Message_Content.ContentType.CT_IMAGE;
import static net.jalrilix.yactivity.protocol.Message_Content.ContentType.CT_TEXT;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ActivityChatActivity;
import net.jalrilix.phone.activity.BlogListActivity;
import net.jalrilix.phone.activity.ChatBackgroundActivity;
import net.jalrilix.phone.activity.ChatListActivity;
import net.jalrilix.phone.activity.ChatSettingsActivity;
import net.jalrilix.phone.activity.ChatSettingsActivity_;
import net.jalrilix.phone.activity.ChattingPictureActivity;
import net.jalrilix.phone.activity.ExitActivityActivity;
import net.jalrilix.phone.activity.ExitEditActivity;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.InviteActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.ParticAdminActivity;
import net.jalrilix.phone.activity.ParticipantsActivity;
import net.jalrilix.phone.activity.TripGalleryActivity;
import net.jalrilix.phone.activity.UserChatActivity;
import net.jalrilix.phone.adapter.ImageGroup;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.database.activities.UserWithChatDAO;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.MessageSummary;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;
import net.jalrilix.yactivity.protocol.ImageSigReqPacket;
import net.jalrilix.yactivity.protocol.InvitActivPacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.MsgListPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.Participant;

/** Group and private chat, the group chat's menu, notifications. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Null until logIn assigns it, so any helper that touches host before logIn throws a
     * NullPointerException.
     */
    private AppHost host;

    @Before
    public void clearStoredSession() {
        // Runs on the shared application before AppHost starts, so every test opens the app logged
        // out.
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // Stops the service, resets the app's singletons and stops the stub server. Leaving this
        // out would let one test's users, activities and open sockets reach the next test.
        AppHost.finish();
    }

    @Test
    public void groupChatSendsTextsAndPhotoAndReceivesMembersMessage() throws Exception {
        // The owner's Peer stays open because it sends messages later; the member's Peer is closed
        // at once because only the phone acts as that user.
        Peer owner = Peer.register("13110002401", "secret24", "老张");
        Peer.register("13110002402", "secret24", "小李").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002401", "周末爬山");
        // Membership on the server is what puts the activity on this phone's Activities tab after
        // login.
        AppHost.server().addParticipant("13110002402", act.actid);
        // Sent before this phone logged in: only the server has it.
        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "报名截止"));
        // publish_t has whole-second resolution, so waiting over a second gives every later
        // message a later publish_t than the one sent before login.
        Thread.sleep(1100);
        MainActivity main = logIn("13110002402", "secret24");
        ActivityChatActivity chat = openGroupChat(main, "周末爬山");
        PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.message_list);

        send(chat, "大家好");
        host.tap(chat.findViewById(R.id.emoji_toggle_btn));
        // The emoji panel can hold several grids; only the one with items and a visible rect can
        // be tapped.
        GridView emojis = shownEmojiGrid((ViewGroup) chat.findViewById(R.id.emoji_container));
        host.tapItem(emojis, 0);
        String emoji = ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString();
        // An empty field here would mean tapping the first emoji put nothing into the chat field.
        assertFalse(emoji.isEmpty());
        host.tap(chat.findViewById(R.id.send_btn));
        send(chat, "几点出发");
        // echoed is true only once the server has given the message an id. Awaiting the last text
        // and the emoji is enough to know that the sends went through.
        host.await("the texts echoed", 15000, () -> echoed(list.getRefreshableView(), "几点出发")
                && echoed(list.getRefreshableView(), emoji));

        // Opens the extras panel, taps its camera entry and plays the camera app, which writes a
        // JPEG that the chat then uploads and sends.
        takePhoto(chat, R.id.more_toggle_button, R.id.chat_extra_camera);
        host.await("photo uploaded and sent", 15000, () -> sentImage(list.getRefreshableView()) != null);
        assertTrue(sentImage(list.getRefreshableView()).startsWith("http://"));

        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "八点集合"));
        host.await("member's message shown", 15000, () -> texts(chat).contains("八点集合"));
        owner.close();

        host.tap(chat.findViewById(R.id.a_left));
        assertTrue(chat.isFinishing());
        // Finishing the chat does not reset host.current, so it is set back by hand before the
        // next follow reads from it.
        host.current = main;
        ActivityChatActivity again = openGroupChat(main, "周末爬山");
        // The reopened chat reads these messages from local storage, so they show without any
        // pull.
        host.await("older messages read back", 15000, () -> texts(again).containsAll(List.of("大家好", "几点出发", "八点集合")));
        List<String> shown = texts(again);
        assertTrue(shown.indexOf("大家好") < shown.indexOf("几点出发") && shown.indexOf("几点出发") < shown.indexOf("八点集合"));
        // The message sent before login was never pushed to this phone, so local storage does not
        // have it yet.
        assertFalse(shown.contains("报名截止"));
        pullDown((PullToRefreshListView) again.findViewById(R.id.message_list));
        host.await("the older message from the server", 15000, () -> texts(again).contains("报名截止"));
        // The message fetched by the pull is older, so it must sit above the earliest local one.
        assertTrue(texts(again).indexOf("报名截止") < texts(again).indexOf("大家好"));
    }

    /** An empty field offers no send button; spaces alone are not sent. */
    @Test
    public void blankTextIsNotSent() throws Exception {
        Peer.register("13110002411", "secret24", "老邓").close();
        Peer.register("13110002412", "secret24", "小彭").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002411", "夜游古城");
        AppHost.server().addParticipant("13110002412", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002412", "secret24"), "夜游古城");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.message_list)).getRefreshableView();
        // With an empty field the send button is hidden. send() below still taps it, and host.tap
        // fails on a hidden view, so the test also needs the button to appear once spaces are
        // typed.
        assertFalse(chat.findViewById(R.id.send_btn).isShown());
        int rows = list.getAdapter().getCount();
        send(chat, "   ");
        // An unchanged row count shows that no message row was added for a blank text.
        assertEquals(rows, list.getAdapter().getCount());
        // The spaces stay in the field; a sent text would have cleared it.
        assertEquals("   ", ((EditText) chat.findViewById(R.id.chat_edit)).getText().toString());
    }

    @Test
    public void privateChatFromChatListWithUnreadBadges() throws Exception {
        Peer friend = Peer.register("13130003801", "secret38", "阿明");
        Peer.register("13130003802", "secret38", "小红").close();
        AppHost.server().makeFriends("13130003801", "13130003802");
        // The phone user's uid is the toid of the friend's private messages, which are sent with
        // OT_USER.
        String me = AppHost.server().user("13130003802").uid;
        // Sent before this phone logged in: only the server has it.
        friend.call(1281, text(ObjectType.OT_USER, me, "很久以前"));
        Thread.sleep(1100);
        MainActivity main = logIn("13130003802", "secret38");
        friend.call(1281, text(ObjectType.OT_USER, me, "在吗"));
        // Tab index 2 is the tab whose badge counts private messages; the badge view is looked up
        // inside that tab.
        TextView friendsBadge = (TextView) ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(2)
                .findViewById(R.id.tab_badge);
        // Only the message pushed after login counts, so the badge reads 1 and not 2.
        host.await("unread badge on the Friends tab", 15000, () -> "1".equals(friendsBadge.getText().toString()));

        tab(main, 2);
        host.tap(main.findViewById(R.id.btn_chat));
        ChatListActivity chats = (ChatListActivity) host.follow(5000);
        ListView rows = (ListView) chats.findViewById(R.id.list_view);
        // Both conditions are needed: the row may exist before its last text has loaded.
        host.await("the conversation", 15000, () -> rows.getCount() == 1 && texts(chats).contains("在吗"));
        // The message fetched before login does not add to the unread count.
        assertEquals(1, ((MessageSummary) rows.getItemAtPosition(0)).unreadNumber);
        assertTrue(texts(chats).contains("阿明"));

        host.tapItem(rows, 0);
        // peek, not get, leaves the intent on the started list for host.follow to take. A copy is
        // kept so that a result can be handed back to the list later.
        Intent opened = shadowOf(chats).peekNextStartedActivity();
        UserChatActivity chat = (UserChatActivity) host.follow(5000);
        host.await("the friend's message", 15000, () -> texts(chat).contains("在吗"));
        assertFalse(texts(chat).contains("很久以前"));
        pullDown((PullToRefreshListView) chat.findViewById(R.id.listView_chat));
        host.await("older messages from the server", 15000, () -> texts(chat).contains("很久以前"));
        assertTrue(texts(chat).indexOf("很久以前") < texts(chat).indexOf("在吗"));
        // The private chat has its own field and send button ids, so it uses sendPrivate rather
        // than send.
        sendPrivate(chat, "在的");
        sendPrivate(chat, "晚上吃饭吗");
        // echoed checks the first row with the text. Waiting for the second text is enough because
        // it was sent after the first.
        host.await("both texts answered", 15000, () -> echoed((ListView) ((PullToRefreshListView)
                chat.findViewById(R.id.listView_chat)).getRefreshableView(), "晚上吃饭吗"));
        ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.listView_chat)).getRefreshableView();
        // The private chat's attachment panel and camera button have their own ids, different from
        // the group chat's.
        takePhoto(chat, R.id.button_toggle_attach, R.id.button_take_photo);
        host.await("photo uploaded and sent", 15000, () -> sentImage(messages) != null);
        friend.call(1281, text(ObjectType.OT_USER, me, "好啊"));
        host.await("the reply on the open screen", 15000, () -> texts(chat).contains("好啊"));

        host.tap(chat.findViewById(R.id.button_back));
        assertTrue(chat.isFinishing());
        // host.tap does not deliver results. The list gets RESULT_CANCELED for the chat intent, as
        // the system would give it when the chat finishes.
        shadowOf(chats).receiveResult(opened, Activity.RESULT_CANCELED, null);
        host.current = chats;
        // Reading the conversation clears its unread count once the list is current again.
        host.await("read", 15000, () -> ((MessageSummary) rows.getItemAtPosition(0)).unreadNumber == 0);
        friend.call(1281, text(ObjectType.OT_USER, me, "到了吗"));
        host.await("a badge on the list", 15000, () -> rows.getCount() == 1
                && ((MessageSummary) rows.getItemAtPosition(0)).unreadNumber == 1
                && texts(chats).stream().anyMatch(t -> t.endsWith("到了吗")));
        friend.close();

        host.tapItem(rows, 0);
        UserChatActivity again = (UserChatActivity) host.follow(5000);
        // All five texts, sent from either side, must come back from local storage when the chat
        // is reopened.
        host.await("older messages", 15000, () -> texts(again).containsAll(List.of("在吗", "在的", "晚上吃饭吗", "好啊", "到了吗")));

        // Swiping the row left shows its delete button, which removes the conversation.
        host.tap(again.findViewById(R.id.button_back));
        // Back from the chat leaves host.current on the finished chat, so the list is made current
        // again.
        host.current = chats;
        View row = rows.getChildAt(0);
        // The swipe runs across the row's vertical middle. For example, a row at y 0 with height
        // 120 gives y 60.
        int y = (int) (row.getY() + row.getHeight() / 2);
        long t = SystemClock.uptimeMillis();
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        int[] xs = { 300, 280, 60, 60 };
        for (int i = 0; i < xs.length; i++) {
            // DOWN at x 300, then moves to 280 and 60, then UP at 60, each 20 ms after the one
            // before, with one y throughout. That is a 240 px swipe to the left.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], y, 0));
        }
        host.tap(findText(row, "删除"));
        // The row leaves the list at once; the database delete is awaited separately below.
        assertEquals(0, rows.getCount());
        host.await("conversation deleted", 15000, () -> UserWithChatDAO.getByUserId(friend.uid, host.app) == null);
    }

    @Test
    public void backgroundPushesRaiseNotificationsThatOpenMain() throws Exception {
        Peer friend = Peer.register("13130006201", "secret62", "阿强");
        Peer.register("13130006202", "secret62", "小美").close();
        AppHost.server().makeFriends("13130006201", "13130006202");
        String me = AppHost.server().user("13130006202").uid;
        net.jalrilix.yactivity.protocol.Activity act = activity("13130006201", "夜跑");
        AppHost.server().addParticipant("13130006202", act.actid);
        MainActivity main = logIn("13130006202", "secret62");
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Back in the foreground (onRestart tells the service 81): no notification.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        // Idles so the restart reaches the service before any push arrives.
        host.idle();
        friend.call(1281, text(ObjectType.OT_USER, me, "在吗"));
        // The Friends tab's badge counts it once the service has passed the notification by.
        TextView badge = (TextView) ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(2).findViewById(R.id.tab_badge);
        host.await("the message counted", 15000, () -> "1".equals(badge.getText().toString()));
        // The badge shows the message arrived, and the manager still holds no notification.
        assertEquals(0, shadowOf(manager).size());

        // The home key (82): each push raises its notification.
        host.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets the broadcast reach its receivers before the next push.
        host.idle();
        friend.call(1281, text(ObjectType.OT_USER, me, "明天见"));
        host.await("private message notification", 15000, () -> shadowOf(manager).getNotification(503) != null);
        // The private message notification's text is the sender's name, a space, then the message.
        assertEquals("阿强 明天见", shadowOf(shadowOf(manager).getNotification(503)).getContentText().toString());
        friend.call(1281, text(ObjectType.OT_ACT, act.actid, "七点集合"));
        // A message to the activity raises its own notification, under an id separate from the
        // private one.
        host.await("activity message notification", 15000, () -> shadowOf(manager).getNotification(502) != null);
        // Sound and vibration at most once in 5 s.
        assertEquals(Notification.DEFAULT_ALL, shadowOf(manager).getNotification(503).defaults);
        Notification second = shadowOf(manager).getNotification(502);
        // The expected defaults depend on the gap between the two when stamps. At when 1000 and
        // 3500 the gap is 2500 ms, under 5000, so the second notification must carry
        // DEFAULTS_NO_SOUND_VIBRATE; a gap of 5000 or more expects DEFAULT_ALL.
        assertEquals(second.when - shadowOf(manager).getNotification(503).when < 5000
                ? MessageService.DEFAULTS_NO_SOUND_VIBRATE : Notification.DEFAULT_ALL, second.defaults);
        net.jalrilix.yactivity.protocol.Activity other = activity("13130006201", "周日骑行");
        // The friend invites this phone's user to a second activity through an InvitActivPacket
        // with packet type 803.
        friend.call(803, new InvitActivPacket.Builder().actid(other.actid).invited(List.of(me)).build());
        host.await("new activity notification", 15000, () -> shadowOf(manager).getNotification(336) != null);
        assertTrue(shadowOf(shadowOf(manager).getNotification(336)).getContentText().toString().contains("周日骑行"));
        friend.close();

        // The intent saved in the notification's PendingIntent is what a tap on the notification
        // would start.
        Intent tapped = shadowOf(shadowOf(manager).getNotification(502).contentIntent).getSavedIntent();
        // Opening that intent must land on the main screen.
        assertTrue(host.open(tapped) instanceof MainActivity);
    }

    @Test
    public void memberQuitsActivityFromChatMenu() throws Exception {
        Peer.register("13110002901", "secret29", "老王").close();
        Peer.register("13110002902", "secret29", "小赵").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002901", "湖边露营");
        AppHost.server().addParticipant("13110002902", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002902", "secret29"), "湖边露营");

        // Opens the chat's menu and its exit entry, which starts a confirmation screen.
        Activity confirm = openFromMenu(chat, R.id.btn_exit);
        assertTrue(confirm instanceof ExitActivityActivity);
        host.tap(confirm.findViewById(R.id.exit));
        // The confirmation finishes with its result, and handing that result to the chat is what
        // makes the chat leave the activity.
        returnResult(chat, confirm);
        host.await("chat closed", 15000, chat::isFinishing);
        // The server no longer lists this phone's mobile among the activity's participants.
        for (Participant p : AppHost.server().activity(act.actid).part) {
            assertNotEquals("13110002902", p.mobile);
        }
        // The local record of the activity is marked not joined.
        assertEquals(0, ActivityDao.loadById(act.actid, host.app).parted);
    }

    @Test
    public void mutedActivityChatRaisesNoNotification() throws Exception {
        Peer owner = Peer.register("13110003001", "secret30", "老孙");
        Peer.register("13110003002", "secret30", "小钱").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110003001", "城市徒步");
        AppHost.server().addParticipant("13110003002", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110003002", "secret30"), "城市徒步");
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);

        Activity settings = openFromMenu(chat, R.id.btn_settings);
        assertTrue(settings instanceof ChatSettingsActivity_);
        // Tapping the switch writes the setting to local storage right away, before settings
        // closes.
        host.tap(settings.findViewById(R.id.chat_settings_sb_set_no_disturb));
        assertEquals(1, ActivityDao.getNoDisturb(act.actid, host.app));
        host.tap(settings.findViewById(R.id.chat_settings_btn_back));
        // settings finishes without returning a result, so only host.current has to go back to the
        // chat.
        host.current = chat;
        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "静音中"));
        host.await("the message in the chat", 15000, () -> texts(chat).contains("静音中"));
        // The message still shows in the chat, but no notification is raised while the switch is
        // on.
        assertEquals(null, shadowOf(manager).getNotification(502));

        settings = openFromMenu(chat, R.id.btn_settings);
        // A second tap turns the switch off again, so the next message must raise a notification.
        host.tap(settings.findViewById(R.id.chat_settings_sb_set_no_disturb));
        host.tap(settings.findViewById(R.id.chat_settings_btn_back));
        host.current = chat;
        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "已取消静音"));
        host.await("a notification", 15000, () -> shadowOf(manager).getNotification(502) != null);
        owner.close();
    }

    @Test
    public void chatPictureSavedToGalleryAndTextOpenedFull() throws Exception {
        Peer owner = Peer.register("13110003201", "secret32", "老周");
        Peer.register("13110003202", "secret32", "小吴").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110003201", "看日出");
        AppHost.server().addParticipant("13110003202", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110003202", "secret32"), "看日出");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.message_list)).getRefreshableView();
        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "明早五点在山脚集合，带好头灯和外套"));
        // picture() uploads the image through the owner's own connection before building the
        // message.
        owner.call(1281, picture(owner, act.actid));
        owner.close();
        // Received messages carry an id, so sentImage finds the received picture as well.
        host.await("the picture", 15000, () -> sentImage(list) != null);

        // row scrolls the first image message into view and returns its row, so its picture can be
        // tapped.
        host.tap(row(list, CT_IMAGE).findViewById(R.id.iv_chatting_picture));
        Activity picture = follow();
        assertTrue(picture instanceof ChattingPictureActivity);
        // The picture screen has to finish loading the image into the disk cache before it can
        // save it.
        host.await("picture loaded", 15000, () -> ImageLoader.getInstance().getDiskCache().get(sentImage(list)).exists());
        // The phone's shared storage: mounted, 1 GB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without mounted storage with free space, the save would not go ahead.
        ShadowStatFs.registerStats(host.app.getExternalFilesDir(null), 262144, 262144, 262144);
        host.tap(picture.findViewById(R.id.btn_confirm));
        // Saved to the gallery folder. (The media store's insertImage, which follows, decodes
        // through ImageDecoder, which the host's legacy graphics can't; so no toast here.)
        File folder = new File(Environment.getExternalStorageDirectory(), "tushuo");
        // The folder is read from the external storage directory; exactly one file is expected in
        // it.
        host.await("saved", 15000, () -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.list()[0].startsWith("toshuo_") && folder.list()[0].endsWith(".jpg"));

        // The picture screen was opened by follow and is still current, so the chat is made
        // current before its text row is tapped.
        host.current = chat;
        host.tap(row(list, CT_TEXT).findViewById(R.id.tv_chatting_peer_text_content));
        Activity text = follow();
        assertEquals("明早五点在山脚集合，带好头灯和外套", ((TextView) text.findViewById(R.id.chatting_text_view)).getText().toString());
        host.tap(text.findViewById(R.id.chatting_text_view));
        // A tap on the full-text screen closes it.
        assertTrue(text.isFinishing());
    }

    @Test
    public void memberSeesParticipantsAndOpensOnesCard() throws Exception {
        Peer.register("13110002701", "secret27", "老刘").close();
        Peer.register("13110002702", "secret27", "小冯").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002701", "古镇一日游");
        AppHost.server().addParticipant("13110002702", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002702", "secret27"), "古镇一日游");

        Activity people = openFromMenu(chat, R.id.btn_participants);
        assertTrue(people instanceof ParticipantsActivity);
        // The grid is looked up by its id, adminGrid.
        GridView enrolled = (GridView) people.findViewById(R.id.adminGrid);
        host.await("the participants", 15000, () -> texts(people).containsAll(List.of("老刘", "小冯")));
        // Both names show on the screen but this grid holds one entry, which the next tap opens.
        assertEquals(1, enrolled.getCount());
        host.tapItem(enrolled, 0);
        Intent card = shadowOf(people).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), card.getComponent().getClassName());
        // The card is opened for the activity's owner, identified by the uid the server gave that
        // user.
        assertEquals(AppHost.server().user("13110002701").uid, card.getStringExtra("key_user_id"));
    }

    @Test
    public void inviteFriendsFromChatMenu() throws Exception {
        Peer.register("13110002801", "secret28", "老何").close();
        Peer.register("13110002802", "secret28", "小陆").close();
        Peer invitee = Peer.register("13110002803", "secret28", "阿杰");
        // Only the phone's friends are offered, so the invitee is made a friend of the phone's
        // user first.
        AppHost.server().makeFriends("13110002802", "13110002803");
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002801", "海边烧烤");
        AppHost.server().addParticipant("13110002802", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002802", "secret28"), "海边烧烤");

        Activity invite = openFromMenu(chat, R.id.btn_invite);
        assertTrue(invite instanceof InviteActivity);
        host.tap(invite.findViewById(R.id.contacts_button));
        Activity contacts = follow();
        ListView rows = (ListView) contacts.findViewById(R.id.contact_list);
        host.await("the friend", 15000, () -> texts(contacts).contains("阿杰"));
        host.tap(contacts.findViewById(R.id.invite_button));
        // Inviting with nothing selected shows a toast and does nothing else.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        // Position 1 of the contact list is the row this test selects before inviting again.
        host.tapItem(rows, 1);
        host.tap(contacts.findViewById(R.id.invite_button));
        // The contacts screen finishes once the invitation has gone through.
        host.await("invited", 15000, contacts::isFinishing);

        assertTrue(isParticipant(act.actid, invitee.uid));
        // The invitee, now a member, asks for the activity's messages; parsing the reply as
        // MsgListPacket fails the test if some other packet comes back.
        Peer.parse(invitee.call(1283, new GetMsgPacket.Builder().withType(ObjectType.OT_ACT).withId(act.actid).build()),
                MsgListPacket.class);
        // The invitee's connection must have received at least one push of type 849.
        assertTrue(invitee.pushes.stream().anyMatch(p -> p.getType() == 849));
        invitee.close();
    }

    @Test
    public void chatSettingsClearRecordsAndChooseBackground() throws Exception {
        Peer owner = Peer.register("13110003101", "secret31", "老马");
        Peer.register("13110003102", "secret31", "小潘").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110003101", "登山训练");
        AppHost.server().addParticipant("13110003102", act.actid);
        MainActivity main = logIn("13110003102", "secret31");
        ActivityChatActivity chat = openGroupChat(main, "登山训练");
        // A message is sent before the records are cleared, so the test can show later that it is
        // gone.
        send(chat, "明天几点");
        host.await("the text echoed", 15000, () -> echoed(((PullToRefreshListView) chat.findViewById(R.id.message_list))
                .getRefreshableView(), "明天几点"));

        // This menu entry opens ChatSettingsActivity, a different screen from the btn_settings
        // entry used in the muting test.
        Activity settings = openFromMenu(chat, R.id.btn_chat_settings);
        assertTrue(settings instanceof ChatSettingsActivity);
        host.tap(settings.findViewById(R.id.chat_settings_btn_clear_records));
        Activity clear = follow();
        // The confirmation names the chat by its activity title.
        assertTrue(texts(clear).contains("确定清空与登山训练的聊天记录吗？"));
        host.tap(clear.findViewById(R.id.btn_clear));
        // The settings screen gets the confirmation's result, which is what clears the records.
        returnResult(settings, clear);

        host.tap(settings.findViewById(R.id.chat_settings_btn_change_background));
        Activity change = follow();
        host.tap(change.findViewById(R.id.default_button));
        returnResult(settings, change);
        // Choosing the default option makes settings start the built-in background chooser.
        Activity builtIn = follow();
        assertTrue(builtIn instanceof ChatBackgroundActivity);
        host.tapItem((GridView) builtIn.findViewById(R.id.grid_views), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(builtIn).getResultCode());
        // The chooser finishes with RESULT_OK and a background URL in key_url.
        assertTrue(shadowOf(builtIn).getResultIntent().getStringExtra("key_url").startsWith("http://"));

        // A photo from the camera goes to the system's crop.
        host.current = settings;
        host.tap(settings.findViewById(R.id.chat_settings_btn_change_background));
        change = follow();
        host.tap(change.findViewById(R.id.first_option_button));
        returnResult(settings, change);
        // Plays the camera app. Settings then starts the crop, which the next line takes off the
        // started list.
        camera(settings);
        Intent crop = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith("chat_background.jpg"));
        // The crop reads and writes the same file: its data URI and its output extra are equal.
        assertEquals(crop.getData(), crop.getParcelableExtra("output"));
        // A complaint is about this chat.
        host.tap(settings.findViewById(R.id.chat_settings_btn_complain));
        // The complaint screen's intent carries the activity id in key_id.
        assertEquals(act.actid, follow().getIntent().getStringExtra("key_id"));
        // follow made the complaint screen current, so settings is made current again.
        host.current = settings;

        // The cleared chat, opened again, reads back only what came after.
        host.tap(settings.findViewById(R.id.chat_settings_btn_back));
        // Settings finishes without a result, so the chat is made current by hand.
        host.current = chat;
        owner.call(1281, text(ObjectType.OT_ACT, act.actid, "七点出发"));
        host.await("the new message", 15000, () -> texts(chat).contains("七点出发"));
        host.tap(chat.findViewById(R.id.a_left));
        host.current = main;
        ActivityChatActivity again = openGroupChat(main, "登山训练");
        host.await("the stored messages read back", 15000, () -> texts(again).contains("七点出发"));
        // Only the message received after the clear is read back; the text sent before it stays
        // gone.
        assertFalse(texts(again).contains("明天几点"));
        owner.close();
    }

    /** Native graphics: a picture's tile decodes its file through ImageDecoder, which legacy graphics can't. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void journeyPostWithPhotoSentIntoGroupChat() throws Exception {
        Peer.register("13110002501", "secret25", "老林").close();
        Peer.register("13110002502", "secret25", "小郭").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002501", "草原自驾");
        AppHost.server().addParticipant("13110002502", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002502", "secret25"), "草原自驾");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.message_list)).getRefreshableView();

        host.tap(chat.findViewById(R.id.more_toggle_button));
        host.tap(chat.findViewById(R.id.chat_extra_journey));
        Activity journey = follow();
        // Later follows overwrite the started field, so the chat's intent for the journey screen
        // is kept here for the final returnResult.
        Intent journeyIntent = started;
        host.tap(journey.findViewById(R.id.create_journey_submit_button));
        // Submitting with no text shows a toast and leaves the screen open.
        assertEquals("请输入游记内容", ShadowToast.getTextOfLatestToast());
        host.type((EditText) journey.findViewById(R.id.create_journey_journey_edit), "草原上的第一天");
        // The place: the phone's fix with its address, picked from the list.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The fix is stamped now, so its age does not get in the way.
        fix.setTime(System.currentTimeMillis());
        Bundle address = new Bundle();
        address.putString("city", "锡林浩特市");
        address.putString("district", "贝子庙");
        address.putString("address", "额尔敦敖包");
        fix.setExtras(address);
        // The fix is given as the last known location of the network provider; the places screen
        // builds its rows from it.
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        host.tap(journey.findViewById(R.id.create_journey_location_layout));
        Activity places = follow();
        host.await("the place rows", 15000, () -> texts(places).containsAll(List.of("未知", "额尔敦敖包", "贝子庙", "锡林浩特市")));
        // A pull on the last page says so and ends, so the next pull answers again.
        int toasts = ShadowToast.shownToastCount();
        // The first pull on the last page shows a toast and ends the refresh. The second pull must
        // answer as well, and the toast count below checks that it does.
        pullDown(places.findViewById(R.id.LocationListView));
        pullDown(places.findViewById(R.id.LocationListView));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // Two pulls, two toasts: the count rises by exactly 2.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Row 3 is the row this test picks; the screen shows it joined with its parents below.
        host.tapItem(((PullToRefreshListView) places.findViewById(R.id.LocationListView)).getRefreshableView(), 3);
        returnResult(journey, places);
        // The shown place joins the city, the district and the address with a middle dot.
        assertEquals("锡林浩特市·贝子庙·额尔敦敖包",
                ((TextView) journey.findViewById(R.id.create_journey_location_text)).getText().toString());
        host.tap(journey.findViewById(R.id.create_journey_add_image_view));
        Activity choose = follow();
        host.tap(choose.findViewById(R.id.btn_option1));
        returnResult(journey, choose);
        // Option 1 started the camera; camera() plays it and hands RESULT_OK to the journey
        // screen.
        camera(journey);
        GridView thumbnails = (GridView) journey.findViewById(R.id.create_journey_image_grid);
        // The tile needs a drawable, not only a grid child, before its image counts as decoded.
        host.await("the photo in its tile", 15000, () -> thumbnails.getChildCount() == 1
                && ((ImageView) thumbnails.getChildAt(0).findViewById(R.id.image_photo)).getDrawable() != null);
        host.tapItem(thumbnails, 0);
        Activity preview = follow();
        host.tap(preview.findViewById(R.id.delete));
        // The preview's delete result removes the photo, leaving no tiles.
        returnResult(journey, preview);
        assertEquals(0, thumbnails.getCount());
        host.tap(journey.findViewById(R.id.create_journey_submit_button));
        // A post with text but no picture is refused with a toast.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        host.tap(journey.findViewById(R.id.create_journey_add_image_view));
        choose = follow();
        host.tap(choose.findViewById(R.id.btn_option1));
        returnResult(journey, choose);
        camera(journey);
        host.await("the photo's thumbnail", 15000, () -> thumbnails.getCount() == 1);
        host.tap(journey.findViewById(R.id.create_journey_submit_button));
        // The journey screen finishes only after its photo has been uploaded and the post sent.
        host.await("photo uploaded", 15000, journey::isFinishing);
        // The kept intent is put back so returnResult hands the journey's result to the chat under
        // the intent the chat started.
        started = journeyIntent;
        returnResult(chat, journey);
        host.await("the post in the chat", 15000, () -> {
            Object sent = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
            // The last row of the chat must be the post, and it must have a server id.
            return ((ChattingMessage) sent).message.msgid != null;
        });
        Message_ post = ((ChattingMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).message;
        assertEquals("草原上的第一天", post.content.blog.content);
        assertTrue(post.content.blog.image.get(0).startsWith("http://"));
        assertTrue(texts(chat).contains("草原上的第一天"));

        // Leaving a new post asks first.
        host.tap(chat.findViewById(R.id.chat_extra_journey));
        Activity second = follow();
        host.type((EditText) second.findViewById(R.id.create_journey_journey_edit), "未写完");
        host.tap(second.findViewById(R.id.back_button));
        Activity ask = follow();
        assertTrue(ask instanceof ExitEditActivity);
        host.tap(ask.findViewById(R.id.exit));
        returnResult(second, ask);
        assertTrue(second.isFinishing());
        // Leaving through the confirmation finishes the editor with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
    }

    @Test
    public void journeyPostsAndGalleryOfTheActivity() throws Exception {
        Peer owner = Peer.register("13110002601", "secret26", "老黄");
        Peer.register("13110002602", "secret26", "小曹").close();
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002601", "山谷徒步");
        AppHost.server().addParticipant("13110002602", act.actid);
        ActivityChatActivity chat = openGroupChat(logIn("13110002602", "secret26"), "山谷徒步");
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.message_list)).getRefreshableView();
        // A blog message built from text and one picture that the owner uploads first.
        Message_Content blog = new Message_Content.Builder().type(Message_Content.ContentType.CT_BLOG)
                .action(Message_Content.Action.MA_CREATE)
                .blog(new Blog.Builder().content("溪边午餐").image(List.of(upload(owner, "lunch.jpg"))).build()).build();
        // The message is addressed to the activity and stamped in whole seconds.
        owner.call(1281, new MessagePacket.Builder().message(new Message_.Builder().totype(ObjectType.OT_ACT)
                .toid(act.actid).publish_t(System.currentTimeMillis() / 1000).content(blog).build()).build());
        owner.call(1281, picture(owner, act.actid));
        owner.close();
        // Both the post's text and a picture message with an id must be in the chat before rows
        // are tapped.
        host.await("the post in the chat", 15000, () -> texts(chat).contains("溪边午餐") && sentImage(list) != null);

        // The blog row is scrolled into view and its blog area tapped, which opens the post list.
        host.tap(row(list, Message_Content.ContentType.CT_BLOG).findViewById(R.id.ll_item_chatting_blog));
        Activity posts = follow();
        assertTrue(posts instanceof BlogListActivity);
        host.await("the post listed", 15000, () -> texts(posts).contains("溪边午餐"));

        // The post list is still current after follow, so the chat is made current for its menu.
        host.current = chat;
        Activity gallery = openFromMenu(chat, R.id.btn_gallery);
        assertTrue(gallery instanceof TripGalleryActivity);
        ListView groups = (ListView) gallery.findViewById(R.id.photo_list);
        host.await("the member's pictures", 15000, () -> groups.getCount() == 1);
        // The one group holds two images: the post's picture and the picture message's, both
        // uploaded by the owner.
        assertEquals(2, ((ImageGroup) groups.getItemAtPosition(0)).imageUrls.size());
    }

    @Test
    public void organiserCallsAFriendAndAddsAStranger() throws Exception {
        Peer.register("13110002711", "secret27", "老石").close();
        Peer.register("13110002712", "secret27", "阿峰").close();
        Peer.register("13110002713", "secret27", "阿伟").close();
        AppHost.server().makeFriends("13110002711", "13110002712");
        net.jalrilix.yactivity.protocol.Activity act = activity("13110002711", "骑行环湖");
        AppHost.server().addParticipant("13110002712", act.actid);
        AppHost.server().addParticipant("13110002713", act.actid);
        // The phone logs in as the owner, so the participants entry opens ParticAdminActivity, not
        // the members' ParticipantsActivity.
        ActivityChatActivity chat = openGroupChat(logIn("13110002711", "secret27"), "骑行环湖");

        Activity people = openFromMenu(chat, R.id.btn_participants);
        assertTrue(people instanceof ParticAdminActivity);
        ListView list = (ListView) people.findViewById(R.id.memberList);
        host.await("the participants", 15000, () -> texts(people).containsAll(List.of("阿峰", "阿伟")));
        // Tapping the phone icon on the friend's row starts a call to that member's number.
        host.tap(rowWith(list, "阿峰").findViewById(R.id.key_telephone_text));
        Intent call = shadowOf(people).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13110002712", call.getDataString());
        View stranger = rowWith(list, "阿伟");
        host.tap(stranger.findViewById(R.id.key_invite_friend));
        // Tapping invite on the row of a member who is not yet a friend replaces the row's texts
        // with a sent-request notice.
        assertTrue(AppHost.texts(rowWith(list, "阿伟")).contains("请求已发送"));
        // Other rows keep their texts; only the tapped row changes.
        assertFalse(AppHost.texts(rowWith(list, "老石")).contains("请求已发送"));
    }

    // ---- helpers

    private View rowWith(ListView list, String text) {
        // Only rows laid out on screen are searched, not every adapter item, so a row scrolled out
        // of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The member's app uploads a picture (20, then PUT to the signed URL); returns its key. */
    private static String upload(Peer peer, String name) throws Exception {
        // The object key is made of the fixed prefix chat/, the peer's uid and the file name. The
        // key, not a URL, is returned and used in the message.
        String key = "chat/" + peer.uid + "/" + name;
        // Asks the server, with packet type 20, for a signed upload URL for the key. The MD5 is
        // left empty and _for is set to 261.
        ImageSigRepPacket signed = Peer.parse(peer.call(20, new ImageSigReqPacket.Builder().objectKey(key)
                .contentMD5("").contentType("image/jpeg")._for(261).build()), ImageSigRepPacket.class);
        // A black 64×48 JPEG is enough for an upload.
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(photo, "jpg", jpeg);
        HttpURLConnection put = (HttpURLConnection) new URL(signed.upurl).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(jpeg.toByteArray());
        // The upload must answer 200, or the test fails here before the message is sent.
        assertEquals(200, put.getResponseCode());
        return key;
    }

    private static boolean isParticipant(String actid, String uid) {
        // True if any participant the server lists for the activity has the uid.
        return AppHost.server().activity(actid).part.stream().anyMatch(p -> p.uid.equals(uid));
    }

    /** An image message with a picture the member's app uploads first. */
    private static MessagePacket picture(Peer peer, String actid) throws Exception {
        // The image field holds the object key that upload returns.
        Message_Content content = new Message_Content.Builder().type(CT_IMAGE)
                .action(Message_Content.Action.MA_CREATE).image(List.of(upload(peer, "sunrise.jpg"))).build();
        return new MessagePacket.Builder().message(new Message_.Builder().totype(ObjectType.OT_ACT).toid(actid)
                .publish_t(System.currentTimeMillis() / 1000).content(content).build()).build();
    }

    /** Pulls the list down from its top, as a finger would. */
    private void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, moves to 40 and 400, UP at 400, all at x 50 and 20 ms apart: a 390 px pull
        // from near the top.
        float[] ys = { 10, 40, 400, 400 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0));
        }
        // Idles so the refresh that the pull triggers can run.
        host.idle();
    }

    /** The emoji page in view: the grid with emojis and area on the screen. */
    private static GridView shownEmojiGrid(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A grid on a page the pager has moved off screen gets no visible rect, so only the
            // page in view matches.
            if (child instanceof GridView && ((GridView) child).getCount() > 0
                    && child.getGlobalVisibleRect(new android.graphics.Rect())) {
                return (GridView) child;
            }
            // The search goes depth first and returns the first match; null means no grid is in
            // view.
            GridView inner = child instanceof ViewGroup ? shownEmojiGrid((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // Matches only the whole text, exactly; the root is checked before its children, and the
        // first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown row of the list's first message of the type. */
    private View row(ListView list, Message_Content.ContentType type) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof ChattingMessage && ((ChattingMessage) item).message.content.type == type) {
                // Selecting the position and idling lays its row out. The child index is the
                // position less the first visible one: position 12 with 9 first gives child 3.
                list.setSelection(i);
                host.idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Fails if no message of the type is in the adapter at all.
        throw new AssertionError("no " + type + " row");
    }

    /** The chat's menu (top right), then one of its entries; returns the screen it opens. */
    private Activity openFromMenu(ActivityChatActivity chat, int entry) {
        // The menu is a popup window, so its entry is found in the latest popup's content view,
        // not in the activity.
        host.tap(chat.findViewById(R.id.a_right_more));
        host.tap(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(entry));
        return follow();
    }

    /**
     * Written by each follow() and read by returnResult. Any follow in between replaces it, which
     * is why the journey test keeps its own copy.
     */
    private Intent started;

    /** Opens the screen the current one started, keeping its intent for returnResult. */
    private Activity follow() {
        // peek leaves the intent on the list, since host.follow takes it from there with
        // getNextStartedActivity.
        started = shadowOf(host.current).peekNextStartedActivity();
        return host.follow(5000);
    }

    /** What the system does when a screen started for a result finishes: hands the result back. */
    private void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // The result goes back under the intent that follow stored, so it must be the intent `to`
        // started the finished screen with.
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Makes the receiving screen current again, so the next follow reads from it.
        host.current = to;
        host.idle();
    }

    private void sendPrivate(Activity chat, String text) {
        host.type((EditText) chat.findViewById(R.id.editText_input), text);
        host.tap(chat.findViewById(R.id.button_send));
    }

    /** Whether the message with the text has come back from the server (it has an id then). */
    private static boolean echoed(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only the first row with the text decides; a later copy of the same text is not
            // checked.
            if (item instanceof ChattingMessage && text.equals(((ChattingMessage) item).message.content.text)) {
                return ((ChattingMessage) item).message.msgid != null;
            }
        }
        return false;
    }

    /** The extras panel's camera: the camera app (played here) writes a JPEG where it is told. */
    private void takePhoto(Activity chat, int more, int camera) throws IOException {
        host.tap(chat.findViewById(more));
        host.tap(chat.findViewById(camera));
        camera(chat);
    }

    /** The camera app the screen started (played here) writes a JPEG where it is told. */
    private void camera(Activity chat) throws IOException {
        // Takes the capture intent off the started list, so a second call needs a second start.
        Intent capture = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // A 32×24 rectangle at (8, 8) is drawn so the photo is not all one colour.
        photo.getGraphics().fillRect(8, 8, 32, 24);
        // The JPEG is written to the path the screen asked for, as a camera app would.
        ImageIO.write(photo, "jpg", new File(out.getPath()));
        // RESULT_OK with no data intent: the screen is expected to find the photo at the path it
        // passed.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        host.idle();
    }

    /** The image of the first picture message the server has answered for, or null. */
    private static String sentImage(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Needs an id as well as the image type, so pictures not yet answered by the server
            // are skipped; the first such row wins.
            if (item instanceof ChattingMessage && ((ChattingMessage) item).message.msgid != null
                    && ((ChattingMessage) item).message.content.type == Message_Content.ContentType.CT_IMAGE) {
                return ((ChattingMessage) item).message.content.image.get(0);
            }
        }
        return null;
    }

    private List<String> texts(Activity a) {
        // Collects the visible texts of the whole window, including the title bar.
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static MessagePacket text(ObjectType type, String to, String text) {
        Message_Content content = new Message_Content.Builder().type(Message_Content.ContentType.CT_TEXT)
                .action(Message_Content.Action.MA_CREATE).text(text).build();
        // publish_t is in whole seconds, which is why the tests sleep over a second between a
        // message they need to keep apart and the next.
        return new MessagePacket.Builder().message(new Message_.Builder().totype(type).toid(to)
                .publish_t(System.currentTimeMillis() / 1000).content(content).build()).build();
    }

    private void send(Activity chat, String text) {
        host.type((EditText) chat.findViewById(R.id.chat_edit), text);
        host.tap(chat.findViewById(R.id.send_btn));
    }

    private static net.jalrilix.yactivity.protocol.Activity activity(String ownerMobile, String title) {
        // The activity starts one day after now, lasts 7200 s (two hours) and ends then. With now
        // at 1,000,000 s, it starts at 1,086,400 and ends at 1,093,600.
        long start = System.currentTimeMillis() / 1000 + 86400;
        net.jalrilix.yactivity.protocol.Activity.Builder b = new net.jalrilix.yactivity.protocol.Activity.Builder();
        b.title = title;
        b.act_t = start;
        b.duration = 7200;
        b.end_t = start + 7200;
        b.image = "";
        b.desc = title;
        b.person_u = 10;
        b.estimate = 0d;
        // PR_ALL_FRIEND is the range set for every activity these tests create.
        b.part_range = net.jalrilix.yactivity.protocol.Activity.PartRange.PR_ALL_FRIEND;
        // Returns the activity as the server created it, with the actid the tests use.
        return AppHost.server().createActivity(ownerMobile, b.build());
    }

    /** Starts the app (introduction seen) and logs in from the Me tab. */
    private MainActivity logIn(String mobile, String password) {
        // Assigns the host field, so logIn must come before any helper that uses host.
        host = AppHost.start();
        MainActivity main = host.launchMain();
        // Tab index 3 is the Me tab, where tapping the profile area opens the login screen.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3));
        host.tap(main.findViewById(R.id.mine_profile_layout));
        Activity login = host.follow(5000);
        host.type((EditText) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((EditText) login.findViewById(R.id.PasswordEdit), password);
        host.tap(login.findViewById(R.id.LoginButton));
        // The login screen finishing is not enough: the app must also report itself online, or
        // later pushes could arrive before the connection is up.
        host.await("logged in", 15000, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        // follow made the login screen current, so the main screen is put back before the next
        // tap.
        host.current = main;
        return main;
    }

    private void tab(MainActivity main, int index) {
        // Tabs are tapped on the tab strip, so each tab switch gets the same checks as any tap.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(index));
    }

    /** The Activities tab's row of a joined activity opens its group chat. */
    private ActivityChatActivity openGroupChat(MainActivity main, String title) {
        tab(main, 1);
        ListView list = (ListView) main.findViewById(R.id.list);
        // An array because the lambda can only capture an effectively final variable but has to
        // hand the found position out.
        int[] row = {-1};
        host.await("activity row", 15000, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                // Rows that are not a PagingInfo with an item, such as paging rows, are skipped; a
                // row matches on the activity's title.
                if (item instanceof net.jalrilix.phone.adapter.PagingInfo
                        && ((net.jalrilix.phone.adapter.PagingInfo) item).item != null
                        && title.equals(((net.jalrilix.phone.adapter.PagingInfo) item).item.activity.title)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Taps the row found by the await; -1 never reaches here, because the await fails first.
        host.tapItem(list, row[0]);
        return (ActivityChatActivity) host.follow(5000);
    }
}
