// Stand-in for the Umeng feedback SDK's Conversation, which can't be had here: local only, it keeps
// the replies in memory. A sync marks the unsent user replies as sending, then on the main looper
// as sent, and reports them and no developer replies.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {

    private final List<Reply> replies = new ArrayList<Reply>();

    /** The live list: replies added later show up in it. */
    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply();
        reply.reply_id = UUID.randomUUID().toString();
        reply.content = content;
        reply.type = "user_reply";
        reply.status = "not_sent";
        reply.created_at = System.currentTimeMillis();
        replies.add(reply);
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>();
        for (Reply reply : replies) {
            if ("user_reply".equals(reply.type) && !"sent".equals(reply.status)) {
                reply.status = "sending";
                sent.add(reply);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Reply reply : sent) {
                    reply.status = "sent";
                }
                if (listener == null) {
                    return;
                }
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }
}
