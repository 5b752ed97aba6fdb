/*
 * Caches one friend row's avatar and name views for FriendSearchAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendHolder {
	ImageView avatar;
	TextView name;
}
