/*
 * Stand-in for the Android-PullToRefresh library's PullToRefreshListView, which no registry serves
 * with the API this app calls. Own code, written from the app's callers: a PullToRefreshBase that
 * wraps a plain ListView with one empty header row of its own (the callers count it in item
 * positions), passes the adapter and item clicks to it, and tells a listener when the list's last
 * item comes into view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        // The list's first row is the library's own (empty) header, so item positions count it.
        list.addHeaderView(new View(context), null, false);
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Takes the list's scroll listener: the listener hears each time the last item comes into view. */
    public void setOnLastItemVisibleListener(final OnLastItemVisibleListener<ListView> listener) {
        if (listener == null) {
            getRefreshableView().setOnScrollListener(null);
            return;
        }
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean lastItemVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                boolean visible = totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (visible && !lastItemVisible) {
                    listener.onLastItemVisible();
                }
                lastItemVisible = visible;
            }
        });
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The header row is empty (no height): a list showing its first item at the top is at its
        // start too.
        return list.getFirstVisiblePosition() <= 1
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
