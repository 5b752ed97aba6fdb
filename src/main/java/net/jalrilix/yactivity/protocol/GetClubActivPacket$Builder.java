package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class GetClubActivPacket$Builder extends Message$Builder<GetClubActivPacket> {
	
	public String clubid;
	public Integer offset;
	public Integer limit;
	
	public GetClubActivPacket$Builder() {
		
	}

	public GetClubActivPacket$Builder(GetClubActivPacket message) {
		super(message);
		if(message != null){
			// A null message skips this block and leaves all three fields null, so build() then
			// fails.
			this.clubid= message.clubid;
			this.offset = message.offset;
			this.limit = message.limit;
		}
	}

	@Override
	public GetClubActivPacket build() {
		// Throws while any of clubid, offset or limit is null, so call all three setters before
		// build().
		checkRequiredFields();
		return new GetClubActivPacket(this);
	}
	
	public GetClubActivPacket$Builder clubid(String clubid){
		this.clubid = clubid;
		return this;
	}
	
	public GetClubActivPacket$Builder offset(Integer offset){
		this.offset = offset;
		return this;
	}
	
	public GetClubActivPacket$Builder limit(Integer limit){
		this.limit = limit;
		return this;
	}
	
}
