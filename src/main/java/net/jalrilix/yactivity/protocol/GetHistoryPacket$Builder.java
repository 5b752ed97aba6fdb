package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetHistoryPacket$Builder extends Message$Builder<GetHistoryPacket> {

  public Long tm;
  public Integer limit;

  public GetHistoryPacket$Builder() {
  }

  public GetHistoryPacket$Builder(GetHistoryPacket message) {
    super(message);
    // A null message gives a builder with tm and limit both null.
    if (message == null) return;
    this.tm = message.tm;
    this.limit = message.limit;
  }

  public GetHistoryPacket$Builder tm(Long tm) {
    this.tm = tm;
    return this;
  }

  public GetHistoryPacket$Builder limit(Integer limit) {
    this.limit = limit;
    return this;
  }

  @Override
  public GetHistoryPacket build() {
    // tm and limit are both REQUIRED, so leaving either one null makes this throw.
    checkRequiredFields();
    return new GetHistoryPacket(this);
  }
}
