package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class OwnerClubPacket$Builder extends Message$Builder<OwnerClubPacket> {

  public Integer offset;
  public Integer limit;

  public OwnerClubPacket$Builder() {
  }

  public OwnerClubPacket$Builder(OwnerClubPacket message) {
    super(message);
    // A null message leaves offset and limit unset.
    if (message == null) return;
    this.offset = message.offset;
    this.limit = message.limit;
  }

  public OwnerClubPacket$Builder offset(Integer offset) {
    this.offset = offset;
    return this;
  }

  public OwnerClubPacket$Builder limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  @Override
  public OwnerClubPacket build() {
    // Throws unless offset and limit are both set. A zero value counts as set.
    checkRequiredFields();
    return new OwnerClubPacket(this);
  }
}
