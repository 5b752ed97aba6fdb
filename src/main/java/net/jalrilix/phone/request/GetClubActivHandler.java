/*
 * Handles packet type 2056. fromBundle decodes a GetClubActivPacket from key_data with
 * ObjectTypeMapper.WIRE and wraps it for sending. withPacket takes the server response, and
 * onReceivedSuccess maps the response's ResultPacket into result. Success stores result code 1, a
 * server error stores result code 0 with the ecode and estr, and a parse failure stores result
 * code 0 with error code 12.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.GetClubActivPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetClubActivHandler extends PacketWrapper {

	public GetClubActivHandler() {
		packetType = 2056;
		result.putInt("key_message_type", 512);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			byte[] raw = data.getByteArray("key_data");

			try {
				GetClubActivPacket gp = ObjectTypeMapper.WIRE.parseFrom(raw, GetClubActivPacket.class);

				packet = ProtocolPacket.createFromMessage((short) 2056, gp);
			} catch (IOException e) {
				// On an IOException packet is left unassigned and the error is only logged.
				Logger.error("yq", "GetClubActivPacket => fail parsing data", e);
			}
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

			ResultPacket rp = null;

			try {
				rp = packet.parseResult();
				errorCode = rp.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "GetClubActivPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetClubActivPacket -> errorCode: " + errorCode);

			switch (errorCode) {
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				// rp is set here, because a failed parseResult keeps errorCode at -1 and takes the
				// first branch.
				result.putString("key_error_str", rp.estr);
				break;
			}
		}

	}
}
