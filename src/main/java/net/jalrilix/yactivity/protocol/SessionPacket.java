/*
 * SessionPacket is an immutable Wire message carrying three required string fields, created
 * directly or through its Builder. build() first runs the base class's required-field check, then
 * calls the package-private constructor, which copies the three values and hands the builder to
 * the base class. equals and hashCode cover all three fields, with the hash cached after its first
 * non-zero result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SessionPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults are for readers only and are never substituted into an instance. An empty
	 * string still passes the required check, because only null counts as missing.
	 */
	public static final String DEFAULT_BCOOKIE = "";
	public static final String DEFAULT_UCOOKIE = "";
	public static final String DEFAULT_TCOOKIE = "";

	@com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING, label = com.squareup.wire.Message.Label.REQUIRED)
	public final String bcookie;

	@com.squareup.wire.ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING, label = com.squareup.wire.Message.Label.REQUIRED)
	public final String ucookie;

	@com.squareup.wire.ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING, label = com.squareup.wire.Message.Label.REQUIRED)
	public final String tcookie;

	/**
	 * This constructor skips the required-field check, so it can create a packet with null fields
	 * that build() would reject.
	 */
	public SessionPacket(String bcookie, String ucookie, String tcookie) {

		this.bcookie = bcookie;
		this.ucookie = ucookie;
		this.tcookie = tcookie;
	}

	SessionPacket(net.jalrilix.yactivity.protocol.SessionPacket.Builder builder) {
		this(builder.bcookie, builder.ucookie, builder.tcookie);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof net.jalrilix.yactivity.protocol.SessionPacket)) return false;
		net.jalrilix.yactivity.protocol.SessionPacket other = (net.jalrilix.yactivity.protocol.SessionPacket) o;
		return equals(bcookie, other.bcookie)
				&& equals(ucookie, other.ucookie)
				&& equals(tcookie, other.tcookie);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: with bcookie and ucookie null and tcookie "a", the steps give 0, then 0,
			// then 0*37+97 = 97.
			result = bcookie != null ? bcookie.hashCode() : 0;
			result = result * 37 + (ucookie != null ? ucookie.hashCode() : 0);
			result = result * 37 + (tcookie != null ? tcookie.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SessionPacket> {

		public String bcookie;
		public String ucookie;
		public String tcookie;

		public Builder() {

		}

		/**
		 * Copies the three fields from an existing packet for editing. A null message leaves them
		 * all null, which build() will then reject.
		 */
		public Builder(net.jalrilix.yactivity.protocol.SessionPacket message) {
			super(message);
			if (message == null) return;
			this.bcookie = message.bcookie;
			this.ucookie = message.ucookie;
			this.tcookie = message.tcookie;
		}

		public Builder bcookie(String bcookie) {
			this.bcookie = bcookie;
			return this;
		}

		public Builder ucookie(String ucookie) {
			this.ucookie = ucookie;
			return this;
		}

		public Builder tcookie(String tcookie) {
			this.tcookie = tcookie;
			return this;
		}

		@Override
		public net.jalrilix.yactivity.protocol.SessionPacket build() {
			// Throws IllegalStateException naming each required field that is still null, before
			// any packet is created.
			checkRequiredFields();
			return new net.jalrilix.yactivity.protocol.SessionPacket(this);
		}
	}
}
