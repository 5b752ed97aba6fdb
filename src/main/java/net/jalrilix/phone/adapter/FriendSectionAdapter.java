/*
 * Shows friends grouped under pinned header rows for a PinnedSectionListView. The friends list
 * mixes header entries (type 1) with friend rows, and sectionIndex holds one header Friend per
 * section. The SectionIndexer lookups work in both directions: a section maps to its header's
 * listPosition, and a row maps to its stored sectionPosition. Whoever builds the two lists must
 * therefore fill both fields consistently.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Friend;

public class FriendSectionAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListAdapter {

	private final Context context;
	private final ArrayList<Friend> friends;
	private final ArrayList<Friend> sectionIndex;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public FriendSectionAdapter(Context context, ArrayList<Friend> friends, ArrayList<Friend> sectionIndex) {
		this.context = context;
		this.friends = friends;
		this.sectionIndex = sectionIndex;
	}

	public Friend getFriend(int position) {
		return this.friends.get(position);
	}

	/**
	 * Copies sectionIndex into a new array on every call, including each getSections call.
	 */
	public Friend[] getSectionArray() {
		Friend[] result = new Friend[this.sectionIndex.size()];
		result = this.sectionIndex.toArray(result);
		return result;
	}

	@Override
	public int getCount() {
		return this.friends.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type must be 0 or 1 to match getViewTypeCount, because ListView recycles views
		// separately for each type.
		return getFriend(position).type;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections clamp to the last one: with 5 sections, a request for section 7
		// returns the position of section 4.
		if (section >= this.sectionIndex.size()) {
			section = this.sectionIndex.size() - 1;
		}
		return this.sectionIndex.get(section).listPosition;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end clamp to the last row before its section is read.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		return getFriend(position).sectionPosition;
	}

	@Override
	public Object[] getSections() {
		return getSectionArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Friend friend = getFriend(position);
		// Header rows use city_list_section_2, whose root is itself the TextView; a recycled view
		// always matches, because ListView reuses views only within the same type.
		if (friend.type == 1) {
			FriendSectionHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.city_list_section_2, null);
				holder = new FriendSectionHolder();
				holder.name = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (FriendSectionHolder) convertView.getTag();
			}
			holder.name.setText(friend.nickName);
		} else {
			FriendSectionHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.friend_list_item, null);
				holder = new FriendSectionHolder();
				holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (FriendSectionHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(friend.avatar)) {
				imageLoader.displayImage(friend.avatar, holder.avatar);
			} else {
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setImageDrawable(null);
			}
			if (TextUtils.isEmpty(friend.caption)) {
				holder.name.setText(friend.nickName);
			} else {
				holder.name.setText(friend.caption);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows (type 1) stay pinned while scrolling.
		return viewType == 1;
	}

}
