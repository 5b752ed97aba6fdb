/*
 * Holds the views of one reply row; ReplyListAdapter stores it as the row tag so lookups run once.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ReplyViewHolder {
    TextView titleView;
    TextView contentView;
    TextView subtitleView;
    ProgressBar progressBar;
    ImageView statusIcon;
    TextView timeView;
}
