/*
 * Represents the GetAllCates request, a Wire message with no fields. build only wraps the
 * builder's unknown fields through setBuilder.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetAllCatesPacket extends Message {

	private static final long serialVersionUID = 0L;
	
	public GetAllCatesPacket() {
		super();
	}
	
	GetAllCatesPacket(GetAllCatesPacket.Builder builder) {
		super();
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		// A null or another class gives false and any GetAllCatesPacket gives true, which is why
		// hashCode can return 0 for all.
		return (obj instanceof GetAllCatesPacket);
	}

	@Override
	public int hashCode() {
		return 0;
	}
	

	public static final class Builder extends Message.Builder<GetAllCatesPacket> {

		public Builder() {

		}

		public Builder(GetAllCatesPacket message) {
			super(message);
		}

		@Override
		public GetAllCatesPacket build() {
			return new GetAllCatesPacket(this);
		}

	}
}
