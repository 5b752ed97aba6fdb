/*
 * Wire message for a posted item. It holds identity and author strings, a title and description,
 * repeated image strings, a uint64 tm, uint32 praise and comment counts, a ContentState, a shared
 * flag, repeated Location and UserBrief entries, and a referring ObjectType with its id. All
 * fields are optional, so build goes straight to the package constructor, which passes every
 * builder field to the public constructor positionally and then attaches the builder. equals and
 * hashCode span all sixteen fields, with the hash cached in the inherited field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Article extends Message
{

	private static final long			serialVersionUID	= 0L;
	/**
	 * These defaults are never written into the fields: an unset field is null, so code reading
	 * state, shared or referType must substitute DEFAULT_STATE, DEFAULT_SHARED or
	 * DEFAULT_REFERTYPE itself.
	 */
	public static final Long			DEFAULT_TM			= 0L;
	public static final Integer			DEFAULT_PRAISEN		= 0;
	public static final Integer			DEFAULT_COMMENTN	= 0;
	public static final ContentState	DEFAULT_STATE		= ContentState.RS_NORMAL;
	public static final Boolean			DEFAULT_SHARED		= false;
	public static final ObjectType		DEFAULT_REFERTYPE	= ObjectType.OT_USER;
	public static final String			DEFAULT_ARTID		= "";
	public static final String			DEFAULT_UID			= "";
	public static final String			DEFAULT_NICK		= "";
	public static final String			DEFAULT_ICON		= "";
	public static final String			DEFAULT_TITLE		= "";
	public static final String			DEFAULT_DESC		= "";
	public static final String			DEFAULT_REFERID		= "";
	public static final List<String>	DEFAULT_IMAGE		= Collections.emptyList();
	public static final List<Location>	DEFAULT_LOCATION	= Collections.emptyList();
	public static final List<UserBrief>	DEFAULT_USER		= Collections.emptyList();
	@ProtoField(tag=1,type=Message.Datatype.STRING)
	public final String					artid;
	@ProtoField(tag=2,type=Message.Datatype.STRING)
	public final String					uid;
	@ProtoField(tag=3,type=Message.Datatype.STRING)
	public final String					nick;
	@ProtoField(tag=4,type=Message.Datatype.STRING)
	public final String					icon;
	@ProtoField(tag=5,type=Message.Datatype.STRING)
	public final String					title;
	@ProtoField(tag=6,type=Message.Datatype.STRING)
	public final String					desc;
	@ProtoField(tag=7,label=Message.Label.REPEATED,type=Message.Datatype.STRING)
	public final List<String>			image;
	@ProtoField(tag=8,type=Message.Datatype.UINT64)
	public final Long					tm;
	/**
	 * UINT32 values are held in a signed Integer, so counts above Integer.MAX_VALUE read as
	 * negative.
	 */
	@ProtoField(tag=9,type=Message.Datatype.UINT32)
	public final Integer				praiseN;
	@ProtoField(tag=10,type=Message.Datatype.UINT32)
	public final Integer				commentN;
	@ProtoField(tag=11,type=Message.Datatype.ENUM)
	public final ContentState			state;
	@ProtoField(tag=12,type=Message.Datatype.BOOL)
	public final Boolean				shared;
	/**
	 * location carries tag 14 yet is declared before user with tag 13; tags, not declaration
	 * order, identify the fields on the wire.
	 */
	@ProtoField(tag=14,label=Message.Label.REPEATED,messageType=Location.class)
	public final List<Location>			location;
	@ProtoField(tag=13,label=Message.Label.REPEATED,messageType=UserBrief.class)
	public final List<UserBrief>		user;
	/**
	 * Tags jump from 14 to 21 here; any new field must use a tag not already taken in this class.
	 */
	@ProtoField(tag=21,type=Message.Datatype.ENUM)
	public final ObjectType				referType;
	@ProtoField(tag=22,type=Message.Datatype.STRING)
	public final String					referId;

	/**
	 * Parameter order differs from field order: location comes after commentN and before state,
	 * and user comes after shared. Positional callers must follow this signature, not the field
	 * list. The three lists go through immutableCopyOf, and scalars are stored as passed.
	 */
	public Article(String artid,String uid,String nick,String icon,String title,String desc,List<String> image,Long tm,Integer praiseN,Integer commentN,List<Location> location,ContentState state,Boolean shared,List<UserBrief> user,ObjectType referType,String referId)
	{
		this.artid = artid;
		this.uid = uid;
		this.nick = nick;
		this.icon = icon;
		this.title = title;
		this.desc = desc;
		this.image = immutableCopyOf(image);
		this.tm = tm;
		this.praiseN = praiseN;
		this.commentN = commentN;
		this.location = immutableCopyOf(location);
		this.state = state;
		this.shared = shared;
		this.user = immutableCopyOf(user);
		this.referType = referType;
		this.referId = referId;
	}

	Article(Article.Builder builder)
	{
		// Argument order must match the public constructor exactly; a slip between two adjacent
		// String arguments such as title and desc would still compile and silently swap them.
		this(builder.artid,builder.uid,builder.nick,builder.icon,builder.title,builder.desc,builder.image,builder.tm,builder.praiseN,builder.commentN,builder.location,builder.state,builder.shared,builder.user,builder.referType,builder.referId);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj == this))
		{
			if (!(obj instanceof Article))
			{
				return false;
			}
			else
			{
				Article msg = (Article)obj;
				// Fields are compared in constructor order and evaluation stops at the first
				// mismatch; lists compare element by element through their own equals, so image
				// order matters.
				return equals(this.artid,msg.artid) && equals(this.uid,msg.uid) && equals(this.nick,msg.nick) && equals(this.icon,msg.icon) && equals(this.title,msg.title) && equals(this.desc,msg.desc) && equals(this.image,msg.image) && equals(this.tm,msg.tm) && equals(this.praiseN,msg.praiseN) && equals(this.commentN,msg.commentN) && equals(this.location,msg.location) && equals(this.state,msg.state) && equals(this.shared,msg.shared) && equals(this.user,msg.user) && equals(this.referType,msg.referType) && equals(this.referId,msg.referId);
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
		if(hashValue == 0)
		{
			// Fields fold in constructor order with multiplier 37: null scalars add 0, while the
			// image, location and user lists add 1 when null. An all-null Article therefore hashes
			// to 37^9 + 37^5 + 37^2 wrapped to an int, not 0.
			hashValue = (((((((((((((((artid != null?artid.hashCode():0) * 37 + (uid != null?uid.hashCode():0)) * 37 + (nick != null?nick.hashCode():0)) * 37 + (icon != null?icon.hashCode():0)) * 37 + (title != null?title.hashCode():0)) * 37 + (desc != null?desc.hashCode():0)) * 37 + (image != null?image.hashCode():1)) * 37 + (tm != null?tm.hashCode():0)) * 37 + (praiseN != null?praiseN.hashCode():0)) * 37 + (commentN != null?commentN.hashCode():0)) * 37 + (location != null?location.hashCode():1)) * 37 + (state != null?state.hashCode():0)) * 37 + (shared != null?shared.hashCode():0)) * 37 + (user != null?user.hashCode():1)) * 37 + (referType != null?referType.hashCode():0)) * 37 + (referId != null?referId.hashCode():0);
			this.hashCode = hashValue;
		}

		return hashValue;
	}

	public static final class Builder extends Message.Builder<Article>
	{
		public String			artid;
		public String			uid;
		public String			nick;
		public String			icon;
		public String			title;
		public String			desc;
		public List<String>		image;
		public Long				tm;
		public Integer			praiseN;
		public Integer			commentN;
		public ContentState		state;
		public Boolean			shared;
		public List<Location>	location;
		public List<UserBrief>	user;
		public ObjectType		referType;
		public String			referId;

		public Builder()
		{
		}

		public Builder(Article message)
		{
			super(message);

			if (message != null)
			{
				this.artid = message.artid;
				this.uid = message.uid;
				this.nick = message.nick;
				this.icon = message.icon;
				this.title = message.title;
				this.desc = message.desc;
				// Lists pass through copyOf, while strings, boxed numbers, Boolean and enums are
				// assigned directly since they are immutable.
				this.image = Article.copyOf(message.image);
				this.tm = message.tm;
				this.praiseN = message.praiseN;
				this.commentN = message.commentN;
				this.location = Article.copyOf(message.location);
				this.state = message.state;
				this.shared = message.shared;
				this.user = Article.copyOf(message.user);
				this.referType = message.referType;
				this.referId = message.referId;
			}
		}

		@Override
		public Article build()
		{
			// No checkRequiredFields call is made because no field is REQUIRED; a fresh Builder
			// builds an Article with every field null.
			return new Article(this);
		}

		public Builder artid(String artid)
		{
			this.artid = artid;
			return this;
		}

		public Builder uid(String uid)
		{
			this.uid = uid;
			return this;
		}

		public Builder nick(String nick)
		{
			this.nick = nick;
			return this;
		}

		public Builder icon(String icon)
		{
			this.icon = icon;
			return this;
		}

		public Builder title(String title)
		{
			this.title = title;
			return this;
		}

		public Builder desc(String desc)
		{
			this.desc = desc;
			return this;
		}

		public Builder image(List<String> image)
		{
			// image, user and location each reject a list containing a null element at the moment
			// it is set.
			this.image = checkForNulls(image);
			return this;
		}

		public Builder tm(Long tm)
		{
			this.tm = tm;
			return this;
		}

		public Builder praiseN(Integer praiseN)
		{
			this.praiseN = praiseN;
			return this;
		}

		public Builder commentN(Integer commentN)
		{
			this.commentN = commentN;
			return this;
		}

		public Builder state(ContentState state)
		{
			this.state = state;
			return this;
		}

		public Builder shared(Boolean shared)
		{
			this.shared = shared;
			return this;
		}

		public Builder user(List<UserBrief> user)
		{
			this.user = checkForNulls(user);
			return this;
		}

		public Builder location(List<Location> location)
		{
			this.location = checkForNulls(location);
			return this;
		}

		public Builder referType(ObjectType referType)
		{
			this.referType = referType;
			return this;
		}

		public Builder referId(String referId)
		{
			this.referId = referId;
			return this;
		}

	}
}
