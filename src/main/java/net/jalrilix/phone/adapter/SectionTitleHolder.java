/*
 * Holds a single title TextView reference for one list row.
 */
package net.jalrilix.phone.adapter;

import android.widget.TextView;

final class SectionTitleHolder {
	TextView title;
}
