package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetPraisesPacket$Builder extends Message$Builder<GetPraisesPacket> {

  public ObjectType otype;
  public String oid;

  public GetPraisesPacket$Builder() {
  }

  public GetPraisesPacket$Builder(GetPraisesPacket message) {
    super(message);
    // A null message leaves otype and oid null.
    if (message == null) return;
    this.otype = message.otype;
    this.oid = message.oid;
  }

  public GetPraisesPacket$Builder otype(ObjectType otype) {
    this.otype = otype;
    return this;
  }

  /**
   * Object id.
   */
  public GetPraisesPacket$Builder oid(String oid) {
    this.oid = oid;
    return this;
  }

  @Override
  public GetPraisesPacket build() {
    // Throws while otype or oid is still null.
    checkRequiredFields();
    return new GetPraisesPacket(this);
  }
}
