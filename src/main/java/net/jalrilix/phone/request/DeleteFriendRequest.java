/*
 * Sends a friend-removal packet for the user id in key_user_id. onReceivedSuccess is empty, so the
 * reply adds nothing beyond what the constructor put in the result.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.DelFriendPacket;

public class DeleteFriendRequest extends PacketWrapper {

	public DeleteFriendRequest() {
		packetType = 523;
		result.putInt("key_message_type", 321);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			final String userId = data.getString("key_user_id");
			final DelFriendPacket.Builder builder = new DelFriendPacket.Builder();
			// A missing key yields a null uid.
			builder.uid = userId;
			packet = ProtocolPacket.createFromMessage((short) 523, builder.build());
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
