package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class ChgPasswdPacket$Builder extends Message$Builder<ChgPasswdPacket>{

  public String oldpwd;
  public String newpwd;

  public ChgPasswdPacket$Builder() {
  }

  public ChgPasswdPacket$Builder(ChgPasswdPacket message) {
    super(message);
    if (message == null) return;
    this.oldpwd = message.oldpwd;
    this.newpwd = message.newpwd;
  }

  public ChgPasswdPacket$Builder oldpwd(String oldpwd) {
    this.oldpwd = oldpwd;
    return this;
  }

  public ChgPasswdPacket$Builder newpwd(String newpwd) {
    this.newpwd = newpwd;
    return this;
  }

  @Override
  public ChgPasswdPacket build() {
    // Throws if either password is null; an empty string is accepted.
    checkRequiredFields();
    return new ChgPasswdPacket(this);
  }
}
