/*
 * Protobuf request message holding two required unsigned 32-bit fields, offset and limit. The
 * Builder collects them, build checks that both are set, and the package-private constructor
 * copies them into the immutable message. Equality and the cached hash use both values.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetShareArticlsPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * These are fallback values for absent fields. The constructor never applies them, so unset
	 * fields stay null.
	 */
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;

	@ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer offset;

	@ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer limit;

	public GetShareArticlsPacket(Integer offset, Integer limit) {
		this.offset = offset;
		this.limit = limit;
	}

	GetShareArticlsPacket(GetShareArticlsPacket.Builder builder) {
		this(builder.offset, builder.limit);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetShareArticlsPacket)) return false;
		GetShareArticlsPacket o = (GetShareArticlsPacket) other;
		return equals(offset, o.offset)
				&& equals(limit, o.limit);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed. For
		// offset 2 and limit 5 the result is 2*37+5 = 79.
		int result = hashCode;
		if (result == 0) {
			result = offset != null ? offset.hashCode() : 0;
			result = result * 37 + (limit != null ? limit.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetShareArticlsPacket> {

		public Integer offset;
		public Integer limit;

		public Builder() {
		}

		public Builder(GetShareArticlsPacket message) {
			super(message);
			if (message == null) return;
			this.offset = message.offset;
			this.limit = message.limit;
		}

		public Builder offset(Integer offset) {
			this.offset = offset;
			return this;
		}

		public Builder limit(Integer limit) {
			this.limit = limit;
			return this;
		}

		@Override
		public GetShareArticlsPacket build() {
			// Building without offset or limit fails here, while the public constructor accepts
			// nulls unchecked.
			checkRequiredFields();
			return new GetShareArticlsPacket(this);
		}
	}
}
