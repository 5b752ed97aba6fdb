package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class PosTripPacket$Builder extends Message$Builder<PosTripPacket>
{

  public String actid;
  public List<Trip> trip;

  public PosTripPacket$Builder()
  {
  }

  public PosTripPacket$Builder(PosTripPacket message)
  {
    super(message);
    if (message == null) return;
    this.actid = message.actid;
    // A separate copy, so editing the builder's list never touches the message's list.
    this.trip = PosTripPacket.copyOf(message.trip);
  }

  /**
   * 活动ID
   */
  public PosTripPacket$Builder actid(String actid)
  {
    this.actid = actid;
    return this;
  }

  /**
   * 坐标以及它们所对应的时刻
   */
  public PosTripPacket$Builder trip(List<Trip> trip)
  {
    // Rejects a list with null elements. The list is then kept by reference until build() copies
    // it.
    this.trip = checkForNulls(trip);
    return this;
  }

  @Override
  public PosTripPacket build()
  {
    checkRequiredFields();
    return new PosTripPacket(this);
  }
}
