/*
 * Holds references to two image views and nine text views for a club detail layout, with no
 * behavior of its own.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClubDetailViewHolder {

    ImageView coverImage;
    ImageView avatarImage;

    TextView nameText;
    TextView infoText;
    TextView countText;
    TextView levelText;
    TextView tagText;
    TextView descText;
    TextView statusText;
    TextView timeText;
    TextView extraText;

}
