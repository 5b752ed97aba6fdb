package net.jalrilix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.activity.IntroduceActivity;
import net.jalrilix.phone.activity.MainActivity;
import net.jalrilix.phone.database.TushuoDatabaseHelper;

/** Jobs 1-3: launch, the first-run introduction, the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void launchCreatesTablesReachesIntroThenMainOnNextStart() {
        AppHost host = AppHost.start();
        host.launch();
        Activity intro = host.follow(15000);
        assertTrue(intro instanceof IntroduceActivity);

        Cursor cursor = TushuoDatabaseHelper.getInstance(host.app).getReadableDatabase()
                .rawQuery("SELECT ct_name FROM tb_city WHERE ct_province_id = ?", new String[] { "440000" });
        assertEquals(2, cursor.getCount());
        cursor.close();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(host.app).getInt("key_database_version", -1));

        ((ViewPager) intro.findViewById(R.id.introduce_pager)).setCurrentItem(3);
        host.idle();
        intro.findViewById(R.id.introduce_enter_button).performClick();
        host.launch();
        assertTrue(host.follow(15000) instanceof MainActivity);
    }

    @Test
    public void introPagesEndWithEnterButtonThatOpensMain() {
        AppHost host = AppHost.start();
        host.launch();
        Activity intro = host.follow(15000);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.introduce_pager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3);
        host.idle();
        intro.findViewById(R.id.introduce_enter_button).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(host.follow(5000) instanceof MainActivity);
        assertEquals(JalriLix.getInstance().getCoreCount(),
                PreferenceManager.getDefaultSharedPreferences(host.app).getInt("key_introduce", -1));
    }

    @Test
    public void tabsSwitchPagesAndShowUnreadBadges() {
        AppHost host = AppHost.start();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putInt("key_introduce", JalriLix.getInstance().getCoreCount()).commit();
        host.launch();
        Activity main = host.follow(15000);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.smart_tab);
        assertEquals(4, pager.getAdapter().getCount());

        String[] labels = { "发现", "活动", "好友", "我的" };
        for (int i = 3; i >= 0; i--) {
            View tab = tabs.getTabAt(i);
            assertEquals(labels[i], AppHost.texts(tab).get(0));
            tab.performClick();
            host.idle();
            assertEquals(i, pager.getCurrentItem());
        }

        UnreadCache.getInstance(main).updateCount(1, 2);
        UnreadCache.getInstance(main).updateCount(2, 1);
        TextView friendBadge = (TextView) tabs.getTabAt(2).findViewById(R.id.tab_badge);
        assertEquals(View.VISIBLE, friendBadge.getVisibility());
        assertEquals("3", friendBadge.getText().toString());
        UnreadCache.getInstance(main).updateCount(1, 0);
        UnreadCache.getInstance(main).updateCount(2, 0);
        assertEquals(View.GONE, friendBadge.getVisibility());
    }
}
