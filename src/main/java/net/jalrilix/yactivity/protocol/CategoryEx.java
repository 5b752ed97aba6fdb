/*
 * Wire message pairing a required Category with a repeated list of tag strings. build() checks
 * that category is set, and the list is kept as an unmodifiable copy. equals and hashCode cover
 * both fields, with the hash cached.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CategoryEx extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<String> DEFAULT_TAG = Collections.emptyList();

  @ProtoField(label = Message.Label.REQUIRED, tag = 1)
  public final Category category;

  @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 2)
  public final List<String> tag;

  public CategoryEx(Category category, List<String> tag) {
    this.category = category;
    this.tag = immutableCopyOf(tag);
  }

  CategoryEx(CategoryEx.Builder builder) {
    this(builder.category, builder.tag);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CategoryEx)) return false;
    CategoryEx o1 = (CategoryEx) o;
    return equals(category, o1.category)
        && equals(tag, o1.tag);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = category != null ? category.hashCode() : 0;
      // A null tag list contributes 1, so with both fields null the hash is 0*37+1 = 1.
      result = result * 37 + (tag != null ? tag.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CategoryEx>{

    public Category category;
    public List<String> tag;

    public Builder() {
    }

    public Builder(CategoryEx message) {
      super(message);
      if (message == null) return;
      this.category = message.category;
      // The builder works on its own copy of the tag list.
      this.tag = CategoryEx.copyOf(message.tag);
    }

    public Builder category(Category category) {
      this.category = category;
      return this;
    }

    public Builder tag(List<String> tag) {
      // Rejects a list that contains a null tag.
      this.tag = checkForNulls(tag);
      return this;
    }

    @Override
    public CategoryEx build() {
      // Only category is required; an unset tag list is allowed.
      checkRequiredFields();
      return new CategoryEx(this);
    }
  }
}
