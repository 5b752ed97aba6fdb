/*
 * Caches the views of one club row; header rows fill only titleText.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ClubListViewHolder {

    ImageView coverImage;
    TextView titleText;
    TextView memberText;
    TextView activityText;

}
