/*
 * Wire protocol-buffer message naming a target by an ObjectType, a required uid and an optional
 * gname. Builder collects the three values, and build() verifies that both required fields are set
 * before the package-visible constructor copies them; the public constructor skips that check.
 * equals and hashCode cover all three fields, and the hash is cached in the base class.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class VisionObject extends Message
{
	private static final long serialVersionUID = 0L;

	public static final ObjectType DEFAULT_TYPE = ObjectType.OT_USER;

	public static final String DEFAULT_UID = "";

	public static final String DEFAULT_GNAME = "";

	@ProtoField(tag = 1, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
	public final ObjectType type;

	/**
	 * uid and gname use tags 10 and 11 while type uses 1; no field in this message has a tag from
	 * 2 to 9.
	 */
	@ProtoField(tag = 10, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String uid;

	@ProtoField(tag = 11, type = Message.Datatype.STRING)
	public final String gname;

	public VisionObject(ObjectType type, String uid, String gname)
	{
		this.type = type;
		this.uid = uid;
		this.gname = gname;
	}

	VisionObject(VisionObject.Builder builder)
	{
		this(builder.type, builder.uid, builder.gname);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof VisionObject))
			return false;
		VisionObject o = (VisionObject) other;
		return equals(type, o.type) && equals(uid, o.uid)
				&& equals(gname, o.gname);
	}

	@Override
	public int hashCode()
	{
		int result = this.hashCode;
		if (result == 0)
		{
			// Worked example: type null, uid "a" (hash 97) and gname null give 0, then 0 * 37 + 97
			// = 97, then 97 * 37 + 0 = 3589.
			result = type != null ? type.hashCode() : 0;
			result = result * 37 + (uid != null ? uid.hashCode() : 0);
			result = result * 37 + (gname != null ? gname.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<VisionObject>
	{
		public ObjectType type;

		public String uid;

		public String gname;

		public Builder()
		{
		}

		public Builder(VisionObject message)
		{
			super(message);
			if (message == null)
				return;
			this.type = message.type;
			this.uid = message.uid;
			this.gname = message.gname;
		}

		public Builder type(ObjectType type)
		{
			this.type = type;
			return this;
		}

		public Builder uid(String uid)
		{
			this.uid = uid;
			return this;
		}

		public Builder gname(String gname)
		{
			this.gname = gname;
			return this;
		}

		@Override
		public VisionObject build()
		{
			// Throws if type or uid is still null, so a VisionObject made by build() always has
			// both; gname may stay null.
			checkRequiredFields();
			return new VisionObject(this);
		}
	}
}
