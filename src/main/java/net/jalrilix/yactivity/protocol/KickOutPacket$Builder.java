package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

import java.util.List;

public final class KickOutPacket$Builder extends Message.Builder<KickOutPacket> {

	public String clubid;
	public String uid;
	public List<String> uid_;

	public KickOutPacket$Builder() {
	}

	public KickOutPacket$Builder(KickOutPacket message) {
		super(message);
		// A null message leaves every field null, giving an empty builder.
		if (message == null)
			return;
		this.clubid = message.clubid;
		this.uid = message.uid;
		this.uid_ = KickOutPacket.copyOf(message.uid_);
	}

	/**
	 * 群组id
	 */
	public KickOutPacket$Builder clubid(String clubid) {
		this.clubid = clubid;
		return this;
	}

	/**
	 * 用户id
	 */
	public KickOutPacket$Builder uid(String uid) {
		this.uid = uid;
		return this;
	}

	/**
	 * 用户id列表
	 */
	public KickOutPacket$Builder uid_(List<String> uid_) {
		// Only the list goes through checkForNulls before being stored. The string setters assign
		// directly.
		this.uid_ = checkForNulls(uid_);
		return this;
	}

	@Override
	public KickOutPacket build() {
		// Fails when clubid is unset. The public KickOutPacket constructor has no such check.
		checkRequiredFields();
		return new KickOutPacket(this);
	}
}
