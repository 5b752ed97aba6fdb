package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class ActivUpdatedPacket$Builder extends Message$Builder<ActivUpdatedPacket> {

  public Participant part;
  public Activity act;

  public ActivUpdatedPacket$Builder() {
    super();
  }

  public ActivUpdatedPacket$Builder(ActivUpdatedPacket message) {
    super(message);
    // A null message yields an empty builder with part and act unset.
    if (message == null) return;
    this.part = message.part;
    this.act = message.act;
  }

  public ActivUpdatedPacket$Builder part(Participant part) {
    this.part = part;
    return this;
  }

  public ActivUpdatedPacket$Builder act(Activity act) {
    this.act = act;
    return this;
  }

  @Override
  public ActivUpdatedPacket build() {
    // Fails while part or act, both REQUIRED, is still unset.
    checkRequiredFields();
    return new ActivUpdatedPacket(this);
  }
}
