/*
 * Describes the praises on one object: the object's type and ID, a praise sequence number, and the
 * users who gave them. All four fields are optional, so build() runs no required-field check. It
 * hands the builder straight to the package-private constructor. That constructor freezes the user
 * list and takes over the builder's unknown fields. equals and hashCode cover all four fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Praises extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * Unset fields stay null on the message; these constants are only the values such fields stand
   * for.
   */
  public static final ObjectType DEFAULT_OBJTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OBJID = "";
  public static final Integer DEFAULT_SERI = 0;
  public static final List<UserBrief> DEFAULT_USER = Collections.emptyList();

  /**
   * 对象类型
   */
  @ProtoField(tag = 1, type = Message.Datatype.ENUM)
  public final ObjectType objType;

  /**
   * 对象ID
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String objId;

  /**
   * 点赞的序列号
   */
  @ProtoField(tag = 101, type = Message.Datatype.UINT32)
  public final Integer seri;

  /**
   * 点赞的用户
   */
  @ProtoField(label = Message.Label.REPEATED, messageType = UserBrief.class, tag = 3)
  public final List<UserBrief> user;

  /**
   * Parameters follow declaration order, not tag order (seri is tag 101, user is tag 3); the wire
   * format matches fields by tag, so the tags, not this order, must stay fixed.
   */
  public Praises(ObjectType objType, String objId, Integer seri, List<UserBrief> user)
  {
    this.objType = objType;
    this.objId = objId;
    this.seri = seri;
    // The immutable copy keeps later changes to the caller's list out of the message.
    this.user = immutableCopyOf(user);
  }

  Praises(Praises.Builder builder)
  {
    this(builder.objType, builder.objId, builder.seri, builder.user);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof Praises)) return false;
    Praises o = (Praises) other;
    return equals(objType, o.objType)
      && equals(objId, o.objId)
      && equals(seri, o.seri)
      && equals(user, o.user);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    if (result == 0)
    {
      // objType's enum hash is identity-based and varies between JVM runs; a null user list adds
      // 1, so a message with every field null hashes to 1.
      result = objType != null ? objType.hashCode() : 0;
      result = result * 37 + (objId != null ? objId.hashCode() : 0);
      result = result * 37 + (seri != null ? seri.hashCode() : 0);
      result = result * 37 + (user != null ? user.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Praises>
  {

    public ObjectType objType;
    public String objId;
    public Integer seri;
    public List<UserBrief> user;

    public Builder()
    {
    }

    public Builder(Praises message)
    {
      super(message);
      if (message == null) return;
      this.objType = message.objType;
      this.objId = message.objId;
      this.seri = message.seri;
      // copyOf gives the builder its own list, so edits through the builder leave the source
      // message unchanged.
      this.user = Praises.copyOf(message.user);
    }

    /**
     * 对象类型
     */
    public Builder objType(ObjectType objType)
    {
      this.objType = objType;
      return this;
    }

    /**
     * 对象ID
     */
    public Builder objId(String objId)
    {
      this.objId = objId;
      return this;
    }

    /**
     * 点赞的序列号
     */
    public Builder seri(Integer seri)
    {
      this.seri = seri;
      return this;
    }

    /**
     * 点赞的用户
     */
    public Builder user(List<UserBrief> user)
    {
      // Throws if the list holds a null user.
      this.user = checkForNulls(user);
      return this;
    }

    @Override
    public Praises build()
    {
      // No checkRequiredFields call is made, since Praises declares no required fields; any mix of
      // unset fields builds.
      return new Praises(this);
    }
  }
}
