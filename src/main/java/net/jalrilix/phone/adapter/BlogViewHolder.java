/*
 * Caches a blog row's views; imageViews is a pool that MessageListAdapter2 grows inside container
 * and keeps across row reuse.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class BlogViewHolder {
    ImageView icon;
    LinearLayout container;
    /** The image views showed on the blog. */
    ArrayList<ImageView> imageViews = new ArrayList<>();
    TextView title;
    TextView time;
}
