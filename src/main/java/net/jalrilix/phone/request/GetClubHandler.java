/*
 * Builds a GetClubPacket for packet type 2057 from the bundle's key_id. Once withPacket sets the
 * response, onReceivedSuccess maps its ResultPacket.ecode into result: code 1 on success;
 * otherwise code 0 with error code 12 for a parse failure, or with the server's ecode and estr.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetClubHandler extends PacketWrapper {

	public GetClubHandler() {
		packetType = 2057;
		result.putInt("key_message_type", 511);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			GetClubPacket.Builder builder = new GetClubPacket.Builder();

			// A missing key_id is sent as an empty club id rather than null.
			builder.clubid = data.getString("key_id", "");

			packet = ProtocolPacket.createFromMessage((short) 2057, builder.build());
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
				Logger.error("yq", "GetClubPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetClubPacket -> errorCode: " + errorCode);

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
				// Reached only after a successful parse, so rp is non-null.
				result.putString("key_error_str", rp.estr);
				break;
			}
		}

	}
}
