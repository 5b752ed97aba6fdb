/*
 * connects the pull-to-refresh activity list to FilterActivity's paging: pulling down restarts
 * from the first page, and pulling up asks for the next one.
 */
package net.jalrilix.phone.activity;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FilterActivityRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final FilterActivity activity;
    FilterActivityRefreshListener(FilterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // page and offset are zeroed before the reload request so that it fetches from the start
        activity.activityPage = 0;
        activity.activityOffset = 0;

        activity.loadActivityPage(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // uses the page and offset left by the last successful load
        activity.loadActivityPage(false, false);
    }
}
