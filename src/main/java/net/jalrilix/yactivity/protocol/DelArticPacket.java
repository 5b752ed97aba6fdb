/*
 * Carries the id of one article as the single required string field of a Wire message; only the
 * Builder path checks that it is present.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DelArticPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * The constructor never applies this default, so a packet made with a null id keeps null.
   */
  public static final String DEFAULT_ARTID = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String artid;

  public DelArticPacket(String artid) {
    this.artid = artid;
  }

  private DelArticPacket(DelArticPacket.Builder builder) {
    this(builder.artid);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DelArticPacket)) return false;
    DelArticPacket o = (DelArticPacket) other;
    return equals(artid, o.artid);
  }

  /**
   * A null artid hashes to 0, the empty-cache marker, so that hash is recomputed on every call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = artid != null ? artid.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<DelArticPacket> {

    public String artid;

    public Builder() {
    }

    public Builder(DelArticPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.artid = message.artid;
    }

    public Builder artid(String artid) {
      this.artid = artid;
      return this;
    }

    @Override
    public DelArticPacket build() {
      // Fails when artid is null, before the private constructor runs.
      checkRequiredFields();
      return new DelArticPacket(this);
    }
  }
}
