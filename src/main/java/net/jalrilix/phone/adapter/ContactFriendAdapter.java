/*
 * Drives a sectioned contact list. Each Friend is either a divider (type 1) showing its nickname,
 * or a contact row with an avatar, nickname, subtitle and a ViewFlipper whose child is chosen by
 * the friend's flag. The flat friends list supplies the rows and friendArray supplies the section
 * index; each Friend's listPosition and sectionPosition link the two. The add and invite buttons
 * carry their row position. onClick changes that friend's flag, redraws the list and sends a
 * message through the owning BaseActivity, with a Bundle naming ContactFriendActivity and the
 * friend's ids.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.BaseActivity;
import net.jalrilix.phone.activity.ContactFriendActivity;
import net.jalrilix.phone.model.Friend;

public class ContactFriendAdapter extends BaseAdapter implements OnClickListener, SectionIndexer,
        PinnedSectionListAdapter {
    private final Context context;
    private final BaseActivity activity;
    /**
     * Holds every row, dividers and contacts alike, in display order; all position-based methods
     * index into this list.
     */
    private final ArrayList<Friend> friends;
    /**
     * The section entries that getSections returns; each entry's listPosition is the row where its
     * section begins.
     */
    private final Friend[] friendArray;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public ContactFriendAdapter(Context context,
            BaseActivity activity,
            ArrayList<Friend> friends,
            Friend[] friendArray) {
        super();
        this.context = context;
        this.activity = activity;
        this.friends = friends;
        this.friendArray = friendArray;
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
     * Must return 0 or 1 because getViewTypeCount is 2. The same value picks the layout in
     * getView, so ListView only hands back a recycled row of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        Friend friend = getFriend(position);
        return friend.type;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end is clamped to the last one; with 4 sections, a request for 6
        // reads friendArray[3]. The array must not be empty, or the index becomes -1.
        if (section >= friendArray.length) {
            section = friendArray.length - 1;
        }
        Friend friend = friendArray[section];
        return friend.listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last row; with 10 rows, position 12 reads row
        // 9.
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
        Friend friend = getFriend(position);
        if (friend.type == 1) {
            View rowView;
            ContactFriendViewHolder holder;
            if (convertView == null) {
                // The divider layout's root is itself the TextView, so it is cast directly instead
                // of being looked up.
                rowView = View.inflate(context, R.layout.list_item_section_divider, null);
                holder = new ContactFriendViewHolder();
                holder.titleView = (TextView) rowView;
                rowView.setTag(holder);
            }
            else {
                rowView = convertView;
                holder = (ContactFriendViewHolder) rowView.getTag();
            }
            holder.titleView.setText(friend.nickName);
            convertView = rowView;
        }
        else {
            ContactFriendViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_item_friend_find_bind, null);
                holder = new ContactFriendViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.image_view);
                holder.titleView = (TextView) convertView.findViewById(R.id.nickname_view);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_view);
                holder.flipper = (ViewFlipper) convertView.findViewById(R.id.flipper_view);
                holder.inviteButton = (Button) convertView.findViewById(R.id.button_invite);
                holder.addButton = (Button) convertView.findViewById(R.id.button_add);
                convertView.setTag(holder);
            }
            else {
                holder = (ContactFriendViewHolder) convertView.getTag();
            }
            // The buttons are retagged on every bind because the row may have been recycled from
            // another position; onClick reads the Integer back.
            holder.inviteButton.setTag(Integer.valueOf(position));
            holder.inviteButton.setOnClickListener(this);
            holder.addButton.setTag(Integer.valueOf(position));
            holder.addButton.setOnClickListener(this);
            // When the avatar is empty, any load still pending for this recycled ImageView is
            // cancelled, so an earlier contact's image cannot arrive late, and the drawable is
            // cleared.
            if (!TextUtils.isEmpty(friend.avatar)) {
                imageLoader.displayImage(friend.avatar, holder.icon);
            }
            else {
                imageLoader.cancelDisplayTask(holder.icon);
                holder.icon.setImageDrawable(null);
            }
            holder.titleView.setText(friend.nickName);
            // The subtitle falls back to the nickname when the real name is empty.
            if (TextUtils.isEmpty(friend.name)) {
                holder.subtitleView.setText(friend.nickName);
            }
            else {
                holder.subtitleView.setText(friend.name);
            }
            // Flags 0 to 3 select the flipper child with the same index. Any other value leaves
            // the flipper on whatever child the recycled row showed last.
            if (friend.flag == 0) {
                holder.flipper.setDisplayedChild(0);
            }
            else if (friend.flag == 1) {
                holder.flipper.setDisplayedChild(1);
            }
            else if (friend.flag == 2) {
                holder.flipper.setDisplayedChild(2);
            }
            else if (friend.flag == 3) {
                holder.flipper.setDisplayedChild(3);
            }
        }
        return convertView;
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

    @Override
    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        int id = v.getId();
        switch (id) {
            // Adding works only while DataCache reports the user as online; otherwise the click
            // does nothing. The flag is set to 1 and the list redrawn before message 237 is sent,
            // so the row changes flipper child at once.
            case R.id.button_add: {
                DataCache dataCache = DataCache.getInstance(context);
                if (dataCache.isOnline()) {
                    Friend friend = getFriend(position);
                    friend.flag = 1;
                    notifyDataSetChanged();

                    Bundle bundle = new Bundle();
                    bundle.putString("key_class_name", ContactFriendActivity.activityClassName);
                    bundle.putString("key_phone_number", friend.mobile);
                    bundle.putString("key_user_id", friend.friendId);
                    activity.sendMessage(237, bundle);
                }
            }
                break;
            // Inviting does not check the online state. It sets flag 3, redraws the list and sends
            // message 240 with the friend's id but no phone number.
            case R.id.button_invite: {
                Friend friend = getFriend(position);
                friend.flag = 3;
                notifyDataSetChanged();

                Bundle bundle = new Bundle();
                bundle.putString("key_class_name", ContactFriendActivity.activityClassName);
                bundle.putString("key_user_id", friend.friendId);
                activity.sendMessage(240, bundle);
            }
                break;
        }
    }
}
