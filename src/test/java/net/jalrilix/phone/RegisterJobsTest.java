/*
 * Drives the registration flow on Robolectric through AppHost, which opens screens, taps views and
 * follows started activities. Each test checks both the screens and what AppHost.server() then
 * holds. Each test opens Login and follows its register button, then uses the helpers in a fixed
 * order. requestCode fills the number and returns the code the server issued; pickAvatar goes
 * through the choice, picker and crop screens and waits for the upload; submit fills the code and
 * password, ticks the terms box and presses OK. The Gallery provider answers the media store query
 * with the one picture whose path the pickers set before each pick.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import net.jalrilix.phone.activity.ChangeAvatarActivity;
import net.jalrilix.phone.activity.FulfilInfoActivity2;
import net.jalrilix.phone.activity.ImagePickerActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.RegisterActivity2;
import net.jalrilix.phone.activity.ServiceTermActivity;
import net.jalrilix.yactivity.protocol.UserObj;

/** Register with phone, SMS code, nickname, password and avatar; complete the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    /**
     * Timeout in milliseconds passed to every follow and await in this class.
     */
    private static final long WAIT = 15000;
    private static final String PASSWORD = "secret12";

    /**
     * Set fresh by startHost before each test; every helper acts through it.
     */
    private AppHost host;

    @Before
    public void startHost() {
        host = AppHost.start();
    }

    @After
    public void end() {
        AppHost.finish();
    }

    @Test
    public void registerWithIssuedCodeOpensProfileAndServerHoldsUser() throws Exception {
        RegisterActivity2 register = openRegister();
        host.tap(register.findViewById(R.id.register_service_term));
        // The terms link starts another activity; follow waits up to WAIT for it and returns it.
        Activity terms = host.follow(WAIT);
        assertTrue(terms instanceof ServiceTermActivity);
        WebView page = (WebView) terms.findViewById(R.id.service_term_webview);
        // Robolectric's WebView shadow records the last URL loaded, so the terms page is checked
        // without rendering it.
        assertEquals("file:///android_asset/service_terms.html", shadowOf(page).getLastLoadedUrl());
        host.tap(terms.findViewById(R.id.route_planning_back_button));
        assertTrue(terms.isFinishing());
        // The back button finished the terms screen, so the host is pointed back at the register
        // screen before the next steps act on it.
        host.current = register;

        String mobile = "13900000401";
        type(register, R.id.register_nickname, "小林");
        // requestCode returns the code the server really issued, so the submit below sends a
        // correct one.
        String code = requestCode(register, mobile);
        pickAvatar(register);
        submit(register, code);

        // A correct code moves on to the profile screen and closes the register screen.
        assertTrue(host.follow(WAIT) instanceof FulfilInfoActivity2);
        assertTrue(register.isFinishing());
        UserObj user = AppHost.server().user(mobile);
        assertEquals("小林", user.nick);
        // The stored icon is a URL; an HTTP 200 from it shows the cropped avatar was uploaded and
        // is served.
        HttpURLConnection avatar = (HttpURLConnection) new URL(user.icon).openConnection();
        assertEquals(200, avatar.getResponseCode());
    }

    @Test
    public void profileSignatureBirthdayAndGenderAreSaved() throws Exception {
        RegisterActivity2 register = openRegister();
        String mobile = "13900000502";
        type(register, R.id.register_nickname, "阿青");
        String code = requestCode(register, mobile);
        pickAvatar(register);
        submit(register, code);
        Activity fulfil = host.follow(WAIT);

        host.tap(fulfil.findViewById(R.id.signature_row));
        // answer runs the lambda on the screen the row opened; the lambda fills that screen and
        // saves back into the profile screen.
        host.answer(fulfil, screen -> {
            type(screen, R.id.edit_text, "周末去爬山");
            host.tap(screen.findViewById(R.id.save_button));
        });
        host.tap(fulfil.findViewById(R.id.birthday_row));
        // DatePicker months count from zero, so month 1 is February and the row is expected to
        // read 1990-2-7.
        host.answer(fulfil, screen -> {
            ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(1990, 1, 7);
            host.tap(screen.findViewById(R.id.ok));
        });
        host.tap(fulfil.findViewById(R.id.gender_row));
        host.answer(fulfil, screen -> {
            // The user taps the picker's "next" arrow once.
            NumberPicker picker = (NumberPicker) screen.findViewById(R.id.picker_gender);
            // The NumberPicker's increment button has a platform id, not one of the app's R ids,
            // so it is looked up in the system resources; one tap moves to the value the row then
            // shows as 女.
            host.tap(picker.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android")));
            host.tap(screen.findViewById(R.id.confirm));
        });
        // All three rows are compared in one list, so a failure shows every value the screen
        // holds.
        assertEquals(Arrays.asList("周末去爬山", "1990-2-7", "女"), Arrays.asList(
                text(fulfil, R.id.signature), text(fulfil, R.id.birthday), text(fulfil, R.id.gender)));

        host.tap(fulfil.findViewById(R.id.btn_confirm));
        // Saving is asynchronous: the wait ends only when the screen has finished and the server
        // holds the new signature, so the other fields are read after that.
        host.await("the profile saved", WAIT, () -> fulfil.isFinishing()
                && "周末去爬山".equals(AppHost.server().user(mobile).sign));
        // The gender shown as 女 is expected on the server as 1.
        assertEquals(1, (int) AppHost.server().user(mobile).sex);
        // The birthday is expected in the age field as seconds: the chosen day at local midnight,
        // in milliseconds, divided by 1000.
        assertEquals(new GregorianCalendar(1990, 1, 7).getTimeInMillis() / 1000, (long) AppHost.server().user(mobile).age);
    }

    @Test
    public void wrongVerificationCodeShowsItsError() throws Exception {
        RegisterActivity2 register = openRegister();
        String mobile = "13900000403";
        type(register, R.id.register_nickname, "小吴");
        String code = requestCode(register, mobile);
        pickAvatar(register);
        // Sends a code certain to differ from the issued one: 111111 if the server happened to
        // issue 000000, otherwise 000000.
        submit(register, code.equals("000000") ? "111111" : "000000");

        host.await("the wrong code's toast", WAIT,
                () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The code field stays enabled so the user can correct it, and no user exists for the
        // number.
        assertTrue(register.findViewById(R.id.register_verify_code).isEnabled());
        assertFalse(register.isFinishing());
        assertNull(AppHost.server().user(mobile));
    }

    @Test
    public void invalidPhoneAndMissingAvatarAreRefused() {
        RegisterActivity2 register = openRegister();
        // Seven digits are refused before any request, so the server holds no code for that number
        // and the send button stays enabled.
        type(register, R.id.register_number, "1390000");
        host.tap(register.findViewById(R.id.register_phone_send_code_button));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.register_phone_send_code_button).isEnabled());
        assertNull(AppHost.server().issuedCode("1390000"));

        // With the nickname empty its clear button is hidden.
        type(register, R.id.register_nickname, "");
        assertEquals(View.INVISIBLE, register.findViewById(R.id.register_nickname_clear_button).getVisibility());
        type(register, R.id.register_nickname, "小周");
        type(register, R.id.register_number, "13900000404");
        // Valid number and nickname but no avatar: the submit is refused with the avatar message
        // first.
        submit(register, "123456");
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.register_verify_code).isEnabled());
    }

    /** Login, as the app opens it for a logged-out user, then its register button. */
    private RegisterActivity2 openRegister() {
        // Action, category and flag are set as in that start, so LoginActivity is created under
        // the same intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(host.app, LoginActivity.class);
        host.tap(host.open(intent).findViewById(R.id.RegisterButton));
        Activity register = host.follow(WAIT);
        assertTrue(register instanceof RegisterActivity2);
        return (RegisterActivity2) register;
    }

    /** Asks for a code; once the server answered, the button counts down. Returns the code sent. */
    private String requestCode(RegisterActivity2 register, String mobile) {
        type(register, R.id.register_number, mobile);
        TextView send = (TextView) register.findViewById(R.id.register_phone_send_code_button);
        host.tap(send);
        // The button is disabled as soon as it is tapped, before the server answers.
        assertFalse(send.isEnabled());
        host.await("the countdown", WAIT, () -> {
            // Each poll advances the main looper's clock by 250 ms so the countdown's delayed
            // updates run; the wait ends when the button reads 58.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return send.getText().toString().equals("58");
        });
        // The server records each issued code by number, so the test reads it there instead of
        // from an SMS.
        String code = AppHost.server().issuedCode(mobile);
        assertNotNull(code);
        return code;
    }

    /** Avatar from the gallery: the choice screen, the picker, then the system's crop. */
    private void pickAvatar(RegisterActivity2 register) throws IOException {
        File photo = new File(host.app.getCacheDir(), "DCIM/Camera/photo.jpg");
        photo.getParentFile().mkdirs();
        writePicture(photo);
        // Registers Gallery under the authority media, the one MediaStore URIs use, so the
        // picker's query reaches it; the path is set before the picker loads.
        Robolectric.buildContentProvider(Gallery.class).create("media").get().photo = photo.getAbsolutePath();

        host.tap(register.findViewById(R.id.register_avatar_btn));
        host.answer(register, screen -> {
            assertTrue(screen instanceof ChangeAvatarActivity);
            // The second option is the gallery.
            host.tap(screen.findViewById(R.id.second_option_button));
        });
        host.answer(register, screen -> {
            assertTrue(screen instanceof ImagePickerActivity);
            GridView grid = (GridView) screen.findViewById(R.id.photo_grid_view);
            // The grid fills asynchronously; it is tapped only once it shows Gallery's single row.
            host.await("the gallery's pictures", WAIT, () -> grid.getAdapter().getCount() == 1);
            host.tapItem(grid, 0);
        });
        // Picking the picture makes the register screen start the crop intent for a result;
        // started returns that intent.
        Intent crop = AppHost.started(register);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // No crop app runs, so the test writes a JPEG itself at the path in the output extra
        // before delivering RESULT_OK for the crop intent.
        writePicture(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(register).receiveResult(crop, Activity.RESULT_OK, new Intent());
        View progress = register.findViewById(R.id.register_submit_progressbar);
        // The upload starts on that result; the progress bar going GONE marks its end, so submit
        // only follows after it.
        host.await("the avatar uploaded", WAIT, () -> progress.getVisibility() == View.GONE);
    }

    /**
     * Whether the submit is accepted is left to the caller to check, through the next screen or a
     * toast.
     */
    private void submit(RegisterActivity2 register, String code) {
        type(register, R.id.register_verify_code, code);
        type(register, R.id.register_password, PASSWORD);
        host.tap(register.findViewById(R.id.register_service_term_check));
        host.tap(register.findViewById(R.id.register_ok));
    }

    /** The phone's gallery: the media store holds one picture. */
    public static class Gallery extends AppHost.QueryOnlyProvider {
        /**
         * Absolute path of the single picture, set by pickAvatar and by the trip editor's
         * pickPicture before their pickers query.
         */
        String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the external images URI is answered; any other URI gets null.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            // One row of three values (id 1, the path, 0) in the caller's projection order;
            // MatrixCursor rejects a row whose length differs from the projection's column count.
            cursor.addRow(new Object[] { 1, photo, 0 });
            return cursor;
        }
    }

    private static void writePicture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64 by 64 bitmap compressed as JPEG at quality 90 gives a decodable file for
            // the picker and the upload.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void type(Activity screen, int id, String text) {
        // Casts the view to TextView, so the id must name a TextView or a subclass such as
        // EditText.
        host.type((TextView) screen.findViewById(id), text);
    }

    private static String text(Activity screen, int id) {
        // Same cast as type, so the id must name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
