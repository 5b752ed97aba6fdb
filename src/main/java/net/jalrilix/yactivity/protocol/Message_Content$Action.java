package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * getValue numbers are what gets encoded. Changing them breaks agreement with peers.
 */
public enum Message_Content$Action implements ProtoEnum {
  MA_CREATE(0),
  MA_UPDATE(1),
  MA_DELETE(2);

  private final int value;

  private Message_Content$Action(int value) {
    this.value = value;
  }

  /**
   * Return the constant value of this enum.
   */
  @Override public int getValue() {
    return value;
  }
}
