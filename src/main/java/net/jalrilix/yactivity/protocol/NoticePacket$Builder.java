package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import okio.ByteString;

/**
 * Mutable builder. Every setter accepts null and returns this for chaining, and no value is
 * checked before build().
 */
public final class NoticePacket$Builder extends Message$Builder<NoticePacket> {

  public Integer type;
  public ObjectType fromtype;
  public String fromid;
  public Long tm;
  public ByteString packet;

  public NoticePacket$Builder() {
  }

  public NoticePacket$Builder(NoticePacket message) {
    super(message);
    // A null message leaves every field unset.
    if (message == null) return;
    this.type = message.type;
    this.fromtype = message.fromtype;
    this.fromid = message.fromid;
    this.tm = message.tm;
    this.packet = message.packet;
  }

  public NoticePacket$Builder type(Integer type) {
    this.type = type;
    return this;
  }

  public NoticePacket$Builder fromtype(ObjectType fromtype) {
    this.fromtype = fromtype;
    return this;
  }

  public NoticePacket$Builder fromid(String fromid) {
    this.fromid = fromid;
    return this;
  }

  public NoticePacket$Builder tm(Long tm) {
    this.tm = tm;
    return this;
  }

  public NoticePacket$Builder packet(ByteString packet) {
    this.packet = packet;
    return this;
  }

  @Override
  public NoticePacket build() {
    // All five fields are required, so this throws unless each one is set.
    checkRequiredFields();
    return new NoticePacket(this);
  }
}
