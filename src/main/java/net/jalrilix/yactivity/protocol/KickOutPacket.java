/*
 * Wire message naming one required club id, an optional single uid (tag 2) and a repeated uid_
 * list (tag 3). Values flow from the Builder setters through build(), which checks required
 * fields, into the constructor. equals compares all three fields, and hashCode combines them in
 * the same order and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class KickOutPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_CLUBID = "";
	public static final String DEFAULT_UID = "";
	public static final List<String> DEFAULT_UID_ = Collections
			.emptyList();

	/**
	 * 群组id
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String clubid;

	/**
	 * 用户id
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String uid;

	/**
	 * 用户id列表
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> uid_;

	public KickOutPacket(String clubid, String uid, List<String> uid_) {
		this.clubid = clubid;
		this.uid = uid;
		// The list is stored through immutableCopyOf rather than assigned directly, so the message
		// does not hold the caller's list reference.
		this.uid_ = immutableCopyOf(uid_);
	}

	KickOutPacket(KickOutPacket.Builder builder) {
		this(builder.clubid, builder.uid, builder.uid_);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof KickOutPacket))
			return false;
		KickOutPacket o = (KickOutPacket) other;
		return equals(clubid, o.clubid) && equals(uid, o.uid)
				&& equals(uid_, o.uid_);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = clubid != null ? clubid.hashCode() : 0;
			result = result * 37 + (uid != null ? uid.hashCode() : 0);
			// Example: clubid "a", uid null and uid_ null give 97, then 97*37+0 = 3589, then
			// 3589*37+1 = 132794. A null list contributes 1 here, where the null string fields
			// contribute 0.
			result = result * 37 + (uid_ != null ? uid_.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<KickOutPacket> {

		public String clubid;
		public String uid;
		public List<String> uid_;

		public Builder() {
		}

		public Builder(KickOutPacket message) {
			super(message);
			if (message == null)
				return;
			this.clubid = message.clubid;
			this.uid = message.uid;
			this.uid_ = KickOutPacket.copyOf(message.uid_);
		}

		/**
		 * 群组id
		 */
		public Builder clubid(String clubid) {
			this.clubid = clubid;
			return this;
		}

		/**
		 * 用户id
		 */
		public Builder uid(String uid) {
			this.uid = uid;
			return this;
		}

		/**
		 * 用户id列表
		 */
		public Builder uid_(List<String> uid_) {
			// checkForNulls rejects a list that contains null elements before it is stored.
			this.uid_ = checkForNulls(uid_);
			return this;
		}

		@Override
		public KickOutPacket build() {
			// Only clubid is required, so uid and uid_ may both stay null.
			checkRequiredFields();
			return new KickOutPacket(this);
		}
	}
}
