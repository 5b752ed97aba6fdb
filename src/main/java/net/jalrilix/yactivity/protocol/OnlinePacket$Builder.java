package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder. Setters accept null and return this, and only build() checks fields.
 */
public final class OnlinePacket$Builder extends Message$Builder<OnlinePacket> {

  public String uid;
  public String bcookie;
  public String ucookie;
  public String tcookie;

  public OnlinePacket$Builder() {
  }

  public OnlinePacket$Builder(OnlinePacket message) {
    super(message);
    // A null message leaves all four fields unset.
    if (message == null) return;
    this.uid = message.uid;
    this.bcookie = message.bcookie;
    this.ucookie = message.ucookie;
    this.tcookie = message.tcookie;
  }

  /**
   * 登录的用户手机号（客户端为 +86139xxxxxxxx 格式）
   */
  public OnlinePacket$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  /**
   * 终端标识 cookie
   */
  public OnlinePacket$Builder bcookie(String bcookie) {
    this.bcookie = bcookie;
    return this;
  }

  /**
   * 用户标识 cookie
   */
  public OnlinePacket$Builder ucookie(String ucookie) {
    this.ucookie = ucookie;
    return this;
  }

  /**
   * 登录机器类型
   */
  public OnlinePacket$Builder tcookie(String tcookie) {
    this.tcookie = tcookie;
    return this;
  }

  @Override
  public OnlinePacket build() {
    // Throws unless uid, bcookie, ucookie and tcookie are all set.
    checkRequiredFields();
    return new OnlinePacket(this);
  }
}
