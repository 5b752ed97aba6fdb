/*
 * Adapts a list of Club objects to club_list_item rows, caching the logo, name and two count views
 * in a ClubHolder stored in each row's tag. The logo size comes from two dimension resources read
 * once in the constructor. Each bound row requests a cropped logo of that size through the shared
 * ImageLoader.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.yactivity.protocol.Club;

public class ClubAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Club> clubs;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final int imageWidth;
	private final int imageHeight;

	public ClubAdapter(Context context, ArrayList<Club> clubs) {
		this.context = context;
		this.clubs = clubs;
		// getDimensionPixelOffset truncates the converted pixel value rather than rounding it.
		this.imageWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.club_min_logo_width);
		this.imageHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.club_min_logo_height);
	}

	public Club getClub(int position) {
		return this.clubs.get(position);
	}

	@Override
	public int getCount() {
		// The clubs list must be non-null, since size() is called on it directly.
		return this.clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return getClub(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Club model = this.clubs.get(position);
		ClubHolder holder = null;
		if (convertView == null) {
			holder = new ClubHolder();
			convertView = View.inflate(this.context, R.layout.club_list_item, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.club_logo);
			holder.name = (TextView) convertView.findViewById(R.id.club_name);
			holder.memberCount = (TextView) convertView.findViewById(R.id.member_count);
			holder.activityCount = (TextView) convertView.findViewById(R.id.activity_count);
			convertView.setTag(holder);
		} else {
			holder = (ClubHolder) convertView.getTag();
		}
		// The logo URL is built at the width and height read in the constructor; every row sets
		// the logo, so recycled rows are overwritten.
		imageLoader.displayImage(ImageUtils.buildCroppedUrl(model.image, this.imageWidth, this.imageHeight, 90), holder.logo);
		holder.name.setText(model.title);
		// The counts are concatenated into fixed Chinese labels, so a member_n of 15 shows as
		// "15人已加入".
		holder.memberCount.setText(model.member_n + "人已加入");
		holder.activityCount.setText("已组织" + model.activ_n + "次活动");
		return convertView;
	}

}
