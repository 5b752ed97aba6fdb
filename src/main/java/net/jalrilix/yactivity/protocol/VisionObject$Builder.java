package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class VisionObject$Builder extends Message$Builder<VisionObject>
{
	public ObjectType type;

	public String uid;

	public String gname;

	public VisionObject$Builder()
	{
	}

	/**
	 * Copies the three fields by reference. A null message leaves them all null.
	 */
	public VisionObject$Builder(VisionObject message)
	{
		super(message);
		if (message == null)
			return;
		this.type = message.type;
		this.uid = message.uid;
		this.gname = message.gname;
	}

	public VisionObject$Builder type(ObjectType type)
	{
		this.type = type;
		return this;
	}

	public VisionObject$Builder uid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public VisionObject$Builder gname(String gname)
	{
		this.gname = gname;
		return this;
	}

	@Override
	public VisionObject build()
	{
		// Throws when type or uid is null, so no VisionObject is built without them. gname may
		// stay null.
		checkRequiredFields();
		return new VisionObject(this);
	}
}
