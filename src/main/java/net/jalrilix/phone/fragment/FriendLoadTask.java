/*
 * Loads a user's friends on a background thread and builds an alphabetically sectioned list from
 * them. doInBackground hands off to queryFriends, which queries the content provider, sorts the
 * rows and fills three private lists. onPostExecute hands off to publishResult on the main thread,
 * which copies those lists into the fragment's shared lists. It then creates or refreshes the
 * adapters and writes the friend count into the footer.
 */
package net.jalrilix.phone.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

import net.jalrilix.phone.adapter.FriendSearchAdapter;
import net.jalrilix.phone.adapter.FriendSectionAdapter;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.FriendComparator;

final class FriendLoadTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Package-private so publishResult can write the fragment's lists, adapters and footer
	 * directly.
	 */
	final ContactsFragment fragment;
	private final Context context;
	private final String userId;
	/**
	 * Holds one header item per initial; these become the fragment's pinned items.
	 */
	private final ArrayList<Friend> sectionHeaders = new ArrayList<Friend>();
	/**
	 * Holds headers and friends in display order.
	 */
	private final ArrayList<Friend> displayItems = new ArrayList<Friend>();
	/**
	 * Holds only the friends, in sorted order, for the search suggestions.
	 */
	private final ArrayList<Friend> friendItems = new ArrayList<Friend>();
	/**
	 * Set to the cursor's row count, so it also counts rows that Friend.fromCursor turned into
	 * null or that were skipped after cancellation.
	 */
	private int friendCount = 0;

	public FriendLoadTask(ContactsFragment fragment, Context context, String userId) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.userId = userId;
	}

	/**
	 * With an empty userId no query runs and all three lists stay empty. Publishing then clears
	 * the fragment's lists and shows a count of 0.
	 */
	protected Boolean queryFriends(Void... v) {
		if(!TextUtils.isEmpty(userId)) {
			// Selects only rows for this user whose fd_state is 3. The provider's pinyin ordering
			// is then replaced by FriendComparator.
			Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.fullProjection, 
					"fd_user_id=? AND fd_state=3", new String[]{userId}, "fd_nick_name_pinyin ASC");
			if(cursor != null) {
				friendCount = cursor.getCount();
				final ArrayList<Friend> queryResult = new ArrayList<Friend>();
				Friend friend = null;
				// Checking isCancelled stops reading early, but the partial result is still sorted
				// and sectioned.
				while(!isCancelled() && cursor.moveToNext()) {
					friend = Friend.fromCursor(cursor);
					if(friend != null) {
						queryResult.add(friend);
					}
				}
				Collections.sort(queryResult, new FriendComparator());
				cursor.close();
				// Starts at char 0 so the first friend always opens section 0.
				char initial = 0;
				int sectionIndex = -1;
				int listIndex = 0;
				// a header item is inserted before each new initial
				for(Friend currentFriend : queryResult) {
					if(currentFriend != null) {
						// Example: friends A1, A2 and B1 produce header A (section 0, list 0), A1
						// (0, 1), A2 (0, 2), header B (1, 3) and B1 (1, 4).
						if(initial != currentFriend.getCaptionInitial()) {
							sectionIndex++;
							initial = currentFriend.getCaptionInitial();
							friend = new Friend();
							friend.sectionPosition = sectionIndex;
							friend.listPosition = listIndex++;
							// Type 1 marks a header row; its nickname and pinyin hold the initial.
							friend.type = 1;
							friend.nickName = String.valueOf(initial);
							friend.nickNamePinyin = friend.nickName;
							sectionHeaders.add(friend);	
							displayItems.add(friend);
						}
						currentFriend.sectionPosition = sectionIndex;
						currentFriend.listPosition = listIndex++;
						displayItems.add(currentFriend);
						friendItems.add(currentFriend);
					}
				}
			}
		}
		return true;
	}

	/**
	 * The fragment's lists are cleared and refilled in place, so adapters already holding those
	 * list objects see the new data.
	 */
	protected void publishResult(Boolean result) {
		super.onPostExecute(result);
		fragment.pinnedFriends.clear();
		if(sectionHeaders != null) {
			fragment.pinnedFriends.addAll(sectionHeaders);
		}
		fragment.friends.clear();
		if(displayItems != null) {
			fragment.friends.addAll(displayItems);
		}
		fragment.suggestions.clear();
		if(friendItems != null) {
			fragment.suggestions.addAll(friendItems);
		}
		// The first load creates the adapter over the fragment's lists and attaches it if the list
		// view exists. Later loads only need notifyDataSetChanged.
		if(fragment.friendAdapter == null) {
			fragment.friendAdapter = new FriendSectionAdapter(fragment.getActivity(), fragment.friends, fragment.pinnedFriends);
			if(fragment.listView != null) {
				fragment.listView.setAdapter(fragment.friendAdapter);
			}
		} else {
			fragment.friendAdapter.notifyDataSetChanged();
		}
		if(fragment.suggestionAdapter == null) {
			fragment.suggestionAdapter = new FriendSearchAdapter(fragment.getActivity(), fragment.suggestions);
			if(fragment.searchInput != null) {
				fragment.searchInput.setAdapter(fragment.suggestionAdapter);
			}
		} else {
			fragment.suggestionAdapter.notifyDataSetChanged();
		}
		if(fragment.footerView != null) {
			// fragment.title is a format string that receives the friend count.
			fragment.footerView.setText(String.format(fragment.title, friendCount));
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return queryFriends(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		publishResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
