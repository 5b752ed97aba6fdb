/*
 * Protobuf request message with no fields, so its whole content is its type. The Builder exists
 * only so the message fits the Wire builder path.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetUsersOfAddrsPacket extends Message {

	private static final long serialVersionUID = 0L;

	public GetUsersOfAddrsPacket() {
	}

	GetUsersOfAddrsPacket(GetUsersOfAddrsPacket.Builder builder) {
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		// Equality is decided by type alone, and the constant hash of 0 keeps hashCode consistent
		// with it.
		return other instanceof GetUsersOfAddrsPacket;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public static final class Builder extends Message.Builder<GetUsersOfAddrsPacket> {

		public Builder() {
		}

		public Builder(GetUsersOfAddrsPacket message) {
			super(message);
		}

		@Override
		public GetUsersOfAddrsPacket build() {
			return new GetUsersOfAddrsPacket(this);
		}
	}
}
