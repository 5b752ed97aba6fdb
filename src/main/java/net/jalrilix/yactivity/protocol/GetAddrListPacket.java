/*
 * Represents the GetAddrList request, a Wire message with no fields, so any instance is
 * interchangeable with any other.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetAddrListPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public GetAddrListPacket() {
		super();
	}
	
	GetAddrListPacket(GetAddrListPacket.Builder builder) {
		super();
		setBuilder(builder);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality depends on type alone, so the constant hashCode of 0 stays consistent with it.
		// Unknown fields taken in through setBuilder play no part.
		return (obj instanceof GetAddrListPacket);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	public static final class Builder extends Message.Builder<GetAddrListPacket> {

		public Builder() {

		}

		public Builder(GetAddrListPacket message) {
			super(message);
		}

		@Override
		public GetAddrListPacket build() {
			return new GetAddrListPacket(this);
		}

	}
}
