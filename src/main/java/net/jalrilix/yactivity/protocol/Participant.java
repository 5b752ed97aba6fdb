/*
 * Defines the protobuf message for one person taking part: a required user ID and head count,
 * optional contact and display fields, and a role taken from the nested Role enum. Instances are
 * immutable and are normally made through Builder. Its setters fill public builder fields, and
 * build() checks the required ones before handing the builder to the package-private constructor.
 * That constructor copies each field and then takes over the builder's unknown fields. equals and
 * hashCode cover all eight declared fields, and the hash is cached in the inherited hashCode field
 * after the first computation.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.squareup.wire.ProtoEnum;

public final class Participant extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * The constructor never applies these defaults, so an unset field stays null on the message; the
   * constants are only the values such a field stands for, with RL_USER as the role default.
   */
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_MOBILE = "";
  public static final String DEFAULT_NICK = "";
  public static final String DEFAULT_ICON = "";
  public static final Integer DEFAULT_PERSON_N = 0;
  public static final Participant.Role DEFAULT_ROLE = Participant.Role.RL_USER;
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PHONE = "";

  /**
   * 用户ID
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
  public final String uid;

  /**
   * 手机号码
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String mobile;

  /**
   * 昵称
   */
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String nick;

  /**
   * 头像URL地址
   */
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String icon;

  /**
   * 这一个参加人携带的参加的人数
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 5, type = Message.Datatype.UINT32)
  public final Integer person_n;

  /**
   * 角色
   */
  @ProtoField(tag = 6, type = Message.Datatype.ENUM)
  public final Participant.Role role;

  /**
   * 姓名
   */
  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public final String name;

  /**
   * 固定电话
   */
  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public final String phone;

  /**
   * Skips checkRequiredFields, so a message made here may hold a null uid or person_n that build()
   * would reject; it also attaches no unknown fields.
   */
  public Participant(String uid, String mobile, String nick, String icon, Integer person_n, Participant.Role role, String name, String phone)
  {
    this.uid = uid;
    this.mobile = mobile;
    this.nick = nick;
    this.icon = icon;
    this.person_n = person_n;
    this.role = role;
    this.name = name;
    this.phone = phone;
  }

  Participant(Participant.Builder builder)
  {
    this(builder.uid, builder.mobile, builder.nick, builder.icon, builder.person_n, builder.role, builder.name, builder.phone);
    // Copies the builder's unknown fields onto the message, so data under tags this class does not
    // declare survives a decode and re-encode.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof Participant)) return false;
    Participant o = (Participant) other;
    // Uses the null-tolerant helper: two nulls match, but a null and a value do not; unknown
    // fields take no part in the comparison.
    return equals(uid, o.uid)
      && equals(mobile, o.mobile)
      && equals(nick, o.nick)
      && equals(icon, o.icon)
      && equals(person_n, o.person_n)
      && equals(role, o.role)
      && equals(name, o.name)
      && equals(phone, o.phone);
  }

  @Override
  public int hashCode()
  {
    // Zero means not yet computed; a message whose fields really hash to 0 recomputes on every
    // call, which still gives the same answer because all fields are final.
    int result = hashCode;
    if (result == 0)
    {
      // Polynomial hash with factor 37 in declaration order, null counting as 0; e.g. only uid set
      // to "a" (hash 97) gives 97 multiplied by 37 seven times, wrapping on int overflow.
      result = uid != null ? uid.hashCode() : 0;
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (person_n != null ? person_n.hashCode() : 0);
      // Enum hashCode is identity-based, so a message with a role set can hash differently between
      // JVM runs; don't persist this value.
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (phone != null ? phone.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Participant>
  {

    public String uid;
    public String mobile;
    public String nick;
    public String icon;
    public Integer person_n;
    public Participant.Role role;
    public String name;
    public String phone;

    public Builder()
    {
    }

    /**
     * A null message yields an empty builder, the same as the no-arg constructor.
     */
    public Builder(Participant message)
    {
      super(message);
      if (message == null) return;
      this.uid = message.uid;
      this.mobile = message.mobile;
      this.nick = message.nick;
      this.icon = message.icon;
      this.person_n = message.person_n;
      this.role = message.role;
      this.name = message.name;
      this.phone = message.phone;
    }

    /**
     * 用户ID
     */
    public Builder uid(String uid)
    {
      this.uid = uid;
      return this;
    }

    /**
     * 手机号码
     */
    public Builder mobile(String mobile)
    {
      this.mobile = mobile;
      return this;
    }

    /**
     * 昵称
     */
    public Builder nick(String nick)
    {
      this.nick = nick;
      return this;
    }

    /**
     * 头像URL地址
     */
    public Builder icon(String icon)
    {
      this.icon = icon;
      return this;
    }

    /**
     * 这一个参加人携带的参加的人数
     */
    public Builder person_n(Integer person_n)
    {
      // Sent as uint32 in a signed Integer, so decoded values above Integer.MAX_VALUE read back
      // negative.
      this.person_n = person_n;
      return this;
    }

    /**
     * 角色
     */
    public Builder role(Participant.Role role)
    {
      this.role = role;
      return this;
    }

    /**
     * 姓名
     */
    public Builder name(String name)
    {
      this.name = name;
      return this;
    }

    /**
     * 固定电话
     */
    public Builder phone(String phone)
    {
      this.phone = phone;
      return this;
    }

    @Override
    public Participant build()
    {
      // Fails if uid or person_n is null; the other six fields may be left unset.
      checkRequiredFields();
      return new Participant(this);
    }
  }

  /**
   * Each constant's wire number comes from its constructor argument, not its ordinal, so
   * reordering constants is harmless, but changing a number breaks decoding of existing data.
   */
  public enum Role implements ProtoEnum {
    /**
     * 一般成员
     */
    RL_USER(0),

    /**
     * 管理员
     */
    RL_ADMIN(1);

    private final int value;

    private Role(int value) { this.value = value; }

    @Override
    public int getValue() { return value; }
  }
}
