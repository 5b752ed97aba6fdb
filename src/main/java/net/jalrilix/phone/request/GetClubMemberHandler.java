/*
 * Builds a GetClubMemberPacket for packet type 2070 carrying the club id from key_id. Once the
 * server reply is stored through withPacket, onReceivedSuccess maps it into result: code 1 for
 * ecode 0; otherwise code 0 with error code 12 when the reply cannot be parsed, or with the
 * server's ecode and estr.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetClubMemberPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetClubMemberHandler extends PacketWrapper {

	public GetClubMemberHandler() {
		packetType = 2070;
		result.putInt("key_message_type", 518);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			GetClubMemberPacket.Builder builder = new GetClubMemberPacket.Builder();
			// Absent key_id yields an empty string, so the request always carries a non-null club
			// id.
			builder.clubid = data.getString("key_id", "");

			packet = ProtocolPacket.createFromMessage((short) 2070, builder.build());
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
				Logger.error("yq", "GetClubMemberPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetClubMemberPacket -> errorCode: " + errorCode);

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
				// rp is non-null here because a parse failure leaves errorCode at -1.
				result.putString("key_error_str", rp.estr);
				break;
			}
		}

	}
}
