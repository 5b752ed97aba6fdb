package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class Blog$Builder extends Message$Builder<Blog>{

  public Integer seri;
  public Long blog_t;
  public List<String> image;
  public String content;
  public Location locate;

  public Blog$Builder() {
  }

  public Blog$Builder(Blog message) {
    super(message);
    if (message == null) return;
    this.seri = message.seri;
    this.blog_t = message.blog_t;
    // Copied so that later edits through image() never alter the source Blog's list.
    this.image = Blog.copyOf(message.image);
    this.content = message.content;
    this.locate = message.locate;
  }

  public Blog$Builder seri(Integer seri) {
    this.seri = seri;
    return this;
  }

  public Blog$Builder blog_t(Long blog_t) {
    this.blog_t = blog_t;
    return this;
  }

  public Blog$Builder image(List<String> image) {
    // Rejects null entries, which a repeated string field cannot encode.
    this.image = checkForNulls(image);
    return this;
  }

  public Blog$Builder content(String content) {
    this.content = content;
    return this;
  }

  public Blog$Builder locate(Location locate) {
    this.locate = locate;
    return this;
  }

  @Override
  public Blog build() {
    // Fails only when content is null.
    checkRequiredFields();
    return new Blog(this);
  }
}
