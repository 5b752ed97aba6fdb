/*
 * Holds one club record as an immutable Wire protobuf message with eleven optional fields, each
 * tied to a wire tag. Values come either from the public constructor or from the nested Builder,
 * whose build() passes every builder field to that constructor. Equality compares all eleven
 * fields null-safely, and hashCode combines them in declaration order and caches the result in the
 * inherited hashCode field. ClubState supplies the integer each state is encoded as.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class Club extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Unset fields stay null rather than taking these values, so code reading a Club falls back to
	 * these constants; for example, an absent member_n counts as 0 and an absent state as
	 * CS_NORMAL.
	 */
	public static final String DEFAULT_CLUBID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_IMAGE = "";
	public static final Long DEFAULT_CREATE_T = 0L;
	public static final String DEFAULT_DESC = "";
	public static final Integer DEFAULT_MEMBER_N = 0;
	public static final Integer DEFAULT_ACTIV_N = 0;
	public static final ClubState DEFAULT_STATE = ClubState.CS_NORMAL;
	public static final String DEFAULT_REASON = "";

	/**
	 * Each value is identified on the wire by its tag number, not by field order, so changing a
	 * tag makes previously encoded clubs decode into the wrong field; tags 9 to 19 are not used by
	 * this message.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String clubid;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String title;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String image;

	@ProtoField(tag = 4)
	public final UserBrief owner;

	/**
	 * UINT64 is unsigned on the wire but stored in a signed Long, so a value above Long.MAX_VALUE
	 * reads back negative; UINT32 counts in Integer fields behave the same way.
	 */
	@ProtoField(tag = 5, type = Message.Datatype.UINT64)
	public final Long create_t;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public final String desc;

	@ProtoField(tag = 7)
	public final Category cate;

	@ProtoField(tag = 8, type = Message.Datatype.UINT32)
	public final Integer member_n;

	@ProtoField(tag = 20, type = Message.Datatype.UINT32)
	public final Integer activ_n;

	/**
	 * ENUM fields are encoded as ClubState.getValue(), so CS_AUDIT goes out as 1.
	 */
	@ProtoField(tag = 21, type = Message.Datatype.ENUM)
	public final ClubState state;

	@ProtoField(tag = 22, type = Message.Datatype.STRING)
	public final String reason;

	public Club(String clubid, String title, String image, UserBrief owner,
			Long create_t, String desc, Category cate, Integer member_n,
			Integer activ_n, ClubState state, String reason) {
		super();
		this.clubid = clubid;
		this.title = title;
		this.image = image;
		this.owner = owner;
		this.create_t = create_t;
		this.desc = desc;
		this.cate = cate;
		this.member_n = member_n;
		this.activ_n = activ_n;
		this.state = state;
		this.reason = reason;
	}

	/**
	 * The public constructor runs first, then setBuilder copies over any unknown fields the
	 * builder collected, so fields this class does not declare are kept on the message.
	 */
	Club(Builder builder) {
		this(builder.clubid, builder.title, builder.image, builder.owner,
				builder.create_t, builder.desc, builder.cate, builder.member_n,
				builder.activ_n, builder.state, builder.reason);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Club)) {
			return false;
		}
		Club o = (Club) obj;
		// Uses Message's null-safe equals helper, so two fields that are both null count as equal;
		// the first mismatch ends the chain.
		return equals(clubid, o.clubid) && equals(title, o.title)
				&& equals(image, o.image) && equals(owner, o.owner)
				&& equals(create_t, o.create_t) && equals(desc, o.desc)
				&& equals(cate, o.cate) && equals(member_n, o.member_n)
				&& equals(activ_n, o.activ_n) && equals(state, o.state)
				&& equals(reason, o.reason);
	}

	@Override
	public int hashCode() {
		// A cached value of 0 means "not yet computed", so a Club whose combined hash really is 0
		// (for example, all fields null) is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			// Each step multiplies the running total by 37 and adds the next field's hash, with
			// null counting as 0. With only title set to hash t, the result is t·37^9 after the
			// nine later steps, wrapping on int overflow.
			result = clubid != null ? clubid.hashCode() : 0;
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (image != null ? image.hashCode() : 0);
			result = result * 37 + (owner != null ? owner.hashCode() : 0);
			result = result * 37 + (create_t != null ? create_t.hashCode() : 0);
			result = result * 37 + (desc != null ? desc.hashCode() : 0);
			result = result * 37 + (cate != null ? cate.hashCode() : 0);
			result = result * 37 + (member_n != null ? member_n.hashCode() : 0);
			result = result * 37 + (activ_n != null ? activ_n.hashCode() : 0);
			result = result * 37 + (state != null ? state.hashCode() : 0);
			result = result * 37 + (reason != null ? reason.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable staging area: set values through the public fields or the chained setters, then call
	 * build(). build() performs no required-field check, since every field here is optional.
	 */
	public static final class Builder extends Message.Builder<Club> {

		public String clubid;
		public String title;
		public String image;
		public UserBrief owner;
		public Long create_t;
		public String desc;
		public Category cate;
		public Integer member_n;
		public Integer activ_n;
		public ClubState state;
		public String reason;

		public Builder() {
		}

		/**
		 * Starts a builder from an existing message; super(message) carries over the message's
		 * unknown fields, and a null message leaves an empty builder. Field values are shared by
		 * reference.
		 */
		public Builder(Club message) {
			super(message);
			if (message == null) {
				return;
			}
			clubid = message.clubid;
			title = message.title;
			image = message.image;
			owner = message.owner;
			create_t = message.create_t;
			desc = message.desc;
			cate = message.cate;
			member_n = message.member_n;
			activ_n = message.activ_n;
			state = message.state;
			reason = message.reason;
		}

		@Override
		public Club build() {
			return new Club(this);
		}

		public Builder clubid(String clubid) {
			this.clubid = clubid;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder image(String image) {
			this.image = image;
			return this;
		}

		public Builder owner(UserBrief owner) {
			this.owner = owner;
			return this;
		}

		public Builder create_t(Long create_t) {
			this.create_t = create_t;
			return this;
		}

		public Builder desc(String desc) {
			this.desc = desc;
			return this;
		}

		public Builder cate(Category cate) {
			this.cate = cate;
			return this;
		}

		public Builder member_n(Integer member_n) {
			this.member_n = member_n;
			return this;
		}

		public Builder activ_n(Integer activ_n) {
			this.activ_n = activ_n;
			return this;
		}

		public Builder state(ClubState state) {
			this.state = state;
			return this;
		}

		public Builder reason(String reason) {
			this.reason = reason;
			return this;
		}

	}

	/**
	 * The number in parentheses is what goes on the wire, so renumbering a constant changes how
	 * stored or sent states decode.
	 */
	public enum ClubState implements ProtoEnum {
		CS_NORMAL(0), CS_AUDIT(1), CS_REJECT(2), CS_DELETE(3);
		
		private final int value;

		private ClubState(int value) {
			this.value = value;
		}

		@Override
		public int getValue() {
			return value;
		}
	}
}
