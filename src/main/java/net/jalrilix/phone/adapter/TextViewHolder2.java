/*
 * Holds the text view of one TextListAdapter row, stored as its tag.
 */
package net.jalrilix.phone.adapter;

import android.widget.TextView;

final class TextViewHolder2 {
	TextView text = null;
}
