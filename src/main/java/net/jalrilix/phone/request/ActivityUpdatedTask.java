/*
 * Processes an activity-updated reply the same way as the activity-info task: withPacket stores
 * the packet, and onReceivedSuccess decodes the body as ActivUpdatedPacket, passes its activity to
 * ActivityDao and sets result code 1 with the raw body. fromBundle leaves the task unchanged.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivUpdatedPacket;

public class ActivityUpdatedTask extends PacketWrapper {
	
	public ActivityUpdatedTask() {
		this.packetType = 851;
		this.result.putInt("key_message_type", 338);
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
		if (packet != null) {
			try {
				ActivUpdatedPacket pkt = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ActivUpdatedPacket.class);
				Logger.debug("yq", "ActivityUpdated -> onReceivedSuccess, packet info => " + pkt);
				ActivityDao.fromActivity(pkt.act, context);
				this.result.putInt("key_result_code", 1);
				this.result.putByteArray("key_data", packet.getBody());
			} catch (IOException e) {
				// On a decode failure only a log entry is written, so result keeps just the
				// message type set in the constructor.
				Logger.error("yq", "ActivityUpdated -> onReceivedSuccess, invalid packet", e);
			}
		}
	}
}
