/*
 * Stand-in for the SwitchButton library's com.kyleduo.switchbutton.SwitchButton: the version that
 * Maven Central serves lacks slideToChecked and highlightDisable, which this app calls. Own code,
 * written from the app's callers: a CompoundButton drawn as a plain rounded track with a round
 * thumb; a click or slideToChecked slides the thumb across, setChecked moves it at once.
 */
package com.kyleduo.switchbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON_COLOR = 0xFF4CD964;
    private static final int TRACK_OFF_COLOR = 0xFFD6D6D6;
    private static final long SLIDE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /** Where the thumb is: 0 on the unchecked side, 1 on the checked side. */
    private float thumbPosition;
    private ValueAnimator slideAnimator;
    private boolean slideTarget;
    /** Drawn at full color while disabled too. */
    private boolean highlightDisabled;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        thumbPosition = isChecked() ? 1f : 0f;
    }

    /** Checks or unchecks the switch, sliding the thumb across. */
    public void slideToChecked(boolean checked) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(thumbPosition, checked ? 1f : 0f);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (slideAnimator == animation) {
                    slideAnimator = null;
                }
            }
        });
        slideAnimator = animator;
        slideTarget = checked;
        setChecked(checked);
        animator.start();
    }

    /** Keeps the switch at full color while it is disabled. */
    public void highlightDisable() {
        highlightDisabled = true;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Reached from CompoundButton's constructor too, before this class's fields are set.
        if (slideAnimator == null || slideTarget != checked) {
            if (slideAnimator != null) {
                slideAnimator.cancel();
            }
            thumbPosition = checked ? 1f : 0f;
        }
        invalidate();
    }

    @Override
    public void toggle() {
        slideToChecked(!isChecked());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = dp(52) + getPaddingLeft() + getPaddingRight();
        int height = dp(32) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(height, width) / 2f;
        int alpha = isEnabled() || highlightDisabled ? 255 : 128;

        trackRect.set(left, top, left + width, top + height);
        paint.setColor((Integer) colorEvaluator.evaluate(thumbPosition, TRACK_OFF_COLOR,
                TRACK_ON_COLOR));
        paint.setAlpha(alpha);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        float thumbRadius = radius - dp(2);
        float centerX = left + radius + (width - 2 * radius) * thumbPosition;
        paint.setColor(Color.WHITE);
        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, top + height / 2f, thumbRadius, paint);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
