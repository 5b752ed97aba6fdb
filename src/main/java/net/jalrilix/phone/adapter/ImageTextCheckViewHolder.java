package net.jalrilix.phone.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon, title and checkbox views of one list row for reuse.
 */
final class ImageTextCheckViewHolder {
    ImageView icon;
    TextView title;
    CheckBox checkBox;
}
