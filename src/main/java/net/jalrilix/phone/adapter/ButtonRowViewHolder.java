/*
 * Holds references to a row's avatar, thumbnail, badge button, several text fields and three
 * buttons, so that an adapter can look them up once and reuse them when the row is recycled.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeButton;

final class ButtonRowViewHolder {
    ImageView avatar;
    ImageView thumbnail;
    BGABadgeButton badgeButton;
    ImageView badgeIcon;
    TextView titleText;
    TextView subtitleText;
    TextView nameText;
    TextView extraText;
    TextView captionText;
    TextView countText;
    TextView detailText;
    TextView statusText;
    TextView timeText;
    Button firstButton;
    Button secondButton;
    Button thirdButton;
}
