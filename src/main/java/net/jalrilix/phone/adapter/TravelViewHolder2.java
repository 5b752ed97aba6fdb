/*
 * Caches the image and three text views of one travel row.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TravelViewHolder2 {
	ImageView image;
	TextView title;
	TextView duration;
	TextView location;
}
