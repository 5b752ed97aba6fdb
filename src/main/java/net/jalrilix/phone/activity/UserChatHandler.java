/*
 * Handles service replies for the user chat screen on the handler's thread. It holds
 * UserChatActivity weakly and ignores messages once the activity is gone. It keeps two lists on
 * the activity: chatMessages, the loaded history with older pages put at the front, and
 * pendingMessages, which gets sent messages, incoming messages and pages with key_id -1. Entries
 * in pendingMessages are matched by tempId, searching from the end. An image upload result
 * rewrites the matching pending message and hands it to sendChatMessage. A send result either
 * confirms the pending row in place or removes it. History pages add time notices wherever there
 * is a gap of 600 or more. Exit, delete, dismiss and self-part events close the screen, and code
 * 101 starts loading the history.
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
import net.jalrilix.yactivity.protocol.ActivDismedPacket;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.MsgListPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.phone.R;

final class UserChatHandler extends Handler {

    private final WeakReference<UserChatActivity> activityRef;

    /**
     * Taken from the activity once, when the handler is built.
     */
    private final Resources resources;

    public UserChatHandler(UserChatActivity pActivity) {
        super();

        this.activityRef = new WeakReference<UserChatActivity>(pActivity);
        this.resources = pActivity.getResources();
    }

    @Override
    public void handleMessage(final Message msg) {
        int i;

        UserChatActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        Bundle bundle = msg.getData();
        // The request code is read but not used; the branches depend only on what and on the
        // values in the bundle.
        bundle.getInt("key_request_code");
        switch (msg.what) {
            case 261: {
                i = bundle.getInt("key_result_code");
                Logger.debug("yq", "UserChatActivity -> handleMessage:MSG_MESSAGE_UPIMG data=>" + bundle);
                switch (i) {
                    case 1: {
                        // key_id holds the tempId of the local message that the upload belongs to;
                        // the default -1, or any value of 0 or less, skips the search.
                        long tempId = bundle.getLong("key_id", -1);
                        if (tempId > 0) {
                            // Searching backward from the end finds the newest pending row first,
                            // and the break below stops after the first match.
                            for (i = activity.pendingMessages.size() - 1; i >= 0; --i) {
                                final ChattingMessage message = activity.pendingMessages.get(i);
                                if (message.tempId == tempId) {
                                    // 删除临时文件
                                    TempFileCache.getInstance(activity)
                                            .removeFile(message.message.content.image.get(0));

                                    // 更新图片地址
                                    Message_.Builder messageBuilder = new Message_.Builder(message.message);
                                    // The protocol messages are rebuilt through builders instead
                                    // of being edited in place. A null image list is created
                                    // first, then the uploaded URL replaces the first entry or
                                    // becomes the only entry.
                                    Message_Content.Builder contentBuilder =
                                            new Message_Content.Builder(messageBuilder.content);
                                    if (contentBuilder.image == null) {
                                        contentBuilder.image = new ArrayList<String>();
                                    }
                                    if (contentBuilder.image.size() > 0) {
                                        contentBuilder.image.set(0, bundle.getString("key_image"));
                                    } else {
                                        contentBuilder.image.add(bundle.getString("key_image"));
                                    }

                                    messageBuilder.content = contentBuilder.build();
                                    message.message = messageBuilder.build();

                                    // 更新信息显示
                                    message.id = -1;
                                    // The same pending object, with its tempId unchanged, is
                                    // passed on. So if a 502 or 503 result comes back with this
                                    // tempId, it finds and updates this row instead of adding a
                                    // new one.
                                    activity.sendChatMessage(message);
                                    // This break leaves only the for loop; the break after it
                                    // leaves the case.
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 0:
                        Toast.makeText(activity, R.string.image_upload_fail, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 331:
            case 332: {
                i = bundle.getInt("key_result_code");
                Logger.debug("yq", "UserChatActivity -> handleMessage:MSG_EXIT_ACTIVITY|MSG_DELETE_ACTIVITY data=>" + bundle);
                // Success closes the screen. Any other result hides the progress bar and shows
                // key_error_str, the server's error text, instead of a resource string.
                switch (i) {
                    case 1:
                        if (activity.progressBar != null) {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        activity.finish();
                        break;
                    default:
                        if (activity.progressBar != null) {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(activity, bundle.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            }
            case 337:
                try {
                    // If the bytes cannot be parsed, the IOException is only logged and the screen
                    // stays open.
                    ActivDismedPacket
                            packet = ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"),
                            ActivDismedPacket.class);
                    // A dismiss notice whose actid differs from this screen's targetId is ignored.
                    if (packet.actid.equals(activity.targetId)) {
                        if (activity.progressBar != null) {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        activity.finish();
                    }
                } catch (IOException e) {
                    Logger.error("yq", "Error while parse ActivDismedPacket", e);
                }
                break;
            case 259:
            case 260: {
                i = bundle.getInt("key_result_code");
                Logger.debug("yq", "UserChatActivity -> handleMessage:MSG_MESSAGE_LIST data=>" + bundle);
                int messageCount = 0;
                int insertedCount = 0;
                switch (i) {
                    case 1:
                        try {
                            MsgListPacket msgListPacket =
                                    ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"),
                                    MsgListPacket.class);

                            // A missing list counts as zero messages, so neither branch below
                            // runs, but the refresh below still completes.
                            messageCount = (msgListPacket.list != null) ? msgListPacket.list.size() : 0;
                            // key_id -1 sends the page to the end of pendingMessages. Any other
                            // value, including 0 when the key is absent, inserts it in front of
                            // chatMessages.
                            boolean onTop = (bundle.getInt("key_id", 0) == -1);
                            Logger.debug("yq", "UserChatActivity -> handleMessage, num of message is " + messageCount);
                            // A page of fewer than 30 entries is taken as the last one. Example:
                            // 12 entries sets noMoreHistory, while exactly 30 does not.
                            if (messageCount < 30) {
                                activity.noMoreHistory = true;
                            }

                            if (messageCount > 0) {
                                String timeStr;
                                if (onTop) {
                                    for (Message_ message : msgListPacket.list) {
                                        // A notice row goes before a message when its publish_t is
                                        // at least 600 past latestMessageTime. Example: with
                                        // latestMessageTime at 1000, a message at 1700 adds a
                                        // notice and moves latestMessageTime to 1700, and a
                                        // following message at 1900 gets none.
                                        if (message.publish_t - activity.latestMessageTime >= 600L) {
                                            timeStr = TimeUtils.formatTime(message.publish_t);
                                            activity.pendingMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT,
                                                    activity.targetId, message.publish_t, timeStr));

                                            activity.latestMessageTime = message.publish_t;
                                        }

                                        ChattingMessage newMessage = ChattingMessage.fromMessageForUser(message,
                                                activity.userId);
                                        // Every row built from a history page gets id 0, whereas
                                        // an image message handed to sendChatMessage gets -1.
                                        newMessage.id = 0;
                                        activity.pendingMessages.add(newMessage);
                                    }
                                } else {
                                    // For an older page the notice spacing starts from 0 instead
                                    // of from rows already shown. So its first message gets a
                                    // notice whenever its publish_t is 600 or more.
                                    long lastMessageTime = 0L;
                                    // The packet's first entry is taken as the oldest time, and
                                    // this happens before the loop, which also handles the case of
                                    // a single-entry page.
                                    activity.oldestMessageTime = NumberUtils.toLongValue(msgListPacket.list.get(0).publish_t);

                                    final List<ChattingMessage> newMessages = new ArrayList<ChattingMessage>();
                                    for (final Message_ message : msgListPacket.list) {
                                        if (message.publish_t - lastMessageTime >= 600L) {
                                            timeStr = TimeUtils.formatTime(message.publish_t);
                                            newMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT,
                                                    activity.targetId, message.publish_t, timeStr));

                                            lastMessageTime = message.publish_t;
                                        }

                                        ChattingMessage newMessage = ChattingMessage.fromMessageForUser(message,
                                                activity.userId);
                                        newMessage.id = 0;
                                        newMessages.add(newMessage);
                                    }
                                    // Older messages, with their notices, are inserted at the front
                                    // of the loaded history as one block, keeping their packet order.
                                    activity.chatMessages.addAll(0, newMessages);
                                    insertedCount = newMessages.size();
                                }

                                // Disabling transcript mode keeps the ListView from jumping to the
                                // bottom when rows are inserted at the front.
                                ListView listView = (ListView) activity.messageList.getRefreshableView();
                                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                                activity.chatAdapter.notifyDataSetChanged();
                            }
                        } catch (IOException e) {
                            Logger.error("yq", "Error while parse message list", e);
                        }
                        break;
                    case 0:
                        Toast.makeText(activity, R.string.illegal_data, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // The pull-to-refresh indicator is closed after every outcome of 259 or 260,
                // including a parse error or result 0. Example: 3 older messages plus 1 notice
                // insert 4 rows, and selecting position 4 keeps on screen the row that was first
                // before the refresh.
                activity.messageList.onRefreshComplete();
                // insertedCount counts the rows, time notices included, inserted at the front; a
                // page appended after the current messages leaves it at 0.
                if (insertedCount > 0) {
                    // 定位到上一次的未刷新之前
                    ((ListView) activity.messageList.getRefreshableView()).setSelection(insertedCount);
                }
                // After a short page the pull gesture is turned off, so no further history
                // requests are started from the list.
                if (activity.noMoreHistory) {
                    activity.messageList.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                break;
            }
            case 502:
            case 503:
                i = bundle.getInt("key_result_code");
                Logger.debug("yq", "UserChatActivity -> handleMessage:MSG_USER_CHAT|MSG_ACTIVITY_CHAT result code=>"
                        + i);

                try {
                    // Without key_id the message is treated as new. With a key_id it names the
                    // pending row to confirm, or to remove on failure.
                    long tempId = bundle.getLong("key_id", -1L);
                    if (1 == i) {
                        final Message_ message =
                                ObjectTypeMapper.ProtoParser.parseFrom(bundle.getByteArray("key_data"),
                                        MessagePacket.class).message;
                        Logger.debug("yq", "UserChatActivity -> handleMessage, selfId=" + activity.userId
                                + ", tempId=>" + tempId + ", message=>" + message);

                        ChattingMessage chatMessage = null;
                        chatMessage = ChattingMessage.fromMessageForUser(message, activity.userId);
                        // Messages whose other party is not a user, or is not this screen's
                        // target, are dropped. Returning here also skips the adapter refresh.
                        if (null == chatMessage || chatMessage.anotherType != ObjectType.OT_USER.getValue()
                                || !chatMessage.anotherId.equals(activity.targetId)) {
                            return;
                        }

                        final Message_Content.ContentType type = chatMessage.message.content.type;

                        // Every branch below acts only on pendingMessages; chatMessages is left
                        // unchanged.
                        if (tempId != -1) {
                            int size = activity.pendingMessages.size();
                            ChattingMessage tempMessage = null;
                            // Confirmation copies the server's id, message, other party and
                            // selfSaid flag into the existing object, so the row keeps its place
                            // in the list. Setting tempId to -1 stops it from matching again. If
                            // no row matches, nothing is added.
                            for (i = size - 1; i >= 0; --i) {
                                tempMessage = activity.pendingMessages.get(i);
                                if (tempMessage.tempId == tempId) {
                                    tempMessage.id = chatMessage.id;
                                    tempMessage.message = message;
                                    tempMessage.anotherType = chatMessage.anotherType;
                                    tempMessage.anotherId = chatMessage.anotherId;
                                    tempMessage.selfSaid = chatMessage.selfSaid;
                                    tempMessage.tempId = -1;

                                    // The adapter's peer icon is taken from each confirmed
                                    // message.
                                    activity.chatAdapter.lastPeerIcon = message.icon;

                                    break;
                                }
                            }
                        } else {
                            // A join or part message with the delete action and selfSaid 1 closes
                            // the screen. The message is still added below before the activity
                            // finishes.
                            if (type == Message_Content.ContentType.CT_JOIN
                                    || type == Message_Content.ContentType.CT_PART) {
                                if (chatMessage.message.content.action == Message_Content.Action.MA_DELETE
                                        && chatMessage.selfSaid == 1) {
                                    // 退出了
                                    if (activity.progressBar != null) {
                                        activity.progressBar.setVisibility(View.GONE);
                                    }
                                    activity.finish();
                                }
                            }

                            // Live messages are spaced by lastDividerTime, which is separate from
                            // the latestMessageTime used for history pages. Example: with
                            // lastDividerTime at 2000, a message at 2650 gets a notice and a
                            // message at 2500 does not.
                            if (chatMessage.message.publish_t - activity.lastDividerTime >= 600L) {
                                String timeStr = TimeUtils.formatTime(chatMessage.message.publish_t);
                                activity.pendingMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, activity.targetId,
                                        chatMessage.message.publish_t, timeStr));

                                activity.lastDividerTime = chatMessage.message.publish_t;
                            }
                            // 新消息
                            activity.pendingMessages.add(chatMessage);
                        }

                        // oldestMessageTime only ever moves lower, to the earliest publish_t seen
                        // so far.
                        if (activity.oldestMessageTime > chatMessage.message.publish_t) {
                            activity.oldestMessageTime = chatMessage.message.publish_t;
                        }

                        ListView listView = (ListView) activity.messageList.getRefreshableView();
                        // ALWAYS_SCROLL makes the list follow the new or confirmed message to the
                        // bottom after the refresh.
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        activity.chatAdapter.notifyDataSetChanged();
                    } else {
                        // On failure the newest pending row with the same tempId is removed, and
                        // only that one, because of the break.
                        Toast.makeText(activity, R.string.send_failed, Toast.LENGTH_SHORT).show();

                        // 将发送自动清除
                        int size = activity.pendingMessages.size();
                        for (int j = size - 1; j >= 0; --j) {
                            ChattingMessage message = activity.pendingMessages.get(j);
                            if (tempId == message.tempId) {
                                activity.pendingMessages.remove(j);
                                break;
                            }
                        }
                        ListView listView = (ListView) activity.messageList.getRefreshableView();
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        activity.chatAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Logger.error("yq", "Error while parse message", e);
                }
                break;

            case 101: {
                // loadRequested is set before loadChatHistory runs, so the flag is already true
                // while the load is in progress.
                activity.loadRequested = true;
                activity.loadChatHistory();
                break;
            }
            default:
                break;
        }
    }
}
