package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The wire carries getValue(), not the ordinal, so existing numbers must stay fixed.
 */
public enum UserObj$Education implements ProtoEnum
{
	ED_UNKNOWN(0),
	ED_JUNIOR(1),
	ED_SENIOR(2),
	ED_BACHELOR(3),
	ED_MASTER(4);

	private final int value;

	private UserObj$Education(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
