package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetRecommendPacket$Builder extends Message$Builder<GetRecommendPacket> {

	public GetRecommendPacket$Builder() {
	}

	public GetRecommendPacket$Builder(GetRecommendPacket message) {
		super(message);
	}

	/**
	 * The packet declares no fields, so build() makes no checkRequiredFields call.
	 */
	@Override
	public GetRecommendPacket build() {
		return new GetRecommendPacket(this);
	}
}
