/*
 * Wire message carrying a repeated list of extended articles. It has value-based equals, a cached
 * hash and a Builder whose build() checks nothing, because no field is required.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ArticsPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<ArticleEx> DEFAULT_ARTICLE = Collections.emptyList();

  @ProtoField(label = Message.Label.REPEATED, messageType = ArticleEx.class, tag = 1)
  public final List<ArticleEx> article;

  public ArticsPacket(List<ArticleEx> article) {
    // Kept as an unmodifiable copy of the given list.
    this.article = immutableCopyOf(article);
  }

  private ArticsPacket(ArticsPacket.Builder builder) {
    this(builder.article);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ArticsPacket)) return false;
    return equals(article, ((ArticsPacket) o).article);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1 rather than 0, so the hash is cached at once instead of being
      // recomputed on each call.
      result = article != null ? article.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ArticsPacket> {

    public List<ArticleEx> article;

    public Builder() {
    }

    public Builder(ArticsPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.article = copyOf(message.article);
    }

    public Builder article(List<ArticleEx> article) {
      // Rejects a list holding a null element before it can reach build().
      this.article = checkForNulls(article);
      return this;
    }

    @Override
    public ArticsPacket build() {
      return new ArticsPacket(this);
    }
  }
}
