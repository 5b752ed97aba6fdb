/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshBase, which no registry serves with
 * the API this app calls. Own code, written from the app's callers: a vertical layout holding an
 * indicator, the wrapped (refreshable) view and a second indicator. A downward drag while the
 * wrapped view is at its start (or an upward drag at its end, in PULL_FROM_END or BOTH) pulls the
 * indicator out; releasing it past the indicator's height fires the refresh listener and keeps the
 * indicator showing until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the wrapped view can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a pull from either end. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the end that was pulled: down at the start, up at the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when the last item of a list comes into view. */
    public interface OnLastItemVisibleListener<V extends View> {
        void onLastItemVisible();
    }

    /** The texts of both indicators. */
    public interface LoadingLayoutProxy {
        void setLastUpdatedLabel(CharSequence label);
    }

    private static final String PULL_DOWN_TEXT = "下拉刷新";
    private static final String PULL_UP_TEXT = "上拉加载更多";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新…";
    private static final String LOADING_TEXT = "正在加载…";

    /** The indicator moves half as far as the finger. */
    private static final float PULL_RESISTANCE = 2f;

    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private final int triggerDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private CharSequence lastUpdatedLabel;

    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialMotionY;

    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            setIndicatorText(headerView, (String) headerView.getTag());
            setIndicatorText(footerView, (String) footerView.getTag());
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        headerView = createIndicator(context, PULL_DOWN_TEXT);
        footerView = createIndicator(context, PULL_UP_TEXT);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Creates the wrapped view; called once from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so a downward drag pulls. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so an upward drag pulls. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Ends a refresh: both indicators go back in. */
    public final void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        hideIndicators();
    }

    /** Children written inside this widget in a layout belong to the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the wrapped view did not take the touch: keep the gesture.
                initialMotionY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (beingDragged) {
                    int distance = pullDistance(event.getY());
                    showIndicator(pullingFromStart ? headerView : footerView, distance,
                            distance >= triggerDistance ? RELEASE_TEXT
                                    : (pullingFromStart ? PULL_DOWN_TEXT : PULL_UP_TEXT));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && pullDistance(event.getY()) >= triggerDistance) {
                        startRefreshing(pullingFromStart);
                    } else {
                        hideIndicators();
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private void startDragIfPulled(float y) {
        float dy = y - initialMotionY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
    }

    private int pullDistance(float y) {
        float dy = pullingFromStart ? y - initialMotionY : initialMotionY - y;
        return Math.max(0, Math.round(dy / PULL_RESISTANCE));
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        showIndicator(fromStart ? headerView : footerView, triggerDistance,
                fromStart ? REFRESHING_TEXT : LOADING_TEXT);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private TextView createIndicator(Context context, String text) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        setIndicatorText(indicator, text);
        return indicator;
    }

    private void setIndicatorText(TextView indicator, String status) {
        indicator.setTag(status);
        indicator.setText(lastUpdatedLabel == null ? status : status + "\n" + lastUpdatedLabel);
    }

    private void showIndicator(TextView indicator, int height, String status) {
        setIndicatorText(indicator, status);
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    private void hideIndicators() {
        for (TextView indicator : new TextView[] {headerView, footerView}) {
            indicator.getLayoutParams().height = 0;
            indicator.setVisibility(GONE);
            indicator.requestLayout();
        }
        setIndicatorText(headerView, PULL_DOWN_TEXT);
        setIndicatorText(footerView, PULL_UP_TEXT);
    }
}
