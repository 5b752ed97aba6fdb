package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class MessageSetting$Builder extends Message.Builder<MessageSetting> {

	public ObjectType objType;
	public String objId;
	public String uid;
	public Boolean noNotice;

	public MessageSetting$Builder() {
	}

	/**
	 * A null message leaves all four fields null.
	 */
	public MessageSetting$Builder(MessageSetting message) {
		super(message);
		if (message == null)
			return;
		this.objType = message.objType;
		this.objId = message.objId;
		this.uid = message.uid;
		this.noNotice = message.noNotice;
	}

	/**
	 * 对象类型
	 */
	public MessageSetting$Builder objType(ObjectType objType) {
		this.objType = objType;
		return this;
	}

	/**
	 * 对象id
	 */
	public MessageSetting$Builder objId(String objId) {
		this.objId = objId;
		return this;
	}

	/**
	 * 用户uid
	 */
	public MessageSetting$Builder uid(String uid) {
		this.uid = uid;
		return this;
	}

	/**
	 * 是否不提醒
	 */
	public MessageSetting$Builder noNotice(Boolean noNotice) {
		this.noNotice = noNotice;
		return this;
	}

	@Override
	public MessageSetting build() {
		// Fails when objType, objId or uid is unset. noNotice may stay null.
		checkRequiredFields();
		return new MessageSetting(this);
	}
}
