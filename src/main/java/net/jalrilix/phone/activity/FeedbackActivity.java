/*
 * Shows a feedback chat thread and lets the user post replies to it. onCreate takes the feedback
 * agent's default conversation, wraps its reply list in a ReplyListAdapter and starts a sync. The
 * activity is itself the sync listener, so onReceiveDevReply refreshes the list, ends any
 * pull-to-refresh and scrolls to the bottom. Sending a reply and pulling the list both end in that
 * same sync call, and the back button hides the soft keyboard before finishing.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ReplyListAdapter;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, SyncListener {

    private final static String plainTag = "plain";

    private Button sendButton;
    private EditText replyInput;
    private ImageButton backButton;
    private PullToRefreshListView replyList;

    private InputMethodManager inputMethodManager;

    private Animation shakeAnimation;

    private FeedbackAgent feedbackAgent;
    private Conversation conversation;
    private List<Reply> replies;
    private ReplyListAdapter replyAdapter;

    /**
     * Passes this activity as the SyncListener, so each sync result comes back through
     * onReceiveDevReply or onSendUserReply.
     */
    private void syncConversation() {
        conversation.sync(this);
    }

    /**
     * An empty list is skipped. Otherwise the inner ListView scrolls toward position getCount(),
     * which lies at or past the last row, so the newest reply comes into view.
     */
    private void scrollToLatestReply() {
        if (this.replyAdapter.getCount() > 0) {
            this.replyList.getRefreshableView().smoothScrollToPosition(this.replyAdapter.getCount());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                // The keyboard is hidden through the focused view's window token. With no focused
                // view or no token there is nothing to hide, and the activity still finishes.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        IBinder windowToken = view.getWindowToken();
                        if (windowToken != null) {
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                }
                this.finish();
                break;
            }
            case R.id.send_reply: {
                // Emptiness is judged on the trimmed text, so input of only spaces counts as
                // empty. That shakes the field and shows a toast without sending anything.
                String reply = replyInput.getEditableText().toString().trim();
                if (TextUtils.isEmpty(reply)) {
                    replyInput.startAnimation(shakeAnimation);
                    Toast.makeText(this, R.string.please_input_reply, Toast.LENGTH_SHORT).show();
                } else {
                    // The box is cleared and the keyboard hidden before the reply is added, so the
                    // input is reset even while the sync is still pending.
                    this.replyInput.getEditableText().clear();
                    InputMethodManager manager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    if (manager != null && manager.isActive(this.replyInput)) {
                        manager.hideSoftInputFromWindow(this.replyInput.getWindowToken(), 0);
                    }
                    // The adapter is notified straight after the reply is added, so the list shows
                    // it at once, before the sync started below reports back.
                    this.conversation.addUserReply(reply);
                    this.replyAdapter.notifyDataSetChanged();
                    this.scrollToLatestReply();
                    this.syncConversation();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_feed_back);

        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        this.feedbackAgent = new FeedbackAgent(this);
        this.conversation = this.feedbackAgent.getDefaultConversation();
        // The adapter is given the list returned by getReplyList. Later code relies on
        // notifyDataSetChanged alone to show new replies.
        this.replies = this.conversation.getReplyList();
        this.replyAdapter = new ReplyListAdapter(this, this.replies);

        this.backButton = (ImageButton) this.findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);
        this.replyList = (PullToRefreshListView) this.findViewById(R.id.reply_list);
        this.replyInput = (EditText) this.findViewById(R.id.reply_input);
        this.sendButton = (Button) this.findViewById(R.id.send_reply);
        this.sendButton.setOnClickListener(this);

        this.replyList.setAdapter(this.replyAdapter);
        this.replyList.setOnRefreshListener(this);

        // First sync on open. The list is redrawn when onReceiveDevReply runs.
        this.syncConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        this.replyAdapter.notifyDataSetChanged();

        // Ends the pull-to-refresh started in onRefresh. onRefresh only starts a sync, so the
        // indicator keeps running until this call.
        this.replyList.onRefreshComplete();

        this.scrollToLatestReply();
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Do work to refresh the list here.
        String label = DateUtils.formatDateTime(
                getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Pulling the list triggers the same sync used on open and after sending. The label above
        // is set first, so it shows the time of this pull.
        this.syncConversation();
    }
}
