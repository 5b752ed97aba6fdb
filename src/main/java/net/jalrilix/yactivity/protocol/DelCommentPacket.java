/*
 * Carries the id of one comment as the single required string field of a Wire message; only the
 * Builder path checks that it is present.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DelCommentPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * The constructor never applies this default, so a packet made with a null cid keeps null.
   */
  public static final String DEFAULT_CID = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String cid;

  public DelCommentPacket(String cid) {
    this.cid = cid;
  }

  private DelCommentPacket(DelCommentPacket.Builder builder) {
    this(builder.cid);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DelCommentPacket)) return false;
    DelCommentPacket o = (DelCommentPacket) other;
    return equals(cid, o.cid);
  }

  /**
   * A null cid hashes to 0, the empty-cache marker, so the hash is recomputed each time it is
   * asked for.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = cid != null ? cid.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<DelCommentPacket> {

    public String cid;

    public Builder() {
    }

    public Builder(DelCommentPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.cid = message.cid;
    }

    public Builder cid(String cid) {
      this.cid = cid;
      return this;
    }

    @Override
    public DelCommentPacket build() {
      // Fails when cid is null, before the private constructor runs.
      checkRequiredFields();
      return new DelCommentPacket(this);
    }
  }
}
