package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable counterpart of PublishPraisePacket. Nothing is checked until build().
 */
public final class PublishPraisePacket$Builder extends Message$Builder<PublishPraisePacket>
{

  public ObjectType otype;
  public String oid;

  public PublishPraisePacket$Builder()
  {
  }

  public PublishPraisePacket$Builder(PublishPraisePacket message)
  {
    super(message);
    if (message == null) return;
    this.otype = message.otype;
    this.oid = message.oid;
  }

  /**
   * 对象类型
   */
  public PublishPraisePacket$Builder otype(ObjectType otype)
  {
    this.otype = otype;
    return this;
  }

  /**
   * 对象ID
   */
  public PublishPraisePacket$Builder oid(String oid)
  {
    this.oid = oid;
    return this;
  }

  @Override
  public PublishPraisePacket build()
  {
    // Fails unless otype and oid are both set.
    checkRequiredFields();
    return new PublishPraisePacket(this);
  }
}
