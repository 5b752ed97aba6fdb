package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder. uid, name and phone may be left null when building.
 */
public final class PartActivPacket$Builder extends Message$Builder<PartActivPacket> {

  public String actid;
  public Integer personN;
  public String uid;
  public String name;
  public String phone;

  public PartActivPacket$Builder() {
  }

  public PartActivPacket$Builder(PartActivPacket message) {
    super(message);
    // A null message leaves all five fields unset.
    if (message == null) return;
    this.actid = message.actid;
    this.personN = message.personN;
    this.uid = message.uid;
    this.name = message.name;
    this.phone = message.phone;
  }

  /**
   * 报名的活动ID
   */
  public PartActivPacket$Builder actid(String actid) {
    this.actid = actid;
    return this;
  }

  /**
   * 报名人员数（丢电 根据报名时的人数，自己算出需要报名的人数）
   */
  public PartActivPacket$Builder personN(Integer personN) {
    this.personN = personN;
    return this;
  }

  /**
   * 报名者 uid，当前用户（必须）
   */
  public PartActivPacket$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  /**
   * 报名联系人名（可选）
   */
  public PartActivPacket$Builder name(String name) {
    this.name = name;
    return this;
  }

  /**
   * 电话号码（可选）
   */
  public PartActivPacket$Builder phone(String phone) {
    this.phone = phone;
    return this;
  }

  @Override
  public PartActivPacket build() {
    // Throws only when actid or personN is unset. uid is not checked here.
    checkRequiredFields();
    return new PartActivPacket(this);
  }
}
