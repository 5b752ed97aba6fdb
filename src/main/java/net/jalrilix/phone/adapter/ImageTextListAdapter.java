/*
 * Binds CategoryItem entries to rows made of a title and a cropped image. A null list is treated
 * as empty. getView reuses rows through an ImageTextViewHolder stored as the view tag. It requests
 * an image only when the item has a non-empty URL, and otherwise cancels any pending load and
 * clears the icon.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.CategoryItem;
import net.jalrilix.phone.util.ImageUtils;

public class ImageTextListAdapter
        extends BaseAdapter {
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /** 依赖的`Context`对象 */
    private final Context context;
    /** 依赖的`Resources`对象。 */
    private final Resources resources;

    /**
     * May be null; getCount then reports 0 rows, so getView is not called.
     */
    private final ArrayList<CategoryItem> items;
    /** 构造图片地址时使用的参数 */
    private final int imageSize;


    /**
     * imageSize is passed as the last argument of buildCroppedUrl, while the crop width and height
     * come from a dimension resource.
     */
    public ImageTextListAdapter(Context context, ArrayList<CategoryItem> items, int imageSize) {
        this.context = context;
        this.resources = context.getResources();
        this.items = items;
        this.imageSize = imageSize;
    }


    public CategoryItem getItemAt(int position) {
        // Returns null when no list was given, instead of throwing.
        return items == null ? null : items.get(position);
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImageTextViewHolder holder;

        if (convertView == null) {
            view = View.inflate(context, R.layout.item_simple_image_text, null);

            holder = new ImageTextViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.icon = (ImageView) view.findViewById(R.id.item_image);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImageTextViewHolder)view.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps showing the previous item's
        // title and image.
        CategoryItem item = items.get(position);
        if (item != null) {
            holder.title.setText(item.name);
            // With an empty URL no load is requested and the icon is cleared.
            if (!TextUtils.isEmpty(item.imageUrl)) {
                imageLoader.displayImage(
                        ImageUtils.buildCroppedUrl(item.imageUrl,
                                resources.getDimensionPixelSize(R.dimen.n_activity_short_side),
                                resources.getDimensionPixelSize(R.dimen.n_activity_short_side),
                                imageSize), holder.icon);
            } else {
                // Cancelling first stops a load started for the row's previous item from finishing
                // later and filling in the cleared icon.
                imageLoader.cancelDisplayTask(holder.icon);
                holder.icon.setImageDrawable(null);
            }
        }

        return view;
    }
}
