package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for Article. build() runs no required-field check, so any combination of unset
 * fields builds.
 */
public final class Article$Builder extends Message$Builder<Article>
{
	public String			artid;
	public String			uid;
	public String			nick;
	public String			icon;
	public String			title;
	public String			desc;
	/**
	 * Assigning these public list fields directly skips the null-element check the list setters
	 * apply.
	 */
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

	public Article$Builder()
	{
	}

	/**
	 * Lists are copied so the builder can edit them freely. Scalars and enums are shared as is,
	 * since they are immutable.
	 */
	public Article$Builder(Article message)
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
		// No checkRequiredFields call, because Article declares no required fields.
		return new Article(this);
	}

	public Article$Builder artid(String artid)
	{
		this.artid = artid;
		return this;
	}

	public Article$Builder uid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public Article$Builder nick(String nick)
	{
		this.nick = nick;
		return this;
	}

	public Article$Builder icon(String icon)
	{
		this.icon = icon;
		return this;
	}

	public Article$Builder title(String title)
	{
		this.title = title;
		return this;
	}

	public Article$Builder desc(String desc)
	{
		this.desc = desc;
		return this;
	}

	public Article$Builder image(List<String> image)
	{
		// Throws on a null element when the setter is called, so the bad list fails here rather
		// than during encoding.
		this.image = checkForNulls(image);
		return this;
	}

	public Article$Builder tm(Long tm)
	{
		this.tm = tm;
		return this;
	}

	public Article$Builder praiseN(Integer praiseN)
	{
		this.praiseN = praiseN;
		return this;
	}

	public Article$Builder commentN(Integer commentN)
	{
		this.commentN = commentN;
		return this;
	}

	public Article$Builder state(ContentState state)
	{
		this.state = state;
		return this;
	}

	public Article$Builder shared(Boolean shared)
	{
		this.shared = shared;
		return this;
	}

	public Article$Builder user(List<UserBrief> user)
	{
		// Same null-element check as image.
		this.user = checkForNulls(user);
		return this;
	}

	public Article$Builder location(List<Location> location)
	{
		// Same null-element check as image.
		this.location = checkForNulls(location);
		return this;
	}

	public Article$Builder referType(ObjectType referType)
	{
		this.referType = referType;
		return this;
	}

	public Article$Builder referId(String referId)
	{
		this.referId = referId;
		return this;
	}

}
