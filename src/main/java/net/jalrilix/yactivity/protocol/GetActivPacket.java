/*
 * Carries a single REQUIRED STRING field, actid, as an immutable Wire message. Builder.build runs
 * checkRequiredFields before the private builder constructor, so a built packet always has an
 * actid, while the public constructor accepts null. equals and the cached hashCode depend only on
 * actid.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetActivPacket extends Message {
	
	private static final long serialVersionUID = 0L;
	
	public static final String DEFAULT_ACTID = "";
	
	@ProtoField(tag=1, label=Message.Label.REQUIRED, type=Message.Datatype.STRING)
	public final String actid;
	
	public GetActivPacket(String actid) {
		super();
		this.actid = actid;
	}
	
	private GetActivPacket(GetActivPacket.Builder builder) {
		this(builder.actid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof GetActivPacket))
			return false;
		return equals(actid, ((GetActivPacket)obj).actid);
	}
	
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The hash is simply actid's own hash, and a null actid gives 0, which the cache
			// treats as not yet computed.
			result = (actid != null ? actid.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<GetActivPacket> {

		public String actid;

		public Builder() {
		}

		public Builder(GetActivPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.actid = message.actid;
		}

		public Builder actid(String actid) {
			this.actid = actid;
			return this;
		}

		@Override
		public GetActivPacket build() {
			// Fails on a null actid, but any non-null string passes, including an empty one.
			checkRequiredFields();
			return new GetActivPacket(this);
		}
	}
}
