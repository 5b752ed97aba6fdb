/*
 * Caches the title, content and image views of one trip row.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TripViewHolder {
	TextView title;
	TextView content;
	ImageView image;
}
