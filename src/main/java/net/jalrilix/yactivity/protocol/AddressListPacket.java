/*
 * Wire message wrapping only a repeated list of Contact entries. It is built through the nested
 * Builder or the public constructor. No field is required, so build skips the required-field check
 * and an unset list is allowed. equals and hashCode depend on the list alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AddressListPacket extends Message
{

	private static final long				serialVersionUID	= 0L;
	public static final List<Contact>		DEFAULT_CONTACT		= Collections.emptyList();
	@ProtoField(tag=1,label=Message.Label.REPEATED,messageType=Contact.class)
	public final List<Contact>				contact;

	public AddressListPacket(List<Contact> contact)
	{
		this.contact = immutableCopyOf(contact);
	}

	private AddressListPacket(AddressListPacket.Builder builder)
	{
		this(builder.contact);
		setBuilder(builder);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj == this))
		{
			if (!(obj instanceof AddressListPacket))
			{
				return false;
			}
			else
			{
				final AddressListPacket msg = (AddressListPacket) obj;
				return equals(this.contact,msg.contact);
			}
		}
		else
		{
			return true;
		}
	}

	@Override
	public int hashCode()
	{
		int hashValue = this.hashCode;
		if (hashValue == 0)
		{
			// A null list hashes to 1, and an empty list also hashes to 1 under List.hashCode, so
			// both produce the same cached value.
			hashValue = (contact != null) ? contact.hashCode() : 1;
			this.hashCode = hashValue;
		}
		return hashValue;
	}

	public static final class Builder extends Message.Builder<AddressListPacket> {

		public List<Contact> contact;

		public Builder() {
		}

		public Builder(AddressListPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.contact = copyOf(message.contact);
		}

		public Builder contact(List<Contact> contact) {
			this.contact = checkForNulls(contact);
			return this;
		}

		@Override
		public AddressListPacket build() {
			return new AddressListPacket(this);
		}
	}
}
