package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Values are encoded by number, not name. Existing numbers must stay fixed for peers to agree.
 */
public enum Message_Content$ContentType implements ProtoEnum {
  CT_TEXT(0),
  CT_IMAGE(1),
  CT_TRIP(2),
  CT_CONSUM(3),
  CT_LOCATION(4),
  CT_SOUND(5),
  CT_NOTICE(6),
  CT_JOIN(7),
  CT_PART(8),
  CT_BLOG(9),
  CT_ACTIV(10);

  private final int value;

  private Message_Content$ContentType(int value) {
    this.value = value;
  }

  /**
   * Return the constant value of this enum.
   */
  @Override public int getValue() {
    return value;
  }
}
