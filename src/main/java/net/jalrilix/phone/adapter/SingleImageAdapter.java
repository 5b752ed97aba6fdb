/*
 * Shows Image models one per cell of grid_item_single_image. Local images are set straight from
 * their Uri with ImageView.setImageURI, which decodes on the calling thread. Remote ones go
 * through ImageLoader with RGB_565, memory-only options. The ImageView's tag stores the Uri object
 * last bound, so rebinding the same object skips reloading.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Image;

public class SingleImageAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final Context context;
    private final ArrayList<Image> images;
    private final BitmapFactory.Options decodeOptions;
    private final DisplayImageOptions displayOptions;

    public SingleImageAdapter(Context context, ArrayList<Image> images) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.images = images;
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inPurgeable = true;// 同时设置Options.inPurgeable和Options.inInputShareable才会有效
        this.decodeOptions.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        this.decodeOptions.inSampleSize = 8;
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true) // 考虑Exif参数
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .decodingOptions(decodeOptions)
                .build();
    }
    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields null; otherwise a position outside the list throws.
        return images == null ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleImageViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_single_image, null);
            holder = new SingleImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_photo);
            convertView.setTag(holder);
        } else {
            holder = (SingleImageViewHolder) convertView.getTag();
        }

        Image model = images.get(position);
        // A null entry leaves the recycled cell's image and tag as they were.
        if(model != null) {
            boolean shouldUseUri = model.localUri != null;
            // The tag holds the Uri last bound (local or remote). The comparison is by reference,
            // so an equal Uri in a different object still reloads.
            if((shouldUseUri ? model.localUri : model.remoteUri) != holder.image.getTag()) {
                if(shouldUseUri) {
                    holder.image.setImageURI(model.localUri);
                } else {
                    // Only the loader gets the decoded string; the tag below keeps the Uri object
                    // itself.
                    imageLoader.displayImage(Uri.decode(model.remoteUri.toString()), holder.image, displayOptions);
                }
                // The tag is written only when a load was started, and it must match the object
                // compared above for the skip to work.
                holder.image.setTag(shouldUseUri ? model.localUri : model.remoteUri);
            }
        }
        return convertView;
    }
}
