/*
 * Holds one ClubMember as the packet's single REQUIRED field, tag 1. The Builder stages that
 * member and build() passes it to the private constructor, with setBuilder carrying the builder's
 * unknown fields across. Equality and the hash depend only on the member.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** 审核社团成员 */
public final class ClubMemberAuditPacket extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(label = Label.REQUIRED, tag = 1)
	public final ClubMember member;

	public ClubMemberAuditPacket(ClubMember member) {
		super();
		this.member = member;
	}

	private ClubMemberAuditPacket(Builder builder) {
		this(builder.member);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ClubMemberAuditPacket)) {
			return false;
		}
		ClubMemberAuditPacket o = (ClubMemberAuditPacket) obj;
		return equals(member, o.member);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The hash is the member's own hash, or 0 if there is no member; a 0 result is not
			// cached and is recomputed on each call.
			result = member != null ? member.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClubMemberAuditPacket> {

		public ClubMember member;

		public Builder() {
		}

		/**
		 * super(message) copies the message's unknown fields, and a null message leaves member
		 * null.
		 */
		public Builder(ClubMemberAuditPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			member = message.member;
		}

		@Override
		public ClubMemberAuditPacket build() {
			return new ClubMemberAuditPacket(this);
		}

		public Builder member(ClubMember member) {
			this.member = member;
			return this;
		}

	}

}
