/*
 * Carries a short form of a club (id, title, image and an activity count) as a Wire message in
 * which all four fields are REQUIRED. Unlike the other builders in these files, its build()
 * validates those fields before constructing, while the public constructor performs no such check.
 * Equality and the cached hash cover the four fields in order.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ClubBrief extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_CLUBID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_IMAGE = "";
	public static final Integer DEFAULT_ACTIV_N = 0;

	@ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
	public final String clubid;

	@ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
	public final String title;

	@ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.STRING)
	public final String image;

	/**
	 * activ_n is an unsigned 32-bit count held in a signed Integer, so values above
	 * Integer.MAX_VALUE read as negative.
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.UINT32)
	public final Integer activ_n;

	public ClubBrief(String clubid, String title, String image, Integer activ_n) {
		super();
		this.clubid = clubid;
		this.title = title;
		this.image = image;
		this.activ_n = activ_n;
	}

	ClubBrief(Builder builder) {
		this(builder.clubid, builder.title, builder.image, builder.activ_n);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubBrief)) {
			return false;
		}
		ClubBrief o = (ClubBrief) obj;
		return equals(clubid, o.clubid) && equals(title, o.title)
				&& equals(image, o.image) && equals(activ_n, o.activ_n);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Same 37-multiplier scheme as the other messages: with clubid hash c and the rest
			// null, the hash is c·37³. An all-null brief hashes to 0 and is recomputed on each
			// call.
			result = clubid != null ? clubid.hashCode() : 0;
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (image != null ? image.hashCode() : 0);
			result = result * 37 + (activ_n != null ? activ_n.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubBrief> {

		public String clubid;
		public String title;
		public String image;
		public Integer activ_n;

		public Builder() {
		}

		public Builder(ClubBrief message) {
			super(message);
			if (message == null) {
				return;
			}
			clubid = message.clubid;
			title = message.title;
			image = message.image;
			activ_n = message.activ_n;
		}

		@Override
		public ClubBrief build() {
			// Rejects the build before construction if any of the four REQUIRED fields is still
			// null, so no incomplete brief leaves the builder.
			checkRequiredFields();
			return new ClubBrief(this);
		}

		public Builder clubid(String clubid) {
			this.clubid = clubid;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder image(String image) {
			this.image = image;
			return this;
		}

		public Builder activ_n(Integer activ_n) {
			this.activ_n = activ_n;
			return this;
		}

	}

}
