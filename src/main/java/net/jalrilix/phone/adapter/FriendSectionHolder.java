/*
 * Caches a friend row's avatar and name views; header rows set only the name.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendSectionHolder {
	ImageView avatar;
	TextView name;
}
