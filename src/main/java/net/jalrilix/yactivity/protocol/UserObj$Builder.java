package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder for UserObj. Fields are public, so they can be set directly or through the
 * chained setters. No field is required.
 */
public final class UserObj$Builder extends Message$Builder<UserObj>
{
	public String uid;

	public String nick;

	public String icon;

	public String mobile;

	public String passwd;

	public String aname;

	public UserObj$State state;

	public Long create_t;

	public String sign;

	public String email;

	public UserObj$EmailVerified emailV;

	public Integer sex;

	public Long age;

	public String addr;

	public UserObj$HasMarried married;

	public UserObj$Education educate;

	public UserObj$WORK work;

	public UserObj$IDENTITY identity;

	public String weixin;

	public String qq;

	public String weibo;

	public String xingzuo;

	public UserObj$Builder()
	{
	}

	/**
	 * Copies every field of message by reference, which is fine because all field types are
	 * immutable. A null message leaves every field null.
	 */
	public UserObj$Builder(UserObj message)
	{
		super(message);
		if (message == null)
			return;
		this.uid = message.uid;
		this.nick = message.nick;
		this.icon = message.icon;
		this.mobile = message.mobile;
		this.passwd = message.passwd;
		this.aname = message.aname;
		this.state = message.state;
		this.create_t = message.create_t;
		this.sign = message.sign;
		this.email = message.email;
		this.emailV = message.emailV;
		this.sex = message.sex;
		this.age = message.age;
		this.addr = message.addr;
		this.married = message.married;
		this.educate = message.educate;
		this.work = message.work;
		this.identity = message.identity;
		this.weixin = message.weixin;
		this.qq = message.qq;
		this.weibo = message.weibo;
		this.xingzuo = message.xingzuo;
	}

	/**
	 * Each setter returns this for chaining. Passing null clears the field.
	 */
	public UserObj$Builder uid(String uid)
	{
		this.uid = uid;
		return this;
	}

	public UserObj$Builder nick(String nick)
	{
		this.nick = nick;
		return this;
	}

	public UserObj$Builder icon(String icon)
	{
		this.icon = icon;
		return this;
	}

	public UserObj$Builder mobile(String mobile)
	{
		this.mobile = mobile;
		return this;
	}

	public UserObj$Builder passwd(String passwd)
	{
		this.passwd = passwd;
		return this;
	}

	public UserObj$Builder aname(String aname)
	{
		this.aname = aname;
		return this;
	}

	public UserObj$Builder state(UserObj$State state)
	{
		this.state = state;
		return this;
	}

	public UserObj$Builder create_t(Long create_t)
	{
		this.create_t = create_t;
		return this;
	}

	public UserObj$Builder sign(String sign)
	{
		this.sign = sign;
		return this;
	}

	public UserObj$Builder email(String email)
	{
		this.email = email;
		return this;
	}

	public UserObj$Builder emailV(UserObj$EmailVerified emailV)
	{
		this.emailV = emailV;
		return this;
	}

	public UserObj$Builder sex(Integer sex)
	{
		this.sex = sex;
		return this;
	}

	public UserObj$Builder age(Long age)
	{
		this.age = age;
		return this;
	}

	public UserObj$Builder addr(String addr)
	{
		this.addr = addr;
		return this;
	}

	public UserObj$Builder married(UserObj$HasMarried married)
	{
		this.married = married;
		return this;
	}

	public UserObj$Builder educate(UserObj$Education educate)
	{
		this.educate = educate;
		return this;
	}

	public UserObj$Builder work(UserObj$WORK work)
	{
		this.work = work;
		return this;
	}

	public UserObj$Builder identity(UserObj$IDENTITY identity)
	{
		this.identity = identity;
		return this;
	}

	public UserObj$Builder weixin(String weixin)
	{
		this.weixin = weixin;
		return this;
	}

	public UserObj$Builder qq(String qq)
	{
		this.qq = qq;
		return this;
	}

	public UserObj$Builder weibo(String weibo)
	{
		this.weibo = weibo;
		return this;
	}

	public UserObj$Builder xingzuo(String xingzuo)
	{
		this.xingzuo = xingzuo;
		return this;
	}

	/**
	 * All fields are optional, so nothing is checked here. Every call returns a new message, and
	 * later changes to the builder do not reach messages already built.
	 */
	@Override
	public UserObj build()
	{
		return new UserObj(this);
	}
}
