/*
 * Request wrapper for packet type 818 that tags its result with message type 334. It builds no
 * outgoing packet from a bundle, keeps any packet it is given, and adds nothing to the result on
 * success.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;

public class AckRequest extends PacketWrapper {

	public AckRequest() {
		packetType = 818;
		this.result.putInt("key_message_type", 334);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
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
