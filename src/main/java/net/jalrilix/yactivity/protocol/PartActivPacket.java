/*
 * Wire protobuf message for signing up to an activity: the activity id and head count are
 * REQUIRED, while uid, contact name and phone are OPTIONAL on the wire. Callers fill a Builder and
 * call build(), which checks only actid and personN before the package-private constructor copies
 * all five values; the public constructor skips that check. equals and hashCode take in all five
 * fields, so two sign-ups that differ only in phone are not equal.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PartActivPacket extends Message {

  public static final String DEFAULT_ACTID = "";
  public static final Integer DEFAULT_PERSONN = 0;
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PHONE = "";

  /**
   * 报名的活动ID
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String actid;

  /**
   * 报名人员数（丢电 根据报名时的人数，自己算出需要报名的人数）
   */
  @ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer personN;

  /**
   * 报名者 uid，当前用户（必须）
   */
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String uid;

  /**
   * 报名联系人名（可选）
   */
  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public final String name;

  /**
   * 电话号码（可选）
   */
  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public final String phone;

  public PartActivPacket(String actid, Integer personN, String uid, String name, String phone) {
    this.actid = actid;
    this.personN = personN;
    this.uid = uid;
    this.name = name;
    this.phone = phone;
  }

  PartActivPacket(PartActivPacket.Builder builder) {
    this(builder.actid, builder.personN, builder.uid, builder.name, builder.phone);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PartActivPacket)) return false;
    PartActivPacket o = (PartActivPacket) other;
    return equals(actid, o.actid)
        && equals(personN, o.personN)
        && equals(uid, o.uid)
        && equals(name, o.name)
        && equals(phone, o.phone);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // With only actid and personN set, the three null optional fields each add 0, giving
      // (hash(actid)*37 + personN)*37*37*37, where int overflow wraps silently.
      result = actid != null ? actid.hashCode() : 0;
      result = result * 37 + (personN != null ? personN.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<PartActivPacket> {

    public String actid;
    public Integer personN;
    public String uid;
    public String name;
    public String phone;

    public Builder() {
    }

    public Builder(PartActivPacket message) {
      super(message);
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
    public Builder actid(String actid) {
      this.actid = actid;
      return this;
    }

    /**
     * 报名人员数（丢电 根据报名时的人数，自己算出需要报名的人数）
     */
    public Builder personN(Integer personN) {
      this.personN = personN;
      return this;
    }

    /**
     * 报名者 uid，当前用户（必须）
     */
    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 报名联系人名（可选）
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 电话号码（可选）
     */
    public Builder phone(String phone) {
      this.phone = phone;
      return this;
    }

    @Override
    public PartActivPacket build() {
      // Fails if actid or personN is still null; the optional uid, name and phone are not checked.
      checkRequiredFields();
      return new PartActivPacket(this);
    }
  }
}
