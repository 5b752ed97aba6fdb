/*
 * Loads the user's friends from a content provider on a background thread and builds a sectioned
 * list for ContactFriendActivity. loadFriends queries and sorts the friends, then inserts a header
 * item each time the name initial changes. applyResult runs after completion and hands the headers
 * and the combined list to the activity. It then refreshes the activity's list and toggles
 * contentLayout.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.FriendComparator;

final class ContactFriendLoadTask extends AsyncTask<Void, Void, Boolean>{

	final ContactFriendActivity contactActivity;
	
	private final Context context;
	private final String userId;
	/**
	 * Receives only the section header items, despite its name; these become the activity's
	 * friends array.
	 */
	private final ArrayList<Friend> friends = new ArrayList<Friend>();
	/**
	 * Headers and friends in display order, each carrying its section and list position.
	 */
	private final ArrayList<Friend> items = new ArrayList<Friend>();
	
	public ContactFriendLoadTask(ContactFriendActivity contactActivity, Context context, String userId) {
		this.contactActivity = contactActivity;
		this.context = context;
		this.userId = userId;
	}
	
	protected Boolean loadFriends(Void... args) {
		
		final Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.fullProjection, 
				"fd_user_id=?", new String[]{userId}, "fd_nick_name_pinyin ASC");

		if (cursor != null) {
			final ArrayList<Friend> friendList = new ArrayList<Friend>();
			// Cancellation stops reading early; the partial list is still sorted and the method
			// still returns true.
			while(!isCancelled() && cursor.moveToNext()){
				final Friend friend = Friend.fromCursor(cursor);
				if (friend != null) {
					friendList.add(friend);
				}
			}
			// The loop below groups correctly only if this order keeps friends with the same
			// initial adjacent; an initial that reappears later starts a second header.
			Collections.sort(friendList, new FriendComparator());
			cursor.close();
			
			// Example: initials A, A, B give header A (section 0, position 0), two friends
			// (section 0, positions 1 and 2), header B (section 1, position 3) and the B friend
			// (section 1, position 4).
			char initial = '\0';
			int section = -1;
			int position = 0;
			for(Friend friend : friendList){
				if (friend == null) continue;
				
				// a section header item starts whenever the name initial changes
				if (initial != friend.getNameInitial()) {
					initial = friend.getNameInitial();

					final Friend item = new Friend();
					item.sectionPosition = ++ section;
					item.listPosition = position ++;
					item.type = 1;
					item.nickName = String.valueOf(initial);
					item.nickNamePinyin = item.nickName;
					friends.add(item);
					items.add(item);
				}

				friend.sectionPosition = section;
				friend.listPosition = position ++;
				items.add(friend);
			}
		}
		
		return true;
	}

	protected void applyResult(Boolean result) {
		super.onPostExecute(result);

		final int length = friends.size();
		contactActivity.friends = new Friend[length];
		for(int i = 0; i < length; i ++){
			contactActivity.friends[i] = friends.get(i);
		}

		contactActivity.friendList.clear();
		if(items != null){
			contactActivity.friendList.addAll(items);
		}

		contactActivity.refreshFriendList();		
		
		// contentLayout is made visible when the list is empty and hidden otherwise.
		if (contactActivity.friendList.size() == 0) {
			if (contactActivity.contentLayout != null
					&& contactActivity.contentLayout.getVisibility() != View.VISIBLE) {
				contactActivity.contentLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (contactActivity.contentLayout != null
					&& contactActivity.contentLayout.getVisibility() != View.GONE) {
				contactActivity.contentLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... args) {
		return loadFriends(args);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		applyResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
