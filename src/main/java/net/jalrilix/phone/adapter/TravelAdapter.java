/*
 * Renders travel records as rows with a cover image, title, first location, formatted duration,
 * tags, praise count and an HTML abstract. The constructor reads screen width and density from
 * default shared preferences to size the cover request, using 720 and 2.0 when those keys are
 * missing. Rows reuse a TravelViewHolder kept in the view's tag, and every field is set or cleared
 * on each bind, so recycled rows keep nothing from their previous travel.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Travel;

public class TravelAdapter extends BaseAdapter {

  private final ArrayList<Travel> travels;

  private final Context context;
  private final ImageLoader imageLoader = ImageLoader.getInstance();

  /**
   * Read once in the constructor, so later preference changes do not affect an existing adapter.
   */
  private final float density;
  private final int screenWidth;

  public TravelAdapter(final Context context, final ArrayList<Travel> travels) {
    this.context = context;
    this.travels = travels;
    final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    this.density = pref.getFloat("key_density", 2.0f);
    this.screenWidth = pref.getInt("key_screen_width", 720);
  }

  @Override
  public int getCount() {
    // A null list shows as empty.
    return travels == null ? 0 : travels.size();
  }

  @Override
  public Object getItem(final int position) {
    return travels == null ? null : travels.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    TravelViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.travel_list_entry, null);
      holder = new TravelViewHolder();
      holder.cover = (ImageView)view.findViewById(R.id.key_travel_thumbnail);
      holder.title = (TextView)view.findViewById(R.id.key_travel_title);
      holder.location = (TextView)view.findViewById(R.id.key_display_location);
      holder.duration = (TextView)view.findViewById(R.id.key_display_time);
      holder.tagGroup = (TagGroup)view.findViewById(R.id.key_travel_tags);
      holder.praiseCount = (TextView)view.findViewById(R.id.key_praise_count);
      holder.abstractText = (TextView)view.findViewById(R.id.key_travel_abstract);
      view.setTag(holder);
    } else {
      holder = (TravelViewHolder)view.getTag();
    }
    final Travel travel = travels.get(position);
    if (!TextUtils.isEmpty(travel.image)) {
      // The request spans the full stored screen width and a height of 180 density-scaled pixels;
      // at density 2.0 that is 720 by 360.
      this.imageLoader.displayImage(ImageUtils.buildResizedUrl(travel.image,
          this.screenWidth,
          (int)(180 * this.density),
          90), holder.cover);
    } else {
      holder.cover.setImageResource(R.drawable.default_user_icon);
    }
    holder.title.setText(travel.title);
    // Only the first location is shown; with none, the text is cleared so a recycled row does not
    // keep an old place.
    if (travel.locat.size() > 0) {
      holder.location.setText(travel.locat.get(0).location);
    } else {
      holder.location.setText(null);
    }
    if (travel.duration != null) {
      holder.duration.setText(TimeUtils.formatDuration(travel.duration));
    } else {
      holder.duration.setText(null);
    }
    // Old tags are removed first so a recycled row starts empty; setTags runs only when there are
    // tags.
    holder.tagGroup.removeAllViews();
    if (travel.tag != null && travel.tag.size() > 0) {
      Logger.error("yq", travel.tag.toString());
      holder.tagGroup.setTags(travel.tag);
    }
    // A praise count of zero or less, as read by NumberUtils.toNumber, hides the count while
    // keeping its space.
    if (NumberUtils.toNumber(travel.praiseN) > 0) {
      holder.praiseCount.setVisibility(View.VISIBLE);
      holder.praiseCount.setText(String.valueOf(travel.praiseN));
    } else {
      holder.praiseCount.setVisibility(View.INVISIBLE);
    }
    // The abstract is parsed as HTML, so its markup is rendered rather than shown as text.
    holder.abstractText.setText(Html.fromHtml(travel._abstract));
    return view;
  }

}
