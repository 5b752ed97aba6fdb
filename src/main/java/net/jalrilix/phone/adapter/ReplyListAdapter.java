/*
 * Lists Reply objects from the Umeng feedback library as chat rows. Replies whose type is
 * dev_reply use one layout and all others use the user layout. getItemViewType reports the same
 * split, so ListView only passes getView recycled rows of the matching layout. User rows also show
 * a failure icon or a progress bar according to the reply's status. A row shows its formatted time
 * only when the next reply's created_at is more than 100000 later.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.model.Reply;

import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.TimeUtils;

public class ReplyListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Reply> replies;

    private final int VIEW_TYPE_COUNT = 2; // usr msg & dev msg
    private final int TYPE_USER = 0;
    private final int TYPE_DEV = 1;

    public ReplyListAdapter(Context context,
            List<Reply> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the layout choice in getView: 1 for dev_reply and 0 for any other type,
        // within the count of 2.
        return "dev_reply".equals(replies.get(position).type) ? TYPE_DEV : TYPE_USER;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which reads the list directly, is never reached
        // for it.
        return null == replies ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return null == replies ? null : replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder, so findViewById runs only for a row newly
        // inflated below.
        View rowView = convertView;
        ReplyViewHolder holder = null;
        if (rowView != null) {
            holder = (ReplyViewHolder) rowView.getTag();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        Reply reply = replies.get(position);
        if (null == rowView) {
            if ("dev_reply".equals(reply.type)) {
                rowView = LayoutInflater.from(context).inflate(R.layout.list_item_dev_reply, null);
            }
            else {
                rowView = LayoutInflater.from(context).inflate(R.layout.list_item_user_reply,
                        null);
            }
            holder = new ReplyViewHolder();
            holder.subtitleView = (TextView) rowView.findViewById(R.id.reply_content_view);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.reply_progressbar);
            holder.statusIcon = (ImageView) rowView.findViewById(R.id.reply_status_icon);
            holder.timeView = (TextView) rowView.findViewById(R.id.reply_time_view);
            rowView.setTag(holder);
        }
        holder.subtitleView.setText(reply.content);

        // The status views are updated only on user rows: the icon shows for not_sent, the
        // progress bar for sending, and both are hidden for any other status.
        if (!"dev_reply".equals(reply.type)) {
            if ("not_sent".equals(reply.status)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.statusIcon.setVisibility(View.GONE);
            }

            if ("sending".equals(reply.status)) {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        // For example, a reply at 500000 followed by one at 650000 shows its time, while a
        // following reply at 560000 hides it. The last reply has no successor, so it never shows a
        // time.
        if (position + 1 < replies.size() && replies.get(position + 1).created_at
                - reply.created_at > 100000) {
            String time = TimeUtils.formatTime(reply.created_at);
            holder.timeView.setText(time);
            holder.timeView.setVisibility(View.VISIBLE);
        }
        else {
            holder.timeView.setVisibility(View.GONE);
        }

        return rowView;
    }
}
