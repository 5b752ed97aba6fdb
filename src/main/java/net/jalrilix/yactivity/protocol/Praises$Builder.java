package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class Praises$Builder extends Message$Builder<Praises>
{

  public ObjectType objType;
  public String objId;
  public Integer seri;
  public List<UserBrief> user;

  public Praises$Builder()
  {
  }

  public Praises$Builder(Praises message)
  {
    super(message);
    if (message == null) return;
    this.objType = message.objType;
    this.objId = message.objId;
    this.seri = message.seri;
    // A separate copy, so editing the builder's list leaves the message unchanged.
    this.user = Praises.copyOf(message.user);
  }

  /**
   * 对象类型
   */
  public Praises$Builder objType(ObjectType objType)
  {
    this.objType = objType;
    return this;
  }

  /**
   * 对象ID
   */
  public Praises$Builder objId(String objId)
  {
    this.objId = objId;
    return this;
  }

  /**
   * 点赞的序列号
   */
  public Praises$Builder seri(Integer seri)
  {
    this.seri = seri;
    return this;
  }

  /**
   * 点赞的用户
   */
  public Praises$Builder user(List<UserBrief> user)
  {
    // Rejects a list with null elements.
    this.user = checkForNulls(user);
    return this;
  }

  @Override
  public Praises build()
  {
    // No required-field check: Praises declares no required field, so any mix of set and unset
    // fields builds.
    return new Praises(this);
  }
}
