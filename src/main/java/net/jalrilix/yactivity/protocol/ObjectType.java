/*
 * Wire enum of object kinds; each constant's getValue() returns the number written on the wire,
 * and the numbers skip ranges, such as 2 then 10.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

public enum ObjectType implements ProtoEnum {
  /**
   * 用户
   */
  OT_USER(0),

  /**
   * 群组
   */
  OT_GROUP(1),

  /**
   * 活动
   */
  OT_ACT(2),

  /**
   * 游记
   */
  OT_TRAVEL_NOTE(10),

  /**
   * 旅程
   */
  OT_TRAVEL(21),

  /**
   * Article
   */
  OT_ARTICL(51),

  /**
   * 系统
   */
  OT_SYS(99);

  private final int value;

  private ObjectType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
