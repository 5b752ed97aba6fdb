/*
 * Wire protobuf message carrying a required user uid and a repeated list of Contact entries.
 * Callers either use the public constructor or fill a Builder and call build(), which checks that
 * uid is set before handing the builder to the package-private constructor. equals compares both
 * fields, and hashCode caches its result in the inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NewMobilePacket extends Message {

  public static final String DEFAULT_UID = "";
  public static final List<Contact> DEFAULT_CONTACT = Collections.emptyList();

  /**
   * 用户 uid
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String uid;

  /**
   * 通讯录列表
   */
  @ProtoField(tag = 2, messageType = Contact.class, label = Message.Label.REPEATED)
  public final List<Contact> contact;

  public NewMobilePacket(String uid, List<Contact> contact) {
    this.uid = uid;
    this.contact = immutableCopyOf(contact);
  }

  NewMobilePacket(NewMobilePacket.Builder builder) {
    this(builder.uid, builder.contact);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NewMobilePacket)) return false;
    NewMobilePacket o = (NewMobilePacket) other;
    return equals(uid, o.uid)
        && equals(contact, o.contact);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cache as unfilled, so a message whose hash really works out to 0 is
    // recomputed on every call.
    if (result == 0) {
      result = uid != null ? uid.hashCode() : 0;
      // A null contact list adds 1 here, not 0; with a null uid and an empty list (whose hash is
      // 1) the result is 0*37 + 1 = 1.
      result = result * 37 + (contact != null ? contact.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<NewMobilePacket> {

    public String uid;
    public List<Contact> contact;

    public Builder() {
    }

    public Builder(NewMobilePacket message) {
      super(message);
      if (message == null) return;
      this.uid = message.uid;
      this.contact = NewMobilePacket.copyOf(message.contact);
    }

    /**
     * 用户 uid
     */
    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 通讯录列表
     */
    public Builder contact(List<Contact> contact) {
      this.contact = checkForNulls(contact);
      return this;
    }

    @Override
    public NewMobilePacket build() {
      checkRequiredFields();
      return new NewMobilePacket(this);
    }
  }
}
