package net.jalrilix.phone.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked or taken picture. uri is the picture itself; localUri is what a grid shows (the
 * thumbnail when there is one), remoteUri a picture on the server. selectState is 1 when the
 * picture is selected, else 0. The parcel order matches the Parcel constructor.
 */
public class Image implements Parcelable {

	public int id;
	public String folder;
	public Uri uri;
	public Uri localUri;
	public Uri remoteUri;
	public int orientation;
	public int selectState;

	public Image(int id, String folder, Uri thumbUri, Uri uri, int orientation) {
		this.id = id;
		this.folder = folder;
		this.uri = uri;
		this.localUri = thumbUri != null ? thumbUri : uri;
		this.orientation = orientation;
	}

	Image(Parcel input) {
		this.id = input.readInt();
		this.folder = input.readString();
		this.uri = input.readParcelable(Uri.class.getClassLoader());
		this.localUri = input.readParcelable(Uri.class.getClassLoader());
		this.remoteUri = input.readParcelable(Uri.class.getClassLoader());
		this.orientation = input.readInt();
		this.selectState = input.readInt();
	}

	public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.folder);
		dest.writeParcelable(this.uri, flags);
		dest.writeParcelable(this.localUri, flags);
		dest.writeParcelable(this.remoteUri, flags);
		dest.writeInt(this.orientation);
		dest.writeInt(this.selectState);
	}
}
