package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class Contact$Builder extends Message$Builder<Contact> {

  public String name;
  public String mobile;

  public Contact$Builder() {
  }

  public Contact$Builder(Contact message) {
    super(message);
    if (message == null) return;
    this.name = message.name;
    this.mobile = message.mobile;
  }

  /**
   * 联系人姓名
   */
  public Contact$Builder name(String name) {
    this.name = name;
    return this;
  }

  /**
   * 联系人电话号码
   */
  public Contact$Builder mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  /**
   * checkRequiredFields fails while name or mobile is still null, so build() never returns an
   * incomplete Contact.
   */
  @Override
  public Contact build() {
    checkRequiredFields();
    return new Contact(this);
  }
}
