package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Every setter accepts null and returns this for chaining.
 */
public final class GetVisActivPacket$Builder extends Message$Builder<GetVisActivPacket> {

	public Boolean parted;
	public Boolean planing;
	public Boolean start;
	public Boolean ended;
	public Boolean own;
	public Boolean _public;
	public Integer offset;
	public Integer limit;

	public GetVisActivPacket$Builder() {
	}

	public GetVisActivPacket$Builder(GetVisActivPacket message) {
		super(message);
		// A null message yields a builder with all eight fields null.
		if (message == null) return;
		this.parted = message.parted;
		this.planing = message.planing;
		this.start = message.start;
		this.ended = message.ended;
		this.own = message.own;
		this._public = message._public;
		this.offset = message.offset;
		this.limit = message.limit;
	}

	public GetVisActivPacket$Builder parted(Boolean parted) {
		this.parted = parted;
		return this;
	}

	public GetVisActivPacket$Builder planing(Boolean planing) {
		this.planing = planing;
		return this;
	}

	public GetVisActivPacket$Builder start(Boolean start) {
		this.start = start;
		return this;
	}

	public GetVisActivPacket$Builder ended(Boolean ended) {
		this.ended = ended;
		return this;
	}

	public GetVisActivPacket$Builder own(Boolean own) {
		this.own = own;
		return this;
	}

	/**
	 * The setter is named _public because public is reserved in Java.
	 */
	public GetVisActivPacket$Builder _public(Boolean _public) {
		this._public = _public;
		return this;
	}

	public GetVisActivPacket$Builder offset(Integer offset) {
		this.offset = offset;
		return this;
	}

	public GetVisActivPacket$Builder limit(Integer limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public GetVisActivPacket build() {
		// No field here is REQUIRED, so unlike GetShareArticlsPacket nothing is checked before
		// construction.
		return new GetVisActivPacket(this);
	}
}
