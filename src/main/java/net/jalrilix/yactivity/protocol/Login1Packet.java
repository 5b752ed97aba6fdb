/*
 * Wire message holding two required strings, a mobile number and a password. The Builder gathers
 * both, and build() checks that neither is null before calling the package-private constructor.
 * equals compares both fields, and hashCode caches their combined hash.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Login1Packet extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_MOBILE = "";
	public static final String DEFAULT_PASSWD = "";

	/**
	 * 手机号
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String mobile;

	/**
	 * 设置的密码
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String passwd;

	public Login1Packet(String mobile, String passwd) {
		this.mobile = mobile;
		this.passwd = passwd;
	}

	Login1Packet(Login1Packet.Builder builder) {
		this(builder.mobile, builder.passwd);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Login1Packet))
			return false;
		Login1Packet o = (Login1Packet) other;
		return equals(mobile, o.mobile) && equals(passwd, o.passwd);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = mobile != null ? mobile.hashCode() : 0;
			// Example: mobile "a" and passwd "b" give 97*37 + 98 = 3687. This is stored in
			// hashCode, so later calls skip the calculation.
			result = result * 37 + (passwd != null ? passwd.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Login1Packet> {

		public String mobile;
		public String passwd;

		public Builder() {
		}

		public Builder(Login1Packet message) {
			super(message);
			// A null source message returns early and leaves both fields null, so build() fails
			// until both are set.
			if (message == null)
				return;
			this.mobile = message.mobile;
			this.passwd = message.passwd;
		}

		/**
		 * 手机号
		 */
		public Builder mobile(String mobile) {
			this.mobile = mobile;
			return this;
		}

		/**
		 * 设置的密码
		 */
		public Builder passwd(String passwd) {
			this.passwd = passwd;
			return this;
		}

		@Override
		public Login1Packet build() {
			// Fails while either mobile or passwd is still null.
			checkRequiredFields();
			return new Login1Packet(this);
		}
	}
}
