// Stand-in for the Umeng feedback SDK's FeedbackAgent, which can't be had here: local only, it
// keeps one conversation on the device (in the app's shared preferences).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        return new Conversation(context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE));
    }
}
