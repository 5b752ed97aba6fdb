/*
 * Shows a list of string pairs as thumbnail rows, using the first string as the label and the
 * second as the image URL. Rows reuse a ThumbnailViewHolder. Each image view stores the URL it
 * last requested in its tag, so rebinding the same entry does not start a new load.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.StringPair;

public class ThumbnailAdapter extends BaseAdapter {

  private final ArrayList<StringPair> items;

  private final Context context;
  private final ImageLoader imageLoader = ImageLoader.getInstance();

  public ThumbnailAdapter(final Context context, final ArrayList<StringPair> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list shows as empty.
    return items == null ? 0 : items.size();
  }

  @Override
  public Object getItem(final int position) {
    return items == null ? null : items.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    ThumbnailViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.thumbnail_entry, null);
      holder = new ThumbnailViewHolder();
      holder.image = (ImageView)view.findViewById(R.id.key_thumbnail);
      holder.label = (TextView)view.findViewById(R.id.key_thumbnail_label);
      view.setTag(holder);
    } else {
      holder = (ThumbnailViewHolder)view.getTag();
    }
    final StringPair pair = items.get(position);
    String url = (String)holder.image.getTag();
    // Example: a row last bound to URL A and now bound to URL B loads B and retags itself with B;
    // binding it to B again skips the load.
    if (holder.image.getTag() == null || !holder.image.getTag().equals(pair.second)) {
      this.imageLoader.displayImage(pair.second, holder.image);
      holder.image.setTag(pair.second);
    }
    holder.label.setText(pair.first);
    return view;
  }

}
