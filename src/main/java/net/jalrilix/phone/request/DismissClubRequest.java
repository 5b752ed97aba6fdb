/*
 * Sends a dismiss-club request of packet type 2052 built from the bundle's key_id, tagged with
 * message type 508. It turns the parsed reply into result codes in the result bundle. fromBundle
 * and withPacket both fill the same packet field, so whichever runs last decides what
 * onReceivedSuccess parses.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.DismissClubPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class DismissClubRequest extends PacketWrapper {
	public DismissClubRequest() {
		packetType = 2052;
		this.result.putInt("key_message_type", 508);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			String id = bundle.getString("key_id");
			DismissClubPacket.Builder req = new DismissClubPacket.Builder();
			req.clubid = id;
			this.packet = ProtocolPacket.createFromMessage((short) 2052, req.build());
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
			// Declared outside the try so the default branch can read the server's error string.
			ResultPacket resultPacket = null;
			try {
				resultPacket = this.packet.parseResult();
				ecode = resultPacket.ecode;
				
			} catch (PacketException e) {
				Logger.error("yq", "DismissClubPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "DismissClubPacket -> errorCode: " + ecode);
			switch (ecode) {
			case 0:
				this.result.putInt("key_result_code", 1);
				break;
				
			// 无法解析结果时使用错误码 12
			case -1:
				// Reached when parsing threw or the server sent -1; this branch never reads
				// resultPacket.
				this.result.putInt("key_result_code" , 0);
				this.result.putInt("key_error_code", 12);
				break;
				
			default: 
				this.result.putInt("key_result_code" , 0);
				this.result.putInt("key_error_code", ecode);
				// Only this request copies estr. For example, ecode 3 yields result code 0, error
				// code 3 and the server's text.
				this.result.putString("key_error_str", resultPacket.estr);
				break;
			}
		}
	}
}
