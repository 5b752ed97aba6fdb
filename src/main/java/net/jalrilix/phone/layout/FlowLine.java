/*
 * Collects the views placed on one row, or one column when the configuration is vertical, of a
 * flow layout and tracks that line's running extent. Each addView advances start and end along the
 * main axis from the view's layout params and grows the line's cross-axis height. canFit tests a
 * measured child against the current end before a caller adds it. setStart and setHeight later
 * move or resize the finished line while keeping its internal offsets.
 */
package net.jalrilix.phone.layout;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class FlowLine {

	private final List<View> views = new ArrayList<View>();
	private int height;
	private int start;
	private int maxMarginTop;
	private int end;
	private int totalLength;
	private int spacing;
	private final int maxWidth;
	private final LayoutConfiguration config;

	public FlowLine(int widthMax, LayoutConfiguration cfg) {
		this.totalLength = 0;
		this.spacing = 0;

		this.maxWidth = widthMax;
		this.config = cfg;
	}

	public int getTotalLength() {
		return this.totalLength;
	}

	public void setHeight(int height) {
		// The gap between height and maxMarginTop is preserved: with height 50 and maxMarginTop
		// 40, setHeight(60) sets maxMarginTop to 50.
		int offset = this.height - this.maxMarginTop;
		this.height = height;
		this.maxMarginTop = height - offset;
	}

	public void addView(int index, View v) {
		FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) v
				.getLayoutParams();

		this.views.add(index, v);

		// start and end mark the last added view's span, counted on from the previous end whatever
		// index the view was inserted at.
		this.start = (this.end + lp.getLeadingSpace());

		this.end = (this.start + lp.getMainSize());

		this.height = Math.max(this.height, lp.getCrossSpace() + lp.getCrossSize());

		this.maxMarginTop = Math.max(this.maxMarginTop, lp.getCrossSize());
	}

	public void addView(View v) {
		addView(this.views.size(), v);
	}

	public int getHeight() {
		return this.height;
	}

	public void setStart(int start) {
		// Shifts the whole span by the same amount: start 10, end 30 and setStart(0) give end 20.
		int distance = this.end - this.start;
		end = (this.start = start) + distance;
	}

	public boolean canFit(View v) {
		int width;
		if (this.config.getOrientation() == LinearLayout.HORIZONTAL) {
			width = v.getMeasuredWidth();
		} else {
			width = v.getMeasuredHeight();
		}
		// Leading space is not counted here: with end 200, a child 80 wide and maxWidth 300, 280
		// <= 300, so it fits.
		return width + this.end <= this.maxWidth;
	}

	public int getStart() {
		return this.start;
	}

	public void addTotalLength(int l) {
		this.totalLength += l;
	}

	public int getSpacing() {
		return this.spacing;
	}

	public void addSpacing(int spacing) {
		this.spacing += spacing;
	}

	public List<View> getViews() {
		return this.views;
	}
}
