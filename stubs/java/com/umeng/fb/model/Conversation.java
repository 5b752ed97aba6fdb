// Stand-in for the Umeng feedback SDK's Conversation, which can't be had here: local only, it keeps
// the replies on the device, in the shared preferences it is given. A sync marks the unsent user
// replies as sending, then on the main looper as sent, and reports them and no developer replies.
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {

    private static final String KEY = "replies";

    private final SharedPreferences store;
    private final List<Reply> replies = new ArrayList<Reply>();

    public Conversation(SharedPreferences store) {
        this.store = store;
        try {
            JSONArray saved = new JSONArray(store.getString(KEY, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                JSONObject item = saved.getJSONObject(i);
                Reply reply = new Reply();
                reply.reply_id = item.getString("reply_id");
                reply.content = item.getString("content");
                reply.type = item.getString("type");
                reply.status = item.getString("status");
                reply.created_at = item.getLong("created_at");
                replies.add(reply);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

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
        save();
    }

    /**
     * Unlike the Umeng SDK, whose sync sends the user replies to Umeng's servers and fetches the
     * developer's answers, this one talks to no server, so no developer reply ever arrives.
     */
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
                save();
                if (listener == null) {
                    return;
                }
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }

    private void save() {
        JSONArray out = new JSONArray();
        try {
            for (Reply reply : replies) {
                out.put(new JSONObject().put("reply_id", reply.reply_id).put("content", reply.content)
                        .put("type", reply.type).put("status", reply.status)
                        .put("created_at", reply.created_at));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        store.edit().putString(KEY, out.toString()).commit();
    }
}
