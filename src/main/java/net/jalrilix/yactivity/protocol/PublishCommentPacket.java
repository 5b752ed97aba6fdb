/*
 * Wraps one required Comment for publishing. build() checks that the comment is set before the
 * private constructor stores it and takes over the builder's unknown fields. The public
 * constructor accepts any value, including null. equals and hashCode delegate to the wrapped
 * Comment.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublishCommentPacket extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * 评论信息
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1)
  public final Comment comment;

  public PublishCommentPacket(Comment comment)
  {
    this.comment = comment;
  }

  private PublishCommentPacket(PublishCommentPacket.Builder builder)
  {
    this(builder.comment);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof PublishCommentPacket)) return false;
    PublishCommentPacket o = (PublishCommentPacket) other;
    // Comparison goes through Comment's own equals, so equal comments match even as distinct
    // objects.
    return equals(comment, o.comment);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    // Caches the Comment's hash; a hash of 0, as with a null comment, is recomputed on each call.
    return result != 0 ? result : (hashCode = comment != null ? comment.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<PublishCommentPacket> {

    public Comment comment;

    public Builder() {
    }

    public Builder(PublishCommentPacket message) {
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
    public PublishCommentPacket build() {
      // Only checks that comment is present.
      checkRequiredFields();
      return new PublishCommentPacket(this);
    }
  }
}
