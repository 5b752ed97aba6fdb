/*
 * Stand-in for the DragTopLayout library's DragTopLayout, which no registry serves with the API
 * this app calls. Own code, written from the app's callers: lays out its first child (the top view)
 * above its second (the content), the content taking the rest of the height. While touch mode is on
 * (the app turns it on when its content shows its top), a vertical drag slides the top view up out
 * of sight, or back down; with over-drag on, it can be pulled a little past its height and springs
 * back on release.
 */
package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    private final int touchSlop;
    private boolean overDrag = true;
    private boolean touchMode = true;

    /** How far the top view is slid up; below 0 while over-dragged. */
    private int collapsed;
    private int topHeight;
    private boolean dragging;
    private float downX;
    private float downY;
    private int startCollapsed;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    /** Whether a vertical drag may move the top view (on when the content shows its top). */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() != 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View top = getChildAt(0);
        View content = getChildAt(1);
        measureChildWithMargins(top, widthMeasureSpec, 0, heightMeasureSpec, 0);
        LayoutParams topParams = (LayoutParams) top.getLayoutParams();
        topHeight = top.getMeasuredHeight() + topParams.topMargin + topParams.bottomMargin;
        collapsed = Math.max(minCollapsed(), Math.min(collapsed, topHeight));
        int shownTop = topHeight - collapsed;

        LayoutParams contentParams = (LayoutParams) content.getLayoutParams();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - shownTop
                    - contentParams.topMargin - contentParams.bottomMargin);
            measureChildWithMargins(content, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(contentHeight + contentParams.topMargin
                            + contentParams.bottomMargin, MeasureSpec.EXACTLY), 0);
        } else {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, shownTop);
            height = getPaddingTop() + shownTop + contentParams.topMargin
                    + content.getMeasuredHeight() + contentParams.bottomMargin + getPaddingBottom();
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getPaddingLeft() + getPaddingRight() + Math.max(
                    top.getMeasuredWidth() + topParams.leftMargin + topParams.rightMargin,
                    content.getMeasuredWidth() + contentParams.leftMargin + contentParams.rightMargin);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() != 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        View topView = getChildAt(0);
        View content = getChildAt(1);
        LayoutParams topParams = (LayoutParams) topView.getLayoutParams();
        LayoutParams contentParams = (LayoutParams) content.getLayoutParams();

        int y = getPaddingTop() - Math.max(collapsed, 0) + topParams.topMargin;
        int x = getPaddingLeft() + topParams.leftMargin;
        topView.layout(x, y, x + topView.getMeasuredWidth(), y + topView.getMeasuredHeight());

        y = getPaddingTop() + topHeight - collapsed + contentParams.topMargin;
        x = getPaddingLeft() + contentParams.leftMargin;
        content.layout(x, y, x + content.getMeasuredWidth(), y + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture for a drag.
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return getChildCount() == 2;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(event);
                }
                if (dragging) {
                    setCollapsed(startCollapsed - Math.round(event.getY() - downY));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (collapsed < 0) {
                        setCollapsed(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Starts a drag on a mostly vertical move that can slide the top view. */
    private void startDrag(MotionEvent event) {
        if (!touchMode || getChildCount() != 2) {
            return;
        }
        float dy = event.getY() - downY;
        float dx = event.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if ((dy < 0 && collapsed < topHeight) || (dy > 0 && collapsed > minCollapsed())) {
            dragging = true;
            startCollapsed = collapsed;
            downY = event.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private int minCollapsed() {
        return overDrag ? -topHeight / 3 : 0;
    }

    private void setCollapsed(int value) {
        int clamped = Math.max(minCollapsed(), Math.min(value, topHeight));
        if (clamped != collapsed) {
            collapsed = clamped;
            requestLayout();
        }
    }
}
