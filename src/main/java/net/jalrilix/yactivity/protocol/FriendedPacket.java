/*
 * Wraps a single Friend as the REQUIRED nested message field, tag 1, of an immutable Wire message.
 * The Friend is stored by reference, and its fields are final, so the nested value cannot change
 * afterwards. Builder.build checks that friend is set before it constructs the packet.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FriendedPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	@ProtoField(tag=1, label=Message.Label.REQUIRED)
	public final Friend friend;
	
	public FriendedPacket(Friend friend) {
		super();
		this.friend = friend;
	}
	
	private FriendedPacket(FriendedPacket.Builder builder) {
		this(builder.friend);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof FriendedPacket))
			return false;
		return equals(friend, ((FriendedPacket)obj).friend);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// This delegates to Friend.hashCode, so the packet hashes the same as the Friend it
			// wraps.
			result = friend != null ? friend.hashCode() : 0;
			this.hashCode = result;
		}
		return result;
	}
	

	public static final class Builder extends Message.Builder<FriendedPacket> {

		public Friend friend;

		public Builder() {
		}

		public Builder(FriendedPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.friend = message.friend;
		}

		public Builder friend(Friend friend) {
			this.friend = friend;
			return this;
		}

		@Override
		public FriendedPacket build() {
			// Throws when friend is null, so a packet made through the builder always holds a
			// nested Friend.
			checkRequiredFields();
			return new FriendedPacket(this);
		}
	}
}
