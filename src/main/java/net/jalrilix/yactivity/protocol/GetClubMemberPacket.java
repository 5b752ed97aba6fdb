/*
 * Carries a single REQUIRED STRING field, clubid, for the GetClubMember request as an immutable
 * Wire message. Builder.build checks that clubid is set before calling the private constructor,
 * while the public constructor does no such check. equals and the cached hashCode depend only on
 * clubid.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetClubMemberPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final String DEFAULT_CLUBID = "";
	
	@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String clubid;
	
	public GetClubMemberPacket(String clubid) {
		super();
		this.clubid = clubid;
	}
	
	private GetClubMemberPacket(GetClubMemberPacket.Builder builder) {
		this(builder.clubid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof GetClubMemberPacket))
			return false;
		return equals(clubid, ((GetClubMemberPacket)obj).clubid);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// This gives the same hash as a GetClubPacket with the same clubid, but equals still
			// tells them apart by type.
			result = (clubid != null ? clubid.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetClubMemberPacket> {

		public String clubid;

		public Builder() {
		}

		public Builder(GetClubMemberPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.clubid = message.clubid;
		}

		public Builder clubid(String clubid) {
			this.clubid = clubid;
			return this;
		}

		@Override
		public GetClubMemberPacket build() {
			// Throws when clubid is null, so a packet made through the builder always names a
			// club.
			checkRequiredFields();
			return new GetClubMemberPacket(this);
		}
	}
}
