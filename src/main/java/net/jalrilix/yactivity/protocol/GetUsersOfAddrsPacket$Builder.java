package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetUsersOfAddrsPacket$Builder extends Message$Builder<GetUsersOfAddrsPacket> {

	public GetUsersOfAddrsPacket$Builder() {
	}

	public GetUsersOfAddrsPacket$Builder(GetUsersOfAddrsPacket message) {
		super(message);
	}

	/**
	 * No field is labelled required, so no checkRequiredFields call comes before construction.
	 */
	@Override
	public GetUsersOfAddrsPacket build() {
		return new GetUsersOfAddrsPacket(this);
	}
}
