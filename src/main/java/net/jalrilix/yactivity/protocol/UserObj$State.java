package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Encoded by getValue(). REGIST (0) is UserObj's default for state.
 */
public enum UserObj$State implements ProtoEnum
{
	REGIST(0),
	ACTIVE(1);

	private final int value;

	private UserObj$State(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
