/*
 * Caches the one label that both kinds of row in SectionListAdapter need.
 */
package net.jalrilix.phone.adapter;

import android.widget.TextView;

final class SectionListViewHolder {
    TextView label;
}
