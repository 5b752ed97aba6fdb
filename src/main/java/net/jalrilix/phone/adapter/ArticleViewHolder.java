/*
 * Caches the child views of one feed row, including the two action buttons, so that
 * ArticleListAdapter runs findViewById only once for each inflated row.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.jalrilix.phone.view.YiQiFixedGridView;

final class ArticleViewHolder {
    ImageView image;
    TextView titleView;
    TextView summaryView;
    TextView timeView;
    YiQiFixedGridView imageGrid;
    TextView countView;
    Button favouriteButton;
    Button shareButton;
}
