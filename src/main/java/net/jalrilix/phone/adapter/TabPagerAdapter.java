/*
 * Supplies the pages of a tabbed pager. The page count and titles come from the titles array.
 * Position 0 builds a TripPlanFragment and position 1 a TripDescFragment, and each is handed the
 * same Activity object.
 */
package net.jalrilix.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.jalrilix.phone.fragment.TripDescFragment;
import net.jalrilix.phone.fragment.TripPlanFragment;
import net.jalrilix.yactivity.protocol.Activity;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private final String[] titles;
	private final Activity activity;

	public TabPagerAdapter(FragmentManager fm, String[] titles, Activity activity) {
		super(fm);
		this.titles = titles;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Both fragments read the activity while building their views.
		if (position == 0) {
			TripPlanFragment plan = TripPlanFragment.newInstance();
			plan.activity = activity;
			return plan;
		} else if (position == 1) {
			TripDescFragment desc = TripDescFragment.newInstance();
			desc.activity = activity;
			return desc;
		}
		// Positions other than 0 and 1 return null.
		return null;

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are read by index, so the position must lie within the titles array.
		return this.titles[position];
	}
}
