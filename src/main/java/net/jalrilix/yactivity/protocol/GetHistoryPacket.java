/*
 * Immutable request that carries a required unsigned 64-bit tm value and a required unsigned
 * 32-bit limit. A Builder collects both, build() checks that neither is null, and the builder
 * constructor delegates to the public two-argument constructor before passing the builder to the
 * base class.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetHistoryPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_TM = 0L;
  public static final Integer DEFAULT_LIMIT = 0;

  /**
   * The field is UINT64 on the wire but is held in a signed Long, so values of 2^63 and above show
   * up here as negative numbers.
   */
  @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
  public final Long tm;

  @ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer limit;

  public GetHistoryPacket(Long tm, Integer limit) {
    this.tm = tm;
    this.limit = limit;
  }

  GetHistoryPacket(GetHistoryPacket.Builder builder) {
    this(builder.tm, builder.limit);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetHistoryPacket)) return false;
    GetHistoryPacket o = (GetHistoryPacket) other;
    return equals(tm, o.tm)
        && equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Worked example: with tm = 5L and limit = 10, the hash is 5 * 37 + 10 = 195, because Long
      // and Integer hash to their own value when it is small.
      result = tm != null ? tm.hashCode() : 0;
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetHistoryPacket> {

    public Long tm;
    public Integer limit;

    public Builder() {
    }

    public Builder(GetHistoryPacket message) {
      super(message);
      if (message == null) return;
      this.tm = message.tm;
      this.limit = message.limit;
    }

    public Builder tm(Long tm) {
      this.tm = tm;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetHistoryPacket build() {
      // The check fails when tm or limit is unset. The public constructor skips this check
      // entirely.
      checkRequiredFields();
      return new GetHistoryPacket(this);
    }
  }
}
