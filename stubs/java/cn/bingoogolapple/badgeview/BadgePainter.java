/*
 * Part of the stand-in for the BGABadgeView library (the version that Maven Central serves lacks
 * BGABadgeButton, which this app uses). Own code, written from the app's callers: draws a badge
 * text in a red rounded label at the top-right corner of the view that owns it.
 */
package cn.bingoogolapple.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

final class BadgePainter {

    private static final int BADGE_COLOR = 0xFFF04B3C;

    private final View view;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    /** The text shown, or null while the badge is hidden. */
    private String badgeText;

    BadgePainter(View view) {
        this.view = view;
        backgroundPaint.setColor(BADGE_COLOR);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                view.getResources().getDisplayMetrics()));
    }

    void show(String text) {
        badgeText = text;
        view.invalidate();
    }

    void hide() {
        badgeText = null;
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        float margin = dp(2);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + 2 * dp(1);
        float width = Math.max(height, textPaint.measureText(badgeText) + 2 * dp(4));
        float right = view.getScrollX() + view.getWidth() - margin;
        float top = view.getScrollY() + margin;
        badgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, backgroundPaint);
        float baseline = badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(badgeText, badgeRect.centerX(), baseline, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }
}
