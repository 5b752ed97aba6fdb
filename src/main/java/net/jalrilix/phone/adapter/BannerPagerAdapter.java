/*
 * Supplies one BannerFragment per Banner to a ViewPager, and gives a null banner list zero pages.
 */
package net.jalrilix.phone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.jalrilix.phone.fragment.BannerFragment;
import net.jalrilix.phone.model.Banner;

/**
 * 使用Fragment填充的ViewPager适配器。
 */
public class BannerPagerAdapter
        extends FragmentPagerAdapter {
    /** 轮播图片列表。 */
    private final ArrayList<Banner> banners;


    /**
     * 构造方法
     * @param fragment 依附的Fragment对象。
     * @param banners 轮播图片列表。
     */
    public BannerPagerAdapter(Fragment fragment, ArrayList<Banner> banners) {
        // The child fragment manager nests the banner pages inside the host fragment, so they
        // share that fragment's lifecycle.
        super(fragment.getChildFragmentManager());
        this.banners = banners;
    }


    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }


    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return BannerFragment.newInstance(banners.get(position));
    }
}
