/*
 * Rebuilds the chat list for ChatListActivity with an AsyncTask. onPreExecute shows a placeholder,
 * inflating it from the stub the first time. doInBackground reads every stored chat summary and
 * adds up their unread counts into the activity's unreadTotal. onPostExecute then hides the
 * placeholder, replaces the activity's chats, passes the total to setUnreadCount and refreshes the
 * adapter. onCancelled only hides the placeholder.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.jalrilix.phone.database.activities.UserWithChatDAO;
import net.jalrilix.phone.model.MessageSummary;

final class ChatListLoadTask extends AsyncTask<Void, Void, ArrayList<MessageSummary>> {
    final ChatListActivity activity;

    ChatListLoadTask(ChatListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected ArrayList<MessageSummary> doInBackground(Void... params) {
        ArrayList<MessageSummary> list = UserWithChatDAO.getAll(this.activity);
        // unreadTotal is reset before summing because it is a field on the activity that keeps its
        // value between runs. Example: three summaries with 2, 0 and 5 unread give 7. The field is
        // written on the worker thread and read in showSessions on the UI thread.
        activity.unreadTotal = 0;
        for (MessageSummary session : list) {
            activity.unreadTotal += session.unreadNumber;
        }
        return list;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (this.activity.placeholderLayout != null && this.activity.placeholderLayout.getVisibility() != View.GONE) {
            this.activity.placeholderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<MessageSummary> values) {
        super.onPostExecute(values);

        showSessions(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.activity.placeholderLayout == null) {
            if (this.activity.emptyStub != null) {
                this.activity.placeholderLayout = (LinearLayout) this.activity.emptyStub.inflate();
            }
        } else {
            if (this.activity.placeholderLayout.getVisibility() != View.VISIBLE) {
                this.activity.placeholderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void showSessions(ArrayList<MessageSummary> values) {
        if (this.activity.placeholderLayout != null && this.activity.placeholderLayout.getVisibility() != View.GONE) {
            this.activity.placeholderLayout.setVisibility(View.GONE);
        }

        // A null list leaves everything as it was; an empty list still clears chats and sets an
        // unread count of 0.
        if (values != null) {
            this.activity.chats.clear();

            if (values.size() > 0) {
                this.activity.chats.addAll(values);
            }

            activity.setUnreadCount(activity.unreadTotal);
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
