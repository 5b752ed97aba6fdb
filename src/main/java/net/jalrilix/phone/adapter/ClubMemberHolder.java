/*
 * Caches one member row's avatar, nickname and mobile views for ClubMemberAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClubMemberHolder {
	ImageView avatar;
	TextView nickname;
	TextView mobile;
}
