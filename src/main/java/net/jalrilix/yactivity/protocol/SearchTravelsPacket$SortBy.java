package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * 足迹排序
 */
public enum SearchTravelsPacket$SortBy implements ProtoEnum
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
     * 根据费用从低到高
     */
    SB_FEE_ASC(2),

    /**
     * 根据费用从高到低
     */
    SB_FEE_DESC(3);

    /**
     * This is the wire number and must match the peer. Numbering differs from
     * SearchActivPacket$SortBy, which has date sorts.
     */
    private final int value;

    private SearchTravelsPacket$SortBy(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return value;
    }
}
