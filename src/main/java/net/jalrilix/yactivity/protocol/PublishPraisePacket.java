/*
 * Requests a praise on one object, named by an ObjectType and a string ID, both required. Builder
 * setters fill its public fields, and build() checks that both are present. The package-private
 * constructor then copies them and takes over the builder's unknown fields. equals and hashCode
 * use both fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublishPraisePacket extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * OT_USER and the empty string are what an absent field stands for; the fields themselves stay
   * null when unset.
   */
  public static final ObjectType DEFAULT_OTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OID = "";

  /**
   * 对象类型
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.ENUM)
  public final ObjectType otype;

  /**
   * 对象ID
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
  public final String oid;

  /**
   * Bypasses the required check, so otype or oid may be null here.
   */
  public PublishPraisePacket(ObjectType otype, String oid)
  {
    this.otype = otype;
    this.oid = oid;
  }

  PublishPraisePacket(PublishPraisePacket.Builder builder)
  {
    this(builder.otype, builder.oid);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof PublishPraisePacket)) return false;
    PublishPraisePacket o = (PublishPraisePacket) other;
    return equals(otype, o.otype)
      && equals(oid, o.oid);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    if (result == 0)
    {
      // For example, otype null and oid "a" (hash 97) give 0·37+97 = 97; with otype set, the
      // enum's identity hash makes the result vary between JVM runs.
      result = otype != null ? otype.hashCode() : 0;
      result = result * 37 + (oid != null ? oid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PublishPraisePacket>
  {

    public ObjectType otype;
    public String oid;

    public Builder()
    {
    }

    public Builder(PublishPraisePacket message)
    {
      super(message);
      if (message == null) return;
      this.otype = message.otype;
      this.oid = message.oid;
    }

    /**
     * 对象类型
     */
    public Builder otype(ObjectType otype)
    {
      this.otype = otype;
      return this;
    }

    /**
     * 对象ID
     */
    public Builder oid(String oid)
    {
      this.oid = oid;
      return this;
    }

    @Override
    public PublishPraisePacket build()
    {
      // Fails unless both otype and oid are set; an empty oid string still passes.
      checkRequiredFields();
      return new PublishPraisePacket(this);
    }
  }
}
