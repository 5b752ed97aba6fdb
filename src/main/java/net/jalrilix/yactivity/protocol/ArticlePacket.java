/*
 * Wire message wrapping a single required article. Builder.build() enforces that requirement, and
 * equals and hashCode go by that one field, with the hash cached.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ArticlePacket extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(label = Message.Label.REQUIRED, tag = 1)
  public final Article article;

  public ArticlePacket(Article article) {
    this.article = article;
  }

  private ArticlePacket(ArticlePacket.Builder builder) {
    this(builder.article);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ArticlePacket)) return false;
    return equals(article, ((ArticlePacket) o).article);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = article != null ? article.hashCode() : 0;
      // A computed hash of 0 looks the same as the not-yet-computed marker, so such a message
      // rehashes on each call.
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ArticlePacket> {

    public Article article;

    public Builder() {
    }

    public Builder(ArticlePacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.article = message.article;
    }

    public Builder article(Article article) {
      this.article = article;
      return this;
    }

    @Override
    public ArticlePacket build() {
      // Throws if article is still null; the public constructor performs no such check.
      checkRequiredFields();
      return new ArticlePacket(this);
    }
  }
}
