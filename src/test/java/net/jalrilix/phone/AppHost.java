package net.jalrilix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.activity.SplashActivity;
import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.packet.AsyncSocketMonitor;
import net.jalrilix.phone.packet.PacketPool;
import net.jalrilix.phone.packet.SocketManager;
import net.jalrilix.phone.service.MessageService;
import stubs.server.StubServer;

/**
 * The host's part, which no app class does: the server stand-in, MessageService created and bound
 * as the system would, started intents delivered, activities started from the app's own intents,
 * and the main looper run until an awaited state comes.
 */
public final class AppHost {
    private static StubServer server;
    private static AppHost last;

    public final Application app;
    public final MessageService service;
    public Activity current;

    private AppHost() {
        app = RuntimeEnvironment.getApplication();
        // onCreate binds the service to itself (NetworkManager), so its binder is registered
        // first: it hands on the service's own binder once onCreate has made it.
        final MessageService[] created = new MessageService[1];
        final Intent bindIntent = new Intent(app, MessageService.class);
        IBinder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return created[0].onBind(bindIntent).queryLocalInterface(descriptor);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class), binder);
        ServiceController<MessageService> controller = Robolectric.buildService(MessageService.class);
        created[0] = controller.get();
        service = controller.create().get();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(5222, 0);
        }
        return server;
    }

    /** Starts the server stand-in and the service; launches nothing. */
    public static AppHost start() {
        server();
        last = new AppHost();
        return last;
    }

    /**
     * Ends the app's process, for a test's @After: the service stops, and the process-wide
     * singletons go with the process.
     */
    public static void end() {
        if (last != null) {
            last.endProcess();
            last = null;
        }
    }

    /** For a test's @After: ends the app's process and the server stand-in, so the next test
     *  starts with a server of its own. */
    public static void finish() {
        end();
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private void endProcess() {
        // The socket goes first, while its manager is still the one its threads find. It is shut
        // here, not by a disconnect thread that could still be shutting it when the service does.
        try {
            Method disconnect = SocketManager.class.getDeclaredMethod("disconnect");
            disconnect.setAccessible(true);
            disconnect.invoke(SocketManager.getInstance(app));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        joinSocketThreads(false);
        service.onDestroy();
        joinSocketThreads(true);
        // The socket manager's own thread goes with the process: a reconnect that the disconnect
        // posted to it would otherwise come back in the next process and share its packet queues.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "SocketManager".equals(thread.getName())) {
                ((HandlerThread) thread).quit();
            }
        }
        try {
            for (Class<?> singleton : new Class<?>[] { TushuoDatabaseHelper.class, UnreadCache.class, PacketPool.class }) {
                Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // The socket buffers are static too: a write that the disconnect cut short leaves its
            // rest there, which the next process would otherwise send first on its new connection.
            for (String buffer : new String[] { "readBuffer", "writeBuffer" }) {
                Field field = AsyncSocketMonitor.class.getDeclaredField(buffer);
                field.setAccessible(true);
                ((ByteBuffer) field.get(null)).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void joinSocketThreads(boolean withReceiver) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getClass().getSimpleName();
            if (thread instanceof AsyncSocketMonitor || name.equals("SendPacketThread")
                    || (withReceiver && name.equals("ReceiveThread"))) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Launches the app from its launcher intent, as a phone would. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(app, SplashActivity.class);
        return open(intent);
    }

    /** Launches the app as on any start after the first (its introduction seen); the main screen. */
    public MainActivity launchMain() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("key_introduce", JalriLix.getInstance().getCoreCount()).commit();
        launch();
        return (MainActivity) follow(15000);
    }

    public Activity open(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
        current = controller.setup().get();
        idle();
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper and hands started intents to the service. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            if (intent.hasExtra("key_message_type")) {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Idles until the condition holds; fails after timeoutMs. */
    public void await(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the current activity to start another one, and opens it. */
    public Activity follow(long timeoutMs) {
        final Activity from = current;
        final Intent[] next = new Intent[1];
        await("an activity started from " + from.getClass().getSimpleName(), timeoutMs, () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return open(next[0]);
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the view as a person would: it must be shown, with area inside its window. */
    public void tap(View view) {
        idle();
        requireShown(view);
        view.performClick();
        frames(view);
    }

    /**
     * The phone draws its frames after a tap while something scrolls: a pager's slide moves on as
     * the clock runs, frame by frame, until it stops (a second at most).
     */
    private void frames(View view) {
        long scrolled = computeScroll(view.getRootView());
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            long now = computeScroll(view.getRootView());
            if (now == scrolled) {
                break;
            }
            scrolled = now;
        }
        idle();
    }

    /** Lets each view under root scroll on; returns where they all stand. */
    private static long computeScroll(View view) {
        view.computeScroll();
        long where = view.getScrollX() * 31L + view.getScrollY();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                where = where * 31 + computeScroll(group.getChildAt(i));
            }
        }
        return where;
    }

    /** Long-presses the view; the same checks as tap. */
    public void longPress(View view) {
        idle();
        requireShown(view);
        view.performLongClick();
        idle();
    }

    /** Types text into a field as a person would: the field must be shown, with area. */
    public void type(TextView field, String text) {
        idle();
        requireShown(field);
        field.requestFocus();
        field.setText(text);
        idle();
    }

    /** Taps the list's row at position, scrolled into view first; the row must be shown. */
    public void tapItem(AdapterView<?> list, int position) {
        idle();
        requireShown(list);
        list.setSelection(position);
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            throw new AssertionError("no row " + position + " shown in " + describe(list));
        }
        requireShown(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Fails unless the view is shown and has area inside its window (scrolled to, as a person would). */
    public static void requireShown(View view) {
        if (view == null) {
            throw new AssertionError("no such view");
        }
        if (!view.isShown()) {
            throw new AssertionError(describe(view) + " is not shown");
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect area = new Rect();
        if (!view.getGlobalVisibleRect(area) || area.isEmpty()) {
            throw new AssertionError(describe(view) + " has no area inside the window");
        }
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        try {
            return name + " " + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return name;
        }
    }

    /** Draws the activity's window into target/NAME.png (native graphics mode only). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Long-presses the view at (x, y) inside it, e.g. a spot of a map; the same checks as tap. */
    public void longPressAt(View view, float x, float y) {
        idle();
        requireShown(view);
        view.performLongClick(x, y);
        idle();
    }

    /**
     * Opens the screen that from started for a result, lets the user act on it, and hands its
     * result back to from (unless from is finishing), as the system does.
     */
    public void answer(Activity from, Consumer<Activity> user) {
        Intent request = started(from);
        Activity screen = open(request);
        user.accept(screen);
        if (!screen.isFinishing()) {
            throw new AssertionError(screen.getClass().getSimpleName() + " did not close");
        }
        current = from;
        if (!from.isFinishing()) {
            shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        idle();
    }

    /** The intent from started for a result, taken off both of the host's lists. */
    public static Intent started(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!request.filterEquals(shadowOf(from).getNextStartedActivity())) {
            throw new AssertionError("started and started-for-result differ");
        }
        return request;
    }

    /** A provider that a test fills with the phone's data: it answers queries and changes nothing. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
