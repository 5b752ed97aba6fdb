package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class Friend$Builder extends Message$Builder<Friend>{
	
	public String uid;
	public String mobile;
	public String nick;
	public String icon;
	public String caption;
	public String remark;
	public Long createT;
	public String group;
	
	public Friend$Builder() {
		
	}
	
	/**
	 * Seeds the builder from an existing message. A null message leaves every field null, the same
	 * as the no-argument constructor.
	 */
	public Friend$Builder(Friend message) {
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
	
	public Friend$Builder uid(String uid){
		this.uid = uid;
		return this;
	}
	
	public Friend$Builder mobile(String mobile){
		this.mobile = mobile;
		return this;
	}
	
	public Friend$Builder nick(String nick){
		this.nick = nick;
		return this;
	}
	
	public Friend$Builder icon(String icon){
		this.icon = icon;
		return this;
	}
	
	public Friend$Builder caption(String caption){
		this.caption = caption;
		return this;
	}
	
	public Friend$Builder remark(String remark){
		this.remark = remark;
		return this;
	}
	
	/**
	 * Takes a signed Long for an unsigned wire value, so the same negative-read rule as
	 * Friend.createT applies.
	 */
	public Friend$Builder createT(Long createT){
		this.createT = createT;
		return this;
	}
	
	public Friend$Builder group(String group){
		this.group = group;
		return this;
	}
}
