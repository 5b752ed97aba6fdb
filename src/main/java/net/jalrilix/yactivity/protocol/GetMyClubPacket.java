/*
 * Request message with no fields; any two instances are equal, every hash is 0, and the Builder
 * builds without any required-field check.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class GetMyClubPacket extends Message {

  private static final long serialVersionUID = 0L;

  public GetMyClubPacket() {
  }

  GetMyClubPacket(GetMyClubPacket.Builder builder) {
    super();
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetMyClubPacket)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Returning 0 keeps hashing consistent with equals, which treats all instances as equal.
    return 0;
  }

  public static final class Builder extends Message.Builder<GetMyClubPacket> {

    public Builder() {
    }

    public Builder(GetMyClubPacket message) {
      super(message);
    }

    @Override
    public GetMyClubPacket build() {
      return new GetMyClubPacket(this);
    }
  }
}
