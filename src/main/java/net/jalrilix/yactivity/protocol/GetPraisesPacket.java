/*
 * Immutable request that names an object by its type and id, both required, in order to fetch its
 * praises. A Builder collects the pair, build() checks that both are set, and the package-private
 * constructor delegates to the public one before passing the builder to the base class. equals and
 * hashCode both use the two fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetPraisesPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final ObjectType DEFAULT_OTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OID = "";

  /**
   * otype is required like oid. Nothing in this class applies DEFAULT_OTYPE, so a packet from the
   * public constructor can still hold null.
   */
  @ProtoField(tag = 1, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
  public final ObjectType otype;

  /**
   * Object id.
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String oid;

  GetPraisesPacket(GetPraisesPacket.Builder builder) {
    this(builder.otype, builder.oid);
    setBuilder(builder);
  }

  public GetPraisesPacket(ObjectType otype, String oid) {
    this.otype = otype;
    this.oid = oid;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPraisesPacket)) return false;
    GetPraisesPacket o = (GetPraisesPacket) other;
    return equals(otype, o.otype)
        && equals(oid, o.oid);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The result is cached in the base-class hashCode field. A hash that works out to 0, such as
      // when both fields are null, is recomputed on each call.
      result = otype != null ? otype.hashCode() : 0;
      result = result * 37 + (oid != null ? oid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetPraisesPacket> {

    public ObjectType otype;
    public String oid;

    public Builder() {
    }

    public Builder(GetPraisesPacket message) {
      super(message);
      // A null message leaves otype and oid null, and build() then rejects the builder until both
      // are set.
      if (message == null) return;
      this.otype = message.otype;
      this.oid = message.oid;
    }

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

    @Override
    public GetPraisesPacket build() {
      // The required-field check has to come first, because the constructor itself accepts nulls
      // without complaint.
      checkRequiredFields();
      return new GetPraisesPacket(this);
    }
  }
}
