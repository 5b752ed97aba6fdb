package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner page: the activity it opens, its type and its picture. The parcel order is
 * imageUrl, type, id, matching BannerCreator.
 */
public class Banner implements Parcelable {

	public String id;
	public int type;
	public String imageUrl;

	public Banner() {

	}

	public Banner(String id, int type, String imageUrl) {
		this.id = id;
		this.type = type;
		this.imageUrl = imageUrl;
	}

	public static final Parcelable.Creator<Banner> CREATOR = new BannerCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.imageUrl);
		dest.writeInt(this.type);
		dest.writeString(this.id);
	}
}
