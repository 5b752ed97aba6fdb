package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class LogoutPacket$Builder extends Message.Builder<LogoutPacket> {

	public LogoutPacket$Builder() {
	}

	public LogoutPacket$Builder(LogoutPacket message) {
		super(message);
	}

	@Override
	public LogoutPacket build() {
		// There are no required fields, so there is nothing to check before building.
		return new LogoutPacket(this);
	}
}
