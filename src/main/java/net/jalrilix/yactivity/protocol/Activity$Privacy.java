package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * P_FRIEND (0) matches DEFAULT_PRIVACY. The number, not the name or order, is what gets encoded.
 */
public enum Activity$Privacy implements ProtoEnum {
  P_FRIEND(0),

  P_PART(1);

  private final int value;

  private Activity$Privacy(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
