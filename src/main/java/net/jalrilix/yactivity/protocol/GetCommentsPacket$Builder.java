package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * The fields are public and can be set directly, and build() is the only place they are checked.
 */
public final class GetCommentsPacket$Builder extends Message$Builder<GetCommentsPacket> {

  public ObjectType otype;
  public String oid;
  public Integer offset;
  public Integer limit;

  public GetCommentsPacket$Builder() {
  }

  public GetCommentsPacket$Builder(GetCommentsPacket message) {
    super(message);
    // A null message leaves every field null, which gives an empty builder.
    if (message == null) return;
    this.otype = message.otype;
    this.oid = message.oid;
    this.offset = message.offset;
    this.limit = message.limit;
  }

  /**
   * Object type.
   */
  public GetCommentsPacket$Builder otype(ObjectType otype) {
    this.otype = otype;
    return this;
  }

  /**
   * Object id.
   */
  public GetCommentsPacket$Builder oid(String oid) {
    this.oid = oid;
    return this;
  }

  /**
   * Offset of the comments list.
   */
  public GetCommentsPacket$Builder offset(Integer offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Maximum number of comments to return.
   */
  public GetCommentsPacket$Builder limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  @Override
  public GetCommentsPacket build() {
    // Throws while otype, oid, offset or limit is still null, since all four are REQUIRED.
    checkRequiredFields();
    return new GetCommentsPacket(this);
  }
}
