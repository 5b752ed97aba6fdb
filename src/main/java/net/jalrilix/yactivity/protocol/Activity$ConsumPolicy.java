package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * The constructor argument is the encoded number. Reordering entries is harmless, but renumbering
 * them is not.
 */
public enum Activity$ConsumPolicy implements ProtoEnum {
  AA(0),

  TREAT(1);

  private final int value;

  private Activity$ConsumPolicy(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
