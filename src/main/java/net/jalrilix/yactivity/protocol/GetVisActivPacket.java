/*
 * Protobuf request message for a page of activities: six optional boolean filters plus optional
 * offset and limit. Every field is optional, so the Builder's build runs no required-field check.
 * Any unset field reaches the message as null rather than as its DEFAULT_ value. Equality compares
 * all eight fields, and the hash folds them in declaration order.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetVisActivPacket extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Fallback values for absent fields: false for each filter and 0 for paging. Nothing in this
	 * class substitutes them for null, so code reading a field has to treat null as unset.
	 */
	public static final Boolean DEFAULT_PARTED = false;
	public static final Boolean DEFAULT_PLANING = false;
	public static final Boolean DEFAULT_START = false;
	public static final Boolean DEFAULT_ENDED = false;
	public static final Boolean DEFAULT_OWN = false;
	public static final Boolean DEFAULT_PUBLIC = false;
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;

	/**
	 * 参加的活动
	 */
	@ProtoField(tag = 1, type = Message.Datatype.BOOL)
	public final Boolean parted;

	/**
	 * 计划的活动
	 */
	@ProtoField(tag = 2, type = Message.Datatype.BOOL)
	public final Boolean planing;

	/**
	 * 开始的活动
	 */
	@ProtoField(tag = 3, type = Message.Datatype.BOOL)
	public final Boolean start;

	/**
	 * 结束的活动
	 */
	@ProtoField(tag = 4, type = Message.Datatype.BOOL)
	public final Boolean ended;

	/**
	 * 自己发起的活动
	 */
	@ProtoField(tag = 5, type = Message.Datatype.BOOL)
	public final Boolean own;

	/**
	 * 公开的活动
	 */
	@ProtoField(tag = 6, type = Message.Datatype.BOOL)
	public final Boolean _public;

	/**
	 * 活动列表的起始位置
	 */
	@ProtoField(tag = 7, type = Message.Datatype.UINT32)
	public final Integer offset;

	/**
	 * 活动列表请求的个数
	 */
	@ProtoField(tag = 8, type = Message.Datatype.UINT32)
	public final Integer limit;

	/**
	 * Takes values as given, with no null checks or defaults, so null means the field is unset.
	 */
	public GetVisActivPacket(Boolean parted, Boolean planing, Boolean start, Boolean ended, Boolean own, Boolean _public, Integer offset, Integer limit) {
		this.parted = parted;
		this.planing = planing;
		this.start = start;
		this.ended = ended;
		this.own = own;
		this._public = _public;
		this.offset = offset;
		this.limit = limit;
	}

	GetVisActivPacket(GetVisActivPacket.Builder builder) {
		// Argument order must match the constructor's parameter order. Swapping two Booleans would
		// still compile but would set the wrong filter.
		this(builder.parted, builder.planing, builder.start, builder.ended, builder.own, builder._public, builder.offset, builder.limit);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetVisActivPacket)) return false;
		GetVisActivPacket o = (GetVisActivPacket) other;
		return equals(parted, o.parted)
				&& equals(planing, o.planing)
				&& equals(start, o.start)
				&& equals(ended, o.ended)
				&& equals(own, o.own)
				&& equals(_public, o._public)
				&& equals(offset, o.offset)
				&& equals(limit, o.limit);
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field. Each field is folded in as result*37 plus its
		// hash, with null counting as 0 and Boolean true and false as 1231 and 1237. With only
		// offset 0 and limit 20 set, every step stays 0 until the last one gives 20.
		int result = hashCode;
		if (result == 0) {
			result = parted != null ? parted.hashCode() : 0;
			result = result * 37 + (planing != null ? planing.hashCode() : 0);
			result = result * 37 + (start != null ? start.hashCode() : 0);
			result = result * 37 + (ended != null ? ended.hashCode() : 0);
			result = result * 37 + (own != null ? own.hashCode() : 0);
			result = result * 37 + (_public != null ? _public.hashCode() : 0);
			result = result * 37 + (offset != null ? offset.hashCode() : 0);
			result = result * 37 + (limit != null ? limit.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetVisActivPacket> {

		public Boolean parted;
		public Boolean planing;
		public Boolean start;
		public Boolean ended;
		public Boolean own;
		public Boolean _public;
		public Integer offset;
		public Integer limit;

		public Builder() {
		}

		public Builder(GetVisActivPacket message) {
			super(message);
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

		public Builder parted(Boolean parted) {
			this.parted = parted;
			return this;
		}

		public Builder planing(Boolean planing) {
			this.planing = planing;
			return this;
		}

		public Builder start(Boolean start) {
			this.start = start;
			return this;
		}

		public Builder ended(Boolean ended) {
			this.ended = ended;
			return this;
		}

		public Builder own(Boolean own) {
			this.own = own;
			return this;
		}

		/**
		 * The leading underscore keeps the field and setter name clear of the reserved word
		 * public.
		 */
		public Builder _public(Boolean _public) {
			this._public = _public;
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
		public GetVisActivPacket build() {
			// There is no required-field check here: all fields are optional, so an empty Builder
			// still yields a valid message.
			return new GetVisActivPacket(this);
		}
	}
}
