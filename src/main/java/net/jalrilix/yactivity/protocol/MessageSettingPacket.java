/*
 * Wire message wrapping one required MessageSetting under tag 1. The Builder sets it, and build()
 * checks that it is present before calling the private constructor. equals and hashCode delegate
 * to the wrapped setting, which caches its own hash separately.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MessageSettingPacket extends Message {

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1, label = Message.Label.REQUIRED)
	public final MessageSetting setting;

	public MessageSettingPacket(MessageSetting setting) {
		this.setting = setting;
	}

	private MessageSettingPacket(MessageSettingPacket.Builder builder) {
		this(builder.setting);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof MessageSettingPacket))
			return false;
		return equals(setting, ((MessageSettingPacket) other).setting);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Caches the setting's hash in the inherited field. A null setting yields 0, which leaves
		// the cache empty, so the hash is recomputed on each call.
		return result != 0 ? result : (hashCode = (setting != null ? setting
				.hashCode() : 0));
	}

	public static final class Builder extends Message.Builder<MessageSettingPacket> {

		public MessageSetting setting;

		public Builder() {
		}

		public Builder(MessageSettingPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.setting = message.setting;
		}

		public Builder setting(MessageSetting setting) {
			this.setting = setting;
			return this;
		}

		@Override
		public MessageSettingPacket build() {
			// Fails when setting is null. Fields inside the setting are checked only if that
			// setting was itself made through its Builder's build().
			checkRequiredFields();
			return new MessageSettingPacket(this);
		}
	}
}
