package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class Category$Builder extends Message$Builder<Category>{

  public String cateid;
  public String name;
  public String parentid;
  public String icon;

  public Category$Builder() {
  }

  public Category$Builder(Category message) {
    super(message);
    // A null message leaves every field unset.
    if (message == null) return;
    this.cateid = message.cateid;
    this.name = message.name;
    this.parentid = message.parentid;
    this.icon = message.icon;
  }

  public Category$Builder cateid(String cateid) {
    this.cateid = cateid;
    return this;
  }

  public Category$Builder name(String name) {
    this.name = name;
    return this;
  }

  public Category$Builder parentid(String parentid) {
    this.parentid = parentid;
    return this;
  }

  public Category$Builder icon(String icon) {
    this.icon = icon;
    return this;
  }

  @Override
  public Category build() {
    // Throws if any of cateid, name, parentid or icon was never set.
    checkRequiredFields();
    return new Category(this);
  }
}
