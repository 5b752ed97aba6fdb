/*
 * Wire message describing a category by id, name, parent id and icon, all four required. Builder
 * fills them in, and build() rejects the message while any of them is null. equals compares all
 * four fields, and hashCode folds them together and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Category extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CATEID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PARENTID = "";
  public static final String DEFAULT_ICON = "";

  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
  public final String cateid;

  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
  public final String name;

  /**
   * parentid is required like the rest, so build() succeeds only once it is set, even for a
   * category meant to have no parent.
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.STRING)
  public final String parentid;

  @ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.STRING)
  public final String icon;

  /**
   * Stores the fields as given with no required-field check; only Builder.build() enforces them.
   */
  public Category(String cateid, String name, String parentid, String icon) {
    this.cateid = cateid;
    this.name = name;
    this.parentid = parentid;
    this.icon = icon;
  }

  Category(Category.Builder builder) {
    this(builder.cateid, builder.name, builder.parentid, builder.icon);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Category)) return false;
    Category o1 = (Category) o;
    return equals(cateid, o1.cateid)
        && equals(name, o1.name)
        && equals(parentid, o1.parentid)
        && equals(icon, o1.icon);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Folds the fields as result*37 + h in the order cateid, name, parentid, icon. For example,
      // with only icon null the result is ((h1*37+h2)*37+h3)*37, where each step wraps on int
      // overflow.
      result = cateid != null ? cateid.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (parentid != null ? parentid.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Category>{

    public String cateid;
    public String name;
    public String parentid;
    public String icon;

    public Builder() {
    }

    /**
     * Copies every field from message; passing null yields an empty builder.
     */
    public Builder(Category message) {
      super(message);
      if (message == null) return;
      this.cateid = message.cateid;
      this.name = message.name;
      this.parentid = message.parentid;
      this.icon = message.icon;
    }

    public Builder cateid(String cateid) {
      this.cateid = cateid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder parentid(String parentid) {
      this.parentid = parentid;
      return this;
    }

    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    @Override
    public Category build() {
      // Throws if any of the four fields is still null.
      checkRequiredFields();
      return new Category(this);
    }
  }
}
