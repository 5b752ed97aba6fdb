/*
 * Protobuf request message that carries no fields, built directly or through its nested Wire
 * builder.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetRecommendPacket extends Message {

	private static final long serialVersionUID = 0L;

	public GetRecommendPacket() {
	}

	GetRecommendPacket(GetRecommendPacket.Builder builder) {
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		// With no fields to compare, every instance equals every other, so hashCode returns a
		// constant 0 to stay consistent with equals.
		return other instanceof GetRecommendPacket;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public static final class Builder extends Message.Builder<GetRecommendPacket> {

		public Builder() {
		}

		public Builder(GetRecommendPacket message) {
			super(message);
		}

		@Override
		public GetRecommendPacket build() {
			return new GetRecommendPacket(this);
		}
	}
}
