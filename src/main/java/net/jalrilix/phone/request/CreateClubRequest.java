/*
 * Creates a club from an encoded Club message passed under key_data, wrapping it in a
 * CreateClubPacket. Decoding failures are logged and leave no packet built by this call. The reply
 * is parsed as a ResultPacket. Code 0 is reported as success, an unreadable reply as local error
 * 12, and any other code as the server's code plus its error text.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.CreateClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class CreateClubRequest extends PacketWrapper {

	public CreateClubRequest() {
		packetType = 2050;
		result.putInt("key_message_type", 506);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			try {
				//	获取群组对象
				final Club club = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), Club.class);
				final CreateClubPacket.Builder builder = new CreateClubPacket.Builder();
				builder.club = club;
				// Uses the same 2050 value that the constructor assigns to packetType.
				packet = ProtocolPacket.createFromMessage((short) 2050, builder.build());
			} catch (final IOException e) {
				Logger.error("yq", "CreateClubPacket -> CreateClubPacket, invalid procbuff", e);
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
		if (packet != null) {
			ResultPacket p = null;
			// Left at -1 only if parseResult throws, so p is non-null in the 0 and default
			// branches.
			int errorCode = -1;
			try {
				p = packet.parseResult();
				errorCode = p.ecode;
			} catch (final PacketException e) {
				Logger.error("yq", "CreateClubPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "CreateClubPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
				result.putInt("key_result_code", 1);
				break;

            // For example, ecode 5 gives key_result_code 0, key_error_code 5 and key_error_str set
            // to the server's text.
            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                result.putString("key_error_str", p.estr);
                break;

			}
		}
	}

}
