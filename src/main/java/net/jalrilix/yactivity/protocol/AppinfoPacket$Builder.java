package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder for AppinfoPacket. build() throws unless uuid, soft and opsystem are all set.
 */
public final class AppinfoPacket$Builder extends Message$Builder<AppinfoPacket>
{
	public String	uuid;
	public String	soft;
	public String	opsystem;
	public String	device;
	public String	channel;
	public String	devtockn;

	public AppinfoPacket$Builder()
	{
	}

	/**
	 * Copies every field from message. A null message gives an empty builder.
	 */
	public AppinfoPacket$Builder(AppinfoPacket message)
	{
		super(message);

		if (message != null)
		{
			this.uuid = message.uuid;
			this.soft = message.soft;
			this.opsystem = message.opsystem;
			this.device = message.device;
			this.channel = message.channel;
			this.devtockn = message.devtockn;
		}
	}

	@Override
	public AppinfoPacket build()
	{
		// Throws if any required field is still null, before a message is constructed.
		checkRequiredFields();
		return new AppinfoPacket(this);
	}

	public AppinfoPacket$Builder uuid(String uuid)
	{
		this.uuid = uuid;
		return this;
	}

	public AppinfoPacket$Builder soft(String soft)
	{
		this.soft = soft;
		return this;
	}

	public AppinfoPacket$Builder opsystem(String opsystem)
	{
		this.opsystem = opsystem;
		return this;
	}

	public AppinfoPacket$Builder device(String device)
	{
		this.device = device;
		return this;
	}

	public AppinfoPacket$Builder channel(String channel)
	{
		this.channel = channel;
		return this;
	}

	public AppinfoPacket$Builder devtockn(String devtockn)
	{
		this.devtockn = devtockn;
		return this;
	}
}
