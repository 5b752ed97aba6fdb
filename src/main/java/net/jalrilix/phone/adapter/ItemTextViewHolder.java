package net.jalrilix.phone.adapter;

import android.widget.TextView;

/**
 * Text views cached in the row's tag for reuse.
 */
final class ItemTextViewHolder {

    TextView titleText;
    TextView bodyText;
    TextView footerText;

}
