/*
 * Stand-in for the BGABadgeView library's BGABadgeLinearLayout (the version that Maven Central
 * serves lacks BGABadgeButton, so the whole library is stood in for). Own code, written from the
 * app's callers: a LinearLayout that can show a text badge at its top-right corner, over its
 * children.
 */
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGABadgeLinearLayout extends LinearLayout {

    private final BadgePainter badgePainter = new BadgePainter(this);

    public BGABadgeLinearLayout(Context context) {
        super(context);
    }

    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showTextBadge(String badgeText) {
        badgePainter.show(badgeText);
    }

    public void hideBadge() {
        badgePainter.hide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        badgePainter.draw(canvas);
    }
}
