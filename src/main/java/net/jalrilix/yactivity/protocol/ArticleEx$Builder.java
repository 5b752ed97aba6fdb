package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class ArticleEx$Builder extends Message$Builder<ArticleEx>{

  public Article article;
  public Praises praises;
  public List<Comment> comment;

  public ArticleEx$Builder() {
  }

  public ArticleEx$Builder(ArticleEx message) {
    super(message);
    if (message == null) return;
    this.article = message.article;
    this.praises = message.praises;
    // The list is copied, so edits made through this builder never reach the source message's
    // list.
    this.comment = ArticleEx.copyOf(message.comment);
  }

  /**
   * original article data
   */
  public ArticleEx$Builder article(Article article) {
    this.article = article;
    return this;
  }

  /**
   * the information about praise
   */
  public ArticleEx$Builder praises(Praises praises) {
    this.praises = praises;
    return this;
  }

  /**
   * the comments for the article
   */
  public ArticleEx$Builder comment(List<Comment> comment) {
    // Rejects a list holding null elements; build() runs no required check because ArticleEx has
    // no required fields.
    this.comment = checkForNulls(comment);
    return this;
  }

  @Override
  public ArticleEx build() {
    return new ArticleEx(this);
  }
}
