/*
 * Dispatches replies and events from the message service to an ActivityFragment on the main
 * thread. The what code of each message picks the action: reload the activity list, show a
 * share-result toast, fill the header from the first activity of a search reply, or react to an
 * incoming chat message. The fragment is held weakly and read once per message, so messages that
 * arrive after it has been collected are dropped. Requests that need the service go out through
 * the fragment's sendMessage.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MultActivPacket;
import net.jalrilix.yactivity.protocol.ObjectType;

final class ActivityListHandler extends Handler {

	/**
	 * Weak, so queued messages do not keep a destroyed fragment and its views in memory.
	 */
	private final WeakReference<ActivityFragment> fragmentRef;

	public ActivityListHandler(ActivityFragment fragment) {
		fragmentRef = new WeakReference<ActivityFragment>(fragment);
	}

	public void handleMessage(Message msg) {
		ActivityFragment fragment = fragmentRef.get();
		if (null != fragment) {
			Bundle data = msg.getData();
			int requestCode = data.getInt("key_request_code");
			switch (msg.what) {
			case 101:
				// reload user's activities, then search for the first activity
				fragment.loadActivities();
				// An offset of 0 with a limit of 1 asks for only the first activity.
				Bundle bundle = new Bundle();
				bundle.putInt("key_offset", 0);
				bundle.putInt("key_limit", 1);
				fragment.sendMessage(404, bundle);
				break;
			case 133:
				Toast.makeText(fragment.getActivity(),
						R.string.share_completed, Toast.LENGTH_SHORT)
						.show();
				break;
			case 134:
				Toast.makeText(fragment.getActivity(),
						R.string.share_canceled, Toast.LENGTH_SHORT).show();
				break;
			case 135:
				Toast.makeText(fragment.getActivity(),
						R.string.share_failed, Toast.LENGTH_SHORT)
						.show();
				break;

			case 207:
			case 323:
			case 325:
			case 331:
			case 332:
			case 336:
			case 337:
			case 338:
				// activity info updated, reload user's activities
				Logger.debug("yq",
						"ActivityListFragment -> handleMessge, activity info updated");
				fragment.loadActivities();
				break;
			case 404:
			case 405:
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"ActivityListFragment -> handleMessage MSG_SEARCH_ACTIVITY -> resultCode: "
								+ resultCode + "   errorCode: " + errorCode);
				// Only result code 1 carries a payload to parse; any other result is only logged
				// above.
				switch (resultCode) {
				case 1:
					try {
						MultActivPacket packet = ObjectTypeMapper.WIRE
								.parseFrom(data.getByteArray("key_data"),
										MultActivPacket.class);
						if (null != packet) {
							if (null != packet.act && packet.act.size() > 0) {
								// The first activity in the reply becomes the fragment's selected
								// one. Each header view below is null-checked on its own, so a
								// layout without some of them still gets the rest filled.
								fragment.selectedActivity = packet.act.get(0);
								if (null != fragment.headerImage
										&& null != fragment.selectedActivity.image) {
									// load the activity image
									ImageLoader loader = ImageLoader
											.getInstance();
									// The same pixel size is used for width and height, which
									// gives a square crop: 64dp at density 2 gives 128 pixels,
									// requested at quality 90.
									int imageDimension = fragment.getResources()
											.getDimensionPixelOffset(
													R.dimen.dimen_dp_64);
									String imageUrl = ImageUtils
											.buildCroppedUrl(
													fragment.selectedActivity.image,
													imageDimension,
													imageDimension,
													90);
									loader.displayImage(imageUrl,
											fragment.headerImage);
								}
								if (null != fragment.headerTitle
										&& null != fragment.selectedActivity.nick) {
									fragment.headerTitle.setText(String
											.format(fragment.title,
													fragment.selectedActivity.nick));
								}
								if (null != fragment.headerSubtitle) {
									fragment.headerSubtitle
											.setText(fragment.selectedActivity.title);
								}
								// The container is made visible only once it has data, and only if
								// it is not visible already.
								if (null != fragment.headerContainer
										&& fragment.headerContainer
												.getVisibility() != View.VISIBLE) {
									fragment.headerContainer
											.setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(
										fragment.getActivity(),
										R.string.error_get_recommend_people_empty,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (IOException io) {
						Logger.error("yq",
								"Error while parse RecommendInfoPacket", io);
					}
					break;
				default:
					break;
				}
				break;
			case 502:
				try {
					// This reuses resultCode from the 404 branch; only code 1 is parsed.
					resultCode = data.getInt("key_result_code");
					switch (resultCode) {
					case 1:
						byte[] _data = data.getByteArray("key_data");
						MessagePacket packet = ObjectTypeMapper.WIRE.parseFrom(
								_data, MessagePacket.class);
						Message_ receivedMessage = packet.message;
						Message_Content.ContentType type = receivedMessage.content.type;
						// Join, part and activity content changes the list itself, so the list is
						// reloaded in full. Any other message addressed to an activity only moves
						// that activity.
						if (type == Message_Content.ContentType.CT_JOIN
								|| type == Message_Content.ContentType.CT_PART
								|| type == Message_Content.ContentType.CT_ACTIV) {
							// join, part or activity message: reload user's
							// activity list
							fragment.loadActivities();
						} else if (receivedMessage.totype == ObjectType.OT_ACT) {
							// update corresponding item's position
							fragment.bringActivityToTop(receivedMessage.toid);
						}
						break;
					}
				} catch (IOException io) {
					Logger.error("yq", "Error while parse MessagePacket", io);
				} catch (Exception exp) {
					// This also catches runtime failures, such as a NullPointerException when the
					// packet lacks a message or content, so one bad message is logged instead of
					// crashing the main thread.
					Logger.error("yq",
							"Error while read Activity-Chat message", exp);
				}
				break;
			}
		}
	}
}
