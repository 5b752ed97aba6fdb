/*
 * SetUserInfoPacket is an immutable Wire message wrapping one required nested UserObj message. The
 * Builder's build() checks that user is set, then the private constructor stores it and hands the
 * builder to the base class. Equality and hashing pass straight through to the UserObj.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SetUserInfoPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * No type is given, which Wire reads as a nested message type, here UserObj.
	 */
	@com.squareup.wire.ProtoField(tag = 1, label = com.squareup.wire.Message.Label.REQUIRED)
	public final UserObj user;

	public SetUserInfoPacket(UserObj user) {
		this.user = user;
	}

	private SetUserInfoPacket(net.jalrilix.yactivity.protocol.SetUserInfoPacket.Builder builder) {
		this(builder.user);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof net.jalrilix.yactivity.protocol.SetUserInfoPacket)) return false;
		net.jalrilix.yactivity.protocol.SetUserInfoPacket other = (net.jalrilix.yactivity.protocol.SetUserInfoPacket) o;
		// Equality and the hash below depend on UserObj's own equals and hashCode, so two packets
		// match when their users compare equal.
		return equals(user, other.user);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = user != null ? user.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SetUserInfoPacket> {

		public UserObj user;

		public Builder() {
		}

		public Builder(SetUserInfoPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.user = message.user;
		}

		public Builder user(UserObj user) {
			this.user = user;
			return this;
		}

		@Override
		public SetUserInfoPacket build() {
			// Only checks that user is non-null; fields inside the UserObj are not validated here.
			checkRequiredFields();
			return new SetUserInfoPacket(this);
		}
	}
}
