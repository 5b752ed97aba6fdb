/*
 * Carries a list of ClubMember records in one repeated field. The constructor keeps an
 * unmodifiable copy and the Builder holds a separate copy, so later edits to the caller's list or
 * to the builder do not change a built packet's list.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/** 通知社团成员信息 */
public final class ClubMemberPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final List<ClubMember> DEFAULT_MEMBER = Collections.emptyList();

	@ProtoField(label = Label.REPEATED, messageType = ClubMember.class, tag = 1)
	public final List<ClubMember> member;

	public ClubMemberPacket(List<ClubMember> member) {
		super();
		this.member = immutableCopyOf(member);
	}

	private ClubMemberPacket(Builder builder) {
		this(builder.member);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubMemberPacket)) {
			return false;
		}
		ClubMemberPacket o = (ClubMemberPacket) obj;
		return equals(member, o.member);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes as 1, matching an empty List, so null and empty lists hash the
			// same.
			result = member != null ? member.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubMemberPacket> {

		public List<ClubMember> member;

		public Builder() {
		}

		public Builder(ClubMemberPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			// copyOf gives the builder a mutable copy to edit without touching this message's
			// list.
			member = copyOf(message.member);
		}

		@Override
		public ClubMemberPacket build() {
			return new ClubMemberPacket(this);
		}

		public Builder member(List<ClubMember> member) {
			// checkForNulls refuses a list with a null element, so the repeated field never holds
			// null entries.
			this.member = checkForNulls(member);
			return this;
		}

	}

}
