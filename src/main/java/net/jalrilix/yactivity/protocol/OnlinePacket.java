/*
 * Wire protobuf message a client sends when logging in: the user's uid, which the field comment
 * gives as a phone number, plus three cookie strings for the terminal, the user and the machine
 * type. All four fields are REQUIRED, so build() fails through checkRequiredFields() unless each
 * was set on the Builder, while the public constructor stores whatever it is given. equals
 * compares all four strings, and hashCode chains them with factor 37 and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OnlinePacket extends Message {

  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_BCOOKIE = "";
  public static final String DEFAULT_UCOOKIE = "";
  public static final String DEFAULT_TCOOKIE = "";

  /**
   * 登录的用户手机号（客户端为 +86139xxxxxxxx 格式）
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String uid;

  /**
   * 终端标识 cookie
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String bcookie;

  /**
   * 用户标识 cookie
   */
  @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String ucookie;

  /**
   * 登录机器类型
   */
  @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String tcookie;

  public OnlinePacket(String uid, String bcookie, String ucookie, String tcookie) {
    this.uid = uid;
    this.bcookie = bcookie;
    this.ucookie = ucookie;
    this.tcookie = tcookie;
  }

  OnlinePacket(OnlinePacket.Builder builder) {
    this(builder.uid, builder.bcookie, builder.ucookie, builder.tcookie);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlinePacket)) return false;
    OnlinePacket o = (OnlinePacket) other;
    return equals(uid, o.uid)
        && equals(bcookie, o.bcookie)
        && equals(ucookie, o.ucookie)
        && equals(tcookie, o.tcookie);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Each step multiplies by 37 before adding the next field's hash, so swapping the values of
    // two cookies generally changes the result even though the same strings are present.
    if (result == 0) {
      result = uid != null ? uid.hashCode() : 0;
      result = result * 37 + (bcookie != null ? bcookie.hashCode() : 0);
      result = result * 37 + (ucookie != null ? ucookie.hashCode() : 0);
      result = result * 37 + (tcookie != null ? tcookie.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<OnlinePacket> {

    public String uid;
    public String bcookie;
    public String ucookie;
    public String tcookie;

    public Builder() {
    }

    /**
     * Copies all four strings from an existing message so one cookie can be replaced and the
     * packet rebuilt; a null message leaves every field null, which build() rejects.
     */
    public Builder(OnlinePacket message) {
      super(message);
      if (message == null) return;
      this.uid = message.uid;
      this.bcookie = message.bcookie;
      this.ucookie = message.ucookie;
      this.tcookie = message.tcookie;
    }

    /**
     * 登录的用户手机号（客户端为 +86139xxxxxxxx 格式）
     */
    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 终端标识 cookie
     */
    public Builder bcookie(String bcookie) {
      this.bcookie = bcookie;
      return this;
    }

    /**
     * 用户标识 cookie
     */
    public Builder ucookie(String ucookie) {
      this.ucookie = ucookie;
      return this;
    }

    /**
     * 登录机器类型
     */
    public Builder tcookie(String tcookie) {
      this.tcookie = tcookie;
      return this;
    }

    @Override
    public OnlinePacket build() {
      checkRequiredFields();
      return new OnlinePacket(this);
    }
  }
}
