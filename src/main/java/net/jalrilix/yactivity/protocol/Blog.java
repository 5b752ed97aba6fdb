/*
 * Wire message for one blog post: required text content plus an optional seri number, blog_t
 * value, image list and location. Builder gathers the fields, and build() insists only on content.
 * The image list is stored as an unmodifiable copy, and equals and hashCode compare all five
 * fields, with the hash cached once computed.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Blog extends Message {

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SERI = 0;
  public static final Long DEFAULT_BLOG_T = 0L;
  public static final List<String> DEFAULT_IMAGE = Collections.emptyList();
  public static final String DEFAULT_CONTENT = "";

  /**
   * seri travels as UINT32 and blog_t as UINT64 but is held in a signed Integer and Long, so
   * values above the signed maximum appear negative here.
   */
  @ProtoField(tag = 1, type = Message.Datatype.UINT32)
  public final Integer seri;

  @ProtoField(tag = 2, type = Message.Datatype.UINT64)
  public final Long blog_t;

  @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 3)
  public final List<String> image;

  @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 4)
  public final String content;

  /**
   * Tag 11 leaves a gap after tag 4; the tag number, not the field order, identifies this field on
   * the wire.
   */
  @ProtoField(tag = 11)
  public final Location locate;

  public Blog(Integer seri, Long blog_t, List<String> image, String content, Location locate) {
    this.seri = seri;
    this.blog_t = blog_t;
    this.image = immutableCopyOf(image);
    this.content = content;
    this.locate = locate;
  }

  Blog(Blog.Builder builder) {
    this(builder.seri, builder.blog_t, builder.image, builder.content, builder.locate);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Blog)) return false;
    Blog o1 = (Blog) o;
    return equals(seri, o1.seri)
        && equals(blog_t, o1.blog_t)
        && equals(image, o1.image)
        && equals(content, o1.content)
        && equals(locate, o1.locate);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = seri != null ? seri.hashCode() : 0;
      result = result * 37 + (blog_t != null ? blog_t.hashCode() : 0);
      // A null image list adds 1 while other null fields add 0. With everything null the hash is
      // ((0*37+0)*37+1)*37*37 = 1369.
      result = result * 37 + (image != null ? image.hashCode() : 1);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (locate != null ? locate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Blog>{

    public Integer seri;
    public Long blog_t;
    public List<String> image;
    public String content;
    public Location locate;

    public Builder() {
    }

    public Builder(Blog message) {
      super(message);
      if (message == null) return;
      this.seri = message.seri;
      this.blog_t = message.blog_t;
      // The builder gets its own copy of the image list.
      this.image = Blog.copyOf(message.image);
      this.content = message.content;
      this.locate = message.locate;
    }

    public Builder seri(Integer seri) {
      this.seri = seri;
      return this;
    }

    public Builder blog_t(Long blog_t) {
      this.blog_t = blog_t;
      return this;
    }

    public Builder image(List<String> image) {
      // Fails on a list that contains a null entry.
      this.image = checkForNulls(image);
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder locate(Location locate) {
      this.locate = locate;
      return this;
    }

    @Override
    public Blog build() {
      // Throws when content is null; every other field may stay unset.
      checkRequiredFields();
      return new Blog(this);
    }
  }
}
