/*
 * Pages through a list of image URLs, building a zoomable PhotoView for each page and loading it
 * with the shared ImageLoader, which reports progress to the caller's listener. Each page view is
 * its own key object: it is added to the container when instantiated and removed when destroyed.
 */
package net.jalrilix.phone.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends PagerAdapter {

  private ImageLoader imageLoader = ImageLoader.getInstance();

  private final ArrayList<String> urls;
  private final ImageLoadingListener loadingListener;

  public ImagePagerAdapter(final ArrayList<String> urls, final ImageLoadingListener loadingListener) {
    this.urls = urls;
    this.loadingListener = loadingListener;
  }

  @Override
  public void destroyItem(final ViewGroup container, final int position, final Object object) {
    container.removeView((View)object);
  }

  @Override
  public int getCount() {
    // A null list counts as zero pages.
    return urls == null ? 0 : urls.size();
  }

  @Override
  public int getItemPosition(final Object object) {
    // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so changes to
    // urls are shown.
    return POSITION_NONE;
  }

  @Override
  public Object instantiateItem(final ViewGroup container, final int position) {
    final PhotoView view = new PhotoView(container.getContext());
    final String url = urls.get(position);
    // A null URL leaves its page blank but still adds it, so page positions stay aligned with
    // urls.
    if (url != null) {
      this.imageLoader.displayImage(url, view, loadingListener);
    }
    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    return view;
  }

  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    return view == (View)object;
  }

}
