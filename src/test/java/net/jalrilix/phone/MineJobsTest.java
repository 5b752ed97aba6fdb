/*
 * Robolectric tests that drive the app's Me tab and the screens reached from it: profile edits,
 * the QR card, message, privacy and image settings, update checks, help, About pages and feedback.
 * Each test registers accounts through Peer on separate protocol connections. It then starts the
 * app through openMain, logs in through the real login screen, taps views and waits, with
 * host.await, for the UI or for AppHost.server() to reach the expected state. The host field is
 * replaced by every openMain call. After a child screen finishes, tests point host.current back at
 * the parent screen before following the next screen from it.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.AboutActivity;
import net.jalrilix.phone.activity.ClearCacheActivity;
import net.jalrilix.phone.activity.FeedbackActivity;
import net.jalrilix.phone.activity.HomePageActivity;
import net.jalrilix.phone.activity.ImageSettingsActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.MessageSettingsActivity;
import net.jalrilix.phone.activity.MyClubListActivity;
import net.jalrilix.phone.activity.PersonalActivity;
import net.jalrilix.phone.activity.PrivacySettingsActivity;
import net.jalrilix.phone.activity.QrCodeActivity;
import net.jalrilix.phone.activity.SettingsActivity;
import net.jalrilix.phone.activity.UsageActivity;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.service.MessageService;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.SetUserInfoPacket;
import net.jalrilix.yactivity.protocol.UserObj;

/** The Me tab, the profile and its edits, the QR card, settings, help, about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Timeout passed to every host.await and host.follow call in these tests.
     */
    private static final long WAIT = 15000;

    /**
     * Assigned by openMain; every test reaches openMain, directly or through openLoggedInSettings,
     * before it touches host.
     */
    private AppHost host;

    @Before
    public void clearStoredSession() {
        // Drops any session saved by an earlier test, so the app always starts logged out; the
        // first test's logged-out header check depends on this.
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // Runs after every test, even a failing one, so the next test's AppHost.start begins
        // fresh.
        AppHost.finish();
    }

    @Test
    public void meTabShowsLoginPromptThenProfileSummary() throws Exception {
        // The account and its signature are set over Peer's own connection and kept on the server
        // after try-with-resources closes it; the app must fetch them at login.
        try (Peer peer = Peer.register("13160000511", "secret511", "小山")) {
            peer.call(266, new SetUserInfoPacket.Builder().user(new UserObj.Builder().sign("爱爬山").build()).build());
        }
        MainActivity main = openMain();
        // While logged out, the header shows the login prompt instead of a name and signature.
        assertEquals(Arrays.asList("点击登录", "登录后查看更多"), header(main));

        logIn(main, "13160000511", "secret511");
        // The header waits for the name and the signature sent by the peer, which proves the
        // profile was loaded after login.
        host.await("the profile on the Me tab", WAIT, () -> header(main).equals(Arrays.asList("小山", "爱爬山")));
    }

    @Test
    public void entriesAskForLoginUntilLoggedIn() throws Exception {
        // Registering and closing at once leaves a usable account with no peer connection open.
        Peer.register("13160000512", "secret512", "小岭").close();
        MainActivity main = openMain();
        // Both entries are checked the same way; host.current returns to main after each login
        // screen so the next tap is followed from the Me tab.
        for (int entry : new int[] { R.id.mine_home_page, R.id.mine_my_club }) {
            host.tap(main.findViewById(entry));
            assertTrue(host.follow(WAIT) instanceof LoginActivity);
            host.current = main;
        }
        Activity settings = openSettings(main);
        // Child 0 of the flipper is the expected logged-out face of the settings screen.
        assertEquals(0, ((ViewFlipper) settings.findViewById(R.id.login_flipper)).getDisplayedChild());
        host.tap(settings.findViewById(R.id.message_settings_button));
        assertTrue(host.follow(WAIT) instanceof LoginActivity);
        host.current = main;

        // Logged in, they open the home page and club screens (other areas' screens).
        logIn(main, "13160000512", "secret512");
        host.tap(main.findViewById(R.id.mine_home_page));
        // getNextStartedActivity consumes started intents in order, so each assert checks the
        // intent from the tap just before it.
        assertEquals(HomePageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        host.tap(main.findViewById(R.id.mine_my_club));
        assertEquals(MyClubListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editAvatarNicknameSignatureAndGender() throws Exception {
        String mobile = "13160000521";
        Peer.register(mobile, "secret521", "小河").close();
        MainActivity main = openMain();
        logIn(main, mobile, "secret521");
        PersonalActivity personal = openPersonal(main);

        // The avatar row opens a choice screen; its first option leads to the camera intent
        // checked next.
        host.tap(personal.findViewById(R.id.avatar_layout));
        host.answer(personal, screen -> host.tap(screen.findViewById(R.id.first_option_button)));
        Intent camera = AppHost.started(personal);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A real JPEG is written where the camera intent asked, so the app finds a picture when
        // the result arrives.
        writePicture(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Delivering RESULT_OK for the camera intent makes the screen start the crop intent read
        // on the next line.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = AppHost.started(personal);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output goes under the extra key "output", not EXTRA_OUTPUT, so it is read by
        // that literal key.
        writePicture(((Uri) crop.getParcelableExtra("output")).getPath());
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The icon field being set shows the cropped picture was uploaded.
        host.await("the new avatar on the server", WAIT, () -> AppHost.server().user(mobile).icon != null);

        // An empty nickname must be refused with a toast while the screen stays open; only the
        // second, non-empty save closes it.
        host.tap(personal.findViewById(R.id.nick_name_layout));
        host.answer(personal, screen -> {
            type(screen, R.id.name_text, "");
            host.tap(screen.findViewById(R.id.save_button));
            assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            type(screen, R.id.name_text, "大河");
            host.tap(screen.findViewById(R.id.save_button));
        });
        host.tap(personal.findViewById(R.id.signature_layout));
        host.answer(personal, screen -> {
            type(screen, R.id.edit_text, "奔流到海");
            host.tap(screen.findViewById(R.id.save_button));
        });
        host.tap(personal.findViewById(R.id.gender_layout));
        host.answer(personal, screen -> {
            // From 保密, the user taps the picker's "next" arrow twice: 女, then 男.
            for (int i = 0; i < 2; i++) {
                host.tap(screen.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android")));
            }
            host.tap(screen.findViewById(R.id.confirm));
        });
        // The Personal screen shows all three new values at once, before the server is checked.
        assertEquals(Arrays.asList("大河", "男", "奔流到海"),
                Arrays.asList(text(personal, R.id.nick_name_text), text(personal, R.id.gender_text), text(personal, R.id.signature_text)));
        host.await("the profile on the server", WAIT, () -> {
            UserObj user = AppHost.server().user(mobile);
            // The test expects the server to store 男 as sex 2.
            return "大河".equals(user.nick) && "奔流到海".equals(user.sign) && Integer.valueOf(2).equals(user.sex);
        });

        // Back must finish the Personal screen so the Me tab is shown and refreshed.
        host.tap(personal.findViewById(R.id.back_button));
        assertTrue(personal.isFinishing());
        host.current = main;
        host.await("the new profile on the Me tab", WAIT, () -> header(main).equals(Arrays.asList("大河", "奔流到海")));
        String avatar = AppHost.server().user(mobile).icon;
        // The app's cached record for the online user must carry the same avatar value as the
        // server.
        assertEquals(avatar, DataCache.getInstance(host.app).getUser(DataCache.getInstance(host.app).getOnlineUserId()).avatar);
        ImageView shown = (ImageView) main.findViewById(R.id.iv_avatar);
        // 64 is the width writePicture gives each picture, so that width shows the Me tab loaded
        // the uploaded picture.
        host.await("the new avatar on the Me tab", WAIT, () -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void qrCardHoldsTheUserId() throws Exception {
        Peer.register("13160000531", "secret531", "小石").close();
        MainActivity main = openMain();
        logIn(main, "13160000531", "secret531");
        PersonalActivity personal = openPersonal(main);
        host.tap(personal.findViewById(R.id.qr_code_button));
        Activity card = host.follow(WAIT);
        assertTrue(card instanceof QrCodeActivity);
        assertEquals("小石", text(card, R.id.tx_nickname));

        // The QR code is read back from the pixels actually shown in the ImageView, not from the
        // user id.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // A pixel of 0 is fully transparent black, which RGBLuminanceSource would read as dark, so
        // such pixels become opaque white.
        for (int i = 0; i < pixels.length; i++) {
            // The code is drawn on the screen's white.
            pixels[i] = pixels[i] == 0 ? 0xFFFFFFFF : pixels[i];
        }
        // A pure code, as drawn: without the hint the finder misses about 1 random id in 30.
        String held = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        // The decoded text must equal the logged-in user's id held in DataCache.
        assertEquals(DataCache.getInstance(host.app).getOnlineUserId(), held);
    }

    @Test
    public void messageSettingsAreKeptAndFollowed() throws Exception {
        // The order of these ids fixes the order of every boolean array from checked below.
        int[] ids = { R.id.message_notification_switch_button, R.id.message_detail_switch_button,
                R.id.message_tone_switch_button, R.id.message_vibrate_switch_button };
        Peer friend = Peer.register("13160000542", "secret", "小友");
        Peer.register("13160000541", "secret", "小设").close();
        // The two accounts are made friends so that the friend's message is delivered to the user.
        AppHost.server().makeFriends("13160000541", "13160000542");
        MainActivity main = openMain();
        logIn(main, "13160000541", "secret");
        Activity settings = openSettings(main);
        host.tap(settings.findViewById(R.id.message_settings_button));
        Activity screen = host.follow(WAIT);
        assertTrue(screen instanceof MessageSettingsActivity);
        // All four switches start on for a new account.
        assertArrayEquals(new boolean[] { true, true, true, true }, checked(screen, ids));
        host.tap(screen.findViewById(R.id.message_tone_switch_button));
        host.tap(screen.findViewById(R.id.message_notification_switch_button));
        // Once notifications are off, the vibrate switch can no longer be changed.
        assertFalse(screen.findViewById(R.id.message_vibrate_switch_button).isEnabled());
        host.tap(screen.findViewById(R.id.back_button));
        assertTrue(screen.isFinishing());

        // In the background (the home key), a friend's message raises no notification.
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the broadcast the system sends on the home key; it puts the app in the
        // background without finishing main.
        host.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        String me = DataCache.getInstance(host.app).getOnlineUserId();
        // Tab 2's badge counts unread messages.
        TextView badge = (TextView) ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(2).findViewById(R.id.tab_badge);
        friend.call(1281, message(me, "在吗"));
        // The badge reaching 1 proves the message arrived, so the zero notifications checked next
        // come from the setting, not from a lost message.
        host.await("the unread badge", WAIT, () -> "1".equals(badge.getText().toString()));
        assertEquals(0, shadowOf(manager).size());

        // The message settings screen has finished, so the next screen is followed from settings.
        host.current = settings;
        host.tap(settings.findViewById(R.id.message_settings_button));
        screen = host.follow(WAIT);
        // The switches kept their state: notification and tone off, detail and vibrate unchanged.
        assertArrayEquals(new boolean[] { false, true, false, true }, checked(screen, ids));
        // The detail switch is disabled while notifications are off, so notifications are turned
        // on before it is tapped.
        assertFalse(screen.findViewById(R.id.message_detail_switch_button).isEnabled());
        // Notifications on, details off: the notification holds no text, and vibrates without sound.
        host.tap(screen.findViewById(R.id.message_notification_switch_button));
        host.tap(screen.findViewById(R.id.message_detail_switch_button));
        friend.call(1281, message(me, "明天见"));
        // The app posts the message notification under id 503.
        host.await("the notification", WAIT, () -> shadowOf(manager).getNotification(503) != null);
        Notification shown = shadowOf(manager).getNotification(503);
        assertNull(shadowOf(shown).getContentText());
        assertNull(shown.tickerText);
        // Tone off and vibrate on give these defaults: the app's no-sound constant with
        // DEFAULT_VIBRATE added.
        assertEquals(MessageService.DEFAULTS_NO_SOUND_VIBRATE | Notification.DEFAULT_VIBRATE, shown.defaults);
        // The friend's connection stays open until here so it can send the second message.
        friend.close();
    }

    @Test
    public void privacySettingsAreKept() throws Exception {
        // Same order as the boolean arrays compared below.
        int[] ids = { R.id.swtich_needs_verification, R.id.swtich_recommend_contacts, R.id.swtich_stranger_view };
        Activity settings = openLoggedInSettings("13160000551");
        host.tap(settings.findViewById(R.id.privacy_settings_button));
        Activity screen = host.follow(WAIT);
        assertTrue(screen instanceof PrivacySettingsActivity);
        // Every privacy switch starts on for a new account.
        assertArrayEquals(new boolean[] { true, true, true }, checked(screen, ids));
        host.tap(screen.findViewById(R.id.swtich_needs_verification));
        host.tap(screen.findViewById(R.id.swtich_stranger_view));
        host.tap(screen.findViewById(R.id.btn_back));

        host.current = settings;
        host.tap(settings.findViewById(R.id.privacy_settings_button));
        // Reopening from settings must show the two switches left off.
        assertArrayEquals(new boolean[] { false, true, false }, checked(host.follow(WAIT), ids));
    }

    @Test
    public void imageModeIsKeptAndCacheCleared() throws Exception {
        int[] ids = { R.id.image_mode_1, R.id.image_mode_2, R.id.image_mode_3 };
        Activity settings = openLoggedInSettings("13160000561");
        // A 3000-byte file is written into the image loader's disk cache so the cache is not
        // empty.
        File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        long size = 0;
        // Every file in the cache directory is counted, since it may hold more than this one file;
        // the sum is what the screen should show.
        for (File file : cached.getParentFile().listFiles()) {
            size += file.length();
        }
        host.tap(settings.findViewById(R.id.image_settings_button));
        Activity screen = host.follow(WAIT);
        assertTrue(screen instanceof ImageSettingsActivity);
        // The label is built with the app's own formatter, so the test does not depend on its
        // rounding.
        String shown = "缓存大小：" + NumberUtils.formatFileSize(size);
        host.await("the cache size", WAIT, () -> shown.equals(text(screen, R.id.cache_size_value)));
        // The first image mode is selected by default.
        assertArrayEquals(new boolean[] { true, false, false }, checked(screen, ids));
        host.tap(screen.findViewById(R.id.image_mode_3));
        assertArrayEquals(new boolean[] { false, false, true }, checked(screen, ids));
        // The selected mode button becomes disabled, so it cannot be tapped again.
        assertFalse(screen.findViewById(R.id.image_mode_3).isEnabled());

        // Clearing asks for confirmation on a separate screen, answered by tapping its clear
        // button.
        host.tap(screen.findViewById(R.id.clear_cache_button));
        host.answer(screen, confirm -> {
            assertTrue(confirm instanceof ClearCacheActivity);
            host.tap(confirm.findViewById(R.id.btn_clear));
        });
        // After clearing, the label drops to 0B and a toast confirms it.
        host.await("the cache cleared", WAIT, () -> "缓存大小：0B".equals(text(screen, R.id.cache_size_value)));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        host.tap(screen.findViewById(R.id.nav_icon));

        host.current = settings;
        host.tap(settings.findViewById(R.id.image_settings_button));
        // Image mode 3 is kept after the screen is closed and opened again.
        assertArrayEquals(new boolean[] { false, false, true }, checked(host.follow(WAIT), ids));
    }

    @Test
    public void updateCheckFindsNothingNewer() {
        Activity settings = openSettings(openMain());
        TextView status = (TextView) settings.findViewById(R.id.status_text);
        // Before any check, the status text shows the installed version name.
        assertEquals(NumberUtils.getVersionName(host.app), status.getText().toString());
        host.tap(settings.findViewById(R.id.update_layout));
        // With no newer version, the status text changes to the up-to-date message.
        host.await("the update answer", WAIT, () -> "已是最新版本".equals(status.getText().toString()));
        // The update row is enabled again after the check, so it can be tapped again.
        assertTrue(settings.findViewById(R.id.update_layout).isEnabled());

        // About's update row answers with a toast instead of a status text.
        host.tap(openAbout(settings).findViewById(R.id.check_update_layout));
        host.await("About's update answer", WAIT, () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpOpensTheHelpPage() {
        Activity settings = openSettings(openMain());
        host.tap(settings.findViewById(R.id.usage_button));
        Activity usage = host.follow(WAIT);
        assertTrue(usage instanceof UsageActivity);
        // The help screen's WebView loads the help page's web address.
        assertEquals("http://m.chatapp.example/help/index.html",
                shadowOf((WebView) usage.findViewById(R.id.webView)).getLastLoadedUrl());
        host.tap(usage.findViewById(R.id.button_back));
        assertTrue(usage.isFinishing());

        host.current = settings;
        // About's help row opens the same help screen.
        host.tap(openAbout(settings).findViewById(R.id.help_layout));
        assertTrue(host.follow(WAIT) instanceof UsageActivity);
    }

    @Test
    public void aboutShowsVersionAndLegalTexts() throws Exception {
        Activity about = openAbout(openSettings(openMain()));
        // About prefixes the version name with 版本 and a space.
        assertEquals("版本 " + NumberUtils.getVersionName(host.app), text(about, R.id.version_text));

        // Each row holds the About button, the WebView id on the page it opens, and that page's
        // back button; the ids differ from page to page.
        int[][] pages = { { R.id.service_term_button, R.id.service_term_webview, R.id.route_planning_back_button },
                { R.id.privacy_button, R.id.web_view, R.id.btn_back }, { R.id.license_button, R.id.license_web, R.id.back_button },
                { R.id.disclaimer_button, R.id.web, R.id.back } };
        // Parallel to pages: assets[i] is the file the page from pages[i] must load.
        String[] assets = { "service_terms.html", "privacy.html", "license.html", "disclaimer.html" };
        for (int i = 0; i < pages.length; i++) {
            // Reset each pass because the previous page has finished and the next tap is on About.
            host.current = about;
            host.tap(about.findViewById(pages[i][0]));
            Activity page = host.follow(WAIT);
            assertEquals("file:///android_asset/" + assets[i],
                    shadowOf((WebView) page.findViewById(pages[i][1])).getLastLoadedUrl());
            // Opening the asset makes the test fail if the file is not in the app's assets, since
            // AssetManager.open throws when it is missing.
            host.app.getAssets().open(assets[i]).close();
            host.tap(page.findViewById(pages[i][2]));
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void feedbackRepliesAreSentAndKept() {
        Activity feedback = openFeedback(openMain());
        // Sending with empty input is refused with a toast.
        host.tap(feedback.findViewById(R.id.send_reply));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        for (String reply : new String[] { "地图打不开", "希望增加夜间模式" }) {
            type(feedback, R.id.reply_input, reply);
            host.tap(feedback.findViewById(R.id.send_reply));
        }
        ListView list = ((PullToRefreshListView) feedback.findViewById(R.id.reply_list)).getRefreshableView();
        // The replies must be listed in the order sent.
        host.await("both replies sent", WAIT, () -> AppHost.texts(list).equals(Arrays.asList("地图打不开", "希望增加夜间模式")));
        host.tap(feedback.findViewById(R.id.back_button));
        // The app is ended and opened again through a new openMain, so replies still listed
        // afterwards come from what the app kept.
        AppHost.end();

        // Reopened from About's 意见反馈 row.
        host.tap(openAbout(openSettings(openMain())).findViewById(R.id.feedback_layout));
        Activity again = host.follow(WAIT);
        assertTrue(again instanceof FeedbackActivity);
        ListView reopened = ((PullToRefreshListView) again.findViewById(R.id.reply_list)).getRefreshableView();
        // Both replies are shown again, in the same order, on the reopened feedback screen.
        host.await("the replies kept", WAIT, () -> AppHost.texts(reopened).equals(Arrays.asList("地图打不开", "希望增加夜间模式")));
    }

    /** Starts the app (introduction already seen), reaches the main screen and opens the Me tab. */
    private MainActivity openMain() {
        // Replaces host, so references kept from an earlier start are no longer the one the tests
        // use.
        host = AppHost.start();
        MainActivity main = host.launchMain();
        // Tab 3 of the main screen's tab bar is the Me tab.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3));
        return main;
    }

    /** The Me tab's header, tapped while logged out, opens the login screen; the user logs in. */
    private void logIn(MainActivity main, String mobile, String password) {
        // While logged out this header opens the login screen; after login the same tap opens
        // PersonalActivity, as in openPersonal.
        host.tap(main.findViewById(R.id.mine_profile_layout));
        Activity login = host.follow(WAIT);
        type(login, R.id.PhoneEdit, mobile);
        type(login, R.id.PasswordEdit, password);
        host.tap(login.findViewById(R.id.LoginButton));
        // Waits for both the login screen finishing and DataCache reporting online; either alone
        // can happen before the other.
        host.await("logged in", WAIT, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        // Later taps and follows start from the Me tab again.
        host.current = main;
    }

    private PersonalActivity openPersonal(MainActivity main) {
        // Must be called after logIn; a logged-out tap opens the login screen and the cast throws.
        host.tap(main.findViewById(R.id.mine_profile_layout));
        return (PersonalActivity) host.follow(WAIT);
    }

    private Activity openSettings(MainActivity main) {
        host.tap(main.findViewById(R.id.mine_settings));
        Activity settings = host.follow(WAIT);
        assertTrue(settings instanceof SettingsActivity);
        return settings;
    }

    private Activity openAbout(Activity settings) {
        host.tap(settings.findViewById(R.id.about_button));
        Activity about = host.follow(WAIT);
        assertTrue(about instanceof AboutActivity);
        return about;
    }

    /** A friend's text message to the user. */
    private static MessagePacket message(String to, String text) {
        // A plain text message being created, which is what raises the badge and the notification.
        Message_Content content = new Message_Content.Builder().type(Message_Content.ContentType.CT_TEXT)
                .action(Message_Content.Action.MA_CREATE).text(text).build();
        // The message is addressed to a user, and publish_t is in seconds since the epoch.
        return new MessagePacket.Builder().message(new Message_.Builder().totype(ObjectType.OT_USER).toid(to)
                .publish_t(System.currentTimeMillis() / 1000).content(content).build()).build();
    }

    private Activity openLoggedInSettings(String mobile) throws Exception {
        // Every account made here uses the password secret and the nickname 小设; the peer
        // connection is closed at once.
        Peer.register(mobile, "secret", "小设").close();
        MainActivity main = openMain();
        logIn(main, mobile, "secret");
        return openSettings(main);
    }

    private Activity openFeedback(MainActivity main) {
        host.tap(main.findViewById(R.id.mine_feedback));
        Activity feedback = host.follow(WAIT);
        assertTrue(feedback instanceof FeedbackActivity);
        return feedback;
    }

    private static java.util.List<String> header(MainActivity main) {
        // Returns the header's name line and description line, in that order.
        return Arrays.asList(text(main, R.id.tv_authorName), text(main, R.id.tv_personal_desc));
    }

    private static boolean[] checked(Activity screen, int[] ids) {
        boolean[] out = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each view must be a CompoundButton; the result keeps the order of ids.
            out[i] = ((CompoundButton) screen.findViewById(ids[i])).isChecked();
        }
        return out;
    }

    private void type(Activity screen, int id, String text) {
        // Typing goes through host so the text is entered the way the user would enter it.
        host.type((EditText) screen.findViewById(id), text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void writePicture(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a blank 64 by 64 JPEG at quality 90, replacing any file already at the path.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
