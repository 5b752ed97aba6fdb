/*
 * Fetches all categories: fromBundle leaves the task unchanged, withPacket attaches the reply, and
 * onReceivedSuccess decodes its body as AllCatesPacket. A decoded reply yields result code 1 with
 * the raw body under key_data; a body that fails to decode yields result code 0 and error code 12.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.AllCatesPacket;

/**
 * 获取所有分类
 * 
 */
public class AllCatesTask extends PacketWrapper {
	public AllCatesTask() {
		this.packetType = 1553;
		this.result.putInt("key_message_type", 403);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket packet) {
		this.packet = packet;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (null != packet) {
			AllCatesPacket allCatesResponse = null;
			int errorCode = -1;
			try {
				allCatesResponse = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(),
						AllCatesPacket.class);
				Logger.error("yq", "AllCatesPacket -> processed: "
						+ allCatesResponse.toString());
				errorCode = 0;
			} catch (IOException e) {
				Logger.error("yq",
						"ERROR: AllCatesPacket -> parseFrom: " + e.getMessage());
			}
			// allCatesResponse stays null when parsing threw, so this check selects the failure
			// path.
			if (allCatesResponse == null) {
				this.result.putInt("key_result_code", 0);
				this.result.putInt("key_error_code", 12);
			} else {
				switch (errorCode) {
				case 0:
					this.result.putInt("key_result_code", 1);
					// The undecoded bytes are forwarded, not the parsed object, so the receiver
					// must parse AllCatesPacket itself.
					this.result.putByteArray("key_data", packet.getBody());
					break;
				case -1:
					this.result.putInt("key_result_code", 0);
					this.result.putInt("key_error_code", 12);
					break;
				default:
					this.result.putInt("key_result_code", 0);
					this.result.putInt("key_error_code", errorCode);
					break;
				}
			}
		}
	}
}
