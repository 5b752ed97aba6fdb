/*
 * Deletes an activity on the server and, once the server answers, removes it and its messages
 * locally. fromBundle decodes a ready-made DeleteActiv1Packet from key_data, sends it unchanged,
 * and keeps its actid in activityId. onReceivedSuccess treats code 0 and code 781 alike, so both
 * report success and both trigger the local cleanup.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.DeleteActiv1Packet;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class DeleteActivityRequest extends PacketWrapper {

	public static final int DELETED_CODE_781 = 781;
	/**
	 * Set by fromBundle from the decoded request; while null, the local delete is skipped.
	 */
	public String activityId = null;
	
	public DeleteActivityRequest() {
		packetType = 775;
		result.putInt("key_message_type", 332);
	}
	
	@Override
	public PacketWrapper fromBundle(Bundle data) {
		if (data != null) {
			try {
				final DeleteActiv1Packet requestPakcet = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), DeleteActiv1Packet.class);
				// The decoded message is sent as-is, with no builder step, so key_data must
				// already hold a complete DeleteActiv1Packet.
				packet = ProtocolPacket.createFromMessage((short) 775, requestPakcet);
				activityId = requestPakcet.actid;
			} catch (final IOException e) {
				Logger.error("yq", "Error while parse DeleteActiv1Packet", e);
			}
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
		if (packet != null) {
			ResultPacket p = null;
			int errorCode = -1;
			try {
				p = packet.parseResult();
				errorCode = p.ecode;
			} catch (final PacketException e) {
				Logger.debug("yq", "DeleteActivityPacket -> InvalidPacketException: " + e.getMessage());
			}
			
			Logger.debug("yq", "DeleteActivityPacket -> onReceivedSuccess, errorCode: " + errorCode);
			
			switch (errorCode) {
			
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;

			case 0:
			// Both codes report key_result_code 1 and run the same local deletion.
			case DELETED_CODE_781:
				if (activityId != null) {
					//	删除本地活动及消息
					ActivityDao.deleteWithMessages(activityId, context);
				}
				result.putInt("key_result_code", 1);
				break;

            default:
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", errorCode);
                result.putString("key_error_str", p.estr);
                break;

			}
		}
	}

}
