/*
 * Parses club-member packets from replies 514 and 520 with result 1 and appends them to the join
 * screen's member list. Parse errors are only logged, and the join object is held weakly so late
 * messages are dropped.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;

final class ClubInviteJoinHandler extends Handler {

	private final WeakReference<ClubInviteJoin> joinRef;

	public ClubInviteJoinHandler(ClubInviteJoin join) {
		joinRef = new WeakReference<ClubInviteJoin>(join);
	}

	@Override
	public void handleMessage(Message msg) {
		ClubInviteJoin join = joinRef.get();
		if (join == null) {
			return;
		}
		final Bundle data = msg.getData();
		int result;
		switch (msg.what) {
			case 514:
			case 520:
				// A missing result code reads as 0 and falls to the default branch, so nothing is
				// appended.
				result = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "ClubInviteJoin -> handleMessage -> resultCode: " + result
						+ "   errorCode: " + errorCode);
				switch (result) {
					case 1:
						byte[] buffer = data.getByteArray("key_data");
						try {
							ClubMemberPacket packet2 = ObjectTypeMapper.WIRE.parseFrom(buffer,
									ClubMemberPacket.class);
							// A packet with no member list adds nothing, but a packet that parsed
							// still counts as handled.
							if (packet2.member != null) {
								join.members.addAll(packet2.member);
							}
						} catch (IOException e) {
							Logger.error("yq", "Error while parse MulRepPacket", e);
						}
						break;
					default:
						break;
				}
				break;

			default:
				break;
		}
	}

}
