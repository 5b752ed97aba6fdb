/*
 * Name and mobile pair that travels between components as a Parcelable and converts to the
 * protocol Contact through its builder.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable {

	public String name;
	public String mobile;

	public Contact() {

	}

	/**
	 * Reads name, then mobile, the order writeToParcel writes them.
	 */
	Contact(Parcel input) {
		this.name = input.readString();
		this.mobile = input.readString();
	}

	public Contact(String name, String mobile) {
		this.name = name;
		this.mobile = mobile;
	}

	public static final Parcelable.Creator<Contact> CREATOR = new ContactCreator();

	/**
	 * Builds a protocol Contact carrying only these two fields.
	 */
	public final net.jalrilix.yactivity.protocol.Contact toProtocol() {
		net.jalrilix.yactivity.protocol.Contact.Builder builder = new net.jalrilix.yactivity.protocol.Contact.Builder();
		builder.mobile = this.mobile;
		builder.name = this.name;
		return builder.build();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.mobile);
	}
}
