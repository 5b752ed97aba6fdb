/*
 * Backs a searchable friend list with friend_list_item rows that show an avatar and either the
 * caption or the nickname. A lazily created FriendFilter rewrites the friends list in place. The
 * friends field is package-visible because the filter clears and refills it when it publishes
 * results.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Friend;

public class FriendSearchAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	final ArrayList<Friend> friends;
	private FriendFilter friendFilter;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public FriendSearchAdapter(Context context, ArrayList<Friend> friends) {
		this.context = context;
		this.friends = friends;
	}

	public Friend getFriend(int position) {
		return this.friends.get(position);
	}

	@Override
	public int getCount() {
		return this.friends.size();
	}

	@Override
	public Filter getFilter() {
		// One filter is kept per adapter, so its master snapshot persists across queries.
		if (friendFilter == null) {
			friendFilter = new FriendFilter(this, friends);
		}
		return friendFilter;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final Friend friend = getFriend(position);
		FriendHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.friend_list_item, null);
			holder = new FriendHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (FriendHolder) convertView.getTag();
		}
		if (!TextUtils.isEmpty(friend.avatar)) {
			imageLoader.displayImage(friend.avatar, holder.avatar);
		} else {
			// Cancelling the pending load stops a recycled row from later receiving an earlier
			// friend's avatar.
			imageLoader.cancelDisplayTask(holder.avatar);
			holder.avatar.setImageDrawable(null);
		}
		// A non-empty caption takes precedence over the nickname.
		if (TextUtils.isEmpty(friend.caption)) {
			holder.name.setText(friend.nickName);
		} else {
			holder.name.setText(friend.caption);
		}
		return convertView;
	}

}
