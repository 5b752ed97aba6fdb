/*
 * Loads blog-type messages for the activity's session off the UI thread and shows them in the
 * BlogListActivity list. onPreExecute shows the header layout and hides the loading layout; on the
 * first run it inflates the header from the empty stub. doInBackground reads the rows and notes
 * where the activity's messageId falls among them. onPostExecute hides the header and then either
 * refills the list or, if nothing was found, shows the loading layout.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.ObjectType;

final class BlogListLoadTask extends AsyncTask<Void, Void, Boolean> {
    final BlogListActivity activity;

    private final ArrayList<Message_> messages = new ArrayList<Message_>();

    private int selectedIndex = -1;

    BlogListLoadTask(BlogListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ArrayList<ChattingMessage> arrayList;
        // With a userId the query is narrowed to that publisher; without one, every blog message
        // in the session is read. Both queries sort by publish_t ascending, with offset 0 and
        // limit 1000.
        if (activity.userId != null) {
            arrayList =
                    MessageDao.loadByPublisherType(ObjectType.OT_ACT.getValue(), activity.sessionId, activity.userId,
                            Message_Content.ContentType.CT_BLOG.getValue(), "publish_t ASC LIMIT ",
                            0, 1000, activity);
        } else {
            arrayList =
                    MessageDao.loadByTypeRange(ObjectType.OT_ACT.getValue(), activity.sessionId, Message_Content.ContentType.CT_BLOG.getValue(),
                            "publish_t ASC LIMIT ", 0, 1000, activity);
        }

        if (arrayList != null) {
            ChattingMessage message = null;
            for (int i = 0; i < arrayList.size(); i++) {
                message = arrayList.get(i);
                this.messages.add(message.message);

                // Each row is added before this check, so i is also its index in messages. If two
                // rows have the same msgid, the last one wins.
                if (activity.messageId != null) {
                    if (message.message.msgid.equals(activity.messageId)) {
                        selectedIndex = i;
                    }
                }
            }
        }

        // Always returns true; an empty or null query result is detected later through
        // messages.size().
        return true;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (this.activity.headerLayout != null && this.activity.headerLayout.getVisibility() != View.GONE) {
            this.activity.headerLayout.setVisibility(View.GONE);
        }

        if (this.activity.loadingLayout != null && this.activity.loadingLayout.getVisibility() != View.GONE) {
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        showResult(aBoolean);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The stub is inflated only once; on later runs headerLayout already exists and is just
        // made visible again.
        if (this.activity.headerLayout == null) {
            if (this.activity.emptyStub != null) {
                this.activity.headerLayout = (LinearLayout) this.activity.emptyStub.inflate();
            }
        } else {
            if (this.activity.headerLayout.getVisibility() != View.VISIBLE) {
                this.activity.headerLayout.setVisibility(View.VISIBLE);
            }
        }

        if (this.activity.loadingLayout != null && this.activity.loadingLayout.getVisibility() != View.GONE) {
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    protected void showResult(Boolean result) {
        if (this.activity.headerLayout != null && this.activity.headerLayout.getVisibility() != View.GONE) {
            this.activity.headerLayout.setVisibility(View.GONE);
        }

        if (this.messages.size() > 0) {
            // The activity's list is cleared and then refilled, so a reload replaces the rows and
            // never duplicates them.
            this.activity.messages.clear();
            this.activity.messages.addAll(this.messages);
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();

                // Scrolling to the requested message happens only when an adapter exists and a
                // matching msgid was found.
                if (selectedIndex != -1) {
                    this.activity.listView.setSelection(selectedIndex);
                }
            }
        } else {
            if (this.activity.loadingLayout != null && this.activity.loadingLayout.getVisibility() != View.VISIBLE) {
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
