package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Encoded by getValue(). HM_UNKNOWN (0) is UserObj's default for married.
 */
public enum UserObj$HasMarried implements ProtoEnum
{
	HM_UNKNOWN(0),
	HM_UNMARRIED(1),
	HM_MARRIED(2);

	private final int value;

	private UserObj$HasMarried(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
