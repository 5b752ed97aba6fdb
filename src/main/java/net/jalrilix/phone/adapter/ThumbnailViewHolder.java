/*
 * Caches a thumbnail row's image and label views for ThumbnailAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder {

  ImageView image;
  TextView label;

}
