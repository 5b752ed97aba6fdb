package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * getValue is the number written on the wire. Changing or reusing a number breaks decoding on
 * peers, and 0 is the proto default.
 */
public enum GetMsgPacket$SortBy
    implements ProtoEnum {
  SB_DEFAULT(0),
  /**
   * Sort by time in ascending order.
   */
  SB_TM_ASC(1),
  /**
   * Sort by time in descending order.
   */
  SB_TM_DESC(2),
  /**
   * Sort by sender.
   */
  SB_SENDER(3);

  private final int value;

  GetMsgPacket$SortBy(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
