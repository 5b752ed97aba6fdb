/*
 * Sends a message-setting update and reports the server's answer. fromBundle expects a
 * SetMessageSettingPacket already serialized into key_data, decodes those bytes and wraps the
 * message as packet type 1299. onReceivedSuccess reads the ResultPacket and copies its code into
 * the inherited result, adding the server's text for codes other than 0 and -1.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SetMessageSettingPacket;

public class SetMessageSettingHandler extends PacketWrapper{
	public SetMessageSettingHandler(){
		packetType = 1299;
		
		result.putInt("key_message_type", 274);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if ( data != null ){
			try{
				byte[] param = data.getByteArray("key_data");
				SetMessageSettingPacket setMessageSettingPacket = ObjectTypeMapper.WIRE.parseFrom(param, SetMessageSettingPacket.class);
				packet = ProtocolPacket.createFromMessage((short) 1299, setMessageSettingPacket);
			} catch(IOException e){
				// On a decode failure, packet is left as it was before this call, and the error is
				// only logged.
				Logger.error("yq", "SetMessageSettingPacket -> Error while parse SetMessageSettingPacket", e);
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
			String errorStr = "";
			
			try {
				// This local named result shadows the inherited result field inside the try block
				// only; the puts in the switch below go to the field.
				ResultPacket result = packet.parseResult();
				errorCode = result.ecode;
				errorStr = result.estr;
			} catch (PacketException e) {
				Logger.error("yq", "SetMessageSetting -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "SetMessageSetting -> errorCode: " + errorCode);
			
			switch (errorCode) {
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				result.putString("key_error_str", errorStr);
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
