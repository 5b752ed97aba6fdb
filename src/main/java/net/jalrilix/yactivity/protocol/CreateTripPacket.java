package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

/**
 * Adds a trip to the activity named by actid. Both fields are REQUIRED on the wire.
 */
public final class CreateTripPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACTID = "";

  /**
   * 活动ID
   */
  @ProtoField(tag = 1, type = Message$Datatype.STRING, label = Message$Label.REQUIRED)
  public final String actid;

  @ProtoField(tag = 2, label = Message$Label.REQUIRED)
  public final Trip trip;

  /**
   * Does not check required fields; either argument may be null here.
   */
  public CreateTripPacket(String actid, Trip trip) {
    this.actid = actid;
    this.trip = trip;
  }

  CreateTripPacket(CreateTripPacket$Builder builder) {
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
   * A combined hash of 0, for example when both fields are null, is never cached and is recomputed
   * on every call.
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
}
