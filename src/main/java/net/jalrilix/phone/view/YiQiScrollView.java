/*
 * Scroll view that declines to intercept a gesture once its total sideways travel exceeds its
 * vertical travel, which leaves such drags to its children. Travel is summed from each down event
 * across the move events seen in the intercept pass.
 */
package net.jalrilix.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YiQiScrollView extends ScrollView {

    /** distance */
    private float xDistance, yDistance;

    /** last touch point */
    private float lastX, lastY;

    public YiQiScrollView(Context context) {
        super(context);
    }

    public YiQiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YiQiScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	yDistance = 0f;
            xDistance = 0f;
            lastX = ev.getX();
            lastY = ev.getY();
            break;
            
        case MotionEvent.ACTION_MOVE:
            final float curX = ev.getX();
            final float curY = ev.getY();

            // Distances add absolute steps, so back-and-forth motion counts: moves from (0,0) to
            // (10,3) to (18,5) give x 18 and y 5, and interception is refused.
            xDistance += Math.abs(curX - lastX);
            yDistance += Math.abs(curY - lastY);
            lastX = curX;
            lastY = curY;

            /* mostly horizontal movement: leave it to the children */
            if (xDistance > yDistance) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
	}
}
