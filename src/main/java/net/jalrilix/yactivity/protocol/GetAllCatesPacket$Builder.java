package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetAllCatesPacket$Builder extends Message$Builder<GetAllCatesPacket> {

	public GetAllCatesPacket$Builder() {
		
	}

	public GetAllCatesPacket$Builder(GetAllCatesPacket message) {
		super(message);
	}

	@Override
	public GetAllCatesPacket build() {
		return new GetAllCatesPacket(this);
	}

}
