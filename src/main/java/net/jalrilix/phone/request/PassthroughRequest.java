/*
 * Copies a received packet's body unchanged into key_data and marks the result as success. It
 * builds no outgoing packet of its own, so its data comes from a packet set elsewhere, such as
 * through withPacket.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

public class PassthroughRequest extends PacketWrapper {


	public PassthroughRequest() {
		packetType = 2065;
		result.putInt("key_message_type", 513);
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
