package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetMessageSettingPacket$Builder extends Message$Builder<GetMessageSettingPacket> {

  public ObjectType objType;
  public String objId;

  public GetMessageSettingPacket$Builder() {
  }

  public GetMessageSettingPacket$Builder(GetMessageSettingPacket message) {
    super(message);
    // A null message leaves objType and objId null.
    if (message == null) return;
    this.objType = message.objType;
    this.objId = message.objId;
  }

  public GetMessageSettingPacket$Builder objType(ObjectType objType) {
    this.objType = objType;
    return this;
  }

  public GetMessageSettingPacket$Builder objId(String objId) {
    this.objId = objId;
    return this;
  }

  @Override
  public GetMessageSettingPacket build() {
    // Fails unless both objType and objId are set.
    checkRequiredFields();
    return new GetMessageSettingPacket(this);
  }
}
