/*
 * Wire protobuf message announcing a created activity with its participant list. It is built
 * either through the public constructor or through the nested Builder, whose build() checks
 * required fields first. equals and hashCode cover both fields, and the hash is cached once
 * computed.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 活动创建包
 */
public final class ActivCreatedPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * 创建的活动信息
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 1)
	public final Activity act;

	/**
	 * 活动参与者信息
	 */
	@ProtoField(label = Message.Label.REPEATED, messageType = Participant.class, tag = 2)
	public final List<Participant> parter;

	public static final List<Participant> DEFAULT_PARTER = Collections.emptyList();

	/**
	 * Builder path: the builder's fields go through the public constructor, and then the builder
	 * is passed to Message.setBuilder.
	 */
	ActivCreatedPacket(ActivCreatedPacket.Builder builder) {
		this(builder.act, builder.parter);
		setBuilder(builder);
	}

	public ActivCreatedPacket(Activity act, List<Participant> parter) {
		this.act = act;
		this.parter = immutableCopyOf(parter);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ActivCreatedPacket)) {
			return false;
		}
		ActivCreatedPacket o = (ActivCreatedPacket) other;
		return equals(act, o.act) && equals(parter, o.parter);
	}

	@Override
	public int hashCode() {
		// The inherited hashCode field caches the result, and 0 means not yet computed. With act
		// and parter both null, the result is 0 * 37 + 1 = 1.
		int result = hashCode;
		if (result == 0) {
			result = act != null ? act.hashCode() : 0;
			result = result * 37 + (parter != null ? parter.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ActivCreatedPacket> {

		public Activity act;
		public List<Participant> parter;

		public Builder() {
			super();
		}

		public Builder(ActivCreatedPacket message) {
			super(message);
			if (message == null) return;
			this.act = message.act;
			this.parter = ActivCreatedPacket.copyOf(message.parter);
		}

		public Builder act(Activity act) {
			this.act = act;
			return this;
		}

		public Builder parter(List<Participant> parter) {
			this.parter = checkForNulls(parter);
			return this;
		}

		@Override
		public ActivCreatedPacket build() {
			// Throws before construction when the required act field is unset; the public
			// constructor skips this check.
			checkRequiredFields();
			return new ActivCreatedPacket(this);
		}
	}
}
