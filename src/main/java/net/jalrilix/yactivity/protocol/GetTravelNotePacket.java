/*
 * Protobuf request message with one optional string field, noteid. Values reach it through the
 * public constructor or through the Builder. The Builder's build performs no required-field check,
 * so a message with a null noteid can be built.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetTravelNotePacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_NOTEID = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String noteid;

	public GetTravelNotePacket(String noteid) {
		this.noteid = noteid;
	}

	/**
	 * This constructor is private, so only the nested Builder creates messages this way.
	 */
	private GetTravelNotePacket(GetTravelNotePacket.Builder builder) {
		this(builder.noteid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetTravelNotePacket)) return false;
		GetTravelNotePacket o = (GetTravelNotePacket) other;
		return equals(noteid, o.noteid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Caches the string hash in the inherited hashCode field. A null noteid hashes to 0, which
		// also marks the cache as empty, so that case is recomputed on each call.
		return result != 0 ? result : (hashCode = noteid != null ? noteid.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<GetTravelNotePacket> {

		public String noteid;

		public Builder() {
		}

		public Builder(GetTravelNotePacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.noteid = message.noteid;
		}

		public Builder noteid(String noteid) {
			this.noteid = noteid;
			return this;
		}

		@Override
		public GetTravelNotePacket build() {
			return new GetTravelNotePacket(this);
		}
	}
}
