/*
 * Drives the app's account screens under Robolectric through AppHost. Each test first registers a
 * user over the protocol with Peer, then starts the app, reaches the Me tab, and taps and types
 * through login, password reset, password change or logout. Results that arrive later are polled
 * with host.await. Outcomes are checked on screen, in toasts, in DataCache's online state, in the
 * session row SessionDAO keeps and, for passwords, by logging in again over the protocol. The
 * helpers keep host.current on the screen whose next started activity host.follow should pick up.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ChangePasswordActivity;
import net.jalrilix.phone.activity.ForgotPasswordActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.LogoutActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.PersonalActivity;
import net.jalrilix.phone.activity.SettingsActivity;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.PacketException;

/** Log in, reset and change the password, log out, and the silent reconnect at launch. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set by openMain in every test; nextLaunchResumesSavedSession replaces it when it starts the
     * app a second time.
     */
    private AppHost host;

    /** The app's database outlives a test (its helper is process-wide): each test starts logged out. */
    @Before
    public void clearStoredSession() {
        // Runs before every test, so a session saved by an earlier test cannot make the app start
        // online.
        SessionDAO.clearSession(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() {
        // JUnit runs this after every test, failed ones included, so one test's app run never
        // carries into the next.
        AppHost.finish();
    }

    @Test
    public void loginFromMeTabShowsNickname() throws Exception {
        register("13700000601", "secret601", "小林");
        MainActivity main = openMain();
        Activity login = openLogin(main);
        assertTrue(login instanceof LoginActivity);

        logIn(login, "13700000601", "secret601");
        // The login reply comes back later, so the test polls for up to 15 seconds instead of
        // asserting at once.
        host.await("login screen closed", 15000, login::isFinishing);
        TextView name = (TextView) main.findViewById(R.id.tv_authorName);
        // The header is read from main, which stays alive under the login screen, so the nickname
        // shows that the login reached the Me tab.
        host.await("nickname on the Me tab", 15000, () -> "小林".equals(name.getText().toString()));
        DataCache cache = DataCache.getInstance(host.app);
        assertTrue(cache.isOnline());
        // The online user in DataCache and the user id in the stored session must be the same
        // after a login.
        assertEquals(cache.getOnlineUserId(), SessionDAO.getSession(host.app).userId);
    }

    @Test
    public void loginRejectsUnknownMobileThenWrongPassword() throws Exception {
        register("13700000602", "secret602", "小周");
        MainActivity main = openMain();
        Activity login = openLogin(main);

        // A mobile that was never registered, paired with a valid password, so the error can only
        // come from the mobile. The button is enabled again so the screen can be retried.
        logIn(login, "13700000699", "secret602");
        host.await("unknown mobile error", 15000, () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.LoginButton).isEnabled());

        // The second attempt reuses the same login screen, which relies on the button being
        // enabled as checked above.
        logIn(login, "13700000602", "wrong602");
        host.await("wrong password error", 15000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(DataCache.getInstance(host.app).isOnline());
    }

    @Test
    public void resetForgottenPasswordBySmsCodeThenLogIn() throws Exception {
        register("13700000701", "secret701", "小陈");
        MainActivity main = openMain();
        Activity login = openLogin(main);
        host.tap(login.findViewById(R.id.ForgotPasswordButton));
        // host.follow returns the screen started by the last tap, waiting up to 5 seconds for it.
        Activity forgot = host.follow(5000);
        assertTrue(forgot instanceof ForgotPasswordActivity);

        // The code is taken from the server's record of issued codes, not from the screen.
        String code = requestCode(forgot, "13700000701");
        fillReset(forgot, code, "renewed701");
        host.await("reset screen closed", 15000, forgot::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The login screen is still open under the finished reset screen, so the new password is
        // tried on it.
        logIn(login, "13700000701", "renewed701");
        host.await("logged in with the new password", 15000,
                () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
    }

    @Test
    public void resetWithWrongCodeShowsError() throws Exception {
        register("13700000702", "secret702", "小吴");
        MainActivity main = openMain();
        host.tap(openLogin(main).findViewById(R.id.ForgotPasswordButton));
        Activity forgot = host.follow(5000);

        String code = requestCode(forgot, "13700000702");
        // Uses a six-digit code that cannot match the issued one: 000000, or 111111 when the
        // issued code happens to be 000000.
        fillReset(forgot, "000000".equals(code) ? "111111" : "000000", "renewed702");
        host.await("wrong code error", 15000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
        assertTrue(forgot.findViewById(R.id.submit).isEnabled());
        // When the code's countdown has run out, the button reads as before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 60 seconds of main-looper time let the countdown finish, and the send button gets back
        // its original caption.
        assertEquals("获取验证码", ((TextView) forgot.findViewById(R.id.send_code)).getText().toString());
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        register("13700000801", "secret801", "小郑");
        MainActivity main = openMain();
        // Leaves host.current on main, so the follows in openChangePassword pick up screens that
        // main starts.
        logInFromMeTab(main, "13700000801", "secret801");
        Activity change = openChangePassword(main);
        assertTrue(change instanceof ChangePasswordActivity);

        fillChange(change, "secret801", "changed801");
        host.await("change screen closed", 15000, change::isFinishing);
        // Confirms outside the UI that the new password is accepted over the protocol, with reply
        // type 260.
        assertEquals(260, logInOverProtocol("13700000801", "changed801"));
    }

    @Test
    public void changePasswordWithWrongOldPasswordShowsError() throws Exception {
        register("13700000802", "secret802", "小王");
        MainActivity main = openMain();
        logInFromMeTab(main, "13700000802", "secret802");
        Activity change = openChangePassword(main);

        fillChange(change, "wrong802", "changed802");
        // The app reports a rejected old password with this toast text. The submit button stays
        // enabled so the user can retry.
        host.await("wrong old password error", 15000,
                () -> "密码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertTrue(change.findViewById(R.id.submit_button).isEnabled());
        // The failed change leaves the old password working over the protocol.
        assertEquals(260, logInOverProtocol("13700000802", "secret802"));
    }

    @Test
    public void logoutFromSettingsRestartsMainLoggedOut() throws Exception {
        register("13700000901", "secret901", "小何");
        MainActivity main = openMain();
        logInFromMeTab(main, "13700000901", "secret901");
        TextView name = (TextView) main.findViewById(R.id.tv_authorName);
        host.await("nickname on the Me tab", 15000, () -> "小何".equals(name.getText().toString()));

        // Set again before tapping settings, because follow picks up the screen started from
        // host.current.
        host.current = main;
        host.tap(main.findViewById(R.id.mine_settings));
        Activity settings = host.follow(5000);
        assertTrue(settings instanceof SettingsActivity);
        // While logged in, the settings flipper shows child 1, and the logout button is tapped on
        // it next.
        assertEquals(1, ((ViewFlipper) settings.findViewById(R.id.login_flipper)).getDisplayedChild());
        host.tap(settings.findViewById(R.id.logout_button));
        Activity logout = host.follow(5000);
        assertTrue(logout instanceof LogoutActivity);

        host.tap(logout.findViewById(R.id.LogoutButton));
        host.await("logout screen closed", 15000, logout::isFinishing);
        // Main is still open after logout, and its header already shows the logged-out caption.
        assertEquals("点击登录", name.getText().toString());
        // Robolectric records the restart intent instead of starting it, so the intent is read
        // from main's shadow.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(DataCache.getInstance(host.app).getOnlineUserId());
        // Logout blanks the stored cookie, and getSession still returns a row.
        assertEquals("", SessionDAO.getSession(host.app).uCookie);
    }

    @Test
    public void nextLaunchResumesSavedSession() throws Exception {
        register("13700000101", "secret101", "小孙");
        logInFromMeTab(openMain(), "13700000101", "secret101");
        // Ends this app run. The session saved by the login stays in the database, because
        // clearStoredSession only runs before the test.
        AppHost.end();

        MainActivity main = openMain();
        // No login screen is used here: the second launch must go online by itself from the saved
        // session.
        host.await("session resumed", 15000, () -> DataCache.getInstance(host.app).isOnline());
        TextView name = (TextView) main.findViewById(R.id.tv_authorName);
        assertEquals("小孙", name.getText().toString());
        // Because the app is online, the header opens the profile instead of the login screen.
        host.tap(main.findViewById(R.id.mine_profile_layout));
        assertTrue(host.follow(5000) instanceof PersonalActivity);
    }

    /** Starts the app (introduction already seen), reaches the main screen and opens the Me tab. */
    private MainActivity openMain() {
        host = AppHost.start();
        MainActivity main = host.launchMain();
        // Tabs count from 0. idle lets the tab switch finish before callers read the tab's views.
        host.tap(((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3));
        host.idle();
        return main;
    }

    /** The Me tab's profile header, tapped while logged out, opens the login screen. */
    private Activity openLogin(MainActivity main) {
        host.tap(main.findViewById(R.id.mine_profile_layout));
        return host.follow(5000);
    }

    private void logIn(Activity login, String mobile, String password) {
        host.type((EditText) login.findViewById(R.id.PhoneEdit), mobile);
        host.type((EditText) login.findViewById(R.id.PasswordEdit), password);
        host.tap(login.findViewById(R.id.LoginButton));
    }

    private void logInFromMeTab(MainActivity main, String mobile, String password) {
        Activity login = openLogin(main);
        logIn(login, mobile, password);
        // Waits for both conditions, because the login screen finishing does not by itself prove
        // that the cache went online.
        host.await("logged in", 15000, () -> login.isFinishing() && DataCache.getInstance(host.app).isOnline());
        // Moves current back to main, so later follows pick up what main starts and not what the
        // finished login screen started.
        host.current = main;
    }

    /** Me tab profile header (logged in) opens the profile, whose password row opens the change. */
    private Activity openChangePassword(MainActivity main) {
        host.tap(main.findViewById(R.id.mine_profile_layout));
        Activity personal = host.follow(5000);
        assertTrue(personal instanceof PersonalActivity);
        host.tap(personal.findViewById(R.id.password_button));
        return host.follow(5000);
    }

    /** Types the mobile, taps send, and returns the code the server stand-in issued for it. */
    private String requestCode(Activity forgot, String mobile) {
        host.type((EditText) forgot.findViewById(R.id.phone), mobile);
        host.tap(forgot.findViewById(R.id.send_code));
        // The code is issued some time after the tap, so the test polls the server until it has
        // one for this mobile.
        host.await("verification code issued", 15000, () -> AppHost.server().issuedCode(mobile) != null);
        return AppHost.server().issuedCode(mobile);
    }

    private void fillReset(Activity forgot, String code, String password) {
        host.type((EditText) forgot.findViewById(R.id.verify_code), code);
        host.type((EditText) forgot.findViewById(R.id.password), password);
        // The confirmation always matches the new password, so only the code decides the outcome.
        host.type((EditText) forgot.findViewById(R.id.password_confirm), password);
        host.tap(forgot.findViewById(R.id.submit));
    }

    private void fillChange(Activity change, String oldPassword, String newPassword) {
        host.type((EditText) change.findViewById(R.id.password), oldPassword);
        host.type((EditText) change.findViewById(R.id.new_password), newPassword);
        host.type((EditText) change.findViewById(R.id.confirm_password), newPassword);
        host.tap(change.findViewById(R.id.submit_button));
    }

    private static void register(String mobile, String password, String nick) throws IOException, PacketException {
        // Registers over the protocol and closes the Peer at once, because only the account is
        // needed.
        Peer.register(mobile, password, nick).close();
    }

    private static int logInOverProtocol(String mobile, String password) throws IOException, PacketException {
        // Logs in over the protocol without the UI and returns the reply's type for the caller to
        // compare.
        return Peer.loginReplyType(mobile, password);
    }
}
