/*
 * Caches the single ImageView of one image cell.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;

final class SingleImageViewHolder {

    ImageView image;

}
