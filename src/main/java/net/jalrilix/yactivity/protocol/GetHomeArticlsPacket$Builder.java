package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * The fields are public, so callers can bypass the setters, but build() still enforces the
 * REQUIRED pair.
 */
public final class GetHomeArticlsPacket$Builder extends Message$Builder<GetHomeArticlsPacket> {

  public String uid;
  public Integer offset;
  public Integer limit;
  public ObjectType referType;
  public String referId;

  public GetHomeArticlsPacket$Builder() {
  }

  public GetHomeArticlsPacket$Builder(GetHomeArticlsPacket message) {
    super(message);
    // A null message gives a builder with all five fields null.
    if (message == null) return;
    this.uid = message.uid;
    this.offset = message.offset;
    this.limit = message.limit;
    this.referType = message.referType;
    this.referId = message.referId;
  }

  /**
   * Uid of the user.
   */
  public GetHomeArticlsPacket$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  public GetHomeArticlsPacket$Builder offset(Integer offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Maximum number of the articles returned in single request.
   */
  public GetHomeArticlsPacket$Builder limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  /**
   * Where the article is referenced from.
   */
  public GetHomeArticlsPacket$Builder referType(ObjectType referType) {
    this.referType = referType;
    return this;
  }

  /**
   * Id of the refer object.
   */
  public GetHomeArticlsPacket$Builder referId(String referId) {
    this.referId = referId;
    return this;
  }

  @Override
  public GetHomeArticlsPacket build() {
    // Throws when offset or limit is null; the three optional fields may stay unset.
    checkRequiredFields();
    return new GetHomeArticlsPacket(this);
  }
}
