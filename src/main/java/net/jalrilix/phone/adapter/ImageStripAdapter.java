/*
 * Supplies the thumbnail cells for the article grids, loading each URL into an ImageView through
 * the shared ImageLoader. The ImageView's own tag records the URL it was last asked to show, so a
 * recycled cell rebound to the same URL does not start a new load.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;

public class ImageStripAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> urls;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageStripAdapter(Context context, ArrayList<String> urls) {
        super();
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which lets the article adapters pass a null thumbnail list.
        return null == urls ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return null == urls ? null : urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageStripViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.list_item_picture, null);
            holder = new ImageStripViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.picture_view);
            // The holder goes on the cell's tag and the URL on the ImageView's tag, so the two
            // never overwrite each other.
            convertView.setTag(holder);
        }
        else {
            holder = (ImageStripViewHolder) convertView.getTag();
        }

        String url = urls.get(position);
        String tag = (String) holder.image.getTag();
        // A load starts only when the cell has no URL yet or a different one. A cell last bound to
        // URL A and asked for A again is left alone; asked for B, it starts a load and B becomes
        // its tag.
        if (holder.image.getTag() == null || !holder.image.getTag().equals(url)) {
            imageLoader.displayImage(url, holder.image);
            holder.image.setTag(url);
        }

        return convertView;
    }
}
