package net.jalrilix.phone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Places its children one after another along the orientation and starts a new FlowLine when the
 * next child no longer fits. Gravity, orientation, reverse, single line and line spacing come from
 * LayoutConfiguration.
 */
public class FlowLayout extends ViewGroup {
	private final LayoutConfiguration config;
	private final List<FlowLine> lines = new ArrayList<FlowLine>();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.config = new LayoutConfiguration(context, attrs);
	}

	private boolean isHorizontal() {
		return this.config.getOrientation() == LinearLayout.HORIZONTAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final boolean horizontal = isHorizontal();
		final int paddingMain = horizontal ? getPaddingLeft() + getPaddingRight()
				: getPaddingTop() + getPaddingBottom();
		final int paddingCross = horizontal ? getPaddingTop() + getPaddingBottom()
				: getPaddingLeft() + getPaddingRight();
		final int mainSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
		// A single line, or no limit from the parent, never wraps.
		final int maxMain = (this.config.getSingleLine()
				|| MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE
				: Math.max(0, MeasureSpec.getSize(mainSpec) - paddingMain);

		this.lines.clear();
		FlowLine line = new FlowLine(maxMain, this.config);
		this.lines.add(line);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.update(this.config.getOrientation(), child);
			// A child too long for any line still gets a line of its own.
			if (!line.canFit(child) && !line.getViews().isEmpty()) {
				line = new FlowLine(maxMain, this.config);
				this.lines.add(line);
			}
			line.addView(child);
			line.addTotalLength(lp.getLeadingSpace() + lp.getMainSize());
			lp.position = line.getStart();
		}

		final int spacing = Math.round(this.config.getLineSpacing());
		int mainUsed = 0;
		int crossUsed = 0;
		for (FlowLine l : this.lines) {
			if (l.getViews().isEmpty()) {
				continue;
			}
			if (crossUsed > 0) {
				crossUsed += spacing;
			}
			crossUsed += l.getHeight();
			mainUsed = Math.max(mainUsed, l.getTotalLength());
		}
		final int mainSize = mainUsed + paddingMain;
		final int crossSize = crossUsed + paddingCross;
		setMeasuredDimension(resolveSize(horizontal ? mainSize : crossSize, widthMeasureSpec),
				resolveSize(horizontal ? crossSize : mainSize, heightMeasureSpec));
	}

	/**
	 * Share of the free space that goes before the content for the given gravity on one axis:
	 * none for left/top, half for center, all for right/bottom.
	 */
	private static int alignOffset(int gravity, int free, boolean horizontalAxis) {
		if (horizontalAxis) {
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.CENTER_HORIZONTAL:
				return free / 2;
			case Gravity.RIGHT:
				return free;
			default:
				return 0;
			}
		}
		switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
		case Gravity.CENTER_VERTICAL:
			return free / 2;
		case Gravity.BOTTOM:
			return free;
		default:
			return 0;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final boolean horizontal = isHorizontal();
		final int mainSpace = horizontal ? r - l - getPaddingLeft() - getPaddingRight()
				: b - t - getPaddingTop() - getPaddingBottom();
		final int mainPadding = horizontal ? getPaddingLeft() : getPaddingTop();
		final int gravity = this.config.getGravity();
		final int spacing = Math.round(this.config.getLineSpacing());
		final boolean reverse = this.config.getReverse() == 1;

		int lineCross = horizontal ? getPaddingTop() : getPaddingLeft();
		for (FlowLine line : this.lines) {
			if (line.getViews().isEmpty()) {
				continue;
			}
			final int length = line.getTotalLength();
			final int lineOffset = mainPadding
					+ alignOffset(gravity, Math.max(0, mainSpace - length), horizontal);
			for (View child : line.getViews()) {
				final LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int main = lp.position;
				if (reverse) {
					// Mirrored within the line: the first child ends where the line ends.
					main = length - main - lp.mainLength;
				}
				final int leadingCross = horizontal ? lp.topMargin : lp.leftMargin;
				final int cross = lineCross + leadingCross + alignOffset(gravity,
						line.getHeight() - lp.getCrossSpace() - lp.getCrossSize(), !horizontal);
				final int x = horizontal ? lineOffset + main : cross;
				final int y = horizontal ? cross : lineOffset + main;
				child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			}
			lineCross += line.getHeight() + spacing;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		if (p instanceof MarginLayoutParams) {
			return new LayoutParams((MarginLayoutParams) p);
		}
		return new LayoutParams(p);
	}

	/**
	 * Margins of a child. The main axis runs along the layout's orientation and the cross axis
	 * across it; the sizes are those of the child's last measure.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		private boolean horizontal = true;
		int mainLength;
		private int crossLength;
		/** Where the child starts along the main axis, from the start of its line. */
		int position;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		/**
		 * Takes the layout's orientation and the child's measured size.
		 */
		void update(int orientation, View child) {
			this.horizontal = orientation == LinearLayout.HORIZONTAL;
			this.mainLength = this.horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
			this.crossLength = this.horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth();
		}

		/** Margin before the child along the main axis. */
		int getLeadingSpace() {
			return this.horizontal ? this.leftMargin : this.topMargin;
		}

		/** Measured main-axis size plus the margin after the child. */
		int getMainSize() {
			return this.mainLength + (this.horizontal ? this.rightMargin : this.bottomMargin);
		}

		/** Both margins across the main axis. */
		int getCrossSpace() {
			return this.horizontal ? this.topMargin + this.bottomMargin
					: this.leftMargin + this.rightMargin;
		}

		int getCrossSize() {
			return this.crossLength;
		}
	}
}
