/*
 * Shows each ImageGroup as a row with a small cover image and a FlowLayout holding one thumbnail
 * per URL in imageUrls. The row's holder keeps every ImageView added to that FlowLayout.
 * bindImages therefore grows this pool for a bigger group and hides surplus views for a smaller
 * one instead of rebuilding the row.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.layout.FlowLayout;
import net.jalrilix.phone.util.ImageUtils;

public class ImageGroupAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ImageGroup> groups;
	private Resources resources;
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageGroupAdapter(Context context, ArrayList<ImageGroup> groups) {
		this.context = context;
		this.resources = context.getResources();
		this.groups = groups;
	}

	/**
	 * Builds a square thumbnail view of image_grid_size and adds it to the FlowLayout at once; the
	 * caller also records it in the holder so later binds can reuse it.
	 */
	private ImageView createImageView(FlowLayout parent) {
		FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
				this.resources.getDimensionPixelSize(R.dimen.image_grid_size),
				this.resources.getDimensionPixelSize(R.dimen.image_grid_size));
		// These margins are raw pixels and are not scaled by density.
		lp.setMargins(12, 12, 12, 12);
		ImageView iv = new ImageView(this.context);
		parent.addView(iv, lp);
		return iv;
	}

	private void bindImages(ImageGroup group, ImageGroupViewHolder holder) {
		final int count = group.imageUrls.size();
		final int current = holder.imageViews.size();
		// Views are only ever added, never removed: with 5 views held and 3 URLs, views 3 and 4
		// are hidden; with 7 URLs, views 5 and 6 are created.
		if (count > current) {
			for (int i = current; i < count; ++i) {
				ImageView iv = createImageView(holder.imageLayout);
				holder.imageViews.add(iv);
			}
		} else if (count < current) {
			for (int i = count; i < current; ++i) {
				holder.imageViews.get(i).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < count; ++i) {
			int imageSize = this.resources.getDimensionPixelSize(R.dimen.image_grid_size);
			// a recycled view may have been hidden for an earlier, smaller group
			holder.imageViews.get(i).setVisibility(View.VISIBLE);
			imageLoader.displayImage(ImageUtils.buildResizedUrl(
					group.imageUrls.get(i), imageSize, imageSize, 90),
					holder.imageViews.get(i));
		}
	}
	
	public ImageGroup getGroupAt(int position) {
		return this.groups.get(position);
	}
	
	@Override
	public int getCount() {
		return this.groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroupAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ImageGroup group = getGroupAt(position);
		ImageGroupViewHolder holder;
		if (convertView == null) {
			holder = new ImageGroupViewHolder();
			view = View.inflate(this.context, R.layout.row_image_group, null);
			holder.image = (ImageView) view.findViewById(R.id.item_icon);
			holder.imageLayout = (FlowLayout) view
					.findViewById(R.id.item_layout);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ImageGroupViewHolder) view.getTag();
		}
		// The cover is requested as a square of avatar_small_size and reloaded on every bind.
		imageLoader.displayImage(ImageUtils.buildResizedUrl(group.imageUrl, 
				resources.getDimensionPixelOffset(R.dimen.avatar_small_size), 
				resources.getDimensionPixelOffset(R.dimen.avatar_small_size), 90),
				holder.image);
		bindImages(group, holder);
		return view;
	}
}
