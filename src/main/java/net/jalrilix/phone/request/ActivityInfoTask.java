/*
 * Handles an incoming activity-info reply: withPacket stores it, and onReceivedSuccess decodes the
 * body as ActivInfoPacket, passes its activity to ActivityDao and sets result code 1 with the raw
 * body under key_data. fromBundle builds no request.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivInfoPacket;

public class ActivityInfoTask extends PacketWrapper {
	
	public ActivityInfoTask() {
		this.packetType = 769;
		this.result.putInt("key_message_type", 323);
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
		// Nothing is written to result when no packet was attached through withPacket.
		if (packet != null) {
			try {
				ActivInfoPacket pkt = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ActivInfoPacket.class);
				Logger.debug("yq", "ActivityInfoPacket -> onReceivedSuccess, packet info => " + pkt);
				ActivityDao.fromActivity(pkt.act, context);
				this.result.putInt("key_result_code", 1);
				this.result.putByteArray("key_data", packet.getBody());
			} catch (IOException e) {
				// A body that fails to decode reports result code 0 with error code 12, and
				// ActivityDao is not called.
				Logger.error("yq", "ActivityInfoPacket -> onReceivedSuccess, invalid packet", e);
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
			}
		}
	}
}
