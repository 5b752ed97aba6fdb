/*
 * Wire protocol-buffer message carrying a single required mobile string. It is built either
 * directly or through Builder, whose build() checks the required field before constructing.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class VericodePacket extends Message
{
	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_MOBILE = "";

	/**
	 * Marked REQUIRED, so Builder.build() fails while mobile is null; the public constructor does
	 * no such check.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String mobile;

	public VericodePacket(String mobile)
	{
		this.mobile = mobile;
	}

	private VericodePacket(VericodePacket.Builder builder)
	{
		this(builder.mobile);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == this)
			return true;
		if (!(other instanceof VericodePacket))
			return false;
		VericodePacket o = (VericodePacket) other;
		return equals(mobile, o.mobile);
	}

	@Override
	public int hashCode()
	{
		// Cached hash from the base class. With one field, the hash is just the String hash of
		// mobile, or 0 when it is null.
		int result = this.hashCode;
		if (result == 0)
		{
			result = mobile != null ? mobile.hashCode() : 0;
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<VericodePacket> {

		public String mobile;

		public Builder() {
		}

		public Builder(VericodePacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.mobile = message.mobile;
		}

		public Builder mobile(String mobile) {
			this.mobile = mobile;
			return this;
		}

		@Override
		public VericodePacket build() {
			checkRequiredFields();
			return new VericodePacket(this);
		}
	}
}
