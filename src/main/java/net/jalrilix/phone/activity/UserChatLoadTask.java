/*
 * Loads one page of older one-to-one chat messages for the pull-to-refresh list and prepends them
 * to the host's chat list. doInBackground asks MessageDao for a page of 30 messages before
 * oldestMessageTime and returns them oldest first, with time notices inserted. onPostExecute marks
 * the history as fully loaded when fewer than 30 real messages came back and moves
 * oldestMessageTime to the first returned entry. It then restores the position so the previous top
 * row stays in view.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ObjectType;

class UserChatLoadTask extends AsyncTask<Void, Void, ArrayList<ChattingMessage>>{

    final UserChatActivity activity;
    /**
     * Reset to 0 before each walk, so the first message gets a notice whenever its publish_t is
     * 600 or more.
     */
    private long lastPublishTime = 0L;
    /**
     * Set in doInBackground and read in onPostExecute to decide whether older history remains.
     */
    private int realMessageCount = 0;

    UserChatLoadTask(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<ChattingMessage> doInBackground(Void... params) {
        ArrayList<ChattingMessage> chats = MessageDao.loadBefore(ObjectType.OT_USER.getValue(),activity.targetId, activity.oldestMessageTime, 30, activity);
        ArrayList<ChattingMessage> filteredMessage = new ArrayList<ChattingMessage>();
        int size = chats.size();
        realMessageCount = size;
        if (size > 0) {
            // Gaps are measured from the last notice, not the previous message; for publish times
            // 1000, 1300 and 1700, notices go before 1000 (1000 - 0) and before 1700 (700 since
            // 1000), but not before 1300.
            lastPublishTime = 0L;
            // Walk oldest first and insert a time notice whenever 600 seconds or more have passed
            for (int i = size - 1; i >= 0; i--) {
                ChattingMessage chatting = chats.get(i);
                if (chatting.message.publish_t - this.lastPublishTime >= 600) {
                    String time = TimeUtils.formatTime(chatting.message.publish_t);
                    ChattingMessage notice = ChattingMessage.createNotice(ObjectType.OT_ACT, activity.targetId, chatting.message.publish_t, time);
                    filteredMessage.add(notice);
                    lastPublishTime = chatting.message.publish_t;
                }
                filteredMessage.add(chatting);
            }
        }

        return filteredMessage;
    }

    @Override
    protected void onPostExecute(ArrayList<ChattingMessage> list){
        super.onPostExecute(list);
        int loadedMessageCount = list.size();
        // Only real messages are counted here, not the inserted notices. For example, 25 messages
        // plus 5 notices count as 25, which sets initialLoaded.
        if(realMessageCount < 30){
            activity.initialLoaded = true;
        }
        // Transcript mode is turned off so prepending rows does not scroll the list to the bottom.
        if (loadedMessageCount > 0) {
            ((ListView) activity.messageList.getRefreshableView()).setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
            // When the first entry is a notice it carries the oldest message's publish_t, so the
            // cursor becomes the oldest loaded time either way.
            activity.oldestMessageTime = NumberUtils.toLong(list.get(0).message.publish_t);
            activity.chatMessages.addAll(0, list);
            activity.chatAdapter.notifyDataSetChanged();
        }
        // Called even when nothing loaded, so the refresh indicator always stops.
        activity.messageList.onRefreshComplete();
        // Selecting the count, notices included, puts the row that was on top before the load back
        // in view; for example, 25 messages and 5 notices select row 30.
        if (loadedMessageCount > 0) {
            ((ListView) activity.messageList.getRefreshableView()).setSelection(loadedMessageCount);
        }
    }
}
