/*
 * Lists the four states a piece of content can be in, each bound to the fixed number 0 to 3 that
 * getValue returns for protobuf encoding.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.ProtoEnum;

/**
 * 资源状态
 */
public enum ContentState implements ProtoEnum {
  /**
   * 资源正常
   */
  RS_NORMAL(0),

  /**
   * 资源已删除
   */
  RS_REMOVE(1),

  /**
   * 资源待审核
   */
  RS_AUDITING(2),

  /**
   * 资源非法或未通过审核
   */
  RS_ILLEGAL(3);

  private final int value;

  private ContentState(int value) {
    this.value = value;
  }

  @Override public int getValue() {
    return value;
  }
}
