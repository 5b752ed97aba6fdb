/*
 * Protobuf message wrapping a repeated list of NoticePacket messages. The Builder takes the list
 * after a null-element check, and the private constructor stores it through immutableCopyOf.
 * Equality and the cached hash depend on the list alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HistoryPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<NoticePacket> DEFAULT_PACKET = Collections.emptyList();

	@ProtoField(tag = 1, messageType = NoticePacket.class, label = Message.Label.REPEATED)
	public final List<NoticePacket> packet;

	public HistoryPacket(List<NoticePacket> packet) {
		this.packet = immutableCopyOf(packet);
	}

	private HistoryPacket(HistoryPacket.Builder builder) {
		this(builder.packet);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof HistoryPacket)) return false;
		HistoryPacket o = (HistoryPacket) other;
		return equals(packet, o.packet);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// A null list hashes to 1, matching an empty list's List.hashCode. The cache marker 0 is
		// therefore hit only when the list's own hash is 0.
		return result != 0 ? result : (hashCode = packet != null ? packet.hashCode() : 1);
	}

	public static final class Builder extends Message.Builder<HistoryPacket> {

		public List<NoticePacket> packet;

		public Builder() {
		}

		public Builder(HistoryPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.packet = copyOf(message.packet);
		}

		public Builder packet(List<NoticePacket> packet) {
			this.packet = checkForNulls(packet);
			return this;
		}

		@Override
		public HistoryPacket build() {
			// The list is optional, so build runs no required-field check.
			return new HistoryPacket(this);
		}
	}
}
