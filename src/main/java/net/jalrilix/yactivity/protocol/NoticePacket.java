/*
 * Wire protobuf message sent to a client as a notice: a numeric type, the sender's kind as an
 * ObjectType and its id, a timestamp and an opaque byte payload. All five fields are REQUIRED, so
 * Builder.build() runs checkRequiredFields() before passing the builder to the package-private
 * constructor, and a builder missing any field cannot produce a message. equals compares every
 * field, and hashCode folds them together with factor 37 and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 返回给客户端的通知包内容
 */
public final class NoticePacket extends Message {

  /**
   * Defaults for absent fields; fromtype falls back to OT_USER, the enum constant whose wire value
   * is 0.
   */
  public static final Integer DEFAULT_TYPE = 0;
  public static final ObjectType DEFAULT_FROMTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_FROMID = "";
  public static final Long DEFAULT_TM = 0L;
  public static final ByteString DEFAULT_PACKET = ByteString.EMPTY;

  /**
   * UINT32 is held in a Java Integer, so wire values above 2147483647 show up as negative numbers
   * here; tm below has the same limit as a Long holding UINT64.
   */
  @ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
  public final Integer type;

  @ProtoField(tag = 2, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
  public final ObjectType fromtype;

  @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String fromid;

  @ProtoField(tag = 4, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
  public final Long tm;

  /**
   * The payload stays as raw bytes, and this class never decodes it.
   */
  @ProtoField(tag = 5, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
  public final ByteString packet;

  public NoticePacket(Integer type, ObjectType fromtype, String fromid, Long tm, ByteString packet) {
    this.type = type;
    this.fromtype = fromtype;
    this.fromid = fromid;
    this.tm = tm;
    this.packet = packet;
  }

  NoticePacket(NoticePacket.Builder builder) {
    this(builder.type, builder.fromtype, builder.fromid, builder.tm, builder.packet);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NoticePacket)) return false;
    NoticePacket o = (NoticePacket) other;
    return equals(type, o.type)
        && equals(fromtype, o.fromtype)
        && equals(fromid, o.fromid)
        && equals(tm, o.tm)
        && equals(packet, o.packet);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A result of 0 means not yet computed; with all fields null each step adds 0 and the result
    // stays 0, so it is recomputed on every call.
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (fromtype != null ? fromtype.hashCode() : 0);
      result = result * 37 + (fromid != null ? fromid.hashCode() : 0);
      result = result * 37 + (tm != null ? tm.hashCode() : 0);
      result = result * 37 + (packet != null ? packet.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  private static final long serialVersionUID = 0L;

  public static final class Builder extends Message.Builder<NoticePacket> {

    public Integer type;
    public ObjectType fromtype;
    public String fromid;
    public Long tm;
    public ByteString packet;

    public Builder() {
    }

    public Builder(NoticePacket message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.fromtype = message.fromtype;
      this.fromid = message.fromid;
      this.tm = message.tm;
      this.packet = message.packet;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder fromtype(ObjectType fromtype) {
      this.fromtype = fromtype;
      return this;
    }

    public Builder fromid(String fromid) {
      this.fromid = fromid;
      return this;
    }

    public Builder tm(Long tm) {
      this.tm = tm;
      return this;
    }

    public Builder packet(ByteString packet) {
      this.packet = packet;
      return this;
    }

    @Override
    public NoticePacket build() {
      checkRequiredFields();
      return new NoticePacket(this);
    }
  }
}
