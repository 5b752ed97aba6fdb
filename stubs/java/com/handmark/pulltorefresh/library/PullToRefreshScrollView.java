/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshScrollView, which no registry
 * serves with the API this app calls. Own code, written from the app's callers: a PullToRefreshBase
 * that wraps a plain ScrollView; the child written inside it in a layout goes into that ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        if (content == null) {
            return true;
        }
        int viewport = scrollView.getHeight() - scrollView.getPaddingTop()
                - scrollView.getPaddingBottom();
        return scrollView.getScrollY() >= Math.max(0, content.getHeight() - viewport);
    }
}
