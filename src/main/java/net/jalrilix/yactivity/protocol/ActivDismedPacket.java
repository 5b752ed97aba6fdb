/*
 * Wire protobuf request in which a participant asks to dismiss the activity with the given id.
 * Both fields are required: the Builder enforces that in build(), while the public constructor
 * accepts any values. Equality and hashing use both fields, and the hash is cached once computed.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 活动成员解散活动请求包.
 */
public final class ActivDismedPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * 操作人
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 1)
	public final Participant part;

	/**
	 * 要解散的活动
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
	public final String actid;

	public static final String DEFAULT_ACTID = "";

	ActivDismedPacket(ActivDismedPacket.Builder builder) {
		this(builder.part, builder.actid);
		setBuilder(builder);
	}

	public ActivDismedPacket(Participant part, String actid) {
		this.part = part;
		this.actid = actid;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ActivDismedPacket)) {
			return false;
		}
		ActivDismedPacket o = (ActivDismedPacket) other;
		return equals(part, o.part) && equals(actid, o.actid);
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field, where 0 means not computed. A message whose hash
		// really is 0, such as one with both fields null (0 * 37 + 0), therefore recomputes on
		// every call.
		int result = hashCode;
		if (result == 0) {
			result = part != null ? part.hashCode() : 0;
			result = result * 37 + (actid != null ? actid.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ActivDismedPacket> {

		public Participant part;
		public String actid;

		public Builder() {
			super();
		}

		public Builder(ActivDismedPacket message) {
			super(message);
			if (message == null) return;
			this.part = message.part;
			this.actid = message.actid;
		}

		public Builder part(Participant part) {
			this.part = part;
			return this;
		}

		public Builder actid(String actid) {
			this.actid = actid;
			return this;
		}

		@Override
		public ActivDismedPacket build() {
			// build() fails here if part or actid was never set.
			checkRequiredFields();
			return new ActivDismedPacket(this);
		}
	}
}
