/*
 * Sends a list of Club records as one repeated field. The constructor stores an unmodifiable copy
 * of the given list, and the Builder works on its own copy, so later changes to a builder or to
 * the caller's list do not reach a built packet's list.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** 通知社团信息 */
public final class ClubInfosPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<Club> DEFAULT_CLUB = Collections.emptyList();

	@ProtoField(label = Label.REPEATED, messageType = Club.class, tag = 1)
	public final List<Club> club;

	public ClubInfosPacket(List<Club> club) {
		super();
		this.club = immutableCopyOf(club);
	}

	private ClubInfosPacket(Builder builder) {
		this(builder.club);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubInfosPacket)) {
			return false;
		}
		ClubInfosPacket o = (ClubInfosPacket) obj;
		return equals(club, o.club);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list falls back to 1, the same hash an empty List produces, so null and empty
			// hash alike.
			result = club != null ? club.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubInfosPacket> {

		public List<Club> club;

		public Builder() {
		}

		public Builder(ClubInfosPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			// copyOf gives the builder a separate, modifiable list and leaves the message's list
			// untouched.
			club = copyOf(message.club);
		}

		@Override
		public ClubInfosPacket build() {
			return new ClubInfosPacket(this);
		}

		public Builder club(List<Club> club) {
			// checkForNulls rejects a list that contains a null element, which keeps nulls out of
			// the repeated field.
			this.club = checkForNulls(club);
			return this;
		}

	}

}
