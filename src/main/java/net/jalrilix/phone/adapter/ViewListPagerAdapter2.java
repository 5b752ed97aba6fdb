/*
 * Pages a fixed list of prebuilt Views in a ViewPager, with optional titles. destroyItem removes a
 * page from the pager and instantiateItem adds it back. getItemPosition always answers
 * POSITION_NONE, so notifyDataSetChanged makes the pager destroy and re-create every page.
 */
package net.jalrilix.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 封装`android.view.View`对象的分页控制器。
 */
public class ViewListPagerAdapter2
        extends PagerAdapter {
    /** `ViewPager`页数数据源。 */
    private final ArrayList<View> pages;
    /** 存储关联的`ViewPager`标题字符串的数组。 */
    private final String[] titles;


    /**
     * 构造方法。
     * @param pages 待显示的视图列表。
     * @param titles 待显示的标题列表。
     */
    public ViewListPagerAdapter2(ArrayList<View> pages, String[] titles) {
        // Initialization.
        this.pages = pages;
        // May be null, and then every page title is null; otherwise the array needs at least as
        // many entries as there are pages.
        this.titles = titles;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }


    @Override
    public int getCount() {
        return pages.size();
    }


    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(pages.get(position), 0);
        // The page view itself is returned as the key, so isViewFromObject can match it by
        // identity.
        return pages.get(position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View)object;
    }
}
