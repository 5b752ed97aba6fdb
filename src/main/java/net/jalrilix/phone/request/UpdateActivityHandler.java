/*
 * Sends an edited activity and reports the server's verdict. fromBundle decodes an Activity from
 * the bytes under key_data, wraps it together with its own actid in an UpdateActiv1Packet and
 * creates packet type 774. onReceivedSuccess reads the ResultPacket and writes its code, plus the
 * server's text for unrecognised failures, into the inherited result.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.UpdateActiv1Packet;

public class UpdateActivityHandler extends PacketWrapper{

	public UpdateActivityHandler(){
		packetType = 774;
		
		result.putInt("key_message_type", 328);
	}
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			try{
				byte[] param = data.getByteArray("key_data");
				Activity activity = ObjectTypeMapper.WIRE.parseFrom(param, Activity.class);
				UpdateActiv1Packet.Builder packetBuilder = new UpdateActiv1Packet.Builder();
				// The actid is taken from the decoded activity itself, so the caller supplies one
				// object and the two fields always agree.
				packetBuilder.actid = activity.actid;
				packetBuilder.act = activity;
				
				UpdateActiv1Packet updateActivityPacket = packetBuilder.build();
				packet = ProtocolPacket.createFromMessage((short) 774, updateActivityPacket);
			} catch( IOException e ){
				// If the bytes cannot be decoded, packet is left as it was and only a log line
				// records the failure.
				Logger.error("yq", "UpdateActivityPacket -> buildPacketWithBundle, invalid procbuff", e);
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
				Logger.error("yq", "UpdateActivityPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "UpdateActivityPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				// This branch is reached only after parseResult succeeded with a code other than 0
				// or -1, so err_str here holds the server's estr.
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
