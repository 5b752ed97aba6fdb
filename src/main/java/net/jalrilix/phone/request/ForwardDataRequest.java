/*
 * Hands a received packet's raw body to the caller under key_data with result code 1, without
 * decoding it. fromBundle leaves packet untouched, so the body comes from a packet set elsewhere,
 * such as through withPacket.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

public class ForwardDataRequest extends PacketWrapper {

	public ForwardDataRequest() {
		packetType = 2049;
		result.putInt("key_message_type", 505);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}
	
	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			result.putInt("key_result_code", 1);
			result.putByteArray("key_data", packet.getBody());
		}
	}
}
