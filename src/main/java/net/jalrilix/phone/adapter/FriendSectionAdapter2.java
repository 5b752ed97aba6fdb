/*
 * Drives a pinned-section contact list that mixes divider rows and contact rows, chosen per entry
 * by its state field: state 1 renders a text divider, and any other state renders a contact row.
 * Both row kinds use MixedViewHolder but fill different fields. The second list, friends, backs
 * the fast-scroll section index, mapping sections to positions through each entry's order and
 * positions to sections through index. Contact rows register this adapter as the click listener
 * for their phone text and invite button, storing the row position in each view's tag so onClick
 * can find the entry.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.siyamed.shapeimageview.RoundedImageView;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.activity.BaseActivity;
import net.jalrilix.phone.activity.ContactFriendActivity;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.model.ParticipantModel;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;

public class FriendSectionAdapter2 extends BaseAdapter implements View.OnClickListener, SectionIndexer, PinnedSectionListView.PinnedSectionListAdapter {

  /**
   * Used only by onClick, to send the invite request.
   */
  private final BaseActivity activity;
  private final ArrayList<ParticipantModel> items;
  /**
   * Section list for the indexer; each entry's order is the adapter position where its section
   * starts.
   */
  private final ArrayList<ParticipantModel> friends;

  private final Context context;
  private final Resources resources;
  private final ImageLoader imageLoader = ImageLoader.getInstance();

  private final String defaultName;

  public ParticipantModel getEntry(final int position) {
    return this.items.get(position);
  }
  /**
   * Copies the friends list into a new array of matching size, which getSections hands to the
   * fast-scroll indexer.
   */
  public Friend[] getFriendArray() {
    final Friend[] array = new Friend[friends.size()];
    return this.friends.toArray(array);
  }

  public FriendSectionAdapter2(final Context context, final BaseActivity activity, final ArrayList<ParticipantModel> items, final ArrayList<ParticipantModel> friends) {
    this.context = context;
    this.activity = activity;
    this.resources = context.getResources();
    this.items = items;
    this.friends = friends;
    this.defaultName = resources.getString(R.string.res_nickname);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(final int position) {
    return getEntry(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public int getItemViewType(final int position) {
    // The entry's state doubles as the view type, so ListView only passes getView a recycled view
    // of the same kind. Because getViewTypeCount returns 2, state must be 0 or 1.
    return getEntry(position).state;
  }

  @Override
  public int getPositionForSection(final int section) {
    // Sections past the end clamp to the last one; with 3 sections, section 5 reads
    // friends[2].order.
    final int index = section >= friends.size() ? (friends.size() - 1) : section;
    return friends.get(index).order;
  }

  @Override
  public int getSectionForPosition(final int position) {
    // Positions past the end clamp to the last entry, so the final row still maps to a section.
    final int _position = position >= getCount() ? (getCount() - 1) : position;
    return getEntry(_position).index;
  }

  @Override
  public Object[] getSections() {
    return getFriendArray();
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    final ParticipantModel item = getEntry(position);
    // Divider row: the inflated layout's root is itself the TextView, so it is stored directly as
    // name.
    if (item.state == 1) {
      MixedViewHolder holder0 = null;
      if (view == null) {
        view = View.inflate(context, R.layout.text_divider, null);
        holder0 = new MixedViewHolder();
        holder0.name = (TextView)view;
        view.setTag(holder0);
      } else {
        holder0 = (MixedViewHolder)view.getTag();
      }
      holder0.name.setText(item.nick);
      // The divider at position 0 gets the new-friend icon; every later divider gets the group
      // icon.
      if (position == 0) {
        holder0.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_new_friend_36, 0, 0, 0);
      } else {
        holder0.name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_divider_group, 0, 0, 0);
      }
      return view;
    }
    // Contact row path, reached for any state other than 1.
    MixedViewHolder holder1 = null;
    if (view == null) {
      view = View.inflate(context, R.layout.contacts_list_entry, null);
      holder1 = new MixedViewHolder();
      holder1.avatar = (RoundedImageView)view.findViewById(R.id.key_circular_image);
      holder1.badge = (ImageView)view.findViewById(R.id.key_updated_badge);
      holder1.name = (TextView)view.findViewById(R.id.key_friend_name);
      holder1.flipper = (ViewFlipper)view.findViewById(R.id.key_action_flipper);
      holder1.status = (TextView)view.findViewById(R.id.key_telephone_text);
      holder1.button = (Button)view.findViewById(R.id.key_invite_friend);
      view.setTag(holder1);
    } else {
      holder1 = (MixedViewHolder)view.getTag();
    }
    if (TextUtils.isEmpty(item.icon)) {
      holder1.avatar.setImageResource(R.drawable.default_user_icon);
    } else {
      this.imageLoader.displayImage(ImageUtils.buildCroppedUrl(item.icon,
          resources.getDimensionPixelSize(R.dimen.dimen_circular_image_radius),
          resources.getDimensionPixelSize(R.dimen.dimen_circular_image_radius),
          90), holder1.avatar);
    }
    holder1.name.setText(TextUtils.isEmpty(item.name) ? (TextUtils.isEmpty(item.nick) ? this.defaultName : item.nick) : item.name);
    holder1.badge.setVisibility(item.expanded ? View.VISIBLE : View.INVISIBLE);
    // Reset to VISIBLE first because a recycled row may have been hidden while showing an earlier
    // entry.
    holder1.flipper.setVisibility(View.VISIBLE);
    // One branch decides the flipper: hidden entries hide it, flagged ones show child 2, entries
    // with no phone that are not expanded show child 1 with the invite button, and all others show
    // child 0.
    if (item.hidden) {
      holder1.flipper.setVisibility(View.INVISIBLE);
    } else if (item.flagged) {
      holder1.flipper.setDisplayedChild(2);
      // The user's own row is flagged too; the others' say the friend request was sent.
      ((TextView) holder1.flipper.getChildAt(2)).setText(item.uid.equals(DataCache.getInstance(context).getOnlineUserId())
          ? "" : resources.getString(R.string.error_tip_request_has_been_sent));
    } else if (TextUtils.isEmpty(item.phone) && !item.expanded) {
      holder1.flipper.setDisplayedChild(1);
      holder1.button.setVisibility(item.flagged ? View.INVISIBLE : View.VISIBLE);
    } else {
      holder1.flipper.setDisplayedChild(0);
    }
    // Falls back to mobile when phone is empty; onClick dials by the same rule.
    final String phoneNumber = TextUtils.isEmpty(item.phone) ? item.mobile : item.phone;
    holder1.status.setText(NumberUtils.formatPhoneNumber(phoneNumber));
    // Position tags let onClick find the entry; they are rewritten on every bind because recycled
    // rows move to new positions.
    holder1.status.setTag(position);
    holder1.status.setOnClickListener(this);
    holder1.button.setTag(position);
    holder1.button.setOnClickListener(this);
    return view;
  }

  @Override
  public int getViewTypeCount() {
    // Two view types: divider rows (state 1) and contact rows.
    return 2;
  }

  @Override
  public boolean isItemViewTypePinned(final int position) {
    // Pinning depends on position, not view type: only the row at position 1 is pinned.
    return position == 1;
  }

  @Override
  public void onClick(final View v) {
    // Only views whose tag getView set to an Integer register this listener, so the cast holds for
    // them.
    final int position = (Integer)v.getTag();
    switch (v.getId()) {
    case R.id.key_invite_friend:{
      final ParticipantModel item = getEntry(position);
      // Entries without a uid are ignored, because the request must carry the uid.
      if (item != null && !TextUtils.isEmpty(item.uid)) {
        // The entry is flagged and the list redrawn before the online check, so the row switches
        // to its note even when offline and no request is sent.
        item.flagged = true;
        notifyDataSetChanged();
        final DataCache cache = DataCache.getInstance(this.context);
        if (cache.isOnline()) {
          final Bundle data = new Bundle();
          data.putString("key_class_name", ContactFriendActivity.activityClassName);
          data.putString("key_phone_number", item.mobile);
          data.putString("key_user_id", item.uid);
          // The bundle names the target activity class and carries the mobile number and uid; 237
          // is the message code passed to BaseActivity.sendMessage.
          this.activity.sendMessage(237, data);
        }
      }
    }
      break;
    // Tapping the number starts a call immediately with ACTION_CALL, which needs the CALL_PHONE
    // permission.
    case R.id.key_telephone_text:
      final ParticipantModel item = getEntry(position);
      if (item != null) {
        // Example: with phone empty and mobile "5551234", the URI is tel:5551234.
        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder("tel:")
          .append(TextUtils.isEmpty(item.phone) ? item.mobile : item.phone)
          .toString()));
        this.context.startActivity(intent);
      }
      break;
    }
  }


}
