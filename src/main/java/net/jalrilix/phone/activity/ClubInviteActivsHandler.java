/*
 * Receives service replies for the club-invite activities screen on the thread that created it,
 * and writes into the activity's fields. Code 101 starts a request for activities. Code 339
 * appends a parsed page of activities, advances the offset and hides the loading view. Codes 514
 * and 520 append parsed club members. The activity is held weakly, so messages after it is
 * collected are dropped.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.MultActivPacket;

final class ClubInviteActivsHandler extends Handler {

	private final WeakReference<ClubInviteActivsActivity> activityRef;

	public ClubInviteActivsHandler(ClubInviteActivsActivity activity) {
		activityRef = new WeakReference<ClubInviteActivsActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ClubInviteActivsActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		final Bundle data = msg.getData();
		int result, errorCode;
		MultActivPacket packet;
		byte[] buffer;
		switch (msg.what) {
			case 101:
				activity.requestActivities(true, true);
				break;
			case 339:
				// Ends the pull-to-refresh state first, whatever the result.
				activity.listView.onRefreshComplete();
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"ClubInviteActivsActivity -> handleMessage(MSG_OWNER_ACTIVITY) -> resultCode: " + result
								+ "   errorCode: " + errorCode);
				switch (result) {
					case 1:
						buffer = data.getByteArray("key_data");
						try {
							packet = ObjectTypeMapper.WIRE.parseFrom(buffer, MultActivPacket.class);
							// The offset counts the items appended so far; for example, an offset
							// of 20 plus a page of 10 becomes 30.
							if (packet.act != null && packet.act.size() > 0) {
								activity.activities.addAll(packet.act);
								activity.adapter.notifyDataSetChanged();
								activity.offset += packet.act.size();
							} else if (activity.isLoading) {
								Toast.makeText(activity, R.string.msg_no_more_activs, Toast.LENGTH_SHORT).show();
							}
							activity.isLoading = true;
						} catch (IOException e) {
							Logger.error("yq", "Error while parse MulActivPacket", e);
						}
						break;
					default:
						break;
				}
				// Hides the loading overlay for any result and plays the animation only when it
				// was still showing.
				if (activity.loadingLayout != null) {
					if (activity.loadingLayout.getVisibility() != View.GONE) {
						activity.loadingLayout.setVisibility(View.GONE);
						activity.loadingLayout.startAnimation(activity.animation);
					}
				}
				break;

			// Both codes parse a member packet; results other than 1 are ignored.
			case 514:
			case 520:
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", "ClubInviteActivsActivity -> handleMessage -> resultCode: " + result
						+ "   errorCode: " + errorCode);
				switch (result) {
					case 1:
						buffer = data.getByteArray("key_data");
						try {
							ClubMemberPacket packet2 = ObjectTypeMapper.WIRE.parseFrom(buffer,
									ClubMemberPacket.class);
							if (packet2.member != null) {
								activity.members.addAll(packet2.member);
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
