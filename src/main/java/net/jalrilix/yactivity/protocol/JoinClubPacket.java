/*
 * Immutable Wire protocol message carrying one required string, clubid, under tag 1. The Builder
 * collects the value, and build() checks required fields before passing itself to the private
 * constructor, which copies the field and records the builder through setBuilder.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JoinClubPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_CLUBID = "";

	/**
	 * 群组id
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String clubid;

	public JoinClubPacket(String clubid) {
		this.clubid = clubid;
	}

	private JoinClubPacket(JoinClubPacket.Builder builder) {
		this(builder.clubid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof JoinClubPacket))
			return false;
		return equals(clubid, ((JoinClubPacket) other).clubid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
		// clubid whose hash is 0 is recomputed on every call.
		return result != 0 ? result : (hashCode = (clubid != null ? clubid
				.hashCode() : 0));
	}

	public static final class Builder extends Message.Builder<JoinClubPacket> {

		public String clubid;

		public Builder() {
		}

		public Builder(JoinClubPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.clubid = message.clubid;
		}

		public Builder clubid(String clubid) {
			this.clubid = clubid;
			return this;
		}

		@Override
		public JoinClubPacket build() {
			// Fails while clubid is still null, so a built instance always has its required field.
			checkRequiredFields();
			return new JoinClubPacket(this);
		}
	}
}
