/*
 * Carries a list of Travel messages as one repeated Wire field, built through the nested Builder
 * or the public constructor. Equality and the cached hash both depend on that list alone, and no
 * field is required.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TravelListPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final List<Travel> DEFAULT_TRAVEL = Collections.emptyList();

  @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = Travel.class)
  public final List<Travel> travel;

  public TravelListPacket(List<Travel> travel) {
    // The list passes through immutableCopyOf before it is stored in the final field.
    this.travel = immutableCopyOf(travel);
  }

  private TravelListPacket(TravelListPacket.Builder builder) {
    this(builder.travel);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TravelListPacket)) return false;
    TravelListPacket other = (TravelListPacket) o;
    return equals(travel, other.travel);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A null list hashes to 1, the value List.hashCode gives an empty list. Null and empty
    // therefore produce the same hash, though equals still compares them separately.
    return result != 0 ? result : (hashCode = travel != null ? travel.hashCode() : 1);
  }

  public static final class Builder extends Message.Builder<TravelListPacket> {

    public List<Travel> travel;

    public Builder() {
    }

    public Builder(TravelListPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      // The message's list goes through copyOf, whereas the builder setter below uses
      // checkForNulls instead.
      this.travel = copyOf(message.travel);
    }

    public Builder travel(List<Travel> travel) {
      this.travel = checkForNulls(travel);
      return this;
    }

    @Override
    public TravelListPacket build() {
      return new TravelListPacket(this);
    }
  }
}
