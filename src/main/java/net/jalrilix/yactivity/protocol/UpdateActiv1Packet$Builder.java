package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class UpdateActiv1Packet$Builder extends Message$Builder<UpdateActiv1Packet> {
  public String actid;

  public Activity act;

  public UpdateActiv1Packet$Builder() {
  }

  public UpdateActiv1Packet$Builder(UpdateActiv1Packet message) {
    super(message);
    // Copying from null yields an empty builder.
    if (message == null) return;
    this.actid = message.actid;
    this.act = message.act;
  }

  public UpdateActiv1Packet$Builder act(Activity act) {
    this.act = act;
    return this;
  }

  public UpdateActiv1Packet$Builder actid(String actid) {
    this.actid = actid;
    return this;
  }

  @Override
  public UpdateActiv1Packet build() {
    // Rejects the build while actid or act is still null.
    checkRequiredFields();
    return new UpdateActiv1Packet(this);
  }
}
