/*
 * Wire message describing a client install. It holds required uuid, soft and opsystem strings plus
 * optional device, channel and devtockn strings. Values enter through the nested Builder's chained
 * setters and leave through build, which checks the three required fields before the package
 * constructor forwards to the public one. equals compares all six fields, and hashCode folds them
 * in declaration order with multiplier 37, caching the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppinfoPacket extends Message
{
	private static final long	serialVersionUID	= 0L;
	/**
	 * Defaults for tags 1 to 6; an unset field stays null in the message, so readers wanting ""
	 * must apply these themselves.
	 */
	public static final String	DEFAULT_UUID		= "";
	public static final String	DEFAULT_SOFT		= "";
	public static final String	DEFAULT_OPSYSTEM	= "";
	public static final String	DEFAULT_DEVICE		= "";
	public static final String	DEFAULT_CHANNEL		= "";
	public static final String	DEFAULT_DEVTOCKN	= "";
	@ProtoField(tag=1,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String			uuid;
	@ProtoField(tag=2,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String			soft;
	@ProtoField(tag=3,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String			opsystem;
	@ProtoField(tag=4,type=Message.Datatype.STRING)
	public final String			device;
	@ProtoField(tag=5,type=Message.Datatype.STRING)
	public final String			channel;
	@ProtoField(tag=6,type=Message.Datatype.STRING)
	public final String			devtockn;

	/**
	 * Arguments follow tag order 1 to 6, and the strings are stored as given, with no trimming or
	 * null substitution.
	 */
	public AppinfoPacket(String uuid,String soft,String opsystem,String device,String channel,String devtockn)
	{
		this.uuid = uuid;
		this.soft = soft;
		this.opsystem = opsystem;
		this.device = device;
		this.channel = channel;
		this.devtockn = devtockn;
	}

	AppinfoPacket(AppinfoPacket.Builder builder)
	{
		this(builder.uuid,builder.soft,builder.opsystem,builder.device,builder.channel,builder.devtockn);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj == this))
		{
			if (!(obj instanceof AppinfoPacket))
			{
				return false;
			}
			else
			{
				AppinfoPacket msg = (AppinfoPacket)obj;
				return equals(this.uuid,msg.uuid) && equals(this.soft,msg.soft) && equals(this.opsystem,msg.opsystem) && equals(this.device,msg.device)
						&& equals(this.channel,msg.channel) && equals(this.devtockn,msg.devtockn);
			}
		}
		else
		{
			return true;
		}
	}

	@Override
	public int hashCode()
	{
		int hashValue = this.hashCode;
		if (hashValue == 0)
		{
			// Each step multiplies the running value by 37 and adds the next field's hash, with
			// null counting as 0. With only uuid = "a" (hash 97) set, 97 is multiplied by 37 five
			// times, which overflows int and wraps as Java arithmetic allows.
			hashValue = (((((((uuid != null? uuid.hashCode():0) * 37 + (soft != null? soft.hashCode():0)) * 37 + (opsystem != null? opsystem.hashCode():0)) * 37 + (device != null? device.hashCode():0)) * 37 + (channel != null? channel.hashCode():0)) * 37 + (devtockn != null? devtockn.hashCode():0)));
			this.hashCode = hashValue;
		}

		return hashValue;
	}

	public static final class Builder extends Message.Builder<AppinfoPacket>
	{
		public String	uuid;
		public String	soft;
		public String	opsystem;
		public String	device;
		public String	channel;
		public String	devtockn;

		public Builder()
		{
		}

		public Builder(AppinfoPacket message)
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
			// Throws IllegalStateException if uuid, soft or opsystem is null; device, channel and
			// devtockn may be absent.
			checkRequiredFields();
			return new AppinfoPacket(this);
		}

		public Builder uuid(String uuid)
		{
			this.uuid = uuid;
			return this;
		}

		public Builder soft(String soft)
		{
			this.soft = soft;
			return this;
		}

		public Builder opsystem(String opsystem)
		{
			this.opsystem = opsystem;
			return this;
		}

		public Builder device(String device)
		{
			this.device = device;
			return this;
		}

		public Builder channel(String channel)
		{
			this.channel = channel;
			return this;
		}

		public Builder devtockn(String devtockn)
		{
			this.devtockn = devtockn;
			return this;
		}
	}
}
