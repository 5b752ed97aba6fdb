/*
 * Lists Trip rows followed by one footer row. getCount adds one to the trip count. Every position
 * at or past that count, or any position when trips is null, gets view type 1, the EMPTY_ITEM
 * sentinel from getItem and the single footerView inflated in the constructor. Trip rows use view
 * type 0 and a TripViewHolder kept as the row's tag.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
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
import net.jalrilix.yactivity.protocol.Trip;

public class TripListAdapter extends BaseAdapter {
	public View footerView;
	/**
	 * Returned by getItem for the footer position instead of null.
	 */
	private static final Object EMPTY_ITEM = new Object();

	private final LayoutInflater inflater;
	private final DisplayImageOptions displayOptions;
	private final Context context;
	private final Resources resources;
	private final ArrayList<Trip> trips;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public TripListAdapter(Context context, ArrayList<Trip> trips) {
		this.context = context;
		this.resources = this.context.getResources();
		this.trips = trips;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(context.getResources()
						.getDimensionPixelSize(R.dimen.custom_image_corner_radius)))
				.build();
		// Inflated once and returned as is for the footer position, so the same View object is
		// reused; it is public, so code outside the adapter can reach it.
		this.footerView = this.inflater.inflate(R.layout.trip_footer_active, null);
	}

	@Override
	public int getCount() {
		// With 3 trips this is 4, where positions 0 to 2 are trips and 3 is the footer; a null
		// list still yields the footer alone.
		return this.trips == null ? 1 : this.trips.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (this.trips != null && position < this.trips.size()) {
			return trips.get(position);
		}
		return EMPTY_ITEM;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (this.trips != null && position < this.trips.size()) {
			return 0;
		}
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.trips == null || position >= this.trips.size()) {
			// The footer skips the holder logic and ignores convertView.
			return this.footerView;
		}

		View view = null;
		TripViewHolder holder = null;
		// A convertView without a tag, such as the footer, which is never tagged, is not reused as
		// a trip row.
		if (convertView == null || convertView.getTag() == null) {
			holder = new TripViewHolder();

			view = this.inflater.inflate(R.layout.row_trip, null, false);
			holder.title = (TextView) view.findViewById(R.id.trip_title);
			holder.image = (ImageView) view.findViewById(R.id.trip_image);
			holder.content = (TextView) view.findViewById(R.id.item_content);
			view.setTag(holder);
		} else {
			holder = (TripViewHolder) convertView.getTag();
			view = convertView;
		}
		if (this.trips != null && position < this.trips.size()) {
			Trip trip = this.trips.get(position);
			// A missing image hides the view with INVISIBLE, which keeps its space so the texts
			// stay in place.
			if (trip.image != null) {
				int width = this.resources.getDimensionPixelSize(R.dimen.trip_thumb_size);
				int height = this.resources.getDimensionPixelSize(R.dimen.trip_thumb_size);
				imageLoader.displayImage(ImageUtils.buildResizedUrl(trip.image, width, height, 90),
						holder.image, this.displayOptions);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.INVISIBLE);
			}
			if (trip.title != null) {
				holder.title.setText(trip.title);
			} else {
				holder.title.setText("");
			}
			// Content is made visible again when present because a recycled row may have had it
			// set to GONE.
			if (trip.content != null) {
				holder.content.setText(trip.content);
				holder.content.setVisibility(View.VISIBLE);
			} else {
				holder.content.setVisibility(View.GONE);
			}
		} else {
			holder.image.setImageDrawable(this.context.getResources()
					.getDrawable(R.drawable.ic_launcher));
			holder.title.setText(null);
			holder.content.setText(null);
		}
		return view;
	}
}
