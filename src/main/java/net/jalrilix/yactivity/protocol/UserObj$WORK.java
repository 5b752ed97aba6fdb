package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Wire numbers run 0 to 10 and are sent via getValue(). WEIZHI (0) is UserObj's default.
 */
public enum UserObj$WORK implements ProtoEnum
{
	WEIZHI(0),
	GOVERMENT(1),
	UNESCO(2),
	FINANCE(3),
	BUSINESS(4),
	ESTATE(5),
	MANUFACT(6),
	FREELANCE(7),
	OTHER(8),
	INSTITUT(9),
	STATEOWN(10);

	private final int value;

	private UserObj$WORK(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}
}
