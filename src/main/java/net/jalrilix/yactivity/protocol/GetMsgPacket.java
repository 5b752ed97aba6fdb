/*
 * Immutable request for messages exchanged with one object, identified by the required withType
 * and withId. It can be narrowed by an optional tm, offset, limit and msgType filter, and ordered
 * by a repeated list of SortBy keys. The Builder collects the values, and its sortby setter
 * screens the list for null entries. build() checks only the two required fields. The constructor
 * stores sortby through immutableCopyOf, and the Builder-from-message path takes it through
 * copyOf. All seven fields take part in equals and hashCode.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import com.squareup.wire.ProtoEnum;

public final class GetMsgPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied in this class. The empty DEFAULT_SORTBY list is what a
   * reader would use when no sort keys are given.
   */
  public static final Long DEFAULT_TM = 0L;
  public static final Integer DEFAULT_OFFSET = 0;
  public static final Integer DEFAULT_LIMIT = 0;
  public static final ObjectType DEFAULT_WITHTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_WITHID = "";
  public static final Message_Content.ContentType DEFAULT_MSGTYPE = Message_Content.ContentType.CT_TEXT;
  public static final List<GetMsgPacket.SortBy> DEFAULT_SORTBY = Collections.emptyList();

  /**
   * Message time-stamp.
   */
  @ProtoField(tag = 1, type = Message.Datatype.UINT64)
  public final Long tm;

  /**
   * The first message index.
   */
  @ProtoField(tag = 5, type = Message.Datatype.UINT32)
  public final Integer offset;

  /**
   * Max num of message to get.
   */
  @ProtoField(tag = 2, type = Message.Datatype.UINT32)
  public final Integer limit;

  /**
   * Object type.
   */
  @ProtoField(tag = 3, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
  public final ObjectType withType;

  /**
   * withId is required alongside withType. Tags come from the annotations, not from declaration
   * order: offset uses tag 5 and sits between tm (tag 1) and limit (tag 2).
   */
  @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String withId;

  /**
   * Filter the specific message content type.
   */
  @ProtoField(tag = 11, type = Message.Datatype.ENUM)
  public final Message_Content.ContentType msgType;

  /**
   * Sort the returned messages by some way.
   */
  @ProtoField(tag = 21, type = Message.Datatype.ENUM, label = Message.Label.REPEATED, enumType = GetMsgPacket.SortBy.class)
  public final List<GetMsgPacket.SortBy> sortby;

  GetMsgPacket(GetMsgPacket.Builder builder) {
    this(builder.tm, builder.offset, builder.limit, builder.withType, builder.withId, builder.msgType, builder.sortby);
    setBuilder(builder);
  }

  /**
   * Unlike the scalar fields, which are assigned directly, sortby is routed through
   * immutableCopyOf.
   */
  public GetMsgPacket(Long tm, Integer offset, Integer limit, ObjectType withType, String withId, Message_Content.ContentType msgType, List<GetMsgPacket.SortBy> sortby) {
    this.tm = tm;
    this.offset = offset;
    this.limit = limit;
    this.withType = withType;
    this.withId = withId;
    this.msgType = msgType;
    this.sortby = immutableCopyOf(sortby);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMsgPacket)) return false;
    GetMsgPacket o = (GetMsgPacket) other;
    return equals(tm, o.tm)
        && equals(offset, o.offset)
        && equals(limit, o.limit)
        && equals(withType, o.withType)
        && equals(withId, o.withId)
        && equals(msgType, o.msgType)
        && equals(sortby, o.sortby);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = tm != null ? tm.hashCode() : 0;
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      result = result * 37 + (withType != null ? withType.hashCode() : 0);
      result = result * 37 + (withId != null ? withId.hashCode() : 0);
      result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
      // A null list adds 1 rather than 0. For example, if every other field is null, a null sortby
      // gives a hash of 1, while an empty list gives 0 * 37 + 1 = 1 as well, because an empty List
      // hashes to 1.
      result = result * 37 + (sortby != null ? sortby.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<GetMsgPacket> {

    public Long tm;
    public Integer offset;
    public Integer limit;
    public ObjectType withType;
    public String withId;
    public Message_Content.ContentType msgType;
    public List<GetMsgPacket.SortBy> sortby;

    public Builder() {
    }

    public Builder(GetMsgPacket message) {
      super(message);
      // For a null message, the builder starts with every field null, including sortby.
      if (message == null) return;
      this.tm = message.tm;
      this.offset = message.offset;
      this.limit = message.limit;
      this.withType = message.withType;
      this.withId = message.withId;
      this.msgType = message.msgType;
      // sortby goes through copyOf here instead of sharing the packet's list reference, as the
      // scalar fields do.
      this.sortby = GetMsgPacket.copyOf(message.sortby);
    }

    /**
     * Message time-stamp.
     */
    public Builder tm(Long tm) {
      this.tm = tm;
      return this;
    }

    /**
     * The first message index.
     */
    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    /**
     * Max num of message to get.
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * Object type.
     */
    public Builder withType(ObjectType withType) {
      this.withType = withType;
      return this;
    }

    public Builder withId(String withId) {
      this.withId = withId;
      return this;
    }

    /**
     * Filter the specific message content type.
     */
    public Builder msgType(Message_Content.ContentType msgType) {
      this.msgType = msgType;
      return this;
    }

    /**
     * Sort the returned messages by some way.
     */
    public Builder sortby(List<GetMsgPacket.SortBy> sortby) {
      // The list is screened by checkForNulls when it is set, not at build() time, so a list with
      // a null entry is rejected at this call.
      this.sortby = checkForNulls(sortby);
      return this;
    }

    @Override
    public GetMsgPacket build() {
      // Only withType and withId are enforced. tm, offset, limit, msgType and sortby may all be
      // absent from a built packet.
      checkRequiredFields();
      return new GetMsgPacket(this);
    }
  }

  /**
   * Sort keys with explicit wire numbers from 0 to 3. The number is the value getValue returns,
   * not the ordinal, so reordering the constants keeps encoding stable while changing a number
   * changes the wire form.
   */
  public enum SortBy
    implements ProtoEnum {
    SB_DEFAULT(0),
    /**
     * Sort by time in ascending order.
     */
    SB_TM_ASC(1),
    /**
     * Sort by time in descending order.
     */
    SB_TM_DESC(2),
    /**
     * Sort by sender.
     */
    SB_SENDER(3);

    /**
     * This field is the protobuf enum number that Wire uses when it encodes the constant.
     */
    private final int value;

    SortBy(int value) {
    this.value = value;
    }

    @Override
    public int getValue() {
    return value;
    }
  }
}
