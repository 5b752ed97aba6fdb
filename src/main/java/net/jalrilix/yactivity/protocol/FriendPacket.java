/*
 * Carries a friend invitation between two uids, with an optional group and caption, as an
 * immutable Wire message. Only inviteUid at tag 1 is REQUIRED. Builder.build runs
 * checkRequiredFields first and fails when inviteUid is null, while the public four-argument
 * constructor stores whatever it is given, including null. equals and hashCode cover all four
 * fields, and hashCode caches its result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FriendPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final String DEFAULT_INVITEUID = "";
	public static final String DEFAULT_GROUP = "";
	public static final String DEFAULT_INVITEDUID = "";
	public static final String DEFAULT_CAPTION = "";
	
	@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String inviteUid;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public final String group;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public final String invitedUid;
	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public final String caption;
	
	public FriendPacket(String inviteUid, String group, String invitedUid,
			String caption) {
		super();
		this.inviteUid = inviteUid;
		this.group = group;
		this.invitedUid = invitedUid;
		this.caption = caption;
	}

	FriendPacket(FriendPacket.Builder builder) {
		// When reached from build, checkRequiredFields has already made sure inviteUid is
		// non-null; setBuilder then carries over the builder's unknown fields.
		this(builder.inviteUid, builder.group, builder.invitedUid, builder.caption);
		setBuilder(builder);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof FriendPacket))
			return false;
		FriendPacket o = (FriendPacket)obj;
		return equals(inviteUid, o.inviteUid)
				&& equals(group, o.group)
				&& equals(invitedUid, o.invitedUid)
				&& equals(caption, o.caption);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Each null later field adds 0 before the next multiply. With only inviteUid set and
			// hashing to h, the result is h*37*37*37.
			result = inviteUid != null ? inviteUid.hashCode() : 0;
			result = result * 37 + (group != null ? group.hashCode() : 0);
			result = result * 37 + (invitedUid != null ? invitedUid.hashCode() : 0);
			result = result * 37 + (caption != null ? caption.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	

	public static final class Builder extends Message.Builder<FriendPacket> {

		public String inviteUid;
		public String group;
		public String invitedUid;
		public String caption;

		public Builder() {

		}

		public Builder(FriendPacket message) {
			super(message);
			if(message != null){
				this.inviteUid = message.inviteUid;
				this.group = message.group;
				this.invitedUid = message.invitedUid;
				this.caption = message.caption;
			}
		}

		@Override
		public FriendPacket build() {
			// Must run before the constructor. It throws when inviteUid is null, so an invitation
			// without an inviter is never built, while group, invitedUid and caption may stay
			// null.
			checkRequiredFields();
			return new FriendPacket(this);
		}

		public Builder inviteUid(String inviteUid){
			this.inviteUid = inviteUid;
			return this;
		}

		public Builder group(String group){
			this.group = group;
			return this;
		}

		public Builder invitedUid(String invitedUid){
			this.invitedUid = invitedUid;
			return this;
		}

		public Builder caption(String caption){
			this.caption = caption;
			return this;
		}

	}
}
