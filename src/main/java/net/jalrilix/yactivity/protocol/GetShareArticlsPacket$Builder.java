package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetShareArticlsPacket$Builder extends Message$Builder<GetShareArticlsPacket> {

	public Integer offset;
	public Integer limit;

	public GetShareArticlsPacket$Builder() {
	}

	public GetShareArticlsPacket$Builder(GetShareArticlsPacket message) {
		super(message);
		// A null message leaves every field of the builder null.
		if (message == null) return;
		this.offset = message.offset;
		this.limit = message.limit;
	}

	public GetShareArticlsPacket$Builder offset(Integer offset) {
		this.offset = offset;
		return this;
	}

	public GetShareArticlsPacket$Builder limit(Integer limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public GetShareArticlsPacket build() {
		// offset and limit are REQUIRED, so they are checked before construction; the public
		// packet constructor skips this.
		checkRequiredFields();
		return new GetShareArticlsPacket(this);
	}
}
