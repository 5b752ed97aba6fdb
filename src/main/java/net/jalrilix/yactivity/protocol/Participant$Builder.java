package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable counterpart of Participant. Fields may be set in any order and are checked only in
 * build().
 */
public final class Participant$Builder extends Message$Builder<Participant>
{

  public String uid;
  public String mobile;
  public String nick;
  public String icon;
  public Integer person_n;
  public Participant$Role role;
  public String name;
  public String phone;

  public Participant$Builder()
  {
  }

  /**
   * Starts from an existing message. A null message leaves every field null, the same as the empty
   * constructor.
   */
  public Participant$Builder(Participant message)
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
  public Participant$Builder uid(String uid)
  {
    this.uid = uid;
    return this;
  }

  /**
   * 手机号码
   */
  public Participant$Builder mobile(String mobile)
  {
    this.mobile = mobile;
    return this;
  }

  /**
   * 昵称
   */
  public Participant$Builder nick(String nick)
  {
    this.nick = nick;
    return this;
  }

  /**
   * 头像URL地址
   */
  public Participant$Builder icon(String icon)
  {
    this.icon = icon;
    return this;
  }

  /**
   * 这一个参加人携带的参加的人数
   */
  public Participant$Builder person_n(Integer person_n)
  {
    this.person_n = person_n;
    return this;
  }

  /**
   * 角色
   */
  public Participant$Builder role(Participant$Role role)
  {
    this.role = role;
    return this;
  }

  /**
   * 姓名
   */
  public Participant$Builder name(String name)
  {
    this.name = name;
    return this;
  }

  /**
   * 固定电话
   */
  public Participant$Builder phone(String phone)
  {
    this.phone = phone;
    return this;
  }

  @Override
  public Participant build()
  {
    // Fails if uid or person_n is still null, so no builder yields a Participant missing a
    // required field.
    checkRequiredFields();
    return new Participant(this);
  }
}
