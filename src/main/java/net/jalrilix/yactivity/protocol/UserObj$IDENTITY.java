package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Encoded by getValue(). UI_NORMAL (0) is UserObj's default for identity.
 */
public enum UserObj$IDENTITY implements ProtoEnum
{
	UI_NORMAL(0),
	UI_CLUBOWNER(1);

	private final int value;

	private UserObj$IDENTITY(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
