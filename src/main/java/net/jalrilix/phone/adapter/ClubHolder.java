/*
 * Caches one club row's logo, name and count views for ClubAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClubHolder {
	ImageView logo;
	TextView name;
	TextView memberCount;
	TextView activityCount;
}
