/*
 * Wire protobuf message carrying a uid, a mobile string, an unsigned 64-bit updateT and a repeated
 * list of Contact entries. Callers either use the public constructor or fill the nested Builder
 * and call build. build rejects a missing required field, then goes through the package
 * constructor into the public one. Instances are immutable: equals compares every field, and
 * hashCode is computed lazily into the hashCode field inherited from Message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AddressList extends Message
{

	private static final long				serialVersionUID	= 0L;
	public static final String				DEFAULT_UID			= "";
	public static final String				DEFAULT_MOBILE		= "";
	/**
	 * Tag 3 is UINT64 on the wire but is held in a signed Long, so values above Long.MAX_VALUE
	 * appear negative here.
	 */
	public static final Long				DEFAULT_UPDATET		= 0L;
	public static final List<Contact>		DEFAULT_CONTACT		= Collections.emptyList();
	@ProtoField(tag=1,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String						uid;
	@ProtoField(tag=2,label=Message.Label.REQUIRED,type=Message.Datatype.STRING)
	public final String						mobile;
	@ProtoField(tag=3,label=Message.Label.REQUIRED,type=Message.Datatype.UINT64)
	public final Long						updateT;
	@ProtoField(tag=4,label=Message.Label.REPEATED,messageType=Contact.class)
	public final List<Contact>				contact;

	public AddressList(String uid,String mobile,Long updateT,List<Contact> contact)
	{
		this.uid  = uid;
		this.mobile = mobile;
		this.updateT = updateT;
		this.contact = immutableCopyOf(contact);
	}

	AddressList(AddressList.Builder builer)
	{
		this(builer.uid,builer.mobile,builer.updateT,builer.contact);
		// setBuilder runs after the fields are assigned so that unknown fields gathered by the
		// builder carry over into the message.
		setBuilder(builer);
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj == this))
		{
			if (!(obj instanceof AddressList))
			{
				return false;
			}
			else
			{
				final AddressList msg = (AddressList) obj;
				return equals(this.uid,msg.uid) && equals(this.mobile,msg.mobile) && equals(this.updateT,msg.updateT) && equals(this.contact,msg.contact);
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
			// A null list contributes 1 and a null scalar 0, so with every field null the result
			// is ((0*37+0)*37+0)*37+1 = 1; because 0 marks an uncomputed cache, a hash that lands
			// on 0 is recomputed on each call.
			hashValue = ((((uid != null) ? uid.hashCode() : 0) * 37 + ((mobile != null) ? mobile.hashCode() : 0)) * 37 + ((updateT != null) ? updateT.hashCode() : 0)) * 37
					+ ((contact != null) ? contact.hashCode() : 1);
			this.hashCode = hashValue;
		}
		return hashValue;
	}

	public static final class Builder extends Message.Builder<AddressList>
	{
		public String			uid;
		public List<Contact>	contact;
		public String			mobile;
		public Long				updateT;

		public Builder()
		{
		}

		public Builder(AddressList message)
		{
			super(message);

			if (message != null)
			{
				this.uid = message.uid;
				this.mobile = message.mobile;
				this.updateT = message.updateT;
				this.contact = AddressList.copyOf(message.contact);
			}
		}

		@Override
		public AddressList build()
		{
			// Throws IllegalStateException when uid, mobile or updateT is still null; contact is
			// repeated and may be left unset.
			checkRequiredFields();
			return new AddressList(this);
		}

		public Builder uid(String uid)
		{
			this.uid = uid;
			return this;
		}

		public Builder contact(List<Contact> contact)
		{
			// A list containing a null element is rejected here, when it is set, so build never
			// sees one.
			this.contact = checkForNulls(contact);
			return this;
		}

		public Builder mobile(String mobile)
		{
			this.mobile = mobile;
			return this;
		}

		public Builder updateT(Long updateT)
		{
			this.updateT = updateT;
			return this;
		}

	}
}
