/*
 * Client model of a travel post, converted from the protocol Travel for display and passed between
 * components as a Parcelable. fromProtocol copies the text fields and flattens location objects
 * into their names. It also formats the duration and rewrites the cover and user avatar into
 * resized image URLs. scaleImages does the same URL rewriting but returns a protocol Travel.
 * writeToParcel and the Parcel constructor share one field order, which differs from the
 * declaration order.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.UserBrief;

public class Travel implements Parcelable {

	public String travelId;
	public String title;
	public String image;
	/**
	 * Final and created in both constructors, so it is never null.
	 */
	public final ArrayList<String> locations;
	public int duration;
	public String durationText;
	public double estimate;
	public String userId;
	public String nickName;
	public String userAvatar;
	public String content;
	public int personCount;

	public Travel() {
		this.locations = new ArrayList<String>();
	}

	/**
	 * content is read right after title, matching writeToParcel rather than the field
	 * declarations.
	 */
	Travel(Parcel input) {
		this.locations = new ArrayList<String>();
		this.travelId = input.readString();
		this.title = input.readString();
		this.content = input.readString();
		this.image = input.readString();
		input.readStringList(this.locations);
		this.duration = input.readInt();
		this.durationText = input.readString();
		this.estimate = input.readDouble();
		this.personCount = input.readInt();
		this.userId = input.readString();
		this.nickName = input.readString();
		this.userAvatar = input.readString();
	}

	public static final Parcelable.Creator<Travel> CREATOR = new TravelCreator();

	/**
	 * Returns null for a null postTravel. The cover is resized to imageWidth by 180 x scale and
	 * the avatar to a square of 48 x scale. imageWidth 720 and scale 1.5 give 720x270 and 72x72,
	 * and a null URL stays null.
	 */
	public static final Travel fromProtocol(
			net.jalrilix.yactivity.protocol.Travel postTravel, int imageWidth,
			float scale) {
		Travel t = null;
		if (postTravel != null) {
			t = new Travel();
			t.travelId = postTravel.travid;
			t.title = postTravel.title;
			t.content = postTravel.content;
			t.image = postTravel.image == null ? null : ImageUtils.buildResizedUrl(postTravel.image, imageWidth,
					(int) (180.0F * scale), 90);

			List<Location> postLocations = postTravel.locat;
			// Only each location's name string is kept, in the protocol's order.
			for (Location loc : postLocations) {
				t.locations.add(loc.location);
			}

			t.duration = NumberUtils.unbox(postTravel.duration);
			// durationText is formatted from the unboxed duration, so both fields describe the
			// same value.
			t.durationText = TimeUtils.formatDuration(t.duration);
			t.estimate = postTravel.estimate;

			t.personCount = postTravel.person_u;

			// The poster's id, nickname and resized icon are copied into flat fields.
			UserBrief pu = postTravel.user;
			t.userId = pu.uid;
			t.nickName = pu.nick;
			t.userAvatar = pu.icon == null ? null : ImageUtils.buildResizedUrl(pu.icon, (int) (48.0F * scale),
					(int) (48.0F * scale), 90);
		}
		return t;
	}

	/**
	 * Builds a protocol Travel from src's fields with the image and user icon replaced by resized
	 * URLs, at the same sizes as fromProtocol. A null image, a null user or a null icon leaves
	 * that field as it was.
	 */
	public static final net.jalrilix.yactivity.protocol.Travel scaleImages(
			net.jalrilix.yactivity.protocol.Travel src, int w, float scale) {
		net.jalrilix.yactivity.protocol.Travel.Builder builder = new net.jalrilix.yactivity.protocol.Travel.Builder(
				src);

		if (src.image != null) {
			builder.image = ImageUtils.buildResizedUrl(src.image, w,
					(int) (180.0F * scale), 90);
		}

		if ((src.user != null) && (src.user.icon != null)) {
			UserBrief.Builder userBuilder = new UserBrief.Builder(
					builder.user);
			userBuilder.icon = ImageUtils.buildResizedUrl(src.user.icon,
					(int) (48.0F * scale), (int) (48.0F * scale), 90);
			builder.user = userBuilder.build();
		}
		return builder.build();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves out content and personCount.
	 */
	@Override
	public String toString() {
		return "Travel{" + "mTravelId='" + travelId + '\'' + ", mTitle='"
				+ title + '\'' + ", mImage='" + image + '\'' + ", mLocation="
				+ locations + ", mDuration=" + duration + ", mDurationText="
				+ durationText + ", mEstimate=" + estimate + ", mUserId="
				+ userId + ", mNickName=" + nickName + ", mUserAvatar="
				+ userAvatar + '}';
	}

	/**
	 * Keep in step with the Parcel constructor; the location list is written as a whole string
	 * list.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.travelId);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.image);

		dest.writeStringList(this.locations);
		dest.writeInt(this.duration);
		dest.writeString(this.durationText);
		dest.writeDouble(this.estimate);
		dest.writeInt(this.personCount);
		dest.writeString(this.userId);
		dest.writeString(this.nickName);
		dest.writeString(this.userAvatar);
	}
}
