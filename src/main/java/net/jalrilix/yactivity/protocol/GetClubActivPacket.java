/*
 * Carries a clubid together with an offset and a limit that pick a window of items, all three
 * REQUIRED, in an immutable Wire message. Builder.build calls checkRequiredFields, so each of the
 * three must be set explicitly, even when the intended value is 0. equals compares all three
 * fields, and hashCode folds them with multiplier 37 and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetClubActivPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final String DEFAULT_CLUBID = "";
	/**
	 * The builder does not fill in these defaults. offset and limit stay null until set, and build
	 * then fails on them.
	 */
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;
	
	@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String clubid;
	/**
	 * UINT32 values are held in a signed Integer, so a wire value above Integer.MAX_VALUE reads
	 * back as negative. The same applies to limit.
	 */
	@ProtoField(tag=2, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
	public final Integer offset;
	@ProtoField(tag=3, type=Message.Datatype.UINT32, label=Message.Label.REQUIRED)
	public final Integer limit;
	
	
	public GetClubActivPacket(String clubid, Integer offset, Integer limit) {
		super();
		this.clubid = clubid;
		this.offset = offset;
		this.limit = limit;
	}

	GetClubActivPacket(GetClubActivPacket.Builder builder) {
		this(builder.clubid, builder.offset, builder.limit);
		setBuilder(builder);
	}


	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof GetClubActivPacket))
			return false;
		GetClubActivPacket o = (GetClubActivPacket)obj;
		return equals(clubid, o.clubid)
				&& equals(offset, o.offset)
				&& equals(limit, o.limit);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = clubid != null ? clubid.hashCode() : 0;
			// Integer.hashCode is the value itself. With clubid null, offset 2 and limit 10, the
			// result is 0*37+2 = 2 here, then 2*37+10 = 84.
			result = result * 37 + (offset != null ? offset.hashCode() : 0);
			result = result * 37 + (limit != null ? limit.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetClubActivPacket> {

		public String clubid;
		public Integer offset;
		public Integer limit;

		public Builder() {

		}

		public Builder(GetClubActivPacket message) {
			super(message);
			if(message != null){
				this.clubid= message.clubid;
				this.offset = message.offset;
				this.limit = message.limit;
			}
		}

		@Override
		public GetClubActivPacket build() {
			// Throws when clubid, offset or limit is null, so no partly specified window reaches
			// the constructor.
			checkRequiredFields();
			return new GetClubActivPacket(this);
		}

		public Builder clubid(String clubid){
			this.clubid = clubid;
			return this;
		}

		public Builder offset(Integer offset){
			this.offset = offset;
			return this;
		}

		public Builder limit(Integer limit){
			this.limit = limit;
			return this;
		}

	}
}
