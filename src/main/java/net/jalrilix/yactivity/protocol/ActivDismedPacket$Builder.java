package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class ActivDismedPacket$Builder extends Message$Builder<ActivDismedPacket> {

  public Participant part;
  public String actid;

  public ActivDismedPacket$Builder() {
    super();
  }

  public ActivDismedPacket$Builder(ActivDismedPacket message) {
    super(message);
    // A null message yields an empty builder.
    if (message == null) return;
    this.part = message.part;
    this.actid = message.actid;
  }

  public ActivDismedPacket$Builder part(Participant part) {
    this.part = part;
    return this;
  }

  public ActivDismedPacket$Builder actid(String actid) {
    this.actid = actid;
    return this;
  }

  @Override
  public ActivDismedPacket build() {
    // Fails while part or actid, both REQUIRED, is still unset.
    checkRequiredFields();
    return new ActivDismedPacket(this);
  }
}
