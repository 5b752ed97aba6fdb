/*
 * Turns a travel-list reply into a result for the caller. fromBundle builds nothing, so the reply
 * arrives through withPacket. onReceivedSuccess then decodes the body as a TravelListPacket and
 * fills the inherited result, passing on the raw body bytes under key_data rather than the decoded
 * object.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.TravelListPacket;

public class SearchTravelResultHandler extends PacketWrapper{

	public SearchTravelResultHandler(){
		packetType = 1538;
		
		// Message type 407 is written once here, so every result this instance produces carries
		// it.
		result.putInt("key_message_type", 407);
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

			TravelListPacket parsedPacket = null;
			try {
				// An IOException leaves parsedPacket null and errorCode at -1, which the else
				// branch below reports as result code 0 with error code 12.
				parsedPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), TravelListPacket.class);
				errorCode = 0;
				Logger.error("yq", "SearchTravelResultPacket -> processed: " + parsedPacket.toString());
			} catch (IOException e) {
				Logger.error("yq", "ERROR: SearchTravelResultPacket -> parseFrom: " + e.getMessage());
			}
			
			if ( parsedPacket != null ){
				result.putBoolean("key_reload", closed);
				switch ( errorCode) {
				default:
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", errorCode);
					break;
				case 0:
					result.putInt("key_result_code", 1);
					result.putByteArray("key_data", packet.getBody());
					break;
				case -1:
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", 12);
					break;
				}
			} else {
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
			}
		}
	}

}
