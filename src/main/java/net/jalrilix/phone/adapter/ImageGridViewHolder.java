/*
 * Caches a grid cell's photo and check-mark image views.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;

final class ImageGridViewHolder {

    ImageView photo;
    ImageView checkMark;

}
