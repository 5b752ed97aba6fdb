/*
 * Turns result messages posted to a chat screen's Handler into changes to that screen's message
 * list, adapter and lifecycle. handleMessage switches on msg.what and reads everything from
 * msg.getData(). "key_result_code" picks success (1) or failure, "key_data" carries protocol bytes
 * decoded by ObjectTypeMapper.ProtoParser, and "key_id" carries a temporary message id or a paging
 * flag. A sent message is first a local entry marked by tempId: the send result either completes
 * that entry or removes it, and an image-upload result patches it and sends it again through
 * sendChatMessage. Older pages go into historyMessages, while new and appended messages go into
 * messages, each with time notices before large gaps.
 */
package net.jalrilix.phone.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TempFileCache;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.R;
import net.jalrilix.yactivity.protocol.ActivDismedPacket;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MsgListPacket;
import net.jalrilix.yactivity.protocol.ObjectType;

final class ChatActivityHandler extends Handler {
	/**
	 * Weak so that messages still queued after the chat screen is gone don't keep it alive;
	 * handleMessage drops them once the reference is cleared.
	 */
	private final WeakReference<ActivityChatActivity> activityRef;
	private final Resources resources;

	public ChatActivityHandler(ActivityChatActivity activity) {
		this.activityRef = new WeakReference<ActivityChatActivity>(activity);
		this.resources = activity.getResources();
	}

	@Override
	public void handleMessage(Message msg) {
		ActivityChatActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}
		
