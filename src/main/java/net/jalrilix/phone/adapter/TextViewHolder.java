/*
 * Caches the title view of a city or header row for SectionedAdapter.
 */
package net.jalrilix.phone.adapter;

import android.widget.TextView;

final class TextViewHolder {
	TextView title;
}
