package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class Login1Packet$Builder extends Message.Builder<Login1Packet> {

	public String mobile;
	public String passwd;

	public Login1Packet$Builder() {
	}

	/**
	 * A null message gives an empty builder rather than failing.
	 */
	public Login1Packet$Builder(Login1Packet message) {
		super(message);
		if (message == null)
			return;
		this.mobile = message.mobile;
		this.passwd = message.passwd;
	}

	/**
	 * 手机号
	 */
	public Login1Packet$Builder mobile(String mobile) {
		this.mobile = mobile;
		return this;
	}

	/**
	 * 设置的密码
	 */
	public Login1Packet$Builder passwd(String passwd) {
		this.passwd = passwd;
		return this;
	}

	@Override
	public Login1Packet build() {
		// Fails unless both mobile and passwd are set.
		checkRequiredFields();
		return new Login1Packet(this);
	}
}
