package net.jalrilix.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.jalrilix.phone.fragment.TripDescFragment;
import net.jalrilix.phone.fragment.TripPlanFragment;

/**
 * Two fixed tabs: position 0 is the trip plan and position 1 is the trip description. The titles
 * array must follow the same order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;

	public TabPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The tab count follows the titles array, not the number of fragments built in getItem.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return TripPlanFragment.newInstance();
		} else if (position == 1) {
			return TripDescFragment.newInstance();
		}
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}
}
