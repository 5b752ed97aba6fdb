/*
 * Wire message holding a repeated list of CategoryEx entries and nothing else, assembled through
 * its Builder or public constructor. With no required field, build constructs directly. The list
 * passes the element null check in the setter and is wrapped by immutableCopyOf in the
 * constructor.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AllCatesPacket extends Message
{

	private static final long						serialVersionUID	= 0L;
	public static final List<CategoryEx>			DEFAULT_CATEGORY	= Collections.emptyList();
	@ProtoField(tag=1,label=Message.Label.REPEATED,messageType=CategoryEx.class)
	public final List<CategoryEx>					category;

	
	public AllCatesPacket(List<CategoryEx> category)
	{
		this.category = immutableCopyOf(category);
	}
	
	private AllCatesPacket(AllCatesPacket.Builder builder)
	{
		this(builder.category);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		else if (!(other instanceof AllCatesPacket))
		{
			return false;
		}
		else
		{
			AllCatesPacket o = (AllCatesPacket) other;
			return equals(this.category,o.category);
		}
	}

	@Override
	public int hashCode()
	{
		int result = hashCode;
		if (result == 0)
		{
			// A null or empty list yields 1 and a non-empty list yields its List.hashCode; the
			// value is cached in the inherited field.
			result = (category != null?category.hashCode():1);
			hashCode = result;
		}

		return result;
	}

	public static final class Builder extends Message.Builder<AllCatesPacket> {

		public List<CategoryEx> category;

		public Builder() {
		}

		public Builder(AllCatesPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.category = copyOf(message.category);
		}

		public Builder category(List<CategoryEx> category) {
			// Throws at this call if any element is null, rather than leaving the failure for
			// encoding.
			this.category = checkForNulls(category);
			return this;
		}

		@Override
		public AllCatesPacket build() {
			return new AllCatesPacket(this);
		}
	}
}
