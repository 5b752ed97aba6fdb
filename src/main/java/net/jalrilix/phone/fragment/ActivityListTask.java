package net.jalrilix.phone.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ActivityListAdapter;
import net.jalrilix.phone.adapter.PagingInfo;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.Logger;

/**
 * Loads stored activities in the background, deletes expired ones, and rebuilds the fragment's
 * sectioned list on the main thread.
 */
final class ActivityListTask extends AsyncTask<Void, Void, ArrayList<PagingInfo>> {
	final ActivityFragment fragment;
	private final Context context;

	public ActivityListTask(ActivityFragment fragment, Context context) {
		super();
		this.fragment = fragment;
		this.context = context;
	}

	protected ArrayList<PagingInfo> queryActivities(Void... params) {
		Logger.debug("yq", "ActivityListFragment -> doInBackground");
		final ArrayList<PagingInfo> newItems = new ArrayList<PagingInfo>();
		ArrayList<ActivityRecord> items = ActivityDao.loadAll(context);
		final ArrayList<ActivityRecord> toDeletes = new ArrayList<ActivityRecord>();
		Iterator<ActivityRecord> iterator = items.iterator();
		while (iterator.hasNext()) {
			ActivityRecord record = iterator.next();
			// Expired records are left out of the result and deleted together with their messages.
			if (!record.isExpired()) {
				PagingInfo info = new PagingInfo();
				info.item = record;
				newItems.add(info);
			}
			else {
				toDeletes.add(record);
			}
		}
		iterator = toDeletes.iterator();
		while (iterator.hasNext()) {
			ActivityRecord record = iterator.next();
			ActivityDao.deleteWithMessages(record.activity.actid, fragment.getActivity());
		}
		return newItems;
	}

	/**
	 * Rebuilds items from scratch. total is each entry's index in items, and page is its section
	 * number. Example: unjoined A, unjoined B, joined C give header(0,0), A(1,0), B(2,0),
	 * header(3,1), C(4,1).
	 */
	protected void showActivities(ArrayList<PagingInfo> items) {
		super.onPostExecute(items);
		if (fragment.loadingView != null && fragment.loadingView.getVisibility() != View.GONE) {
			fragment.loadingView.setVisibility(View.GONE);
		}
		fragment.items.clear();
		fragment.headers.clear();
		int total = -1;
		int page = -1;
		int unreadNumbers = 0;
		boolean hasFree = false;
		boolean hasParted = false;
		Iterator<PagingInfo> iterator = items.iterator();
		while (iterator.hasNext()) {
			PagingInfo item = iterator.next();
			// Each section header is inserted before the first record of that kind. Section order
			// therefore follows the first record, not a fixed order.
			if (item.item.parted == 0) {
				if (!hasFree) {
					hasFree = true;
					PagingInfo info = new PagingInfo();
					info.offset = ActivityListAdapter.TYPE_HEADER;
					info.limit = R.string.group;
					info.total = ++total;
					info.page = ++page;
					fragment.items.add(info);
					fragment.headers.add(info);
				}
			}
			else {
				if (!hasParted) {
					hasParted = true;
					PagingInfo info = new PagingInfo();
					info.offset = ActivityListAdapter.TYPE_HEADER;
					info.limit = R.string.my_groups;
					info.total = ++total;
					info.page = ++page;
					fragment.items.add(info);
					fragment.headers.add(info);
				}
			}
			item.offset = ActivityListAdapter.TYPE_ITEM;
			item.total = ++total;
			item.page = page;
			fragment.items.add(item);
			unreadNumbers += item.item.unreadCount;
		}
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
		// No records means no header rows either, so the list is empty and the empty view is
		// shown.
		if (fragment.items.size() == 0 && fragment.emptyView != null) {
			if (fragment.emptyView.getVisibility() != View.VISIBLE) {
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
		}
		// Replaces the running unread total with the sum over the loaded records.
		fragment.updateUnreadCount(unreadNumbers);
	}

	@Override
	protected ArrayList<PagingInfo> doInBackground(Void... params) {
		return queryActivities(params);
	}

	/**
	 * Cancelled tasks skip onPostExecute, so the loading view must be hidden here.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (fragment.loadingView != null && fragment.loadingView.getVisibility() != View.GONE) {
			fragment.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPostExecute(ArrayList<PagingInfo> result) {
		showActivities(result);
	}

}
