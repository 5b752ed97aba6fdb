package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Encoded by getValue(). EV_NONE (0) is UserObj's default for emailV.
 */
public enum UserObj$EmailVerified implements ProtoEnum
{
	EV_NONE(0),
	EV_VERIFIED(1);

	private final int value;

	private UserObj$EmailVerified(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
