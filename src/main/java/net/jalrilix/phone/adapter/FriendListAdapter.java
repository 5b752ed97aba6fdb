/*
 * Shows participants as rows of avatar, display name and update badge. Rows reuse a
 * FriendViewHolder kept in the view's tag. The avatar is either a bundled default image or a
 * cropped remote image loaded asynchronously through the shared ImageLoader. The name falls back
 * from name to nick to a localized default string.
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

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.ParticipantModel;
import net.jalrilix.phone.util.ImageUtils;

public class FriendListAdapter extends BaseAdapter {

  private final ArrayList<ParticipantModel> items;

  private final Context context;
  private final Resources resources;
  private final ImageLoader imageLoader = ImageLoader.getInstance();

  /**
   * Read once in the constructor and shown for entries that have neither a name nor a nick.
   */
  private final String defaultName;

  public ParticipantModel getEntry(final int position) {
    return this.items.get(position);
  }

  public FriendListAdapter(final Context context, final ArrayList<ParticipantModel> items) {
    this.context = context;
    this.resources = context.getResources();
    this.items = items;
    this.defaultName = resources.getString(R.string.res_nickname);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int position) {
    return getEntry(position);
  }

  @Override
  public long getItemId(final int position) {
    // Row id is just the position, so it is not stable when entries move.
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    FriendViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.friend_list_entry, null);
      holder = new FriendViewHolder();
      holder.avatar = (PorterShapeImageView)view.findViewById(R.id.key_circular_image);
      holder.badge = (ImageView)view.findViewById(R.id.key_updated_badge);
      holder.name = (TextView)view.findViewById(R.id.key_friend_name);
      view.setTag(holder);
    } else {
      holder = (FriendViewHolder)view.getTag();
    }
    final ParticipantModel item = getEntry(position);
    // A null or empty icon shows the bundled default image and makes no network request.
    if (TextUtils.isEmpty(item.icon)) {
      holder.avatar.setImageResource(R.drawable.default_user_icon);
    } else {
      // Both crop sizes use the same radius dimension, so the request is square; the final 90 is
      // passed through to buildCroppedUrl unchanged.
      this.imageLoader.displayImage(ImageUtils.buildCroppedUrl(item.icon,
          resources.getDimensionPixelSize(R.dimen.dimen_circular_image_radius),
          resources.getDimensionPixelSize(R.dimen.dimen_circular_image_radius),
          90), holder.avatar);
    }
    // Example: name "" and nick "Bo" shows "Bo"; with both empty, defaultName is shown.
    holder.name.setText(TextUtils.isEmpty(item.name) ? (TextUtils.isEmpty(item.nick) ? this.defaultName : item.nick) : item.name);
    // INVISIBLE rather than GONE keeps the badge's space, so names line up whether or not the
    // badge shows.
    holder.badge.setVisibility(item.expanded ? View.VISIBLE : View.INVISIBLE);
    return view;
  }

}
