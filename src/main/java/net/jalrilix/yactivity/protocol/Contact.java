/*
 * Holds a name and a phone number as an immutable Wire message in which both fields are required.
 * The public constructor takes any values, including null; Builder.build() is the checked route,
 * rejecting a builder where either value is null before it constructs through the package-private
 * builder constructor.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 联系人
 */
public final class Contact extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * These empty-string defaults are never written into name or mobile by this class.
   */
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_MOBILE = "";

  /**
   * 联系人姓名
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String name;

  /**
   * 联系人电话号码
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String mobile;

  /**
   * Does not check required fields, so name or mobile may be null here. Only
   * Contact.Builder.build() enforces them.
   */
  public Contact(String name, String mobile) {
    this.name = name;
    this.mobile = mobile;
  }

  /**
   * setBuilder after the field copy carries the builder's unknown fields into the message.
   */
  Contact(Contact.Builder builder) {
    this(builder.name, builder.mobile);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Contact)) return false;
    Contact o = (Contact) other;
    return equals(name, o.name) && equals(mobile, o.mobile);
  }

  /**
   * Example: with both fields null the result is 0 * 37 + 0 = 0, which equals the empty-cache
   * marker, so that hash is recomputed on every call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = name != null ? name.hashCode() : 0;
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Contact> {

    public String name;
    public String mobile;

    public Builder() {
    }

    /**
     * A null source leaves both fields null, so calling build() next would fail.
     */
    public Builder(Contact message) {
      super(message);
      if (message == null) return;
      this.name = message.name;
      this.mobile = message.mobile;
    }

    /**
     * 联系人姓名
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 联系人电话号码
     */
    public Builder mobile(String mobile) {
      this.mobile = mobile;
      return this;
    }

    @Override
    public Contact build() {
      // Fails if name or mobile is null.
      checkRequiredFields();
      return new Contact(this);
    }
  }
}
