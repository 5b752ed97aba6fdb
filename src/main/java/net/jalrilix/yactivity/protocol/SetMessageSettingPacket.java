/*
 * SetMessageSettingPacket is an immutable Wire message pairing a required ObjectType enum and a
 * required string id with an optional boolean flag. It is created directly or through its Builder.
 * build() checks objType and objId, then the package-private constructor copies all three fields
 * and hands the builder to the base class. equals and hashCode cover all three fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class SetMessageSettingPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The DEFAULT_ values are for readers of absent fields. The constructors store whatever they
	 * receive, so null stays null.
	 */
	public static final ObjectType DEFAULT_OBJTYPE = ObjectType.OT_USER;
	public static final String DEFAULT_OBJID = "";
	public static final Boolean DEFAULT_NONOTICE = false;

	@com.squareup.wire.ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.ENUM, label = com.squareup.wire.Message.Label.REQUIRED)
	public final ObjectType objType;

	@com.squareup.wire.ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING, label = com.squareup.wire.Message.Label.REQUIRED)
	public final String objId;

	/**
	 * Tag 10 is this field's wire identity. Changing it would stop the field matching peers that
	 * encode it under tag 10.
	 */
	@com.squareup.wire.ProtoField(tag = 10, type = com.squareup.wire.Message.Datatype.BOOL)
	public final Boolean noNotice;

	public SetMessageSettingPacket(ObjectType objType, String objId, Boolean noNotice) {

		this.objType = objType;
		this.objId = objId;
		this.noNotice = noNotice;
	}

	SetMessageSettingPacket(net.jalrilix.yactivity.protocol.SetMessageSettingPacket.Builder builder) {
		this(builder.objType, builder.objId, builder.noNotice);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof net.jalrilix.yactivity.protocol.SetMessageSettingPacket)) return false;
		net.jalrilix.yactivity.protocol.SetMessageSettingPacket other = (net.jalrilix.yactivity.protocol.SetMessageSettingPacket) o;
		return equals(objType, other.objType)
				&& equals(objId, other.objId)
				&& equals(noNotice, other.noNotice);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// objType is an enum, and enum hashCode is identity-based. This hash can therefore
			// differ between JVM runs even for equal messages, so it is only consistent within one
			// process.
			result = objType != null ? objType.hashCode() : 0;
			result = result * 37 + (objId != null ? objId.hashCode() : 0);
			result = result * 37 + (noNotice != null ? noNotice.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<SetMessageSettingPacket> {

		public ObjectType objType;
		public String objId;
		public Boolean noNotice;

		public Builder() {

		}

		/**
		 * Copies all three fields from an existing packet, and the Wire base copies its unknown
		 * fields. A null message leaves the builder empty.
		 */
		public Builder(net.jalrilix.yactivity.protocol.SetMessageSettingPacket message) {
			super(message);
			if (message == null) return;
			this.objType = message.objType;
			this.objId = message.objId;
			this.noNotice = message.noNotice;
		}

		public Builder objType(ObjectType objType) {
			this.objType = objType;
			return this;
		}

		public Builder objId(String objId) {
			this.objId = objId;
			return this;
		}

		public Builder noNotice(Boolean noNotice) {
			this.noNotice = noNotice;
			return this;
		}

		@Override
		public net.jalrilix.yactivity.protocol.SetMessageSettingPacket build() {
			// Throws IllegalStateException if objType or objId is null. noNotice may stay null
			// because it is optional.
			checkRequiredFields();
			return new net.jalrilix.yactivity.protocol.SetMessageSettingPacket(this);
		}
	}
}
