/*
 * Wraps the end-head-picture request, packet type 271 with message type 262, and maps the server
 * reply to result codes. The outgoing EndHeadPicPacket carries no fields, so a bundle only has to
 * be non-null to build it; its contents are ignored. An ecode of 0 sets result code 1, an
 * unreadable reply sets error code 12, and any other code is copied as the error code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.EndHeadPicPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class EndHeadPicRequest extends PacketWrapper {
	public EndHeadPicRequest() {
		this.packetType = 271;
		this.result.putInt("key_message_type", 262);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			// No bundle values are read; the builder is used empty.
			EndHeadPicPacket.Builder req = new EndHeadPicPacket.Builder();
			this.packet = ProtocolPacket.createFromMessage((short) 271, req.build());
		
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
		if (this.packet != null) {
			int ecode = -1;
			try {
				ResultPacket resultPacket = this.packet.parseResult();
				ecode = resultPacket.ecode;
				
			} catch (PacketException e) {
				Logger.error("yq", "EndHeadPicPacket  -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "EndHeadPicPacket  -> errorCode: " + ecode);
			switch (ecode) {
			case 0:
				this.result.putInt("key_result_code", 1);
				break;
				
			// 无法解析结果时使用错误码 12
			case -1:
				this.result.putInt("key_result_code" , 0);
				this.result.putInt("key_error_code", 12);
				break;
				
			default: 
				this.result.putInt("key_result_code" , 0);
				this.result.putInt("key_error_code", ecode);
				break;
			}
		}
	}
}
