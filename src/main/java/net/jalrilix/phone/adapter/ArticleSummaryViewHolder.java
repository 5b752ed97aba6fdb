/*
 * Caches the child views of one summary row so that ArticleSummaryAdapter looks them up only once
 * for each inflated row.
 */
package net.jalrilix.phone.adapter;

import android.widget.TextView;

import net.jalrilix.phone.view.YiQiFixedGridView;

final class ArticleSummaryViewHolder {
    TextView titleView;
    TextView authorView;
    TextView summaryView;
    TextView timeView;
    TextView categoryView;
    YiQiFixedGridView imageGrid;
    TextView countView;
}
