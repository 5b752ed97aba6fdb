/*
 * Requests a verification code for a phone number: fromBundle wraps the bundle's number in a
 * VericodePacket, and onReceivedSuccess ignores the reply, so result holds only the message type.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.VericodePacket;

/**
 * 获取手机验证码
 * 
 */
public class VericodeTask extends PacketWrapper {
	public VericodeTask() {
		this.packetType = 261;
		this.result.putInt("key_message_type", 203);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		// A null bundle leaves packet as withPacket or an earlier call stored it.
		if (bundle != null) {
			String mobile = bundle.getString("key_phone_number");
			VericodePacket.Builder builder = new VericodePacket.Builder();
			builder.mobile = mobile;
			this.packet = ProtocolPacket.createFromMessage(
					(short) 261, builder.build());
		}
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
	}
}
