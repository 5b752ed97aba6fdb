/*
 * Wire message reporting an exception string with an optional uuid and uid. The Builder collects
 * the three strings, and build requires exception to be present before constructing. equals and a
 * lazily cached hashCode cover all three fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AppExceptionPacket extends Message
{

	private static final long		serialVersionUID	= 0L;
	public static final String		DEFAULT_UUID		= "";
	public static final String		DEFAULT_UID			= "";
	public static final String		DEFAULT_EXCEPTION	= "";
	@ProtoField(tag=1,type=Message.Datatype.STRING)
	public final String				uuid;
	@ProtoField(tag=2,type=Message.Datatype.STRING)
	public final String				uid;
	/**
	 * Only exception is required; uuid and uid may stay null in a built message, and the DEFAULT_
	 * constants are not applied to them.
	 */
	@ProtoField(tag=3,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String				exception;

	public AppExceptionPacket(String uuid,String uid,String exception)
	{
		this.uuid = uuid;
		this.uid = uid;
		this.exception = exception;
	}

	AppExceptionPacket(AppExceptionPacket.Builder builder)
	{
		this(builder.uuid,builder.uid,builder.exception);
		setBuilder(builder);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj == this))
		{
			if (!(obj instanceof AppExceptionPacket))
			{
				return false;
			}
			else
			{
				final AppExceptionPacket msg = (AppExceptionPacket) obj;
				return equals(this.uuid,msg.uuid) && equals(this.uid,msg.uid) && equals(this.exception,msg.exception);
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
			// Example: with uuid and uid null and exception "x", the result is (0*37+0)*37+120 =
			// 120. With all three null the value is 0, which the cache treats as not yet computed,
			// so it is recomputed on every call.
			hashValue = ((((uuid != null) ? uuid.hashCode() : 0) * 37 + ((uid != null) ? uid.hashCode() : 0)) * 37 + ((exception != null) ? exception
					.hashCode() : 0));
			this.hashCode = hashValue;
		}
		return hashValue;
	}

	public static final class Builder extends Message.Builder<AppExceptionPacket>
	{
		public String	uuid;
		public String	uid;
		public String	exception;

		public Builder()
		{
		}

		public Builder(AppExceptionPacket message)
		{
			super(message);

			if (message != null)
			{
				this.uuid = message.uuid;
				this.uid = message.uid;
				this.exception = message.exception;
			}
		}

		@Override
		public AppExceptionPacket build()
		{
			// Throws IllegalStateException if exception was never set.
			checkRequiredFields();
			return new AppExceptionPacket(this);
		}

		public Builder uuid(String uuid)
		{
			this.uuid = uuid;
			return this;
		}

		public Builder uid(String uid)
		{
			this.uid = uid;
			return this;
		}

		public Builder exception(String exception)
		{
			this.exception = exception;
			return this;
		}

	}
}
