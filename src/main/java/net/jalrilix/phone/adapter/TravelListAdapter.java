/*
 * Lists Travel entries as rows with a rounded-corner image, title, duration and first location.
 * The image request size comes from the screen width and density, read once from the default
 * SharedPreferences. A null travels list is treated as empty.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Travel;

public class TravelListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Travel> travels;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final int screenWidth;
	private final float density;
	private DisplayImageOptions displayOptions;
	
	public TravelListAdapter(Context context, ArrayList<Travel> travels) {
		this.context = context;
		this.travels = travels;
		// These options are shared by every row: RGB_565 bitmaps, which take two bytes per pixel,
		// are cached in memory and on disk and drawn with custom_image_corner_radius corners.
		this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(context
						.getResources().getDimensionPixelSize(
								R.dimen.custom_image_corner_radius)))
				.build();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Falls back to density 2 and width 720 when the keys were never stored.
		density = prefs.getFloat("key_density", 2f);
		screenWidth = prefs.getInt("key_screen_width", 720);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reaches travels.get with a null list.
		return travels == null ? 0 : travels.size();
	}

	@Override
	public Object getItem(int position) {
		return travels == null ? null : travels.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelViewHolder2 holder;
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.row_travel2, null);
			holder = new TravelViewHolder2();
			holder.image = (ImageView) view.findViewById(R.id.travel_image);
			holder.title = (TextView) view.findViewById(R.id.travel_title);
			holder.duration = (TextView) view.findViewById(R.id.item_duration);
			holder.location = (TextView) view.findViewById(R.id.item_location);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (TravelViewHolder2) view.getTag();
		}
		Travel travel = travels.get(position);
		if (travel.image != null) {
			int width = this.screenWidth;
			// The requested size is the stored screen width by 180 scaled by density; with the
			// defaults this is 720 by 360 pixels.
			int height = (int) (180 * this.density);
			imageLoader.displayImage(
					ImageUtils.buildResizedUrl(travel.image, width, height, 90),
					holder.image, displayOptions);
		} else {
			// Cancelling first stops a load still pending for the recycled row's earlier travel
			// from landing after the image is cleared.
			imageLoader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
		}
		holder.title.setText(travel.title);
		// Empty strings clear the text a recycled row carried.
		if (travel.duration != null) {
			holder.duration.setText(TimeUtils.formatTravelDuration(travel.duration));
		} else {
			holder.duration.setText("");
		}
		if (travel.locat != null && travel.locat.size() > 0) {
			holder.location.setText(travel.locat.get(0).location);
		} else {
			holder.location.setText("");
		}
		return view;
	}
}
