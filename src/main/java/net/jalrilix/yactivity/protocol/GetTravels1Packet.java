/*
 * Protobuf request message for paging travel notes: a repeated tag filter list plus required
 * offset and limit. The Builder stores the tag list after a null-element check, and build enforces
 * offset and limit. The constructor wraps the list with immutableCopyOf. Equality and the cached
 * hash cover all three fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GetTravels1Packet extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<String> DEFAULT_TAG = Collections.emptyList();
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;

	/**
	 * 标签序列，按标签为笔记分类
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> tag;

	/**
	 * 游记开始索引
	 */
	@ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer offset;

	/**
	 * 游记的一次请求的数量
	 */
	@ProtoField(tag = 3, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer limit;

	public GetTravels1Packet(List<String> tag, Integer offset, Integer limit) {
		this.tag = immutableCopyOf(tag);
		this.offset = offset;
		this.limit = limit;
	}

	GetTravels1Packet(GetTravels1Packet.Builder builder) {
		this(builder.tag, builder.offset, builder.limit);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetTravels1Packet)) return false;
		GetTravels1Packet o = (GetTravels1Packet) other;
		return equals(tag, o.tag)
				&& equals(offset, o.offset)
				&& equals(limit, o.limit);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list contributes 1, the same as an empty list's List.hashCode, so both hash
			// alike. For no tags, offset 0 and limit 10, the result is (1*37+0)*37+10 = 1379.
			result = tag != null ? tag.hashCode() : 1;
			result = result * 37 + (offset != null ? offset.hashCode() : 0);
			result = result * 37 + (limit != null ? limit.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetTravels1Packet> {

		public List<String> tag;
		public Integer offset;
		public Integer limit;

		public Builder() {
		}

		public Builder(GetTravels1Packet message) {
			super(message);
			if (message == null) return;
			// The tag list goes through copyOf, while offset and limit are immutable Integers that
			// can be shared directly.
			this.tag = GetTravels1Packet.copyOf(message.tag);
			this.offset = message.offset;
			this.limit = message.limit;
		}

		public Builder tag(List<String> tag) {
			// checkForNulls screens the list for null elements before it is stored.
			this.tag = checkForNulls(tag);
			return this;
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
		public GetTravels1Packet build() {
			checkRequiredFields();
			return new GetTravels1Packet(this);
		}
	}
}
