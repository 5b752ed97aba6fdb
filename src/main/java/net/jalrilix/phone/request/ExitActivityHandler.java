/*
 * Sends a request to leave an activity as protocol message 804. When the server answers with code
 * 0, it removes the current user from the locally stored participant list of that activity.
 * fromBundle decodes the caller's prepared OffActivPacket and keeps its activity id, which
 * onReceivedSuccess needs later, so both calls must run on the same instance. A handler given only
 * a reply through withPacket has no id and skips the local update.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.OffActivPacket;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class ExitActivityHandler extends PacketWrapper {

	/**
	 * Set only in fromBundle; stays null when the bundle was null or its data failed to decode.
	 */
	private String activityId = null;

	public ExitActivityHandler() {
		packetType = 804;
		result.putInt("key_message_type", 331);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			try {
				final OffActivPacket p = ObjectTypeMapper.ProtoParser.parseFrom(
						bundle.getByteArray("key_data"), OffActivPacket.class);
				activityId = p.actid;
				packet = ProtocolPacket.createFromMessage((short) 804, p);
				Logger.debug("yq", "ExitActivityPacket -> buildPacketWithBundle, activityId = "
						+ activityId);
			} catch (IOException e) {
				Logger.error("yq", "Error while parse OffActivPacket", e);
			}
		}
		return this;
	}

	@Override
	public void onSendSuccess() {
	}

	@Override
	public void onSendFailed() {
	}

	@Override
	public PacketWrapper withPacket(ProtocolPacket aPacket) {
		packet = aPacket;
		return this;
	}

	@Override
	public void onReceivedSuccess(Context context) {
		if (packet != null) {
			int errorCode = -1;
			String errStr = null;
			try {
				// ecode and estr come from the server's result. A PacketException leaves errorCode
				// at -1, which is reported as error 12.
				final ResultPacket resPack = packet.parseResult();
				errorCode = resPack.ecode;
				errStr = resPack.estr;
			} catch (PacketException e) {
				Logger.error("yq", "ExitActivityPacket -> InvalidPacketException: " + e.getMessage());
			}
			Logger.error("yq", "ExitActivityPacket -> onReceivedSuccess, errorCode: " + errorCode
					+ ", activityId=" + activityId);
			switch (errorCode) {
			case 0:
				result.putInt("key_result_code", 1);
				// Without an activity id or a current user id the participant list is left as it
				// is, though success is still reported.
				String currentUserId = SharedValueHolder.value.get();
				if (activityId != null && currentUserId != null) {
					ActivityRecord activity = ActivityDao.loadById(activityId, context);
					// keep every participant except the current user
					ArrayList<Participant> newParticipants = new ArrayList<Participant>();
					for (Participant part : activity.activity.part) {
						if (!part.uid.equals(currentUserId)) {
							newParticipants.add(part);
						}
					}
					// The update time is in seconds: 1234567 ms from nowMillis becomes 1234 after
					// the integer division.
					ActivityDao.updateParticipants(newParticipants, activityId, TimeUtils.nowMillis() / 1000, 0, 0,
							context);
					Logger.debug("yq", "ExitActivityPacket -> onRecieveSuccess, exit activity " + activityId);
				}
				break;
			case -1:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", 12);
				break;
			default:
				result.putInt("key_result_code", 0);
				result.putInt("key_error_code", errorCode);
				result.putString("key_error_str", errStr);
				break;
			}
		}
	}
}
