/*
 * Binds a list of Activity objects to activity_list_item rows for a ListView. Both constructors
 * read display values from the default shared preferences and cache format strings and pixel sizes
 * from resources, so getView only has to format each row. getView reuses rows through a
 * ClubDetailViewHolder kept in the view tag and loads cover and avatar images asynchronously with
 * the shared ImageLoader. It shows club details or personal organizer details depending on whether
 * the activity has a club. An optional flag decides whether the organized-count line is filled or
 * hidden.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;

public class ActivityAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Activity> activities;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Defaults to true; only the three-argument constructor can turn it off, which hides extraText
	 * in every row.
	 */
	private boolean showOrganizeInfo = true;
	private final float density;
	private final int screenWidth;
	private final String timeFormat;
	private final int imageSize;
	private final int thumbSize;
	private final String participantFormat;
	private final String estimateFormat;

	public ActivityAdapter(Context context, ArrayList<Activity> activities) {
		super();
		this.context = context;
		this.activities = activities;

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// The defaults 2 and 720 apply when these preference keys were never stored.
		this.density = sp.getFloat("key_density", 2);
		this.screenWidth = sp.getInt("key_screen_width", 720);
		
		this.timeFormat = context.getResources().getString(R.string.time_format);
		// These pixel sizes are resolved once here; getView passes each one as both the width and
		// the height of the cropped image URL.
		this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.activity_cover_image);
		this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.activity_tiny_image);
		this.participantFormat = context.getResources().getString(R.string.participant_format);
		this.estimateFormat = context.getResources().getString(R.string.activity_estimate_format);
	}

	/**
	 * Does the same setup as the two-argument constructor, and also sets the flag that chooses
	 * whether the organized-count line is shown.
	 */
	public ActivityAdapter(Context context, ArrayList<Activity> activities, boolean showOrganizeInfo) {
		super();
		this.context = context;
		this.activities = activities;

		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		this.density = sp.getFloat("key_density", 2);
		this.screenWidth = sp.getInt("key_screen_width", 720);

		this.timeFormat = context.getResources().getString(R.string.time_format);

		this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.activity_cover_image);
		this.thumbSize = context.getResources().getDimensionPixelSize(R.dimen.activity_tiny_image);
		this.participantFormat = context.getResources().getString(R.string.participant_format);
		this.estimateFormat = context.getResources().getString(R.string.activity_estimate_format);
		this.showOrganizeInfo = showOrganizeInfo;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so an adapter built with null shows an empty list.
		return (this.activities == null) ? 0 : this.activities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list was given.
		return (this.activities == null) ? null : this.activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only for newly inflated rows; recycled rows carry their holder
		// in the tag, which avoids repeated findViewById calls.
		ClubDetailViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_list_item, null);
			holder = new ClubDetailViewHolder();
			holder.coverImage = (ImageView) convertView.findViewById(R.id.activity_cover);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
			holder.infoText = (TextView) convertView.findViewById(R.id.info_text);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.avatar);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);

			holder.tagText = (TextView) convertView.findViewById(R.id.tag_text);
			holder.levelText = (TextView) convertView.findViewById(R.id.level_text);
			holder.countText = (TextView) convertView.findViewById(R.id.activity_count_text);
			holder.descText = (TextView) convertView.findViewById(R.id.desc_text);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
			holder.extraText = (TextView) convertView.findViewById(R.id.extra_text);
			convertView.setTag(holder);
		} else {
			holder = (ClubDetailViewHolder) convertView.getTag();
		}
		Activity activity = this.activities.get(position);
		// Every branch sets the view, because a recycled row may still show the previous
		// activity's image; an empty or null image falls back to the default drawable.
		if (!TextUtils.isEmpty(activity.image)) {
			imageLoader.displayImage(ImageUtils.buildCroppedUrl(activity.image, this.imageSize, this.imageSize, 90), holder.coverImage);
		} else {
			holder.coverImage.setImageResource(R.drawable.default_avatar);
		}
		holder.nameText.setText(activity.title);
		
		// Without a club, the row shows the personal nick and icon and labels the source as an
		// activity; with a club, it shows the club's title and image and a club label.
		if (activity.club == null) {
			if (activity.nick != null) {
				holder.infoText.setText(activity.nick);
			} else {
				holder.infoText.setText(null);
			}
			if (activity.icon != null) {
				imageLoader.displayImage(ImageUtils.buildCroppedUrl(activity.icon, this.thumbSize, this.thumbSize, 90), holder.avatarImage);
			} else {
				holder.avatarImage.setImageResource(R.drawable.default_avatar);
			}
			holder.timeText.setText(R.string.activity);
		} else {
			holder.infoText.setText(activity.club.title);
			imageLoader.displayImage(ImageUtils.buildCroppedUrl(activity.club.image, this.thumbSize, this.thumbSize, 90), holder.avatarImage);
			holder.timeText.setText(R.string.club);
		}
		
		// There are four cases: time and duration together go through timeFormat, either one alone
		// is shown by itself, and neither clears the text.
		if (activity.act_t != null) {
			if (activity.duration != null) {
				// act_t is multiplied by 1000 before formatting, so a stored 1500 reaches
				// formatDateTime as 1500000.
				holder.tagText.setText(String.format(this.timeFormat, TimeUtils.formatDateTime(activity.act_t * 1000), TimeUtils.formatDuration(activity.duration)));
			} else {
				holder.tagText.setText(TimeUtils.formatDateTime(activity.act_t * 1000));
			}
		} else {
			if (activity.duration != null) {
				holder.tagText.setText(TimeUtils.formatDuration(activity.duration));
			} else {
				holder.tagText.setText(null);
			}
		}
		
		// Only the first location entry is shown; location must be non-null because size() is
		// called on it directly.
		if (activity.location.size() > 0){
			holder.levelText.setText(activity.location.get(0).location);
		}else{
			holder.levelText.setText(null);
		}
		
		// Zero, negative and null estimates all show the "none" string; an estimate of 12 goes
		// through estimateFormat as the text "12".
		if (activity.estimate != null && activity.estimate > 0) {
			holder.countText.setText(String.format(this.estimateFormat, activity.estimate.toString()));
		} else {
			holder.countText.setText(R.string.activity_estimate_none);
		}
		holder.descText.setText("");
		// The participant count comes from ActivityRecord.countPersons over part; when person_u is
		// present, both values go through participantFormat, otherwise the bare count is shown.
		final int part = ActivityRecord.countPersons(activity.part);
		if (activity.person_u != null) {
			holder.statusText.setText(String.format(this.participantFormat, part, activity.person_u));
		} else {
			holder.statusText.setText(Integer.toString(part));			
		}
		// For personal activities the organized count comes from organizeN, shown as 0 when null;
		// for club activities it comes from the club's activ_n.
		if(showOrganizeInfo){
			if(activity.club == null){
				if(activity.organizeN != null){
					holder.extraText.setText("已组织过" + activity.organizeN + "活动");
				}else{
					holder.extraText.setText("已组织过0活动");					
				}
			}else{
				holder.extraText.setText("已组织过" + activity.club.activ_n + "活动");
			}
		}else{
			// INVISIBLE keeps the view's layout space, so rows keep the same height.
			holder.extraText.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
