/*
 * Reports the outcome of a travel-info reply. fromBundle ignores its argument and leaves packet
 * untouched, so a packet must be supplied through withPacket before onReceivedSuccess reads the
 * ResultPacket code into the inherited result under message type 434.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class TravelInfoHandler extends PacketWrapper{
	
	public TravelInfoHandler(){
		packetType = 1537;
		result.putInt("key_message_type", 434);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		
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

			try {
				ResultPacket parsedPacket = packet.parseResult();
				// A PacketException leaves errorCode at -1, mapped below to error code 12; any
				// other nonzero server code is forwarded unchanged.
				errorCode = parsedPacket.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "TravelInfoPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "TravelInfoPacket -> errorCode: " + errorCode);
			
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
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
