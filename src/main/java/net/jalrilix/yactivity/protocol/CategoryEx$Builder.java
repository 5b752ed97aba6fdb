package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class CategoryEx$Builder extends Message$Builder<CategoryEx>{

  public Category category;
  public List<String> tag;

  public CategoryEx$Builder() {
  }

  public CategoryEx$Builder(CategoryEx message) {
    super(message);
    if (message == null) return;
    this.category = message.category;
    // The tag list is copied so this builder can change it without touching the message.
    this.tag = CategoryEx.copyOf(message.tag);
  }

  public CategoryEx$Builder category(Category category) {
    this.category = category;
    return this;
  }

  public CategoryEx$Builder tag(List<String> tag) {
    this.tag = checkForNulls(tag);
    return this;
  }

  @Override
  public CategoryEx build() {
    // Checks only category; tag may be empty or unset.
    checkRequiredFields();
    return new CategoryEx(this);
  }
}
