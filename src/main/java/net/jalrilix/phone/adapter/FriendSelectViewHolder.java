/*
 * Holds the views of one picker row; divider rows fill nameView only.
 */
package net.jalrilix.phone.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FriendSelectViewHolder {
    ImageView icon;
    TextView nameView;
    CheckBox checkBox;
}
