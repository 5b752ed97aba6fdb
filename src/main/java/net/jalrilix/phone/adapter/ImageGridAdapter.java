/*
 * Shows Image models as a grid of thumbnails, each with a check mark. The selectable flag decides
 * whether the check mark is visible, and the model's selectState decides its drawable. Local
 * images load with ImageLoader's default options; remote ones use the RGB_565 options built in the
 * constructor. The decoded URL string is kept as the photo's tag, so a recycled cell that already
 * shows that URL is not asked to load it again.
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

public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final BitmapFactory.Options decodeOptions;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private final ArrayList<Image> images;
    /**
     * Zero hides every check mark; any other value shows them.
     */
    private final int selectable;

    public ImageGridAdapter(Context context, int selectable, ArrayList<Image> images) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.selectable = selectable;
        this.images = images;
        this.decodeOptions = new BitmapFactory.Options();
        this.decodeOptions.inPurgeable = true;// 同时设置Options.inPurgeable和Options.inInputShareable才会有效
        this.decodeOptions.inInputShareable = true;// 当系统内存不够时候图片自动被回收
        this.decodeOptions.inSampleSize = 8;
        // These options apply only to remote images; the RGB_565 config uses two bytes per pixel
        // instead of four.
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
        ImageGridViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_image_pick, null);
            holder = new ImageGridViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.image_photo);
            holder.checkMark = (ImageView) convertView.findViewById(R.id.image_check_mark);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder) convertView.getTag();
        }
        // 设置是否可选择
        holder.checkMark.setVisibility(selectable == 0 ? View.GONE : View.VISIBLE);
        // 设置内容
        Image model = images.get(position);
        // A null entry skips loading and leaves the cell's previous image, tag and check state in
        // place.
        if(model != null) {
            // A local Uri takes precedence. When localUri is null, remoteUri must be non-null, or
            // toString throws.
            boolean shouldUseUri = model.localUri != null;
            // Either Uri is percent-decoded into a plain string, which serves both as the loader's
            // address and as the tag compared below.
            String url = shouldUseUri ? Uri.decode(model.localUri.toString()) : Uri.decode(model.remoteUri.toString());
            String tag = (String) holder.photo.getTag();
            // A cell whose tag already equals this URL skips displayImage, so rebinding the same
            // item does not issue a repeat load request.
            if(tag == null || !tag.equals(url)) {
                if(shouldUseUri) {
                    imageLoader.displayImage(url, holder.photo);
                } else {
                    imageLoader.displayImage(url, holder.photo, displayOptions);
                }
            }
            // The tag is written after the check, so the next bind of this view compares against
            // the current URL.
            holder.photo.setTag(url);
            // selectState 0 shows the empty box; any other value shows the checked box.
            if(model.selectState == 0) {
                holder.checkMark.setImageResource(R.drawable.image_check_box_normal);
            } else {
                holder.checkMark.setImageResource(R.drawable.image_check_box_checked);
            }
        }
        return convertView;
    }

}
