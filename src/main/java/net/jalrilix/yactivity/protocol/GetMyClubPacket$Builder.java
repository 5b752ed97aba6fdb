package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetMyClubPacket$Builder extends Message$Builder<GetMyClubPacket> {

  public GetMyClubPacket$Builder() {
  }

  public GetMyClubPacket$Builder(GetMyClubPacket message) {
    super(message);
  }

  @Override
  public GetMyClubPacket build() {
    // There are no REQUIRED fields to check, so building never fails.
    return new GetMyClubPacket(this);
  }
}
