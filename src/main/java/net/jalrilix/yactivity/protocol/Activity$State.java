package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * S_DISMISS is value 10 though it is the fourth entry, so ordinal() and getValue() disagree.
 * Encode only getValue().
 */
public enum Activity$State implements ProtoEnum {
  S_PLANNING(0),

  S_ACTING(1),

  S_ENDED(2),

  S_DISMISS(10);

  private final int value;

  private Activity$State(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
