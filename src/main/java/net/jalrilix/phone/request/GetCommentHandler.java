/*
 * Requests one page of comments as packet type 1815 and maps the reply. fromBundle copies
 * key_offset, key_limit and key_o_id into a GetCommentsPacket and echoes key_reload into result.
 * After withPacket stores the response, onReceivedSuccess sets result code 1 on ecode 0; otherwise
 * it sets result code 0 with error code 12 for an unparseable reply, or with the server ecode.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetCommentsPacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class GetCommentHandler extends PacketWrapper {
	public GetCommentHandler() {
		packetType = 1815;

		result.putInt("key_message_type", 257);
	}

	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			// Absent ints default to 0, so a bundle without key_limit sends limit 0.
			int offset = data.getInt("key_offset");
			int limit = data.getInt("key_limit");
			// oid is null when key_o_id is absent.
			String oid = data.getString("key_o_id");
			boolean reload = data.getBoolean("key_reload");
			// Stored when the request is built, so key_reload sits in result next to the result
			// code set later.
			result.putBoolean("key_reload", reload);

			GetCommentsPacket.Builder builder = new GetCommentsPacket.Builder();
			builder.offset = offset;
			builder.limit = limit;
			builder.oid = oid;

			packet = ProtocolPacket.createFromMessage((short) 1815, builder.build());
		}

		return this;
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket response) {
		packet = response;

		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			int errorCode = -1;

			try {
				ResultPacket rp = packet.parseResult();
				errorCode = rp.ecode;
			} catch (PacketException e) {
				Logger.error("yq", "GetCommentPacket -> InvalidPacketException: " + e.getMessage());
			}

			Logger.error("yq", "GetCommentPacket -> errorCode: " + errorCode);

			switch (errorCode) {
				case -1:
					// -1 means parseResult threw, reported as error code 12.
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", 12);
					break;
				case 0:
					result.putInt("key_result_code", 1);
					break;
				default:
					result.putInt("key_result_code", 0);
					result.putInt("key_error_code", errorCode);
					break;
			}
		}
	}
}
