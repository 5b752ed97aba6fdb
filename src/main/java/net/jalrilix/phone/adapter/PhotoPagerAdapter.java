/*
 * Pages through Image models full-screen, creating a new zoomable PhotoView for each page the
 * ViewPager requests and removing it when the page is destroyed. The page object is the view
 * itself, which is what isViewFromObject compares. Local images load with ImageLoader's default
 * options; remote ones use options that cache in memory and on disk. Returning POSITION_NONE from
 * getItemPosition makes each notifyDataSetChanged rebuild every live page.
 */
package net.jalrilix.phone.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.jalrilix.phone.model.Image;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    private final ArrayList<Image> images;
    /**
     * Not final, but assigned only once, in the constructor.
     */
    private ImageLoader imageLoader;
    private final BitmapFactory.Options decodeOptions;
    private final DisplayImageOptions displayOptions;

    public PhotoPagerAdapter(ArrayList<Image> images) {
        imageLoader = ImageLoader.getInstance();

        this.images = images;

        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inPurgeable = true;// 同时设置Options.inPurgeable和Options.inInputShareable才会有效
        this.decodeOptions.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        this.decodeOptions.inSampleSize = 8;
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true) // 考虑Exif参数
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .decodingOptions(decodeOptions)
                .build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Reverses instantiateItem's addView; the object is the PhotoView that method returned.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // 设置内容
        Image model = images.get(position);
        // A null entry still gets an empty PhotoView added, so every position has a page.
        if(model != null) {
            // A local Uri takes precedence; otherwise remoteUri is used and must be non-null.
            boolean shouldUseUri = model.localUri != null;
            String url = shouldUseUri ? Uri.decode(model.localUri.toString()) : Uri.decode(model.remoteUri.toString());
            if(shouldUseUri) {
                imageLoader.displayImage(url, photoView);
            } else {
                imageLoader.displayImage(url, photoView, displayOptions);
            }
        }
        // The page is added to fill the container before it is returned as its own key.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View)object;
    }
}
