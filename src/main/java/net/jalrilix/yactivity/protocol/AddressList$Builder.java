package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for AddressList. build() throws while uid, mobile or updateT is still null.
 */
public final class AddressList$Builder extends Message$Builder<AddressList>
{
	public String			uid;
	public List<Contact>	contact;
	public String			mobile;
	public Long				updateT;

	public AddressList$Builder()
	{
	}

	public AddressList$Builder(AddressList message)
	{
		super(message);

		if (message != null)
		{
			this.uid = message.uid;
			this.mobile = message.mobile;
			this.updateT = message.updateT;
			// The list is copied, so later edits through the builder do not reach the original
			// message.
			this.contact = AddressList.copyOf(message.contact);
		}
	}

	@Override
	public AddressList build()
	{
		checkRequiredFields();
		return new AddressList(this);
	}

	public AddressList$Builder uid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public AddressList$Builder contact(List<Contact> contact)
	{
		// A list holding a null element is rejected here, not later at build time.
		this.contact = checkForNulls(contact);
		return this;
	}

	public AddressList$Builder mobile(String mobile)
	{
		this.mobile = mobile;
		return this;
	}

	public AddressList$Builder updateT(Long updateT)
	{
		this.updateT = updateT;
		return this;
	}

}
