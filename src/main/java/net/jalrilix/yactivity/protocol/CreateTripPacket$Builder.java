package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Only build() enforces the two required fields; the setters accept null.
 */
public final class CreateTripPacket$Builder extends Message$Builder<CreateTripPacket> {

  public String actid;
  public Trip trip;

  public CreateTripPacket$Builder() {
  }

  public CreateTripPacket$Builder(CreateTripPacket message) {
    super(message);
    if (message == null) return;
    this.actid = message.actid;
    this.trip = message.trip;
  }

  /**
   * 活动ID
   */
  public CreateTripPacket$Builder actid(String actid) {
    this.actid = actid;
    return this;
  }

  public CreateTripPacket$Builder trip(Trip trip) {
    this.trip = trip;
    return this;
  }

  @Override
  public CreateTripPacket build() {
    // Fails while actid or trip is null, so build() never returns a packet without both.
    checkRequiredFields();
    return new CreateTripPacket(this);
  }
}
