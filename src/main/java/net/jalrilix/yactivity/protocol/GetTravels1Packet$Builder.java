package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class GetTravels1Packet$Builder extends Message$Builder<GetTravels1Packet> {

	public List<String> tag;
	public Integer offset;
	public Integer limit;

	public GetTravels1Packet$Builder() {
	}

	public GetTravels1Packet$Builder(GetTravels1Packet message) {
		super(message);
		if (message == null) return;
		// The list goes through copyOf, while the scalar fields are assigned directly.
		this.tag = GetTravels1Packet.copyOf(message.tag);
		this.offset = message.offset;
		this.limit = message.limit;
	}

	public GetTravels1Packet$Builder tag(List<String> tag) {
		// Only the list setter passes its input through checkForNulls; offset and limit take null
		// as given.
		this.tag = checkForNulls(tag);
		return this;
	}

	public GetTravels1Packet$Builder offset(Integer offset) {
		this.offset = offset;
		return this;
	}

	public GetTravels1Packet$Builder limit(Integer limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public GetTravels1Packet build() {
		// offset and limit are REQUIRED, so build() checks them before constructing.
		checkRequiredFields();
		return new GetTravels1Packet(this);
	}
}
