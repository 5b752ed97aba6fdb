/*
 * Request message with no fields; any two instances are equal and every instance hashes to 0, and
 * the Builder only wraps construction with no required-field check.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetFriendListPacket extends Message {

  private static final long serialVersionUID = 0L;

  public GetFriendListPacket() {
  }

  GetFriendListPacket(GetFriendListPacket.Builder builder) {
    super();
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFriendListPacket)) return false;
    return true;
  }

  /**
   * The constant 0 is consistent with equals treating all instances of this type as equal.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  public static final class Builder extends Message.Builder<GetFriendListPacket> {

    public Builder() {
    }

    public Builder(GetFriendListPacket message) {
      super(message);
    }

    @Override
    public GetFriendListPacket build() {
      return new GetFriendListPacket(this);
    }
  }
}
