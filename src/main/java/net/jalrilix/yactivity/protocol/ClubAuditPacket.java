/*
 * Wraps a single Club in a message whose only field, tag 1, is marked REQUIRED. The Builder stages
 * that Club and build() hands it to the private constructor; after that, equality and the cached
 * hash depend on the Club alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 审核社团 */
public final class ClubAuditPacket extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(label = Label.REQUIRED, tag = 1)
	public final Club club;

	public ClubAuditPacket(Club club) {
		super();
		this.club = club;
	}

	/**
	 * setBuilder copies the unknown fields gathered by the builder onto the new packet.
	 */
	private ClubAuditPacket(Builder builder) {
		this(builder.club);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubAuditPacket)) {
			return false;
		}
		ClubAuditPacket o = (ClubAuditPacket) obj;
		return equals(club, o.club);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The packet's hash is simply the Club's hash, or 0 with no Club; a result of 0 never
			// sticks in the cache, so it is recomputed each time.
			result = club != null ? club.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubAuditPacket> {

		public Club club;

		public Builder() {
		}

		public Builder(ClubAuditPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			club = message.club;
		}

		@Override
		public ClubAuditPacket build() {
			return new ClubAuditPacket(this);
		}

		public Builder club(Club club) {
			this.club = club;
			return this;
		}

	}

}
