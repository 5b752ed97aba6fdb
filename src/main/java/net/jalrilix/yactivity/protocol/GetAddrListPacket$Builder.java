package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetAddrListPacket$Builder extends Message$Builder<GetAddrListPacket> {

	public GetAddrListPacket$Builder() {
		
	}

	public GetAddrListPacket$Builder(GetAddrListPacket message) {
		super(message);
	}

	@Override
	public GetAddrListPacket build() {
		return new GetAddrListPacket(this);
	}
	
}
