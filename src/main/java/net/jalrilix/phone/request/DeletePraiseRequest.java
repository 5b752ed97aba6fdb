/*
 * Builds and reads a delete-praise request of packet type 1817. fromBundle wraps the bundle's
 * key_o_id in a DelPraisePacket, withPacket stores a reply packet, and onReceivedSuccess parses
 * that packet into result codes in the result bundle. The result bundle is tagged with message
 * type 256 from construction.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.DelPraisePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class DeletePraiseRequest extends PacketWrapper {
	public DeletePraiseRequest() {
		packetType = 1817;
		this.result.putInt("key_message_type", 256);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			String oid = bundle.getString("key_o_id");
			DelPraisePacket.Builder dpb = new DelPraisePacket.Builder();
			dpb.oid = oid;
			// A null bundle builds nothing, so the packet field keeps whatever it held before.
			this.packet = ProtocolPacket.createFromMessage((short) 1817, dpb.build());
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
			// -1 marks a reply that could not be read. It survives only when parseResult throws or
			// the server itself sends -1, and both cases map to error code 12.
			int ecode = -1;
			try {
				ResultPacket resultPacket = this.packet.parseResult();
				ecode = resultPacket.ecode;
				
			} catch (PacketException e) {
				Logger.error("yq", "DeletePraisePacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.error("yq", "DeletePraisePacket -> errorCode: " + ecode);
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
				// Any other server code is passed through. For example, ecode 5 gives result code
				// 0 and error code 5.
				this.result.putInt("key_error_code", ecode);
				break;
			}
		}
	}
}
