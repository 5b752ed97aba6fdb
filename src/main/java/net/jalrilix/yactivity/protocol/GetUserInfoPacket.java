/*
 * Protobuf request message with one required string field, uid. The Builder reaches the private
 * constructor only after build has confirmed uid is set. The public constructor takes any value,
 * including null.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetUserInfoPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_UID = "";

	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String uid;

	public GetUserInfoPacket(String uid) {
		this.uid = uid;
	}

	private GetUserInfoPacket(GetUserInfoPacket.Builder builder) {
		this(builder.uid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GetUserInfoPacket)) return false;
		GetUserInfoPacket o = (GetUserInfoPacket) other;
		return equals(uid, o.uid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Caches the uid hash in the inherited hashCode field and treats 0 as not yet computed, so
		// a null uid is rehashed on every call.
		return result != 0 ? result : (hashCode = uid != null ? uid.hashCode() : 0);
	}

	public static final class Builder extends Message.Builder<GetUserInfoPacket> {

		public String uid;

		public Builder() {
		}

		public Builder(GetUserInfoPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.uid = message.uid;
		}

		public Builder uid(String uid) {
			this.uid = uid;
			return this;
		}

		@Override
		public GetUserInfoPacket build() {
			// Throws when uid was never set on the builder.
			checkRequiredFields();
			return new GetUserInfoPacket(this);
		}
	}
}
