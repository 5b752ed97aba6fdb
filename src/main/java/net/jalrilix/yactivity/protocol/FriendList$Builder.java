package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class FriendList$Builder extends Message$Builder<FriendList> {
	
	public String uid;
	public String mobile;
	public Long updateT;
	public List<Friend> friend;
	
	public FriendList$Builder() {
		
	}

	public FriendList$Builder(FriendList message) {
		super(message);
		if(message != null){
			this.uid = message.uid;
			this.mobile = message.mobile;
			this.updateT = message.updateT;
			// Taken through copyOf instead of sharing the message's list directly.
			this.friend = FriendList.copyOf(message.friend);
		}
	}

	@Override
	public FriendList build() {
		return new FriendList(this);
	}
	
	public FriendList$Builder uid(String uid){
		this.uid = uid;
		return this;
	}
	
	public FriendList$Builder mobile(String mobile){
		this.mobile = mobile;
		return this;
	}
	
	public FriendList$Builder updateT(Long updateT){
		this.updateT = updateT;
		return this;
	}
	
	public FriendList$Builder friend(List<Friend> friend){
		// Rejects a list that holds a null element, so a built FriendList never carries one.
		this.friend = checkForNulls(friend);
		return this;
	}
	
}
