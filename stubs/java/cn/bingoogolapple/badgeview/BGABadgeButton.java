/*
 * Stand-in for the BGABadgeView library's BGABadgeButton, which the version that Maven Central
 * serves lacks. Own code, written from the app's callers: a Button that can show a text badge at
 * its top-right corner.
 */
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class BGABadgeButton extends Button {

    private final BadgePainter badgePainter = new BadgePainter(this);

    public BGABadgeButton(Context context) {
        super(context);
    }

    public BGABadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showTextBadge(String badgeText) {
        badgePainter.show(badgeText);
    }

    public void hideBadge() {
        badgePainter.hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badgePainter.draw(canvas);
    }
}
