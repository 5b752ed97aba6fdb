package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

public enum Participant$Role implements ProtoEnum {
    /**
     * 一般成员
     */
    RL_USER(0),

    /**
     * 管理员
     */
    RL_ADMIN(1);

    /**
     * This number, not the constant's name or order, goes on the wire. Changing it breaks decoding
     * of data already sent or stored.
     */
    private final int value;

    private Participant$Role(int value) { this.value = value; }

    @Override
    public int getValue() { return value; }
}
