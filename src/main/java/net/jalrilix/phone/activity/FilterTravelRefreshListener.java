package net.jalrilix.phone.activity;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-down restarts travel paging from the first page. A pull-up loads the next page from the
 * current travelPage and travelOffset.
 */
class FilterTravelRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final FilterActivity activity;
    FilterTravelRefreshListener(FilterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Both counters reset before the load, so the reload starts at offset 0.
        activity.travelPage = 0;
        activity.travelOffset = 0;

        activity.loadTravelPage(true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        activity.loadTravelPage(false, false);
    }
}
