package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.account.UnreadListener;
import net.jalrilix.phone.fragment.ActivityFragment;
import net.jalrilix.phone.fragment.ContactsFragment;
import net.jalrilix.phone.fragment.HomeFragment;
import net.jalrilix.phone.fragment.MineFragment;

/**
 * The main screen: four tabs (feature, activities, friends, mine) over a pager. The activity and
 * friend tabs show the unread counts of UnreadCache (type 0, and types 1 and 2 together).
 */
public class MainActivity extends BaseFragmentActivity implements UnreadListener {
	public static final String CLASS_NAME = MainActivity.class.getName();

	private static final int[] INTERESTED_MESSAGES = { 99, 101, 213, 215 };

	private static final int[] TAB_LAYOUTS = { R.layout.tab_feature, R.layout.tab_activity, R.layout.tab_friend,
			R.layout.tab_mine };

	private BaseFragmentActivityServiceConnection serviceConnection;
	private final TextView[] badges = new TextView[TAB_LAYOUTS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		replyMessenger = new Messenger(new MainActivityHandler(this));
		serviceConnection = new BaseFragmentActivityServiceConnection(this, CLASS_NAME, INTERESTED_MESSAGES);
		bindMessageService(serviceConnection);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(TAB_LAYOUTS.length - 1);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return HomeFragment.newInstance();
				case 1:
					return ActivityFragment.newInstance();
				case 2:
					return ContactsFragment.newInstance();
				default:
					return MineFragment.newInstance();
				}
			}

			@Override
			public int getCount() {
				return TAB_LAYOUTS.length;
			}
		});

		SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.smart_tab);
		final LayoutInflater inflater = getLayoutInflater();
		tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
			@Override
			public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
				View tab = inflater.inflate(TAB_LAYOUTS[position], container, false);
				badges[position] = (TextView) tab.findViewById(R.id.tab_badge);
				return tab;
			}
		});
		tabLayout.setViewPager(pager);

		UnreadCache.getInstance(this).addListener(CLASS_NAME, this);
		requestRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnreadCache.getInstance(this).removeListener(CLASS_NAME);
		unregisterAndUnbind(serviceConnection, CLASS_NAME, INTERESTED_MESSAGES);
	}

	/**
	 * Shows the unread counts again.
	 */
	final void requestRefresh() {
		UnreadCache cache = UnreadCache.getInstance(this);
		showBadge(1, cache.getCount(0));
		showBadge(2, cache.getCount(1) + cache.getCount(2));
	}

	@Override
	public void onCountChanged(int countType, int count) {
		requestRefresh();
	}

	private void showBadge(int tab, int count) {
		if (badges[tab] != null) {
			badges[tab].setText(Integer.toString(count));
			badges[tab].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
