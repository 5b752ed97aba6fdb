/*
 * Caches the avatar, name, time, flipper, action button and status views of one message row.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class MessageViewHolder {

    ImageView avatarImage;
    TextView nameText;
    TextView timeText;
    ViewFlipper flipper;
    Button actionButton;
    TextView statusText;

}
