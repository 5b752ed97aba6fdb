/*
 * Wire protobuf message that carries a single required Activity. The private Builder-based
 * constructor is reached only through Builder.build(), which first checks that act is set. The
 * hash equals the activity's own hash and is cached after the first call.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 活动信息包.
 */
public final class ActivInfoPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * 活动信息.
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 1)
	public final Activity act;

	/**
	 * Private, so only code inside this class can build from an ActivInfoPacket.Builder.
	 */
	private ActivInfoPacket(ActivInfoPacket.Builder builder) {
		this(builder.act);
		setBuilder(builder);
	}

	public ActivInfoPacket(Activity act) {
		this.act = act;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ActivInfoPacket)) {
			return false;
		}
		ActivInfoPacket o = (ActivInfoPacket) other;
		return equals(act, o.act);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// With act null the result stays 0, so nothing is cached and this branch runs again on
		// each call.
		if (result == 0) {
			result = act != null ? act.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ActivInfoPacket> {

		public Activity act;

		public Builder() {
		}

		public Builder(ActivInfoPacket message) {
			super(message);
			// A null source message leaves act unset, giving the same state as the no-argument
			// Builder.
			if (message == null) {
				return;
			}
			this.act = message.act;
		}

		public Builder act(Activity act) {
			this.act = act;
			return this;
		}

		@Override
		public ActivInfoPacket build() {
			checkRequiredFields();
			return new ActivInfoPacket(this);
		}
	}
}
