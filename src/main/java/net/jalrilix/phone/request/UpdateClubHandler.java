/*
 * Sends an edited club record and reports the server's verdict. fromBundle decodes a Club from the
 * bytes under key_data, wraps it in an UpdateClubPacket and creates packet type 2051, matching
 * packetType. onReceivedSuccess maps the ResultPacket's code into the inherited result, which
 * carries message type 507.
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
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.UpdateClubPacket;

public class UpdateClubHandler extends PacketWrapper{

	public UpdateClubHandler(){
		packetType = 2051;
		
		result.putInt("key_message_type", 507);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			try{
				byte[] param = data.getByteArray("key_data");
				Club club = ObjectTypeMapper.WIRE.parseFrom(param, Club.class);
				UpdateClubPacket.Builder packetBuilder = new UpdateClubPacket.Builder();
				packetBuilder.club = club;
				
				UpdateClubPacket updateClubPacket = packetBuilder.build();
				packet = ProtocolPacket.createFromMessage((short) 2051, updateClubPacket);
			} catch( IOException e ){
				// A decode failure leaves packet unchanged; the exception is passed to the logger
				// along with the message.
				Logger.error("yq", "UpdateClubPacket -> UpdateClubPacket, invalid procbuff", e);
			}
		}
		
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket newPacket) {
		this.packet = newPacket;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if ( packet != null ){
			int errorCode = -1;
			String err_str = "";

			try {
				ResultPacket parsedPacket = packet.parseResult();
				errorCode = parsedPacket.ecode;
				err_str = parsedPacket.estr;
			} catch (PacketException e) {
				Logger.error("yq", "UpdateClubPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "UpdateClubPacket -> errorCode: " + errorCode);
			
			// Code 0 gives result code 1, and -1 (the reply could not be parsed) gives error code
			// 12. Every other code is forwarded together with the server's estr under
			// key_error_str.
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				result.putString("key_error_str", err_str);
				break;
			case 0:
				result.putInt("key_result_code", 1);
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			}	
		}

	}

}
