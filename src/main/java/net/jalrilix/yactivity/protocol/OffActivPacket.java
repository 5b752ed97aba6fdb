/*
 * Wire protobuf message with a single required activity id, the activity whose sign-up is
 * cancelled according to its field comment. Build it through Builder, whose build() checks that
 * actid is set before calling the private constructor, or through the public one-argument
 * constructor, which does no check.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OffActivPacket extends Message {

  public static final String DEFAULT_ACTID = "";

  /**
   * 取消报名的活动ID
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String actid;

  public OffActivPacket(String actid) {
    this.actid = actid;
  }

  /**
   * Private, so the only route from a Builder to a message is build(), which runs
   * checkRequiredFields() first.
   */
  private OffActivPacket(OffActivPacket.Builder builder) {
    this(builder.actid);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OffActivPacket)) return false;
    OffActivPacket o = (OffActivPacket) other;
    return equals(actid, o.actid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // With one field the String hash is the whole result; a null actid yields 0, which is never
      // cached.
      result = actid != null ? actid.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<OffActivPacket> {

    public String actid;

    public Builder() {
    }

    public Builder(OffActivPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.actid = message.actid;
    }

    public Builder actid(String actid) {
      this.actid = actid;
      return this;
    }

    @Override
    public OffActivPacket build() {
      checkRequiredFields();
      return new OffActivPacket(this);
    }
  }
}
