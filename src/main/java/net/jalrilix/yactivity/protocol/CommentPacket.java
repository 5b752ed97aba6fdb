/*
 * Wraps exactly one Comment in a Wire message whose only field is required; the Builder checks
 * that rule, while the public constructor accepts null.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommentPacket extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, label = Message.Label.REQUIRED)
  public final Comment comment;

  public CommentPacket(Comment comment) {
    this.comment = comment;
  }

  /**
   * Only the Builder can call this private constructor, and its build() checks required fields
   * before the call.
   */
  private CommentPacket(CommentPacket.Builder builder) {
    this(builder.comment);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommentPacket)) return false;
    CommentPacket o = (CommentPacket) other;
    return equals(comment, o.comment);
  }

  /**
   * A null comment hashes to 0, the same value that marks the cache as empty, so such a packet
   * recomputes its hash on every call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = comment != null ? comment.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CommentPacket> {

    public Comment comment;

    public Builder() {
    }

    public Builder(CommentPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.comment = message.comment;
    }

    public Builder comment(Comment comment) {
      this.comment = comment;
      return this;
    }

    @Override
    public CommentPacket build() {
      // Fails when comment is null, so no packet without one leaves the Builder.
      checkRequiredFields();
      return new CommentPacket(this);
    }
  }
}
