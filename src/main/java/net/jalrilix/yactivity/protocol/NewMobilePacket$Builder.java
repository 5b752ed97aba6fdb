package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class NewMobilePacket$Builder extends Message$Builder<NewMobilePacket> {

  public String uid;
  public List<Contact> contact;

  public NewMobilePacket$Builder() {
  }

  public NewMobilePacket$Builder(NewMobilePacket message) {
    super(message);
    // A null message leaves every field unset.
    if (message == null) return;
    this.uid = message.uid;
    this.contact = NewMobilePacket.copyOf(message.contact);
  }

  /**
   * 用户 uid
   */
  public NewMobilePacket$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  /**
   * 通讯录列表
   */
  public NewMobilePacket$Builder contact(List<Contact> contact) {
    // checkForNulls rejects a list that holds a null element.
    this.contact = checkForNulls(contact);
    return this;
  }

  @Override
  public NewMobilePacket build() {
    // Throws if uid is unset. contact is repeated, not required, and may stay null.
    checkRequiredFields();
    return new NewMobilePacket(this);
  }
}
