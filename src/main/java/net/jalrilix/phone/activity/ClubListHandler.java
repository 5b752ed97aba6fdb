/*
 * Updates ClubListActivity from incoming messages, holding it through a weak reference so messages
 * that arrive after it is collected are dropped. Message 101 starts a club load. Message 510
 * carries a result bundle: on result code 1 its club packet is appended to the activity's list and
 * advances the paging offset, then the loading layout is hidden.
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
import net.jalrilix.yactivity.protocol.ClubInfosPacket;

final class ClubListHandler extends Handler {
	private final WeakReference<ClubListActivity> activityRef;

	public ClubListHandler(final ClubListActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}

	@Override
	public void handleMessage(final Message msg) {
		final ClubListActivity activity = activityRef.get();
		if (activity != null) {
			final Bundle data = msg.getData();
			switch (msg.what) {
			case 101:
				activity.loadClubs(true, true);
				break;
			case 510: {
				activity.listView.onRefreshComplete();
				final int result = data.getInt("key_result_code");
				Logger.error("yq", "ClubListActivity -> handleMessage(MSG_SEARCHCLUB) -> resultCode: " + result + "   errorCode: " + data.getInt("key_error_code"));
				switch (result) {
				case 1:
					try {
						final ClubInfosPacket response = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), ClubInfosPacket.class);
						// A null club list skips both the append and the no-more-data toast.
						if (response.club != null) {
							final int count = response.club.size();
							if (count > 0) {
								activity.clubs.addAll(response.club);
								activity.adapter.notifyDataSetChanged();
								// The offset grows by the number of clubs received, e.g. 20
								// already loaded plus 10 returned gives 30 for the next page.
								activity.offset += count;
							} else {
								Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
							}
						}

					} catch (final IOException e) {
						Logger.error("yq", "Error while parse MulRepPacket", e);
					}
					break;
				}

				// Reached for every result code and after parse failures; the visibility check
				// plays the hide animation only once.
				if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.GONE) {
					activity.loadingLayout.setVisibility(View.GONE);
					activity.loadingLayout.startAnimation(activity.loadAnimation);
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
