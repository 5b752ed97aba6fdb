/*
 * Registers packet type 817 with message type 333 and does nothing else: fromBundle builds no
 * packet, and a received packet adds nothing to the result.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

public class NoOpRequest extends PacketWrapper {

	public NoOpRequest() {
		packetType = 817;
		result.putInt("key_message_type", 333);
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
	}

}
