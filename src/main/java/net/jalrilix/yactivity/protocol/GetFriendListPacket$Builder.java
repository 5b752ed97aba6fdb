package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetFriendListPacket$Builder extends Message$Builder<GetFriendListPacket> {

  public GetFriendListPacket$Builder() {
  }

  public GetFriendListPacket$Builder(GetFriendListPacket message) {
    super(message);
  }

  @Override
  public GetFriendListPacket build() {
    // There is no checkRequiredFields call because there are no fields to check, so building never
    // fails.
    return new GetFriendListPacket(this);
  }
}
