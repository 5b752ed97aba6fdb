/*
 * Wire message with no fields, so every instance carries the same content.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class LogoutPacket extends Message {

	private static final long serialVersionUID = 0L;

    public LogoutPacket() {
    }

    LogoutPacket(LogoutPacket.Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Any LogoutPacket equals any other, which matches the constant hash of 0 below.
        return (other instanceof LogoutPacket);
    }

    @Override
    public int hashCode() {
        return 0;
    }

	public static final class Builder extends Message.Builder<LogoutPacket> {

		public Builder() {
		}

		public Builder(LogoutPacket message) {
			super(message);
		}

		@Override
		public LogoutPacket build() {
			// There are no required fields, so build() skips checkRequiredFields.
			return new LogoutPacket(this);
		}
	}
}