		Bundle bundle = msg.getData();
		bundle.getInt("key_request_code");
		switch (msg.what) {
		// canLoad is raised before startLoading, so that call already sees loading allowed.
		case 101:
			activity.canLoad = true;
			activity.startLoading();
			break;
		case 502: { // MSG_ACTIVITY_CHAT
			int resultCode = bundle.getInt("key_result_code");
			Logger.debug("yq", "ActivityChatActivity -> handleMessage:MSG_ACTIVITY_CHAT result code=>" + resultCode);
			try {
				// Defaults to -1 when absent. -1 selects the branch below that appends the message
				// as new instead of completing a pending local entry.
				final long tempId = bundle.getLong("key_id", -1);
				if (resultCode == 1) {
					MessagePacket messagePacket = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), MessagePacket.class);
					Message_ retMessage = messagePacket.message;
					Logger.debug("yq", "ActivityChatActivity -> handleMessage, selfId=" + activity.userId + ", tempId=>" + tempId + ", message=>" + retMessage);
					// The conversion can yield null. Null results and messages for another object
					// type or activity id are skipped silently, with no toast.
					ChattingMessage chattingMessage = ChattingMessage.fromMessageForUser(retMessage, activity.userId);
					// 如果是回显操作(根据返回的数据解析成ChattingMessage对象，如果没有解析成功，说明不是想要的数据)
					if (null != chattingMessage && 
							chattingMessage.anotherType == activity.objectType && 
							chattingMessage.anotherId.equals(activity.activityId)) {
						
						Message_Content.ContentType contentType = chattingMessage.message.content.type;
						if (tempId != -1) {
							// Walks from the newest end and stops at the first entry with the same
							// tempId. That entry is updated in place, so it keeps its row and only
							// takes the server's id, message and sides.
							for (int i = activity.messages.size() - 1; i >= 0; i--) {
								ChattingMessage msg2 = (ChattingMessage) activity.messages.get(i);
								if (tempId == msg2.tempId) {
									msg2.id = chattingMessage.id;
									msg2.message = retMessage;
									msg2.anotherType = chattingMessage.anotherType;
									msg2.anotherId = chattingMessage.anotherId;
									msg2.selfSaid = chattingMessage.selfSaid; // 自己说的
									// Once tempId is cleared, a later failure or upload result
									// carrying the old tempId no longer finds this entry.
									msg2.tempId = -1; // 把临时ID重置为默认值
									activity.messageAdapter.lastPeerIcon = retMessage.icon;
									break;
								}
							}
						} else {
							// A join or part message with a delete action said by this user closes
							// the screen. The code below still runs after finish is called, so the
							// message is appended and the adapter notified.
							if (contentType == Message_Content.ContentType.CT_JOIN || contentType == Message_Content.ContentType.CT_PART) {
								if (chattingMessage.message.content.action == Message_Content.Action.MA_DELETE && chattingMessage.selfSaid == 1) {
									if (null != activity.progressBar) {
										activity.progressBar.setVisibility(View.GONE);
									}
									activity.finish();
								}
							}
							
							// A notice goes in before any message at least 600 after
							// lastPublishTime. Example: lastPublishTime 1000 and publish_t 1650
							// give a gap of 650, so a notice is added and lastPublishTime becomes
							// 1650. A next message at 1700 (gap 50) gets none.
							if ((chattingMessage.message.publish_t - activity.lastPublishTime) >= 600) {
								String timeStr = TimeUtils.formatTime(chattingMessage.message.publish_t);
								activity.messages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, activity.activityId, chattingMessage.message.publish_t, timeStr));
								activity.lastPublishTime = chattingMessage.message.publish_t;
							}
							activity.messages.add(chattingMessage);
						}
						// Runs for pending and new messages alike: a part message from this user
						// sets adapter mode 2 when its action is create, and 0 for any other
						// action.
						if (contentType == Message_Content.ContentType.CT_PART && 
								chattingMessage.message.fromid.equals(activity.userId)) {
							if (chattingMessage.message.content.action == Message_Content.Action.MA_CREATE) {
								activity.messageAdapter.setMode(2);
							} else {
								activity.messageAdapter.setMode(0);
							}
						}
						// Keeps fetchTime at the oldest publish_t seen. A fetchTime of 500 and a
						// message at 400 give 400, while a message at 700 leaves 500.
						if (activity.fetchTime > chattingMessage.message.publish_t) {
							activity.fetchTime = chattingMessage.message.publish_t;
						}
						((ListView) activity.messageList.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						activity.messageAdapter.notifyDataSetChanged();
					}
					// Success ends here even when the message belonged to another chat, so the
					// failure handling below runs only for result codes other than 1.
					break;
				}
				Toast.makeText(activity, R.string.send_failed, Toast.LENGTH_SHORT).show();
				// 清除相应的发送中消息对象
				for (int i = activity.messages.size() - 1; i >= 0; i--) {
					if (tempId == ((ChattingMessage) activity.messages.get(i)).tempId) {
						activity.messages.remove(i);
						break;
					}
				}
				((ListView) activity.messageList.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				activity.messageAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				// Any exception in this branch, parse failures included, is only logged, and the
				// user sees no toast.
				Logger.error("yq", "Error while parse message", e);
			}
			break;
		}
		case 259:
		case 260: {
			int resultCode = bundle.getInt("key_result_code");
			Logger.debug("yq", "ActivityChatActivity -> handleMessage:MSG_MESSAGE_LIST data=>" + bundle);
			int size = 0;
			switch (resultCode) {
			case 0:
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			case 1: {
				try {
					MsgListPacket listPacket = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), MsgListPacket.class);
					// A null list counts as zero, so it is treated like an empty page.
					size = listPacket.list == null ? 0 : listPacket.list.size();
					// A key_id of -1 means messages to append at the bottom. Any other value,
					// including the default 0, means a page of older history.
					boolean autoScrollBottom = bundle.getInt("key_id", 0) == -1;
					Logger.debug("yq", "ActivityChatActivity -> handleMessage, num of message is " + size);
					// Also applies to appended lists. With 12 messages history is marked
					// exhausted; with exactly 30 it is not.
					if (size < 30) {
						activity.historyExhausted = true; // 不足一页，说明没有更多历史消息
					}
					if (size > 0) {
						if (autoScrollBottom) {
							// Appended messages share lastPublishTime with the send path, so
							// notices follow the same 600 gap rule across both.
							for (Message_ message : listPacket.list) {
								if ((message.publish_t - activity.lastPublishTime) >= 600) {
									String timeStr = TimeUtils.formatTime(message.publish_t);
									activity.messages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, activity.activityId, message.publish_t, timeStr));
									activity.lastPublishTime = message.publish_t;
								}
								ChattingMessage cm = ChattingMessage.fromMessageForUser(message, activity.userId);
								cm.id = 0;
								activity.messages.add(cm);
							}
						} else { // 历史消息插入到列表头部
							// The page's first entry becomes the new fetchTime.
							activity.fetchTime = NumberUtils.toLong(listPacket.list.get(0).publish_t);
							List<ChattingMessage> temp = new ArrayList<ChattingMessage>();
							// Starts at 0, so gaps are measured only inside this page and the
							// first message gets a notice whenever its publish_t is 600 or more.
							// Example: a page at 1000, 1300 and 1700 gets notices before 1000 and
							// 1700.
							long lastestPublishTime = 0;
							for (Message_ message : listPacket.list) {
								if ((message.publish_t - lastestPublishTime) >= 600) {
									String timeStr = TimeUtils.formatTime(message.publish_t);
									temp.add(ChattingMessage.createNotice(ObjectType.OT_ACT, activity.activityId, message.publish_t, timeStr));
									lastestPublishTime = message.publish_t;
								}
								ChattingMessage cm = ChattingMessage.fromMessageForUser(message, activity.userId);
								cm.id = 0;
								temp.add(cm);
							}
							// Inserting at index 0 keeps the page's own order and places it, with its
							// notices, above the loaded history.
							activity.historyMessages.addAll(0, temp);
						}
						((ListView) activity.messageList.getRefreshableView()).setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED); // 这里主要用于拉到新信息后取消当前列表的自动滚动到底部的事件
						// 通知更新消息列表
						activity.messageAdapter.notifyDataSetChanged();
					}
				} catch (IOException e) {
					Logger.error("yq", "Error while parse message list", e);
				}
				break;
			}
			}
			// Runs for every result code, so the refresh indicator stops even after a network
			// error or a parse failure.
			activity.messageList.onRefreshComplete();
			// Selects row index size, which counts received messages but not notices. A full page
			// gives row 30.
			if (size > 0) {
				((ListView) activity.messageList.getRefreshableView()).setSelection(size);
			}
			// Once history is exhausted, pull-to-refresh stays off for the rest of this screen's
			// life, since nothing here turns it back on.
			if (activity.historyExhausted) {
				activity.messageList.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			break;
		}
		case 261: { // 消息中的图片上传
			int resultCode = bundle.getInt("key_result_code");
			Logger.debug("yq", "ActivityChatActivity -> handleMessage:MSG_MESSAGE_UPIMG data=>" + bundle);
			switch (resultCode) {
			case 0:
				Toast.makeText(activity, R.string.msg_upimg_failed, Toast.LENGTH_SHORT).show();
				break;
			case 1: {
				long tempId = bundle.getLong("key_id", -1);
				// Only a positive tempId is looked up; otherwise the upload result is ignored.
				if (tempId > 0) {
					for (int i = activity.messages.size() - 1; i >= 0; i--) {
						ChattingMessage temp = (ChattingMessage) activity.messages.get(i);
						if (temp.tempId == tempId) {
							// The cached local file named by the first image entry is removed
							// before that entry is replaced with the "key_image" value.
							TempFileCache.getInstance(activity).removeFile(temp.message.content.image.get(0));
							// Message_ is rebuilt through its builders instead of being edited in
							// place. A missing image list is created so the new value can be added
							// at index 0.
							Message_.Builder messageBuilder = new Message_.Builder(temp.message);
							Message_Content.Builder contentBuilder = new Message_Content.Builder(messageBuilder.content);
							if (null == contentBuilder.image) {
								contentBuilder.image = new ArrayList<String>();
							}
							if (contentBuilder.image.size() > 0) {
								contentBuilder.image.set(0, bundle.getString("key_image"));
							} else {
								contentBuilder.image.add(bundle.getString("key_image"));
							}
							messageBuilder.content = contentBuilder.build();
							temp.message = messageBuilder.build();
							// The entry keeps its tempId, which the send-result branch matches on
							// when this resend completes.
							temp.id = -1;
							activity.sendChatMessage(temp);
							break;
						}
					}
				}
				break;
			}
			}
			break;
		}
		case 331:
		case 332: {
			int resultCode = bundle.getInt("key_result_code");
			Logger.debug("yq", "ActivityChatActivity -> handleMessage:MSG_EXIT_ACTIVITY|MSG_DELETE_ACTIVITY data=>" + bundle);
			switch (resultCode) {
			// Both outcomes hide the progress bar. Only success closes the screen; any other code
			// shows the "key_error_str" text instead.
			case 1:
				if (null != activity.progressBar) {
					activity.progressBar.setVisibility(View.GONE);
				}
				activity.finish();
				break;
			default:
				if (null != activity.progressBar) {
					activity.progressBar.setVisibility(View.GONE);
				}
				Toast.makeText(activity, bundle.getString("key_error_str"), Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
		case 337: { // 活动被解散
			try {
				ActivDismedPacket packet = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"), ActivDismedPacket.class);
				// Only a dissolution of this screen's own activity closes it. Packets for other
				// ids are ignored, and parse errors are only logged.
				if (packet.actid.equals(activity.activityId)) {
					if (null != activity.progressBar) {
						activity.progressBar.setVisibility(View.GONE);
					}
					activity.finish();
				}
			} catch (IOException e) {
				Logger.error("yq", "Error while parse ActivDismedPacket", e);
			}
			break;
		}
		}
	}
}
