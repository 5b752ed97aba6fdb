/*
 * Shows club members in club_member_item rows with an avatar, a nickname and a phone number. The
 * showMobile flag is fixed at construction and decides, for every row, whether the raw mobile or
 * the result of NumberUtils.maskMobile is displayed. Avatars are requested through the shared
 * ImageLoader as a resized URL at the square size given by club_member_avatar_size.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.ClubMember;

public class ClubMemberAdapter extends BaseAdapter {

	private final Context context;
	private final List<ClubMember> members;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final boolean showMobile;
	private final int avatarSize;

	public ClubMemberAdapter(Context context, List<ClubMember> members, boolean showMobile) {
		super();
		this.context = context;
		this.members = members;
		this.showMobile = showMobile;
		this.avatarSize = this.context.getResources().getDimensionPixelSize(R.dimen.club_member_avatar_size);
	}

	public ClubMember getMember(int position) {
		// The members list must be non-null; get throws for positions outside its range.
		return this.members.get(position);
	}

	@Override
	public int getCount() {
		return this.members.size();
	}

	@Override
	public Object getItem(int position) {
		return getMember(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each ClubMember wraps a member object, which must be non-null because its fields are
		// read directly.
		final ClubMember m = getMember(position);
		ClubMemberHolder holder = null;
		if (convertView == null) {
			holder = new ClubMemberHolder();
			convertView = View.inflate(this.context, R.layout.club_member_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.member_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			convertView.setTag(holder);
		} else {
			holder = (ClubMemberHolder) convertView.getTag();
		}
		// A null icon falls back to the default drawable, so a recycled row does not keep another
		// member's avatar.
		if (m.member.icon != null) {
			imageLoader.displayImage(ImageUtils.buildResizedUrl(m.member.icon, this.avatarSize, this.avatarSize, 90), holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.default_avatar);
		}
		holder.nickname.setText(m.member.nick);
		// The flag applies to every row alike, because it never changes after construction.
		if (this.showMobile) {
			holder.mobile.setText(m.member.mobile);
		} else {
			holder.mobile.setText(NumberUtils.maskMobile(m.member.mobile));
		}
		return convertView;
	}

}
