package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class ActivCreatedPacket$Builder extends Message$Builder<ActivCreatedPacket> {

  public Activity act;
  public List<Participant> parter;

  public ActivCreatedPacket$Builder() {
    super();
  }

  public ActivCreatedPacket$Builder(ActivCreatedPacket message) {
    super(message);
    // A null message leaves an empty builder with act and parter unset.
    if (message == null) return;
    this.act = message.act;
    this.parter = ActivCreatedPacket.copyOf(message.parter);
  }

  public ActivCreatedPacket$Builder act(Activity act) {
    this.act = act;
    return this;
  }

  public ActivCreatedPacket$Builder parter(List<Participant> parter) {
    this.parter = checkForNulls(parter);
    return this;
  }

  @Override
  public ActivCreatedPacket build() {
    // Throws while act, a REQUIRED field, is unset, so no packet is built without it.
    checkRequiredFields();
    return new ActivCreatedPacket(this);
  }
}
