/*
 * Loads one page of older chat messages off the UI thread and prepends it to
 * ActivityChatActivity's history list. doInBackground asks MessageDao for up to 30 messages before
 * activity.fetchTime. It walks them from the last index to the first and inserts a time notice
 * wherever the gap since the previous notice reaches 600 publish_t units. onPostExecute then moves
 * fetchTime back to the new first entry, marks history as exhausted on a short page, inserts the
 * rows at the top and keeps the previously first row in view.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.widget.ListView;

import java.util.ArrayList;

import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ObjectType;

class ChatHistoryTask extends AsyncTask<Void, Void, ArrayList<ChattingMessage>> {
    final ActivityChatActivity activity;
    /**
     * Raw number of rows MessageDao returned. It is kept apart from the result size because the
     * result also holds the inserted time notices; showMessages compares it with the page limit.
     */
    private int loadedCount;

    ChatHistoryTask(ActivityChatActivity activity) {
        super();
        this.activity = activity;
    }

    protected ArrayList<ChattingMessage> loadMessages(Void... param) {
        ArrayList<ChattingMessage> tmpList = MessageDao.loadBefore(activity.objectType, activity.activityId, activity.fetchTime, 30, activity);
        ArrayList<ChattingMessage> messages = new ArrayList<>();
        int len = tmpList.size();
        loadedCount = len;
        // Time of the last notice inserted. Starting at 0 means the first message visited gets a
        // notice whenever its publish_t is at least 600.
        long last = 0L;
        ChattingMessage message;

        if(len > 0) {
            for(int i = len - 1;i >= 0;-- i) { // 倒序遍历
                message = tmpList.get(i);

                // Example: messages at 1000, 1300 and 1700 give a notice at 1000 (1000 - 0 >=
                // 600), none at 1300 (300 apart) and another at 1700 (700 after the 1000 notice).
                if(message.message.publish_t - last >= 600L) {
                    // 与上一条时间提示的间隔不少于600时，插入一条时间提示
                    final String timeText = TimeUtils.formatTime(message.message.publish_t);
                    messages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, activity.activityId, message.message.publish_t, timeText));

                    last = message.message.publish_t;
                }
                messages.add(message);
            }
        }

        return messages;
    }

    /**
     * Runs on the UI thread via onPostExecute. An empty result still ends the pull-to-refresh and
     * may still set historyLoaded.
     */
    protected void showMessages(ArrayList<ChattingMessage> result) {
        super.onPostExecute(result);

        final int count = result.size();
        // 30 matches the limit passed to loadBefore; a shorter page means the phone holds no older
        // messages, so a pull asks the server for them.
        if(loadedCount < 30) {
            activity.historyLoaded = true;
        }
        if(count > 0) {
            // 将聊天历史插入列表视图的顶部
            activity.messageList.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            // result.get(0) is the entry built from tmpList's last index, either its notice or the
            // message itself, so the next load fetches messages before it.
            activity.fetchTime = NumberUtils.toLong(result.get(0).message.publish_t);
            activity.historyMessages.addAll(0, result); // Insert the messages into history message queue
            activity.messageAdapter.notifyDataSetChanged(); // Refresh the list view
        }
        // Called outside the count check so the refresh indicator stops even when nothing older
        // was found.
        activity.messageList.onRefreshComplete();

        // count includes the notices, so selecting position count puts the row that was first
        // before the insert back at the top.
        if(count > 0) {
            // 定位到原先的第一条消息
            activity.messageList.getRefreshableView().setSelection(count);
        }
    }

    @Override
    protected ArrayList<ChattingMessage> doInBackground(Void... param) {
        return loadMessages(param);
    }

    @Override
    protected void onPostExecute(ArrayList<ChattingMessage> result) {
        showMessages(result);
    }
}
