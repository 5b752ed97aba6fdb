/*
 * Immutable request message that names an object by type and id and asks for a window of its
 * comments, set by offset and limit; all four fields are marked required. Callers set values on a
 * Builder through chained setters, then build() checks the required fields and passes the builder
 * to the package-private constructor. That constructor delegates to the public one and then hands
 * the builder to the Message base class. Equality compares all four values, and the hash folds
 * them in the same order.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetCommentsPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class reads these defaults, so a field that is never set stays null here
   * instead of taking the listed value.
   */
  public static final ObjectType DEFAULT_OTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OID = "";
  public static final Integer DEFAULT_OFFSET = 0;
  public static final Integer DEFAULT_LIMIT = 0;

  /**
   * Object type.
   */
  @ProtoField(tag = 1, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
  public final ObjectType otype;

  /**
   * Object id.
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String oid;

  /**
   * Offset of the comments list.
   */
  @ProtoField(tag = 3, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer offset;

  /**
   * Maximum number of comments to return.
   */
  @ProtoField(tag = 4, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer limit;

  GetCommentsPacket(GetCommentsPacket.Builder builder) {
    this(builder.otype, builder.oid, builder.offset, builder.limit);
    setBuilder(builder);
  }

  /**
   * This public constructor runs no required-field check, so a packet made this way can hold nulls
   * that build() would reject.
   */
  public GetCommentsPacket(ObjectType otype, String oid, Integer offset, Integer limit) {
    this.otype = otype;
    this.oid = oid;
    this.offset = offset;
    this.limit = limit;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCommentsPacket)) return false;
    GetCommentsPacket o = (GetCommentsPacket) other;
    return equals(otype, o.otype)
        && equals(oid, o.oid)
        && equals(offset, o.offset)
        && equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // The base-class hashCode field caches the result, and 0 means not yet computed. An instance
    // whose fields are all null hashes to 0 and is recomputed on every call, with the same answer.
    // The otype enum's hash is identity-based, so this value can differ between JVM runs.
    int result = hashCode;
    if (result == 0) {
      result = otype != null ? otype.hashCode() : 0;
      result = result * 37 + (oid != null ? oid.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetCommentsPacket> {

    public ObjectType otype;
    public String oid;
    public Integer offset;
    public Integer limit;

    public Builder() {
    }

    public Builder(GetCommentsPacket message) {
      super(message);
      // Passing null leaves every builder field null after the base constructor has run.
      if (message == null) return;
      this.otype = message.otype;
      this.oid = message.oid;
      this.offset = message.offset;
      this.limit = message.limit;
    }

    /**
     * Object type.
     */
    public Builder otype(ObjectType otype) {
      this.otype = otype;
      return this;
    }

    /**
     * Object id.
     */
    public Builder oid(String oid) {
      this.oid = oid;
      return this;
    }

    /**
     * Offset of the comments list.
     */
    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Maximum number of comments to return.
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetCommentsPacket build() {
      // This check runs before construction, so a builder that is missing any of otype, oid,
      // offset or limit never produces a packet.
      checkRequiredFields();
      return new GetCommentsPacket(this);
    }
  }
}
