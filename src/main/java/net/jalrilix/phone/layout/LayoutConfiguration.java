/*
 * Holds flow-layout settings read from XML attributes. Each value passes through a setter that
 * narrows it to a supported value, so readers get a known orientation, a non-negative line
 * spacing, a gravity with both axes set and a reverse flag of 0 or 1.
 */
package net.jalrilix.phone.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

class LayoutConfiguration {
	private int orientation;
	private boolean singleLine;
	private float lineSpacing;
	private int gravity;
	private int reverse;

	public LayoutConfiguration(Context context, AttributeSet attrs) {
		this.orientation = LinearLayout.HORIZONTAL;
		this.singleLine = false;
		this.lineSpacing = 0;
		this.gravity = Gravity.TOP | Gravity.LEFT;
		this.reverse = 0;

		// The integer indices must match the attribute order of R.styleable.FlowLayout. An absent
		// attribute falls back to 0 or false, which the setters then normalize, overwriting the
		// field values set above.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.FlowLayout);
		try {
			setOrientation(array.getInteger(1, 0));
			setSingleLine(array.getBoolean(3, false));
			setLineSpacing(array.getFloat(4, 0));
			setGravity(array.getInteger(0, 0));
			setReverse(array.getInteger(2, 0));
		} finally {
			// recycle sits in finally so the TypedArray is returned even if a setter throws.
			array.recycle();
		}
	}

	public int getOrientation() {
		return this.orientation;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = Math.max(0.0F, lineSpacing);
	}

	public void setOrientation(int i) {
		// Any value other than VERTICAL, including garbage, becomes HORIZONTAL.
		if (i == LinearLayout.VERTICAL)
			this.orientation = i;
		else
			this.orientation = LinearLayout.HORIZONTAL;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public void setGravity(int gravity) {
		int g = gravity;
		// 0x7 and 0x70 are Gravity's horizontal and vertical masks, and an empty axis gets LEFT
		// (3) or TOP (48). RIGHT (5) becomes 53, while CENTER (17) already has both axes and is
		// kept.
		if ((g & 0x7) == 0) {
			g |= 3;
		}
		if ((g & 0x70) == 0) {
			g |= 48;
		}
		this.gravity = g;
	}

	public boolean getSingleLine() {
		return this.singleLine;
	}

	public float getLineSpacing() {
		return this.lineSpacing;
	}

	/**
	 * 子视图是否需要反置
	 */
	public void setReverse(int reverse) {
		if (reverse == 1)
			this.reverse = reverse;
		else
			this.reverse = 0;
	}

	public int getGravity() {
		return this.gravity;
	}

	public int getReverse() {
		return this.reverse;
	}
}
