/*
 * Wire protocol-buffer message bundling an article, its praise information and its comments, none
 * of them required. Instances are immutable and are made either directly or through Builder.
 * equals and hashCode compare all three fields by value, and the hash is cached after the first
 * call.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ArticleEx extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<Comment> DEFAULT_COMMENT = Collections.emptyList();

  /**
   * original article data
   */
  @ProtoField(tag = 1)
  public final Article article;

  /**
   * the information about praise
   */
  @ProtoField(tag = 2)
  public final Praises praises;

  /**
   * the comments for the article
   */
  @ProtoField(label = Message.Label.REPEATED, messageType = Comment.class, tag = 3)
  public final List<Comment> comment;

  public ArticleEx(Article article, Praises praises, List<Comment> comment) {
    this.article = article;
    this.praises = praises;
    // Held as an unmodifiable copy, so later changes to the caller's list do not reach this
    // message.
    this.comment = immutableCopyOf(comment);
  }

  ArticleEx(ArticleEx.Builder builder) {
    this(builder.article, builder.praises, builder.comment);
    // Carries any unknown fields held by the builder into the message.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ArticleEx)) return false;
    ArticleEx o1 = (ArticleEx) o;
    return equals(article, o1.article)
        && equals(praises, o1.praises)
        && equals(comment, o1.comment);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means the hash is not yet computed. A null scalar adds 0 but a null list adds 1, so
    // with all fields null the hash is (0*37+0)*37+1 = 1.
    if (result == 0) {
      result = article != null ? article.hashCode() : 0;
      result = result * 37 + (praises != null ? praises.hashCode() : 0);
      result = result * 37 + (comment != null ? comment.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ArticleEx>{

    public Article article;
    public Praises praises;
    public List<Comment> comment;

    public Builder() {
    }

    public Builder(ArticleEx message) {
      super(message);
      if (message == null) return;
      this.article = message.article;
      this.praises = message.praises;
      // The builder gets its own list, so edits do not touch the source message.
      this.comment = ArticleEx.copyOf(message.comment);
    }

    /**
     * original article data
     */
    public Builder article(Article article) {
      this.article = article;
      return this;
    }

    /**
     * the information about praise
     */
    public Builder praises(Praises praises) {
      this.praises = praises;
      return this;
    }

    /**
     * the comments for the article
     */
    public Builder comment(List<Comment> comment) {
      // checkForNulls rejects a list that holds a null element.
      this.comment = checkForNulls(comment);
      return this;
    }

    @Override
    public ArticleEx build() {
      return new ArticleEx(this);
    }
  }
}
