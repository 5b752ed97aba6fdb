package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * build() runs checkRequiredFields first, so it throws while exception is null. uuid and uid can
 * be left unset.
 */
public final class AppExceptionPacket$Builder extends Message$Builder<AppExceptionPacket>
{
	public String	uuid;
	public String	uid;
	public String	exception;

	public AppExceptionPacket$Builder()
	{
	}

	/**
	 * A null message leaves every field null, the same as the no-argument constructor.
	 */
	public AppExceptionPacket$Builder(AppExceptionPacket message)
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
		checkRequiredFields();
		return new AppExceptionPacket(this);
	}

	public AppExceptionPacket$Builder uuid(String uuid)
	{
		this.uuid = uuid;
		return this;
	}

	public AppExceptionPacket$Builder uid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public AppExceptionPacket$Builder exception(String exception)
	{
		this.exception = exception;
		return this;
	}

}
