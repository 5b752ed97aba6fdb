/*
 * Sends a request for visible activities: fromBundle decodes a ready-made GetVisActivPacket from
 * the bundle's key_data bytes and wraps it, and onReceivedSuccess reads the generic result packet
 * from the reply attached by withPacket. An ecode of 0 gives result code 1, an unreadable reply
 * gives error code 12, and any other ecode is passed through as the error code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;

public class VisibleActivityTask extends PacketWrapper {
	public VisibleActivityTask() {
		this.packetType = 772;
		this.result.putInt("key_message_type", 326);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			try {
				// Decoding the bytes again checks that they form a GetVisActivPacket; on failure
				// only a log entry is written and packet stays as before.
				GetVisActivPacket pkt = ObjectTypeMapper.WIRE.parseFrom(bundle.getByteArray("key_data"), GetVisActivPacket.class);
				this.packet = ProtocolPacket.createFromMessage((short) 772, pkt);
			} catch (IOException e) {
				Logger.error("yq", "Error while parse GetVisActivPacket", e);
			}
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
		if (null != packet) {
			int errorCode = -1;
			try {
				errorCode = packet.parseResult().ecode;
			} catch (PacketException e) {
				Logger.error("yq", "VisibleActivityPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "VisibleActivityPacket -> errorCode: " + errorCode);
			switch (errorCode) {
			case 0:
				this.result.putInt("key_result_code", 1);
				break;
			case -1:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
				break;
			default:
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", errorCode);
				break;
			}
		}
	}
}
