/*
 * Carries any number of Comment messages as a single repeated field. The constructor stores the
 * list through immutableCopyOf rather than keeping the caller's reference, and the Builder's
 * setter screens the list for null elements before storing it.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CommentsPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * An empty list is what readers fall back to when the packet holds no comments.
   */
  public static final List<Comment> DEFAULT_COMMENT = Collections.emptyList();

  @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = Comment.class)
  public final List<Comment> comment;

  public CommentsPacket(List<Comment> comment) {
    this.comment = immutableCopyOf(comment);
  }

  private CommentsPacket(CommentsPacket.Builder builder) {
    this(builder.comment);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommentsPacket)) return false;
    CommentsPacket o = (CommentsPacket) other;
    return equals(comment, o.comment);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1 instead of 0, and an empty list also hashes to 1 by the
      // List.hashCode rule, so both cases share one hash value and, being nonzero, both stay
      // cached.
      result = comment != null ? comment.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CommentsPacket> {

    public List<Comment> comment;

    public Builder() {
    }

    public Builder(CommentsPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.comment = copyOf(message.comment);
    }

    /**
     * Only this setter runs checkForNulls; writing the public comment field directly skips that
     * check.
     */
    public Builder comment(List<Comment> comment) {
      this.comment = checkForNulls(comment);
      return this;
    }

    @Override
    public CommentsPacket build() {
      // No required-field check, since the one field is repeated rather than required.
      return new CommentsPacket(this);
    }
  }
}
