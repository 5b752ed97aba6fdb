/*
 * Caches the views of one contact row so that ContactFriendAdapter looks them up only once for
 * each row; divider rows use titleView only.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class ContactFriendViewHolder {
    ImageView icon;
    TextView titleView;
    TextView subtitleView;
    ViewFlipper flipper;
    Button inviteButton;
    Button addButton;
}
