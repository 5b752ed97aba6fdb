/*
 * Caches the single image view of a thumbnail cell for ImageStripAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;

final class ImageStripViewHolder {
    ImageView image;
}
