/*
 * Filters a FriendSearchAdapter's friend list by a case-insensitive substring match on nickname,
 * name, caption and their pinyin forms. On the first filtering, it copies the adapter's current
 * list into allFriends, which stays the master list for every later query. performFiltering builds
 * a new result list, and publishResults copies that list back into the adapter's own friends list
 * and notifies the adapter.
 */
package net.jalrilix.phone.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;

import net.jalrilix.phone.model.Friend;

final class FriendFilter extends Filter {

	final FriendSearchAdapter adapter;
	private final Object lock = new Object();

	private ArrayList<Friend> allFriends;
	private ArrayList<Friend> filteredFriends;

	/**
	 * The list passed in is the adapter's own friends list; it is read only when allFriends is
	 * first copied.
	 */
	public FriendFilter(FriendSearchAdapter adapter, ArrayList filteredFriends) {
		super();
		this.adapter = adapter;
		this.filteredFriends = filteredFriends;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		final FilterResults results = new FilterResults();
		// Copying here, before publishResults ever clears the adapter's list, keeps the full set;
		// later edits to the adapter's list are not seen by this filter.
		if (this.allFriends == null) {
			synchronized (this.lock) {
				this.allFriends = new ArrayList<Friend>(this.filteredFriends);
			}
		}
		// An empty or null query returns a fresh copy of the whole master list.
		if (constraint == null || constraint.length() == 0) {
			synchronized (this.lock) {
				final ArrayList<Friend> list = new ArrayList<Friend>(this.allFriends);
				results.values = list;
				results.count = list.size();
			}
		} else {
			// A query "Li" becomes "li" and matches a nickname "Lily" or a pinyin "zhangli",
			// because contains matches anywhere in the string.
			final String prefixString = constraint.toString().toLowerCase();
			final ArrayList<Friend> list = this.allFriends;
			final int count = list.size();
			final ArrayList<Friend> newValues = new ArrayList<Friend>(count);
			for (int i = 0; i < count; i++) {
				final Friend item = list.get(i);
				final String nickName = item.nickName;
				final String nickNamePinyin = item.nickNamePinyin;
				final String name = item.name;
				final String namePinyin = item.namePinyin;
				final String caption = item.caption;
				final String captionPinyin = item.captionPinyin;
				// The query and every field are lowercased before matching. The
				// else-if chain adds each friend at most once, in original order.
				if (!TextUtils.isEmpty(nickName) && nickName.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				} else if (!TextUtils.isEmpty(nickNamePinyin) && nickNamePinyin.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				} else if (!TextUtils.isEmpty(name) && name.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				} else if (!TextUtils.isEmpty(namePinyin) && namePinyin.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				} else if (!TextUtils.isEmpty(caption) && caption.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				} else if (!TextUtils.isEmpty(captionPinyin) && captionPinyin.toLowerCase().contains(prefixString)) {
					newValues.add(item);
				}
			}
			results.values = newValues;
			results.count = newValues.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		this.filteredFriends = (ArrayList<Friend>) results.values;
		// The adapter's list object is kept and refilled, so any reference to it stays valid.
		this.adapter.friends.clear();
		this.adapter.friends.addAll(this.filteredFriends);
		// With no matches, the adapter is marked invalidated instead of changed.
		if (results.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}
}
