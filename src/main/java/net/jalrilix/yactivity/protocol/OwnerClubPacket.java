/*
 * Wire protobuf request for the current user's club list, paged by an offset and a limit. Both
 * fields are REQUIRED UINT32 values: build() calls checkRequiredFields(), so a Builder missing
 * either cannot produce a message, and the package-private constructor then copies them across.
 * equals and hashCode cover both fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 请求我的俱乐部列表包
 */
public final class OwnerClubPacket extends Message {

  /**
   * Defaults of 0 for both paging fields; the Builder does not apply them, and its unset fields
   * stay null.
   */
  public static final Integer DEFAULT_OFFSET = 0;
  public static final Integer DEFAULT_LIMIT = 0;

  @ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer offset;

  @ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer limit;

  public OwnerClubPacket(Integer offset, Integer limit) {
    this.offset = offset;
    this.limit = limit;
  }

  OwnerClubPacket(OwnerClubPacket.Builder builder) {
    this(builder.offset, builder.limit);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OwnerClubPacket)) return false;
    OwnerClubPacket o = (OwnerClubPacket) other;
    return equals(offset, o.offset)
        && equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: offset 20 and limit 10 give 20*37 + 10 = 750, which is cached on the first call.
      result = offset != null ? offset.hashCode() : 0;
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<OwnerClubPacket> {

    public Integer offset;
    public Integer limit;

    public Builder() {
    }

    public Builder(OwnerClubPacket message) {
      super(message);
      if (message == null) return;
      this.offset = message.offset;
      this.limit = message.limit;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public OwnerClubPacket build() {
      checkRequiredFields();
      return new OwnerClubPacket(this);
    }
  }
}
