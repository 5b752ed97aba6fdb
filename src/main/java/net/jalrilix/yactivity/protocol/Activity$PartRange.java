package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * Numbers jump from 4 to 10, so PR_ALL has ordinal 5 but wire value 10. Never persist ordinal().
 */
public enum Activity$PartRange implements ProtoEnum {
  PR_ALL_FRIEND(0),

  PR_ONE_FRIEND(1),

  PR_ONLY_FRIEND(2),

  PR_LIMIT(3),

  PR_CLUBMEMBER(4),

  PR_ALL(10);

  private final int value;

  private Activity$PartRange(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
