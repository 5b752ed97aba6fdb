/*
 * Checks the launch path and the main screen's tabs, each test starting its own AppHost that end
 * finishes. The first two tests drive a fresh launch to the introduction, jump its pager to the
 * last page and press enter, checking the tables, the stored preferences and that the next start
 * opens the main screen. The others use launchMain and check tab switching, unread badges driven
 * through UnreadCache, and the home tab's pull-to-refresh, started by synthetic touch events and
 * ended by the server's answer.
 */
package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.activity.IntroduceActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.database.TushuoDatabaseHelper;

/** Launch, the first-run introduction, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void end() {
        // Runs after every test, including failed ones, so each test begins with a new host.
        AppHost.finish();
    }

    @Test
    public void launchCreatesTablesReachesIntroThenMainOnNextStart() {
        AppHost host = AppHost.start();
        host.launch();
        Activity intro = host.follow(15000);
        assertTrue(intro instanceof IntroduceActivity);

        // The city table is filled during launch; the province id asked for is expected to have
        // two cities.
        Cursor cursor = TushuoDatabaseHelper.getInstance(host.app).getReadableDatabase()
                .rawQuery("SELECT ct_name FROM tb_city WHERE ct_province_id = ?", new String[] { "440000" });
        assertEquals(2, cursor.getCount());
        cursor.close();
        // The stored database version is expected to be 1; -1 would mean the key was never
        // written.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("key_database_version", -1));

        ((ViewPager) intro.findViewById(R.id.introduce_pager)).setCurrentItem(3, false);
        // idle lets the pager settle on page 3 so the enter button there can be tapped.
        host.idle();
        host.tap(intro.findViewById(R.id.introduce_enter_button));
        // After the enter button, launching again skips the introduction and opens the main
        // screen.
        host.launch();
        assertTrue(host.follow(15000) instanceof MainActivity);
    }

    @Test
    public void introPagesEndWithEnterButtonThatOpensMain() {
        AppHost host = AppHost.start();
        host.launch();
        Activity intro = host.follow(15000);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.introduce_pager);
        // Four pages, so index 3 is the last, where the enter button is.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        host.idle();
        host.tap(intro.findViewById(R.id.introduce_enter_button));
        assertTrue(intro.isFinishing());
        assertTrue(host.follow(5000) instanceof MainActivity);
        // Entering stores the app's core count under key_introduce; -1 is what an unwritten key
        // would give.
        assertEquals(JalriLix.getInstance().getCoreCount(),
                PreferenceManager.getDefaultSharedPreferences(host.app).getInt("key_introduce", -1));
    }

    @Test
    public void tabsSwitchPagesAndShowUnreadBadges() {
        AppHost host = AppHost.start();
        Activity main = host.launchMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smart_tab);
        assertEquals(4, pager.getAdapter().getCount());

        String[] labels = { "发现", "活动", "好友", "我的" };
        // Goes from the last tab to the first so every tap changes the page; starting at tab 0
        // would tap the page already shown.
        for (int i = 3; i >= 0; i--) {
            View tab = tabs.getTabAt(i);
            // The first text found in each tab is its label.
            assertEquals(labels[i], AppHost.texts(tab).get(0));
            host.tap(tab);
            host.idle();
            assertEquals(i, pager.getCurrentItem());
        }

        // Unread counts of 2 and 1 under keys 1 and 2 add up on the friend tab's badge, which
        // shows 3.
        UnreadCache.getInstance(main).updateCount(1, 2);
        UnreadCache.getInstance(main).updateCount(2, 1);
        TextView friendBadge = (TextView) tabs.getTabAt(2).findViewById(R.id.tab_badge);
        assertEquals(View.VISIBLE, friendBadge.getVisibility());
        assertEquals("3", friendBadge.getText().toString());
        UnreadCache.getInstance(main).updateCount(1, 0);
        UnreadCache.getInstance(main).updateCount(2, 0);
        // With both counts back at 0 the badge is hidden.
        assertEquals(View.GONE, friendBadge.getVisibility());
    }

    @Test
    public void homeTabPullDownRefreshesUntilTheServerAnswers() {
        AppHost host = AppHost.start();
        final Activity main = host.launchMain();
        // The home tab asks for its page once the service has registered it (message 101), and
        // hides its progress layout when the answer comes.
        host.await("the home tab's first answer", 15000, () -> {
            View progress = main.findViewById(R.id.progress_layout);
            // The layout can be absent while the tab loads, so null keeps the wait going.
            return progress != null && progress.getVisibility() == View.GONE;
        });
        PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.recommend_scollview);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, moves to 40 and to 400, held at 400, then up: a 390 px downward drag at x
        // 50, events 20 ms apart from one down time.
        float[] ys = { 10, 40, 400, 400 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0));
        }
        // The pull view's first child is the refresh header, shown while a refresh runs.
        final TextView header = (TextView) pull.getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertTrue(header.getText().toString().startsWith("正在刷新"));
        // The header hides again once the server's answer ends the refresh.
        host.await("the refresh to end", 15000, () -> header.getVisibility() == View.GONE);
    }
}
