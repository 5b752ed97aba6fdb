package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SetMessageSettingPacket$Builder extends Message.Builder<SetMessageSettingPacket> {

	public ObjectType objType;
	public String objId;
	public Boolean noNotice;

	public SetMessageSettingPacket$Builder() {

	}

	/**
	 * A null message gives an empty builder. Otherwise it starts with the message's three field
	 * references.
	 */
	public SetMessageSettingPacket$Builder(net.jalrilix.yactivity.protocol.SetMessageSettingPacket message) {
		super(message);
		if (message == null) return;
		this.objType = message.objType;
		this.objId = message.objId;
		this.noNotice = message.noNotice;
	}

	public net.jalrilix.yactivity.protocol.SetMessageSettingPacket$Builder objType(ObjectType objType) {
		this.objType = objType;
		return this;
	}

	public net.jalrilix.yactivity.protocol.SetMessageSettingPacket$Builder objId(String objId) {
		this.objId = objId;
		return this;
	}

	public net.jalrilix.yactivity.protocol.SetMessageSettingPacket$Builder noNotice(Boolean noNotice) {
		this.noNotice = noNotice;
		return this;
	}

	@Override
	public net.jalrilix.yactivity.protocol.SetMessageSettingPacket build() {
		// objType and objId must both be non-null or this throws before any packet is created.
		// noNotice may stay null.
		checkRequiredFields();
		return new net.jalrilix.yactivity.protocol.SetMessageSettingPacket(this);
	}
}
