/*
 * Delivers a travel list received from the server, handling only the inbound direction. fromBundle
 * does nothing and withPacket stores the reply. onReceivedSuccess decodes the body as a
 * TravelListPacket to check it, then passes the undecoded body bytes onward under key_data with
 * message type 432.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.TravelListPacket;

public class TravelListHandler extends PacketWrapper{
	public TravelListHandler(){
		packetType = 1538;
		
		result.putInt("key_message_type", 432);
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
				parsedPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), TravelListPacket.class);
				errorCode = 0;
				Logger.error("yq", "TravelListPacket -> processed: " + parsedPacket.toString());
			} catch (IOException e) {
				Logger.error("yq", "ERROR: TravelListPacket -> parseFrom: " + e.getMessage());
			}
			
			if ( parsedPacket != null ){
				// key_reload is written only when decoding succeeded and takes the inherited
				// closed flag; a failed decode gives result code 0 and error code 12 without it.
				result.putBoolean("key_reload", closed);
				switch (errorCode) {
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
