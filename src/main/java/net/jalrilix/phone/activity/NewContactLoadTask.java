/*
 * Loads the stored friend-request conversations in the background with UserMakeFriendsDAO.getAll
 * and switches the screen's progress and empty views around that work. onPreExecute shows the
 * progress view, inflating it from emptyViewStub the first time, and hides the empty view.
 * onPostExecute hides progress, then either replaces activity.contacts with the result, requests a
 * contact sync and refreshes the adapter, or shows the empty view when the list is empty.
 * Cancelling hides both views.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.model.Conversation2;

final class NewContactLoadTask extends AsyncTask<Void, Void, ArrayList<Conversation2>>{
	
	final NewContactActivity activity;
	
	NewContactLoadTask(NewContactActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	protected ArrayList<Conversation2> doInBackground(Void... params) {
		return UserMakeFriendsDAO.getAll(activity);
	}
	
	@Override
	protected void onPostExecute(ArrayList<Conversation2> result) {
		super.onPostExecute(result);
		
		// dismiss progress
		if(null != activity.inflatedView && activity.inflatedView.getVisibility() != View.GONE) {
			activity.inflatedView.setVisibility(View.GONE);
		}
		
		// A null result leaves contacts unchanged and does not show the empty view.
		if(null == result) {
			return;
		}
		
		// requestContactSync runs each time a non-empty list arrives; an empty result leaves the
		// earlier contacts in place.
		if(result.size() > 0) {
			activity.contacts.clear();
			activity.contacts.addAll(result);
			
			activity.requestContactSync();
			
			// we've got data
			if(null != activity.adapter) {
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// empty
			if(null != activity.emptyView && activity.emptyView.getVisibility() != View.VISIBLE) {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// dismiss progress
		if(null != activity.inflatedView && activity.inflatedView.getVisibility() != View.GONE) {
			activity.inflatedView.setVisibility(View.GONE);
		}
		
		// dismiss empty
		if(null != activity.emptyView && activity.emptyView.getVisibility() != View.GONE) {
			activity.emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// show progress
		if(null != activity.inflatedView) {
			if(activity.inflatedView.getVisibility() != View.VISIBLE) {
				activity.inflatedView.setVisibility(View.VISIBLE);
			}
		} else if(null != activity.emptyViewStub) {
			// Inflating sets inflatedView, so later runs only change its visibility.
			activity.inflatedView = (LinearLayout) activity.emptyViewStub.inflate();
		}
		
		// dismiss empty
		if(null != activity.emptyView && activity.emptyView.getVisibility() != View.GONE) {
			activity.emptyView.setVisibility(View.GONE);
		}
	}
}
