/*
 * Wraps a single Travel as the one required field of a Wire message. The Builder's build() runs
 * the required-field check before constructing, and the packet's hash is the wrapped Travel's
 * hash, cached after the first call.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TravelInfoPacket extends Message {

  private static final long serialVersionUID = 0L;
  @ProtoField(tag = 1, label = Message.Label.REQUIRED)
  public final Travel travel;

  /**
   * The public constructor stores travel as given, even null. Only the builder path enforces the
   * REQUIRED label.
   */
  public TravelInfoPacket(Travel travel) {
    this.travel = travel;
  }

  private TravelInfoPacket(TravelInfoPacket.Builder builder) {
    this(builder.travel);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TravelInfoPacket)) return false;
    TravelInfoPacket other = (TravelInfoPacket) o;
    return equals(travel, other.travel);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A null travel hashes to 0, which leaves the cache at 0, so the ternary is evaluated again on
    // each call.
    return result != 0 ? result : (hashCode = travel != null ? travel.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<TravelInfoPacket> {

    public Travel travel;

    public Builder() {
    }

    public Builder(TravelInfoPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.travel = message.travel;
    }

    public Builder travel(Travel travel) {
      this.travel = travel;
      return this;
    }

    @Override
    public TravelInfoPacket build() {
      // The check runs before the constructor, so a builder whose travel was never set does not
      // produce a packet.
      checkRequiredFields();
      return new TravelInfoPacket(this);
    }
  }
}
