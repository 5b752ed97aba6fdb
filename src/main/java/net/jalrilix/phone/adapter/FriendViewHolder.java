/*
 * Caches a friend row's avatar, name and badge views so FriendListAdapter can reuse rows.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

final class FriendViewHolder {

  PorterShapeImageView avatar;
  TextView name;
  ImageView badge;

}
