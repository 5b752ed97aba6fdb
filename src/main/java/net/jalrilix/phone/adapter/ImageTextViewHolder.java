package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's title and image views so recycled rows skip lookups.
 */
final class ImageTextViewHolder {
    TextView title;
    ImageView icon;
}
