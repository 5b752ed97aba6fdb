/*
 * Wire message wrapping one required nested Message_ under tag 1. The Builder sets it, build()
 * checks that it is present, and equals and hashCode delegate to the nested message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MessagePacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * 消息
	 */
	@ProtoField(tag = 1, label = Message.Label.REQUIRED)
	public final Message_ message;

	public MessagePacket(Message_ message) {
		this.message = message;
	}

	private MessagePacket(MessagePacket.Builder builder) {
		this(builder.message);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MessagePacket))
			return false;
		return equals(message, ((MessagePacket) other).message);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// The cached value is the nested message's own hashCode, or 0 when message is null.
		return result != 0 ? result : (hashCode = (message != null ? message
				.hashCode() : 0));
	}

	public static final class Builder extends Message.Builder<MessagePacket> {

		public Message_ message;

		public Builder() {
		}

		public Builder(MessagePacket message) {
			super(message);
			if (message == null) {
				return;
			}
			// Only the reference is copied, so the builder and the source packet share the same
			// Message_ instance.
			this.message = message.message;
		}

		public Builder message(Message_ message) {
			this.message = message;
			return this;
		}

		@Override
		public MessagePacket build() {
			// Fails when message is null.
			checkRequiredFields();
			return new MessagePacket(this);
		}
	}
}
