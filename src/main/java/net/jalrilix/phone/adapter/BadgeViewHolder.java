/*
 * Caches the five child views of a badge list row so that recycled rows skip repeated findViewById
 * lookups.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

final class BadgeViewHolder {
    ImageView icon;
    TextView name;
    TextView subtitle;
    BGABadgeLinearLayout badge;
    TextView time;
}
