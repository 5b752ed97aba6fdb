/*
 * Records one person's membership in a club: the member, the club's id, title and image, the join
 * time, a membership state and a reason, all optional Wire fields. It follows the same pattern as
 * Club: a Builder stages fields, build() feeds them to the public constructor, and equals and the
 * cached hashCode walk all seven fields in declaration order. MemberState maps each state to its
 * wire integer.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

public final class ClubMember extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * Absent fields stay null, and readers use these constants instead; for example, a missing
	 * state means MS_NORMAL and a missing join_t means 0.
	 */
	public static final String DEFAULT_CLUBID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_IMAGE = "";
	public static final Long DEFAULT_JOIN_T = 0L;
	public static final MemberState DEFAULT_STATE = MemberState.MS_NORMAL;
	public static final String DEFAULT_REASON = "";

	@ProtoField(tag = 1)
	public final UserBrief member;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String clubid;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String title;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String image;

	/**
	 * This is unsigned 64-bit on the wire but held in a signed Long, so values beyond
	 * Long.MAX_VALUE read back negative.
	 */
	@ProtoField(tag = 5, type = Message.Datatype.UINT64)
	public final Long join_t;

	/**
	 * Tags jump from 5 to 21; the number, not the position, identifies state and reason in encoded
	 * data.
	 */
	@ProtoField(tag = 21, type = Message.Datatype.ENUM)
	public final MemberState state;

	@ProtoField(tag = 22, type = Message.Datatype.STRING)
	public final String reason;

	public ClubMember(UserBrief member, String clubid, String title,
			String image, Long join_t, MemberState state, String reason) {
		super();
		this.member = member;
		this.clubid = clubid;
		this.title = title;
		this.image = image;
		this.join_t = join_t;
		this.state = state;
		this.reason = reason;
	}

	/**
	 * setBuilder moves the builder's unknown fields onto the message.
	 */
	ClubMember(Builder builder) {
		this(builder.member, builder.clubid, builder.title, builder.image,
				builder.join_t, builder.state, builder.reason);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubMember)) {
			return false;
		}
		ClubMember o = (ClubMember) obj;
		// Each field is compared null-safely, so a pair of nulls compares equal.
		return equals(member, o.member) && equals(clubid, o.clubid)
				&& equals(title, o.title) && equals(image, o.image)
				&& equals(join_t, o.join_t) && equals(state, o.state)
				&& equals(reason, o.reason);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// With member hash m and everything else null, the result is m·37⁶. A ClubMember whose
			// hash comes out 0 is recomputed on every call, because 0 marks an empty cache.
			result = member != null ? member.hashCode() : 0;
			result = result * 37 + (clubid != null ? clubid.hashCode() : 0);
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (image != null ? image.hashCode() : 0);
			result = result * 37 + (join_t != null ? join_t.hashCode() : 0);
			result = result * 37 + (state != null ? state.hashCode() : 0);
			result = result * 37 + (reason != null ? reason.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubMember> {

		public UserBrief member;
		public String clubid;
		public String title;
		public String image;
		public Long join_t;
		public MemberState state;
		public String reason;

		public Builder() {
		}

		/**
		 * Copies field references from the message; a null message yields an empty builder.
		 */
		public Builder(ClubMember message) {
			super(message);
			if (message == null) {
				return;
			}
			member = message.member;
			clubid = message.clubid;
			title = message.title;
			image = message.image;
			join_t = message.join_t;
			state = message.state;
			reason = message.reason;
		}

		/**
		 * No required-field check runs here, which matches the all-optional fields.
		 */
		@Override
		public ClubMember build() {
			return new ClubMember(this);
		}

		public Builder member(UserBrief member) {
			this.member = member;
			return this;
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

		public Builder join_t(Long join_t) {
			this.join_t = join_t;
			return this;
		}

		public Builder state(MemberState state) {
			this.state = state;
			return this;
		}

		public Builder reason(String reason) {
			this.reason = reason;
			return this;
		}

	}

	public enum MemberState implements ProtoEnum {
		/**
		 * These integers are the encoded form, so MS_EXIT goes out as 3, and renumbering would
		 * change how existing data decodes.
		 */
		MS_NORMAL(0),MS_AUDIT(1),MS_REJECT(2),MS_EXIT(3);
		
		private final int value;

		private MemberState(int value) {
			this.value = value;
		}

		@Override
		public int getValue() {
			return value;
		}
	}
}
