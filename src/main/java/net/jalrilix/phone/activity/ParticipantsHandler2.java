/*
 * Routes messages posted to the participants screen, and holds the activity only through a weak
 * reference so that a queued message cannot keep a destroyed screen alive. Code 101 reloads the
 * participant list. Codes 207, 213 and 215 only log the result and error codes. Codes 329, 330 and
 * 502 log them and then either show a failure toast or parse a wire-encoded packet. When that
 * packet is a join or part event for this screen's activity id, the handler reloads the
 * participants and hides the join button.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.phone.R;

final class ParticipantsHandler2 extends Handler {
	private final WeakReference<ParticipantsActivity> activityRef;

	public ParticipantsHandler2(ParticipantsActivity activity) {
		this.activityRef = new WeakReference<ParticipantsActivity>(activity);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		// If the activity has already been garbage-collected, the message is dropped without doing
		// any work.
		ParticipantsActivity activity = activityRef.get();
		if (activity != null) {
			Bundle params = msg.getData();
			int resultCode;
			int errorCode;
			switch (msg.what) {
			case 101:
				activity.loadParticipants();
				break;
			case 207:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "ParticipantsActivity -> handleMessage -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				default:
					break;
				}
				break;
			case 213:
			case 215:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "ParticipantsActivity -> handleMessage -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				default:
					break;
				}
				break;
			case 329:
			case 330:
			case 502:
				resultCode = params.getInt("key_result_code");
				errorCode = params.getInt("key_error_code");
				Logger.error("yq", "ParticipantsActivity -> handleMessage -> resultCode: " + resultCode
						+ "   errorCode: " + errorCode);
				switch (resultCode) {
				// Result code 0 shows the participate_failed toast, and no packet is read in that
				// case.
				case 0:
					Toast.makeText(activity, R.string.participate_failed, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					byte[] data = params.getByteArray("key_data");
					MessagePacket packet = null;
					try {
						// Parses the "key_data" bytes as a MessagePacket. A parse failure goes to
						// the IOException catch and is only logged, so the list is not reloaded.
						packet = ObjectTypeMapper.WIRE.parseFrom(data, MessagePacket.class);
						Message_ message = packet.message;
						Message_Content.ContentType contentType = message.content.type;
						// Only join or part events addressed to the activity id shown on this
						// screen trigger a reload. Other content types, and events for other
						// activities, are ignored.
						if ((contentType == Message_Content.ContentType.CT_JOIN
								|| contentType == Message_Content.ContentType.CT_PART)
								&& message.toid.equals(activity.activityId)) {
							activity.loadParticipants();
							// Once a join or part for this activity arrives, the join button is
							// hidden. The GONE check skips a visibility change that would do
							// nothing.
							if (activity.joinButton != null && activity.joinButton.getVisibility() != View.GONE) {
								activity.joinButton.setVisibility(View.GONE);
							}
						}
					} catch (IOException e) {
						Logger.error("yq", "Error while parse MessagePacket", e);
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
}
