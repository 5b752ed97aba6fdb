package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class FriendPacket$Builder extends Message$Builder<FriendPacket> {
	
	public String inviteUid;
	public String group;
	public String invitedUid;
	public String caption;
	
	public FriendPacket$Builder() {
		
	}

	/**
	 * Copies from an existing packet. A null argument leaves inviteUid unset, and build() will
	 * then fail.
	 */
	public FriendPacket$Builder(FriendPacket message) {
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
		// Runs before construction and throws while inviteUid is null, so no packet leaves the
		// builder without it.
		checkRequiredFields();
		return new FriendPacket(this);
	}

	public FriendPacket$Builder inviteUid(String inviteUid){
		this.inviteUid = inviteUid;
		return this;
	}
	
	public FriendPacket$Builder group(String group){
		this.group = group;
		return this;
	}
	
	public FriendPacket$Builder invitedUid(String invitedUid){
		this.invitedUid = invitedUid;
		return this;
	}
	
	public FriendPacket$Builder caption(String caption){
		this.caption = caption;
		return this;
	}
	
}
