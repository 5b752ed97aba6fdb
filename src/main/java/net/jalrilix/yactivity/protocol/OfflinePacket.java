/*
 * Wire protobuf message naming, by uid, a user who has gone offline. The Builder collects the uid,
 * and build() rejects a missing one through checkRequiredFields() before the private constructor
 * copies it in; the public constructor accepts any value, null included.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OfflinePacket extends Message {

  public static final String DEFAULT_UID = "";

  /**
   * 下线的用户 id.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String uid;

  public OfflinePacket(String uid) {
    this.uid = uid;
  }

  private OfflinePacket(OfflinePacket.Builder builder) {
    this(builder.uid);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OfflinePacket)) return false;
    OfflinePacket o = (OfflinePacket) other;
    return equals(uid, o.uid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = uid != null ? uid.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<OfflinePacket> {

    public String uid;

    public Builder() {
    }

    /**
     * Starting from an existing message copies its uid so it can be changed and rebuilt; a null
     * message leaves an empty builder.
     */
    public Builder(OfflinePacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.uid = message.uid;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public OfflinePacket build() {
      checkRequiredFields();
      return new OfflinePacket(this);
    }
  }
}
