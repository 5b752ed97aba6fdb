/*
 * Holds one contact entry as an immutable Wire protobuf message with eight optional fields, tags 1
 * to 8. A Friend is made either through the public constructor or by filling Friend.Builder with
 * its chained setters and calling build. build goes through the package-private builder
 * constructor, whose setBuilder call keeps the builder's unknown fields. equals and hashCode both
 * cover every field and treat null safely, and hashCode caches its result in the inherited
 * hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Friend extends Message {
	
	private static final long serialVersionUID = 0L;
	
	/**
	 * The constructors never substitute these DEFAULT_ values, so a field left unset stays null in
	 * the built message.
	 */
	public static final String DEFAULT_UID = "";
	public static final String DEFAULT_MOBILE = "";
	public static final String DEFAULT_NICK = "";
	public static final String DEFAULT_ICON = "";
	public static final String DEFAULT_CAPTION = "";
	public static final String DEFAULT_REMARK = "";
	public static final Long DEFAULT_CREATET = 0L;
	public static final String DEFAULT_GROUP = "";
	
	@ProtoField(tag=1, type=Message.Datatype.STRING)
	public final String uid;
	@ProtoField(tag=2, type=Message.Datatype.STRING)
	public final String mobile;
	@ProtoField(tag=3, type=Message.Datatype.STRING)
	public final String nick;
	@ProtoField(tag=4, type=Message.Datatype.STRING)
	public final String icon;
	@ProtoField(tag=5, type=Message.Datatype.STRING)
	public final String caption;
	@ProtoField(tag=6, type=Message.Datatype.STRING)
	public final String remark;
	/**
	 * Declared UINT64 but held in a signed Long, so a wire value above Long.MAX_VALUE reads back
	 * as a negative number.
	 */
	@ProtoField(tag=7, type=Message.Datatype.UINT64)
	public final Long createT;
	@ProtoField(tag=8, type=Message.Datatype.STRING)
	public final String group;
	
	public Friend(String uid, String mobile, String nick, String icon,
			String caption, String remark, Long createT, String group) {
		super();
		this.uid = uid;
		this.mobile = mobile;
		this.nick = nick;
		this.icon = icon;
		this.caption = caption;
		this.remark = remark;
		this.createT = createT;
		this.group = group;
	}

	Friend(Friend.Builder builder) {
		this(builder.uid, builder.mobile, builder.nick, builder.icon,
				builder.caption, builder.remark, builder.createT, builder.group);
		setBuilder(builder);
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == this)
			return true;
		if(!(obj instanceof Friend))
			return false;
		Friend o = (Friend)obj;
		// Each pair goes through Message.equals(Object,Object), where two nulls count as equal, so
		// a null nick matches another null nick but not an empty one.
		return equals(uid, o.uid) 
				&& equals(mobile, o.mobile)
				&& equals(nick, o.nick)
				&& equals(icon, o.icon)
				&& equals(caption, o.caption)
				&& equals(remark, o.remark)
				&& equals(createT, o.createT)
				&& equals(group, o.group);
	}
	
	@Override
	public int hashCode() {
		// The inherited cache uses 0 to mean not yet computed, so a message whose fold comes out
		// to 0, such as one with every field null, recomputes on each call.
		int result = hashCode;
		if (result == 0) {
			result = uid != null ? uid.hashCode() : 0;
			result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
			result = result * 37 + (nick != null ? nick.hashCode() : 0);
			result = result * 37 + (icon != null ? icon.hashCode() : 0);
			result = result * 37 + (caption != null ? caption.hashCode() : 0);
			result = result * 37 + (remark != null ? remark.hashCode() : 0);
			// Null fields add 0 before the next multiply. With only createT = 3L set,
			// Long.hashCode gives 3 here, and the final line then makes 3*37 = 111.
			result = result * 37 + (createT != null ? createT.hashCode() : 0);
			result = result * 37 + (group != null ? group.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	

	public static final class Builder extends Message.Builder<Friend>{

		public String uid;
		public String mobile;
		public String nick;
		public String icon;
		public String caption;
		public String remark;
		public Long createT;
		public String group;

		public Builder() {

		}

		/**
		 * super(message) takes over the message's unknown fields. A null message leaves every
		 * field null, as with the no-argument constructor.
		 */
		public Builder(Friend message) {
			super(message);
			if(message != null){
				this.uid = message.uid;
				this.mobile = message.mobile;
				this.nick = message.nick;
				this.icon = message.icon;
				this.caption = message.caption;
				this.remark = message.remark;
				this.createT = message.createT;
				this.group = message.group;
			}
		}

		@Override
		public Friend build() {
			return new Friend(this);
		}

		public Builder uid(String uid){
			this.uid = uid;
			return this;
		}

		public Builder mobile(String mobile){
			this.mobile = mobile;
			return this;
		}

		public Builder nick(String nick){
			this.nick = nick;
			return this;
		}

		public Builder icon(String icon){
			this.icon = icon;
			return this;
		}

		public Builder caption(String caption){
			this.caption = caption;
			return this;
		}

		public Builder remark(String remark){
			this.remark = remark;
			return this;
		}

		public Builder createT(Long createT){
			this.createT = createT;
			return this;
		}

		public Builder group(String group){
			this.group = group;
			return this;
		}
	}
}
