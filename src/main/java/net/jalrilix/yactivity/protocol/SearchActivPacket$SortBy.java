package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * 活动排序
 */
public enum SearchActivPacket$SortBy implements ProtoEnum
{
    /**
     * 默认排序
     */
    SB_DEFAULT(0),

    /**
     * 根据地理位置（纬度/距离）排序
     */
    SB_GEOGRAPHIC(1),

    /**
     * 根据时间从久到新
     */
    SB_DATE_ASC(2),

    /**
     * 根据时间从新到久
     */
    SB_DATE_DESC(3),

    /**
     * 根据费用从低到高
     */
    SB_FEE_ASC(4),

    /**
     * 根据费用从高到低
     */
    SB_FEE_DESC(5);

    /**
     * getValue() is the number sent on the wire and must match the peer's enum. SB_FEE_ASC is 4
     * here but 2 in SearchTravelsPacket$SortBy.
     */
    private final int value;

    private SearchActivPacket$SortBy(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return value;
    }
}
