/*
 * Wire protobuf message reporting that a participant updated an activity; it carries the operator
 * and the activity as it stands after the update. Both fields are required: Builder.build() checks
 * them before constructing, while the public constructor takes values as given.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 活动更新包
 */
public final class ActivUpdatedPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * 操作人
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 1)
	public final Participant part;

	/**
	 * 用户更新后的活动
	 */
	@ProtoField(label = Message.Label.REQUIRED, tag = 2)
	public final Activity act;

	/**
	 * Builder path: the fields go through the public constructor, and then the builder is handed
	 * to Message.setBuilder.
	 */
	ActivUpdatedPacket(ActivUpdatedPacket.Builder builder) {
		this(builder.part, builder.act);
		setBuilder(builder);
	}

	public ActivUpdatedPacket(Participant part, Activity act) {
		this.part = part;
		this.act = act;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ActivUpdatedPacket)) {
			return false;
		}
		ActivUpdatedPacket o = (ActivUpdatedPacket) other;
		return equals(part, o.part) && equals(act, o.act);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Example: a part hash of 2 and an act hash of 5 give 2 * 37 + 5 = 79, which is stored in
		// the inherited hashCode field for later calls.
		if (result == 0) {
			result = part != null ? part.hashCode() : 0;
			result = result * 37 + (act != null ? act.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ActivUpdatedPacket> {

		public Participant part;
		public Activity act;

		public Builder() {
			super();
		}

		public Builder(ActivUpdatedPacket message) {
			super(message);
			if (message == null) return;
			this.part = message.part;
			this.act = message.act;
		}

		public Builder part(Participant part) {
			this.part = part;
			return this;
		}

		public Builder act(Activity act) {
			this.act = act;
			return this;
		}

		@Override
		public ActivUpdatedPacket build() {
			checkRequiredFields();
			return new ActivUpdatedPacket(this);
		}
	}
}
