/*
 * Sends an empty GetAllCatesPacket as packet type 1554 whenever any bundle is given, and
 * interprets the reply. withPacket stores the response. onReceivedSuccess sets result code 1 for
 * ecode 0; otherwise it sets result code 0 with error code 12 on a parse failure, or with the
 * server's ecode.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetAllCatesPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetAllCatesHandler extends PacketWrapper {

	public GetAllCatesHandler() {
		packetType = 1554;

		result.putInt("key_message_type", 402);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			// This local variable shadows the inherited field, which is why the next line writes
			// this.packet.
			GetAllCatesPacket packet = new GetAllCatesPacket.Builder().build();

			this.packet = ProtocolPacket.createFromMessage((short) 1554, packet);
		}

		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket response) {
		packet = response;

		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			int errorCode = -1;

			try {
				ResultPacket rp = packet.parseResult();
				errorCode = rp.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "GetAllCatesPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetAllCatesPacket -> errorCode: " + errorCode);

			switch (errorCode) {
			case -1:
				// -1 means parseResult threw, reported as error code 12.
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				break;
			}
		}

	}
}
