/*
 * Backs a sectioned friend picker. Each Friend is either a divider (type 1) showing its nickname,
 * or a selectable row with an avatar, its caption or nickname, and a checkbox that mirrors
 * friend.checked. Rows come from the flat friends list and section lookups from friendArray,
 * linked through each Friend's listPosition and sectionPosition. Nothing here changes
 * friend.checked, so a caller must update it and call notifyDataSetChanged to show a new
 * selection.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Friend;

public class FriendSelectAdapter extends BaseAdapter implements SectionIndexer,
        PinnedSectionListAdapter {
    private final Context context;
    private final ArrayList<Friend> friends;
    private final Friend[] friendArray;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The section array comes before the row list here, the reverse of ContactFriendAdapter's
     * order.
     */
    public FriendSelectAdapter(Context context,
            Friend[] friendArray,
            ArrayList<Friend> friends) {
        super();
        this.context = context;
        this.friendArray = friendArray;
        this.friends = friends;
    }

    public Friend getFriend(int position) {
        return friends.get(position);
    }

    public Friend[] getFriends() {
        return friendArray;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must be 0 or 1 to match getViewTypeCount; the same value picks the layout in getView.
     */
    @Override
    public int getItemViewType(int position) {
        Friend friend = getFriend(position);
        return friend.type;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end is clamped to the last one; with 3 sections, a request for 5
        // reads friendArray[2]. An empty array would give the index -1.
        if (section >= friendArray.length) {
            section = friendArray.length - 1;
        }
        Friend friend = friendArray[section];
        return friend.listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last row, so fast scrolling near the bottom
        // still maps to a section.
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        Friend friend = getFriend(position);
        return friend.sectionPosition;
    }

    @Override
    public Object[] getSections() {
        return getFriends();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        Friend friend = getFriend(position);
        if (friend.type == 1) {
            FriendSelectViewHolder holder;
            if (convertView == null) {
                rowView = View.inflate(context, R.layout.list_item_section_divider, null);
                holder = new FriendSelectViewHolder();
                // The divider layout's root is itself the TextView, so it is cast directly.
                holder.nameView = (TextView) rowView;
                rowView.setTag(holder);
            }
            else {
                rowView = convertView;
                holder = (FriendSelectViewHolder) rowView.getTag();
            }
            holder.nameView.setText(friend.nickName);
        }
        else {
            FriendSelectViewHolder holder;
            if (convertView == null) {
                rowView = View.inflate(context, R.layout.list_item_find_friend, null);
                holder = new FriendSelectViewHolder();
                holder.icon = (ImageView) rowView.findViewById(R.id.icon_view);
                holder.nameView = (TextView) rowView.findViewById(R.id.subtitle_view);
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
                rowView.setTag(holder);
            }
            else {
                rowView = convertView;
                holder = (FriendSelectViewHolder) rowView.getTag();
            }
            if (!TextUtils.isEmpty(friend.avatar)) {
                imageLoader.displayImage(friend.avatar, holder.icon);
            }
            else {
                // Without an avatar URL the row shows the default avatar drawable in place of a
                // loaded image.
                holder.icon.setImageResource(R.drawable.ic_avatar_default);
            }

            // A non-empty caption is shown in preference to the nickname.
            if (TextUtils.isEmpty(friend.caption)) {
                holder.nameView.setText(friend.nickName);
            }
            else {
                holder.nameView.setText(friend.caption);
            }

            // Set on every bind so a recycled row never keeps another friend's check state.
            holder.checkBox.setChecked(friend.checked);
        }
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only when the argument is 1, the type that getItemViewType gives to divider
        // rows.
        if (position == 1) {
            return true;
        }
        return false;
    }
}
