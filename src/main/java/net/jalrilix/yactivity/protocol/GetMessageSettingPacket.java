/*
 * Immutable request that identifies one object by its type and id, both required, in order to
 * fetch that object's message settings. A Builder holds the two values, build() checks that both
 * are present, and the package-private constructor delegates to the public one before passing the
 * builder to the base class. Equality and hashing use both fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetMessageSettingPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final ObjectType DEFAULT_OBJTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OBJID = "";

  /**
   * Both fields are required, so a packet made through build() always has a non-null objType and
   * objId. The public constructor accepts nulls.
   */
  @ProtoField(tag = 1, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
  public final ObjectType objType;

  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String objId;

  GetMessageSettingPacket(GetMessageSettingPacket.Builder builder) {
    this(builder.objType, builder.objId);
    setBuilder(builder);
  }

  public GetMessageSettingPacket(ObjectType objType, String objId) {
    this.objType = objType;
    this.objId = objId;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMessageSettingPacket)) return false;
    GetMessageSettingPacket o = (GetMessageSettingPacket) other;
    return equals(objType, o.objType)
        && equals(objId, o.objId);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The enum's hash is identity-based, so this cached hash is stable within one run but should
      // not be persisted or compared across processes.
      result = objType != null ? objType.hashCode() : 0;
      result = result * 37 + (objId != null ? objId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetMessageSettingPacket> {

    public ObjectType objType;
    public String objId;

    public Builder() {
    }

    public Builder(GetMessageSettingPacket message) {
      super(message);
      // With a null message, both builder fields stay null, and build() will fail until they are
      // set.
      if (message == null) return;
      this.objType = message.objType;
      this.objId = message.objId;
    }

    public Builder objType(ObjectType objType) {
      this.objType = objType;
      return this;
    }

    public Builder objId(String objId) {
      this.objId = objId;
      return this;
    }

    @Override
    public GetMessageSettingPacket build() {
      // The check runs before the packet exists, so a failure leaves the builder unchanged and
      // reusable.
      checkRequiredFields();
      return new GetMessageSettingPacket(this);
    }
  }
}
