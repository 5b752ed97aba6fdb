package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * The fields are public, and assigning sortby directly skips the null-element check that the
 * setter applies.
 */
public final class GetMsgPacket$Builder extends Message$Builder<GetMsgPacket> {

  public Long tm;
  public Integer offset;
  public Integer limit;
  public ObjectType withType;
  public String withId;
  public Message_Content$ContentType msgType;
  public List<GetMsgPacket$SortBy> sortby;

  public GetMsgPacket$Builder() {
  }

  public GetMsgPacket$Builder(GetMsgPacket message) {
    super(message);
    if (message == null) return;
    this.tm = message.tm;
    this.offset = message.offset;
    this.limit = message.limit;
    this.withType = message.withType;
    this.withId = message.withId;
    this.msgType = message.msgType;
    // Uses copyOf rather than sharing the message's list, so editing the list in the builder does
    // not reach the built message.
    this.sortby = GetMsgPacket.copyOf(message.sortby);
  }

  /**
   * Message time-stamp.
   */
  public GetMsgPacket$Builder tm(Long tm) {
    this.tm = tm;
    return this;
  }

  /**
   * The first message index.
   */
  public GetMsgPacket$Builder offset(Integer offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Max num of message to get.
   */
  public GetMsgPacket$Builder limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  /**
   * Object type.
   */
  public GetMsgPacket$Builder withType(ObjectType withType) {
    this.withType = withType;
    return this;
  }

  public GetMsgPacket$Builder withId(String withId) {
    this.withId = withId;
    return this;
  }

  /**
   * Filter the specific message content type.
   */
  public GetMsgPacket$Builder msgType(Message_Content$ContentType msgType) {
    this.msgType = msgType;
    return this;
  }

  /**
   * Sort the returned messages by some way.
   */
  public GetMsgPacket$Builder sortby(List<GetMsgPacket$SortBy> sortby) {
    // checkForNulls rejects a list that contains null elements, since a null sort key cannot be
    // encoded as an enum value.
    this.sortby = checkForNulls(sortby);
    return this;
  }

  @Override
  public GetMsgPacket build() {
    // Only withType and withId are checked here; every other field may stay null.
    checkRequiredFields();
    return new GetMsgPacket(this);
  }
}
