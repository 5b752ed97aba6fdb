/*
 * Sends a leave-club request as protocol message 2071 and turns the server's result packet into
 * the inherited result bundle. fromBundle builds the request from the club id. onReceivedSuccess
 * only maps result codes and changes no local data.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ExitClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class ExitClubHandler extends PacketWrapper {

	public ExitClubHandler() {
		packetType = 2071;
		result.putInt("key_message_type", 515);
	}

	@Override
	public PacketWrapper fromBundle(Bundle params) {
		if (params != null) {
			ExitClubPacket.Builder ecBuilder = new ExitClubPacket.Builder();
			// A missing key_id becomes an empty club id rather than null.
			ecBuilder.clubid = params.getString("key_id", "");
			ExitClubPacket exitClubPacket = ecBuilder.build();
			packet = ProtocolPacket.createFromMessage((short) 2071, exitClubPacket);
		}
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket aPacket) {
		packet = aPacket;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			int errorCode = -1;
			String errStr = null;
			try {
				// A parse failure keeps errorCode at -1, which is reported as error 12. Any
				// nonzero server code is passed on together with its message.
				final ResultPacket resPack = packet.parseResult();
				errorCode = resPack.ecode;
				errStr = resPack.estr;
			} catch (PacketException e) {
				Logger.error("yq", "ExitClubPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "ExitClubPacket -> errorCode: " + errorCode);
			switch (errorCode) {
			case 0:
				result.putInt("key_result_code", 1);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				result.putString("key_error_str", errStr);
				break;
			}
		}
	}
}
