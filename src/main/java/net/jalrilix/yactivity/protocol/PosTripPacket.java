/*
 * Carries an activity ID together with a repeated list of Trip entries. The constructor stores an
 * immutable copy of the list, so later edits to the caller's list do not reach the message. The
 * builder's list setter rejects null elements, and build() requires actid. equals and hashCode
 * cover both fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PosTripPacket extends Message
{

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACTID = "";
  /**
   * A repeated field has no required count, so an empty trip list is valid even though actid is
   * required.
   */
  public static final List<Trip> DEFAULT_TRIP = Collections.emptyList();

  /**
   * 活动ID
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
  public final String actid;

  /**
   * 坐标以及它们所对应的时刻
   */
  @ProtoField(label = Message.Label.REPEATED, tag = 2, messageType = Trip.class)
  public final List<Trip> trip;

  public PosTripPacket(String actid, List<Trip> trip)
  {
    this.actid = actid;
    // Detaches the message from the caller's list, so the caller can keep changing its own list
    // afterwards.
    this.trip = immutableCopyOf(trip);
  }

  PosTripPacket(PosTripPacket.Builder builder)
  {
    this(builder.actid, builder.trip);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof PosTripPacket)) return false;
    PosTripPacket o = (PosTripPacket) other;
    return equals(actid, o.actid)
      && equals(trip, o.trip);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    if (result == 0)
    {
      result = actid != null ? actid.hashCode() : 0;
      // A null list adds 1 rather than 0; e.g. actid null and trip null give 0·37+1 = 1.
      result = result * 37 + (trip != null ? trip.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<PosTripPacket>
  {

    public String actid;
    public List<Trip> trip;

    public Builder()
    {
    }

    public Builder(PosTripPacket message)
    {
      super(message);
      if (message == null) return;
      this.actid = message.actid;
      // Uses copyOf rather than sharing message.trip, so editing the builder's list leaves the
      // source message untouched.
      this.trip = PosTripPacket.copyOf(message.trip);
    }

    /**
     * 活动ID
     */
    public Builder actid(String actid)
    {
      this.actid = actid;
      return this;
    }

    /**
     * 坐标以及它们所对应的时刻
     */
    public Builder trip(List<Trip> trip)
    {
      // Throws on a list holding any null element.
      this.trip = checkForNulls(trip);
      return this;
    }

    @Override
    public PosTripPacket build()
    {
      // Only actid is checked; leaving trip unset is allowed.
      checkRequiredFields();
      return new PosTripPacket(this);
    }
  }
}
