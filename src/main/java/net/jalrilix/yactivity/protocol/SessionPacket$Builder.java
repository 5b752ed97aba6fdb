package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SessionPacket$Builder extends Message.Builder<SessionPacket> {

	public String bcookie;
	public String ucookie;
	public String tcookie;

	public SessionPacket$Builder() {

	}

	public SessionPacket$Builder(net.jalrilix.yactivity.protocol.SessionPacket message) {
		super(message);
		if (message == null) return;
		this.bcookie = message.bcookie;
		this.ucookie = message.ucookie;
		this.tcookie = message.tcookie;
	}

	public net.jalrilix.yactivity.protocol.SessionPacket$Builder bcookie(String bcookie) {
		this.bcookie = bcookie;
		return this;
	}

	public net.jalrilix.yactivity.protocol.SessionPacket$Builder ucookie(String ucookie) {
		this.ucookie = ucookie;
		return this;
	}

	public net.jalrilix.yactivity.protocol.SessionPacket$Builder tcookie(String tcookie) {
		this.tcookie = tcookie;
		return this;
	}

	@Override
	public net.jalrilix.yactivity.protocol.SessionPacket build() {
		// This throws if bcookie, ucookie or tcookie is null. It must run before construction,
		// because the constructor itself accepts nulls.
		checkRequiredFields();
		return new net.jalrilix.yactivity.protocol.SessionPacket(this);
	}
}
