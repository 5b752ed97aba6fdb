/*
 * Handles an incoming packet of type 519 whose body is a RegistedPacket. withPacket stores the
 * received ProtocolPacket. onReceivedSuccess then decodes the body, saves each Conversation2
 * derived from it through UserMakeFriendsDAO, records the packet's server time, and writes a
 * result code plus the raw body into the inherited result bundle. fromBundle builds no outgoing
 * request, so packet is set only through withPacket.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.model.Conversation2;
import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.RegistedPacket;

public class FriendRegisteredHandler extends PacketWrapper {

	public FriendRegisteredHandler() {
		packetType = 519;
		result.putInt("key_message_type", 243);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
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
			// Stays -1 unless the body decodes, so a decode failure falls into the -1 branch
			// below.
			int errorCode = -1;

			RegistedPacket registedPacket = null;
			try {
				registedPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), RegistedPacket.class);

				errorCode = 0;
			} catch (IOException e) {
				Logger.error("yq", "FriendRegisteredPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.debug("yq", "FriendRegisteredPacket -> errorCode: " + errorCode);

			switch (errorCode) {
				case -1:
					result.putInt("key_result_code", 0);

					// A body that could not be decoded is reported as result code 0 with error
					// code 12.
					result.putInt("key_error_code", 12);
					break;
				case 0:
					result.putInt("key_result_code", 1);
					// The raw body is passed on unchanged under key_data, alongside the records
					// saved below.
					result.putByteArray("key_data", packet.getBody());

					// registedPacket is non-null here because errorCode becomes 0 only after
					// parseFrom returned.
					for (Conversation2 conversation : Conversation2.fromRegisteredPacket(registedPacket)) {
						UserMakeFriendsDAO.save(conversation, context);

					}

					ProtocolPacket.saveServerTime(packet.getTime(), context);

					Logger.debug("yq", "FriendRegisteredPacket -> onReceivedSuccess, packet => " + registedPacket);
					break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);

				break;
			}
		}
	}
}
