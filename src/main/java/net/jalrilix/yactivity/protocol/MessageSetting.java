/*
 * Wire message describing notification settings for one user on one object. It has a required
 * object type enum, object id and user uid, plus an optional noNotice flag under tag 10. Builder
 * setters fill the fields, build() checks the three required ones, and the package-private
 * constructor delegates to the public four-argument one before calling setBuilder. equals compares
 * all four fields, and hashCode combines them in the same order and caches the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MessageSetting extends Message {

	private static final long serialVersionUID = 0L;

	/**
	 * The constructors do not apply these defaults, including OT_USER for objType, so an unset
	 * field stays null.
	 */
	public static final ObjectType DEFAULT_OBJTYPE = ObjectType.OT_USER;
	public static final String DEFAULT_OBJID = "";
	public static final String DEFAULT_UID = "";
	public static final Boolean DEFAULT_NONOTICE = Boolean.valueOf(false);

	/**
	 * 对象类型
	 */
	@ProtoField(tag = 1, label = Message.Label.REQUIRED, type = Message.Datatype.ENUM)
	public final ObjectType objType;

	/**
	 * 对象id
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String objId;

	/**
	 * 用户uid
	 */
	@ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String uid;

	/**
	 * 是否不提醒
	 */
	@ProtoField(tag = 10, type = Message.Datatype.BOOL)
	public final Boolean noNotice;

	MessageSetting(MessageSetting.Builder builder) {
		this(builder.objType, builder.objId, builder.uid, builder.noNotice);
		setBuilder(builder);
	}

	public MessageSetting(ObjectType objType, String objId, String uid,
			Boolean noNotice) {
		this.objType = objType;
		this.objId = objId;
		this.uid = uid;
		this.noNotice = noNotice;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MessageSetting))
			return false;
		MessageSetting o = (MessageSetting) other;
		return equals(objType, o.objType) && equals(objId, o.objId)
				&& equals(uid, o.uid) && equals(noNotice, o.noNotice);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// objType is an enum, whose hashCode is identity-based, so the combined hash is stable
			// within one JVM run but can differ between runs.
			result = objType != null ? objType.hashCode() : 0;
			result = result * 37 + (objId != null ? objId.hashCode() : 0);
			result = result * 37 + (uid != null ? uid.hashCode() : 0);
			// Boolean.hashCode adds 1231 for true and 1237 for false, and a null flag adds 0.
			result = result * 37 + (noNotice != null ? noNotice.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<MessageSetting> {

		public ObjectType objType;
		public String objId;
		public String uid;
		public Boolean noNotice;

		public Builder() {
		}

		public Builder(MessageSetting message) {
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
		public Builder objType(ObjectType objType) {
			this.objType = objType;
			return this;
		}

		/**
		 * 对象id
		 */
		public Builder objId(String objId) {
			this.objId = objId;
			return this;
		}

		/**
		 * 用户uid
		 */
		public Builder uid(String uid) {
			this.uid = uid;
			return this;
		}

		/**
		 * 是否不提醒
		 */
		public Builder noNotice(Boolean noNotice) {
			this.noNotice = noNotice;
			return this;
		}

		@Override
		public MessageSetting build() {
			// Fails if objType, objId or uid is null; noNotice may be left unset.
			checkRequiredFields();
			return new MessageSetting(this);
		}
	}
}
