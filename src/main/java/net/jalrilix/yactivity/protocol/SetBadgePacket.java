/*
 * SetBadgePacket is an immutable Wire message holding one required unsigned 32-bit badge value.
 * Its Builder's build() checks that the field is set before calling the private constructor, which
 * stores the value and hands the builder to the base class.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SetBadgePacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final Integer DEFAULT_BADGE = 0;

	/**
	 * UINT32 is held in an Integer, so values of 2^31 and above read as negative.
	 */
	@com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.UINT32, label = com.squareup.wire.Message.Label.REQUIRED)
	public final Integer badge;

	public SetBadgePacket(Integer badge) {

		this.badge = badge;
	}

	/**
	 * Because this constructor is private, Builder.build() is the path that runs the
	 * required-field check; the public constructor skips it.
	 */
	private SetBadgePacket(net.jalrilix.yactivity.protocol.SetBadgePacket.Builder builder) {
		this(builder.badge);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof net.jalrilix.yactivity.protocol.SetBadgePacket)) return false;
		net.jalrilix.yactivity.protocol.SetBadgePacket other = (net.jalrilix.yactivity.protocol.SetBadgePacket) o;
		return equals(badge, other.badge);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Integer.hashCode is the value itself, so badge 5 hashes to 5. A badge of 0, or null,
			// hashes to 0 and is recomputed on each call.
			result = badge != null ? badge.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SetBadgePacket> {

		public Integer badge;

		public Builder() {
		}

		public Builder(SetBadgePacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.badge = message.badge;
		}

		public Builder badge(Integer badge) {
			this.badge = badge;
			return this;
		}

		@Override
		public SetBadgePacket build() {
			checkRequiredFields();
			return new SetBadgePacket(this);
		}
	}
}
