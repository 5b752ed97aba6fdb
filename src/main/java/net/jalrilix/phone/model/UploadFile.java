package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file for a multipart upload: its local path, its form field name, its url and content type.
 * The parcel order is path, name, url, matching UploadFileCreator.
 */
public class UploadFile implements Parcelable {

	public String path;
	public String name;
	public String url;
	public String contentType;

	public UploadFile() {

	}

	public static final Parcelable.Creator<UploadFile> CREATOR = new UploadFileCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.path);
		dest.writeString(this.name);
		dest.writeString(this.url);
	}
}
