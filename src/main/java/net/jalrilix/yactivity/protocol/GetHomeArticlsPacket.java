/*
 * Immutable request for a page of articles: offset and limit are required, while uid and the
 * referType/referId pair are optional. A Builder collects the five values, build() checks only the
 * two required ones, and construction then flows through the public constructor before the builder
 * is passed to the base class. equals and hashCode cover all five fields, so packets that differ
 * only in an optional field are distinct.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetHomeArticlsPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied in this class. An unset field, optional or required, stays
   * null on the packet.
   */
  public static final String DEFAULT_UID = "";
  public static final Integer DEFAULT_OFFSET = 0;
  public static final Integer DEFAULT_LIMIT = 0;
  public static final ObjectType DEFAULT_REFERTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_REFERID = "";

  /**
   * Uid of the user.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String uid;

  /**
   * Offset carries no documentation, but like limit it is marked required, so build() rejects a
   * builder that leaves it null.
   */
  @ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer offset;

  /**
   * Maximum number of the articles returned in single request.
   */
  @ProtoField(tag = 3, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer limit;

  /**
   * Where the article is referenced from.
   */
  @ProtoField(tag = 11, type = Message.Datatype.ENUM)
  public final ObjectType referType;

  /**
   * Id of the refer object.
   */
  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public final String referId;

  /**
   * Nothing here ties referType and referId together, so either can be set without the other. Tag
   * numbers 11 and 12, not the position of the fields, identify them on the wire.
   */
  public GetHomeArticlsPacket(String uid, Integer offset, Integer limit,
      ObjectType referType, String referId) {
    this.uid = uid;
    this.offset = offset;
    this.limit = limit;
    this.referType = referType;
    this.referId = referId;
  }

  GetHomeArticlsPacket(GetHomeArticlsPacket.Builder builder) {
    this(builder.uid, builder.offset, builder.limit, builder.referType, builder.referId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetHomeArticlsPacket)) return false;
    GetHomeArticlsPacket o = (GetHomeArticlsPacket) other;
    return equals(uid, o.uid)
        && equals(offset, o.offset)
        && equals(limit, o.limit)
        && equals(referType, o.referType)
        && equals(referId, o.referId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each field is folded in as result * 37 + hash, in declaration order. A null field adds 0,
      // so a packet with a null uid and a packet with an empty-string uid still hash differently,
      // since "" hashes to 0 as well but the two are unequal under equals.
      result = uid != null ? uid.hashCode() : 0;
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (referType != null ? referType.hashCode() : 0);
      result = result * 37 + (referId != null ? referId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetHomeArticlsPacket> {

    public String uid;
    public Integer offset;
    public Integer limit;
    public ObjectType referType;
    public String referId;

    public Builder() {
    }

    public Builder(GetHomeArticlsPacket message) {
      super(message);
      // A null message yields a builder with all five fields null, which build() would then reject
      // for the missing offset and limit.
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
    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Maximum number of the articles returned in single request.
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Where the article is referenced from.
     */
    public Builder referType(ObjectType referType) {
      this.referType = referType;
      return this;
    }

    /**
     * Id of the refer object.
     */
    public Builder referId(String referId) {
      this.referId = referId;
      return this;
    }

    @Override
    public GetHomeArticlsPacket build() {
      // Only offset and limit are enforced here, so a built packet may still have a null uid,
      // referType or referId.
      checkRequiredFields();
      return new GetHomeArticlsPacket(this);
    }
  }
}
