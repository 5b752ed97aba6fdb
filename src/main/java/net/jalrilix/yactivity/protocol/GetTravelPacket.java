/*
 * Protobuf request message with one required string field, travid. The Builder gathers the value,
 * and build refuses to proceed while travid is unset. The private constructor then copies it into
 * the immutable message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetTravelPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_TRAVID = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String travid;

	public GetTravelPacket(String travid) {
		this.travid = travid;
	}

	private GetTravelPacket(GetTravelPacket.Builder builder) {
		this(builder.travid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetTravelPacket)) return false;
		GetTravelPacket o = (GetTravelPacket) other;
		return equals(travid, o.travid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
		// message with a null travid hashes to 0 and so recomputes on each call.
		return result != 0 ? result : (hashCode = travid != null ? travid.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<GetTravelPacket> {

		public String travid;

		public Builder() {
		}

		public Builder(GetTravelPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.travid = message.travid;
		}

		public Builder travid(String travid) {
			this.travid = travid;
			return this;
		}

		@Override
		public GetTravelPacket build() {
			// Throws when travid is unset.
			checkRequiredFields();
			return new GetTravelPacket(this);
		}
	}
}
