/*
 * Turns a list of PagingInfo entries into rows for a pinned-section list view, using each entry's
 * offset as its view type: TYPE_HEADER entries become pinned caption rows and the rest become
 * activity rows built from the entry's ActivityRecord. Section lookups read the page field of
 * items and the total field of sections. getView reuses recycled rows through a
 * ButtonRowViewHolder kept as the row's tag. It tags each clickable child with the row's record so
 * one shared click listener can tell which record was tapped. A state worked out from the
 * activity's start time and duration picks the badge icon and the visible buttons.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeButton;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;

public class ActivityListAdapter extends BaseAdapter implements
		SectionIndexer, PinnedSectionListAdapter {
	/**
	 * getItemViewType returns an entry's offset as is, so offsets must be 0 or 1 to fall within
	 * the two types from getViewTypeCount; these fields are not final, and isItemViewTypePinned
	 * reads TYPE_HEADER at each call.
	 */
	public static int TYPE_ITEM = 0;
	public static int TYPE_HEADER = 1;

	private final Context context;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Both lists are kept as passed in, not copied; items backs every position-based method, while
	 * sections is read only by getPositionForSection and getSections.
	 */
	private final ArrayList<PagingInfo> items;
	private final ArrayList<PagingInfo> sections;
	private final View.OnClickListener clickListener;
	private final int iconSize;
	private final int imageWidth;
	private final int imageHeight;
	/**
	 * The three format strings are read once in the constructor: peopleCountFormat receives the
	 * participant count and person_u, estimateFormat the estimate as a string, and durationFormat
	 * the formatted start time and duration.
	 */
	private final String peopleCountFormat;
	private final String estimateFormat;
	private final String durationFormat;

	public ActivityListAdapter(Context context,
			View.OnClickListener listener, ArrayList<PagingInfo> items,
			ArrayList<PagingInfo> sections) {
		this.context = context;
		this.clickListener = listener;
		this.items = items;
		this.sections = sections;
		peopleCountFormat = context.getResources().getString(
				R.string.format_people_count);
		durationFormat = context.getResources().getString(
				R.string.format_duration);
		Resources resources = context.getResources();
		// The avatar size uses getDimensionPixelOffset, which truncates to whole pixels, while the
		// thumbnail sizes use getDimensionPixelSize, which rounds and keeps a nonzero size at
		// least one pixel.
		iconSize = resources.getDimensionPixelOffset(R.dimen.avatar_size);
		imageWidth = resources.getDimensionPixelSize(R.dimen.activity_list_image_width);
		imageHeight = resources.getDimensionPixelSize(R.dimen.activity_list_image_height);
		estimateFormat = resources.getString(R.string.format_estimated_cost);
	}
	
	public PagingInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemAt(position).offset;
	}

	@Override
	public int getPositionForSection(int section) {
		// Indices past the end are clamped to the last section, so with 3 sections a request for
		// section 5 reads sections.get(2); negative indices are not clamped, and an empty list
		// makes the index -1 so get throws.
		int sec = (section >= sections.size() ? sections.size() - 1 : section);
		return sections.get(sec).total;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions are clamped the same way: with 10 items, position 12 reads items.get(9), and
		// that entry's page field is returned as the section.
		int pos = (position >= items.size() ? items.size() - 1 : position);
		return items.get(pos).page;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null when the entry at this position is null, so only an error is logged and null
		// is returned.
		View view = null;
		PagingInfo item = this.items.get(position);
		if (item == null) {
			Logger.error("yq", String.format("ActivityListAdapter->getView, position=%d, BUT item is null", position));
		} else {
			ActivityRecord result = item.item;
			// Both row kinds use a ButtonRowViewHolder; a recycled convertView comes back for the
			// same view type, so the holder read from its tag has the fields this branch filled
			// in.
			if (item.offset == TYPE_HEADER) {
				/* 当item是分隔行时 */
				ButtonRowViewHolder holder;
				if (convertView == null) {
					view = View.inflate(context, R.layout.row_button, null);
					holder = new ButtonRowViewHolder();
					holder.captionText = (TextView) view;
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ButtonRowViewHolder) view.getTag();
				}
				holder.captionText.setText(item.limit);
				// Only a header at position 0 gets the yellow icon and every later header the gray
				// one; both cases set the icon so a recycled header never keeps the other.
				if (position == 0) {
					holder.captionText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_favorite_yellow, 0, 0, 0);
				} else {
					holder.captionText.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_favorite_gray, 0, 0, 0);
				}
			} else {
				ButtonRowViewHolder holder;
				if (convertView == null) {
					holder = new ButtonRowViewHolder();

					view = View.inflate(context, R.layout.row_activity, null);
					holder.avatar = (ImageView) view
							.findViewById(R.id.item_avatar);
					holder.titleText = (TextView) view
							.findViewById(R.id.item_title);
					holder.subtitleText = (TextView) view
							.findViewById(R.id.item_subtitle);
					holder.timeText = (TextView) view
							.findViewById(R.id.item_time);
					holder.detailText = (TextView) view
							.findViewById(R.id.item_detail);
					holder.thumbnail = (ImageView) view
							.findViewById(R.id.item_image);
					holder.captionText = (TextView) view
							.findViewById(R.id.item_text);
					holder.badgeIcon = (ImageView) view.findViewById(R.id.item_badge);
					holder.nameText = (TextView) view
							.findViewById(R.id.item_name);
					holder.countText = (TextView) view
							.findViewById(R.id.item_count);
					holder.statusText = (TextView) view
							.findViewById(R.id.item_status);
					holder.extraText = (TextView) view
							.findViewById(R.id.item_extra);
					holder.firstButton = (Button) view
							.findViewById(R.id.first_button);
					holder.secondButton = (Button) view
							.findViewById(R.id.second_button);
					holder.thirdButton = (Button) view
							.findViewById(R.id.third_button);
					holder.badgeButton = (BGABadgeButton) view
							.findViewById(R.id.badge_button);
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ButtonRowViewHolder) view.getTag();
				}

				// On each bind every clickable child gets this row's record as its tag, replacing
				// the record a recycled row carried, so the shared listener can read it from the
				// clicked view; the thumbnail, caption, badge icon and the count, status and extra
				// texts get no listener.
				holder.avatar.setTag(result);
				holder.avatar.setOnClickListener(this.clickListener);
				holder.titleText.setTag(result);
				holder.titleText.setOnClickListener(this.clickListener);
				holder.subtitleText.setTag(result);
				holder.subtitleText.setOnClickListener(this.clickListener);
				
				holder.timeText.setTag(result);
				holder.timeText.setOnClickListener(this.clickListener);
				holder.detailText.setTag(result);
				holder.detailText.setOnClickListener(this.clickListener);

				holder.nameText.setTag(result);
				holder.nameText.setOnClickListener(this.clickListener);
				holder.firstButton.setTag(result);
				holder.firstButton.setOnClickListener(this.clickListener);
				holder.secondButton.setTag(result);
				holder.secondButton.setOnClickListener(this.clickListener);
				holder.thirdButton.setTag(result);
				holder.thirdButton.setOnClickListener(this.clickListener);
				holder.badgeButton.setTag(result);
				holder.badgeButton.setOnClickListener(this.clickListener);

				// With no club, the avatar and title come from the activity's own icon and nick,
				// falling back to a default drawable and a fixed name when empty; with a club, its
				// image and title are used and the subtitle string changes.
				if (result.activity.club == null) {
					if (TextUtils.isEmpty(result.activity.icon)) {
						holder.avatar.setImageResource(R.drawable.ic_discover_person);
					} else {
						imageLoader.displayImage(ImageUtils.buildResizedUrl(result.activity.icon, iconSize, iconSize, 90), holder.avatar);
					}
					if (TextUtils.isEmpty(result.activity.nick)) {
						holder.titleText.setText("途说用户");
					} else {
						holder.titleText.setText(result.activity.nick);
					}
					holder.subtitleText.setText(R.string.user_lauched);
				} else {
					imageLoader.displayImage(ImageUtils.buildResizedUrl(result.activity.club.image, iconSize, iconSize, 90), holder.avatar);
					holder.titleText.setText(result.activity.club.title);
					holder.subtitleText.setText(R.string.club_issued);
				}

				// When online, the time text shows the integer getFriendStatus returns for the
				// online user id; when offline, it shows 0.
				if (DataCache.getInstance(this.context).isOnline()) {
					int status = ActivityRecord.getFriendStatus(result.activity, DataCache.getInstance(this.context).getOnlineUserId(), this.context);
					holder.timeText.setText(Integer.toString(status));
				} else {
					holder.timeText.setText("0");
				}

				imageLoader.displayImage(ImageUtils.buildResizedUrl(result.activity.image, imageWidth, imageHeight, 90), holder.thumbnail);
				holder.captionText.setText(result.activity.title);

				long time = TimeUtils.now() / 1000;

				// The state stays planning when act_t is null. With act_t = 1000 and duration =
				// 500, a current time of 1400 gives acting and 1500 gives ended; with no duration,
				// any time at or past act_t stays acting.
				Activity.State state = Activity.State.S_PLANNING;
				if (result.activity.act_t != null) {
					if (result.activity.duration != null && result.activity.act_t + result.activity.duration <= time) {
						state = Activity.State.S_ENDED;
					} else if (result.activity.act_t <= time) {
						state = Activity.State.S_ACTING;
					}
				}

				// The time state wins over enrolment: an acting or ended activity shows its icon
				// whatever parted is; otherwise parted 2 shows the joined icon, 1 the enrollable
				// icon, and any other value hides the badge.
				if (state == Activity.State.S_ACTING) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageResource(R.drawable.ic_activity_doing);
				} else if (state == Activity.State.S_ENDED) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageResource(R.drawable.ic_activity_over);
				} else if (result.parted == 2) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageResource(R.drawable.ic_activity_joined);
				} else if (result.parted == 1) {
					holder.badgeIcon.setVisibility(View.VISIBLE);
					holder.badgeIcon.setImageResource(R.drawable.ic_activity_enrollable);
				} else {
					holder.badgeIcon.setVisibility(View.GONE);
				}

				int count = ActivityRecord.countPersons(result.activity.part);
				if (result.activity.person_u != null) {
					holder.nameText.setText(String.format(peopleCountFormat, count, result.activity.person_u));
				} else {
					holder.nameText.setText(Integer.toString(count));
				}

				// Start time and duration are combined when both are set, either one is shown
				// alone, and the text is cleared when both are null so a recycled row drops its
				// old value.
				if (result.activity.act_t != null) {
					if (result.activity.duration != null) {
						holder.countText.setText(String.format(durationFormat, 
								TimeUtils.formatTime(result.activity.act_t), 
								TimeUtils.formatDuration(result.activity.duration)));
					} else {
						holder.countText.setText(TimeUtils.formatTime(result.activity.act_t));
					}
				} else {
					if (result.activity.duration != null) {
						holder.countText.setText(TimeUtils.formatDuration(result.activity.duration));
					} else {
						holder.countText.setText("");
					}
				}

				// A null, zero or negative estimate shows the free string instead.
				if (result.activity.estimate != null
						&& result.activity.estimate > 0) 
				{
					holder.statusText.setText(String.format(estimateFormat, result.activity.estimate.toString()));
				} else {
					holder.statusText.setText(R.string.free);
				}

				if (result.activity.location != null
						&& result.activity.location.size() > 0) {
					holder.extraText.setText(result.activity.location.get(0).location);
				} else {
					holder.extraText.setText("");
				}

				if (result.unreadCount > 0) {
					holder.badgeButton.showTextBadge(Integer.toString(result.unreadCount));
				} else {
					holder.badgeButton.hideBadge();
				}

				// All four buttons are hidden first so a recycled row starts clean. A planning
				// activity then shows the first button unless parted is 2, which shows the second.
				// parted 0 adds the third button, and any other value shows the badge button.
				// Example: planning with parted 0 shows first and third; ended with parted 2 shows
				// only the badge button.
				holder.firstButton.setVisibility(View.GONE);
				holder.secondButton.setVisibility(View.GONE);
				holder.thirdButton.setVisibility(View.GONE);
				holder.badgeButton.setVisibility(View.GONE);

				if (state == Activity.State.S_PLANNING) {
					if (result.parted != 2) {
						holder.firstButton.setVisibility(View.VISIBLE);
					} else {
						holder.secondButton.setVisibility(View.VISIBLE);
					}
				}
				if (result.parted == 0) {
					holder.thirdButton.setVisibility(View.VISIBLE);
				} else {
					holder.badgeButton.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_HEADER;
	}
}
