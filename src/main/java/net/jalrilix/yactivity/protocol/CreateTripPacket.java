/*
 * Pairs an activity id string with a Trip in a Wire message where both fields are required.
 * Builder.build() rejects either being null; the public constructor stores them unchecked. Here
 * the builder constructor is package-private, while the single-field packets keep theirs private.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateTripPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACTID = "";

  /**
   * 活动ID
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String actid;

  @ProtoField(tag = 2, label = Message.Label.REQUIRED)
  public final Trip trip;

  public CreateTripPacket(String actid, Trip trip) {
    this.actid = actid;
    this.trip = trip;
  }

  CreateTripPacket(CreateTripPacket.Builder builder) {
    this(builder.actid, builder.trip);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateTripPacket)) return false;
    CreateTripPacket o = (CreateTripPacket) other;
    return equals(actid, o.actid) && equals(trip, o.trip);
  }

  /**
   * The id's hash is multiplied by 37 before the trip's hash is added; with both fields null the
   * result is 0, so the hash is recomputed on every call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = actid != null ? actid.hashCode() : 0;
      result = result * 37 + (trip != null ? trip.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CreateTripPacket> {

    public String actid;
    public Trip trip;

    public Builder() {
    }

    /**
     * A null source leaves both fields null, so calling build() next would fail.
     */
    public Builder(CreateTripPacket message) {
      super(message);
      if (message == null) return;
      this.actid = message.actid;
      this.trip = message.trip;
    }

    /**
     * 活动ID
     */
    public Builder actid(String actid) {
      this.actid = actid;
      return this;
    }

    public Builder trip(Trip trip) {
      this.trip = trip;
      return this;
    }

    @Override
    public CreateTripPacket build() {
      // Fails if actid or trip is null.
      checkRequiredFields();
      return new CreateTripPacket(this);
    }
  }
}
