/*
 * Handles replies sent to the blog list screen. It holds the activity only through a weak
 * reference, so a queued message cannot keep a finished screen alive; messages that arrive after
 * the activity is collected are ignored. Code 101 starts loadBlogs. Codes 207, 213 and 215 only
 * log the result code and error code from the bundle.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;

final class BlogListHandler extends Handler {

    private final WeakReference<BlogListActivity> activityRef;

    public BlogListHandler(BlogListActivity pActivity) {
        super();

        this.activityRef = new WeakReference<BlogListActivity>(pActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        int arg1;

        BlogListActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 101:
                activity.loadBlogs();
                break;
            case 207:
                arg1 = bundle.getInt("key_result_code");
                Logger.error("yq", "BlogListActivity -> handleMessage -> resultCode: " + arg1 +
                        "   errorCode: " + bundle.getInt("key_error_code"));
                // The inner switch has only a default branch, so every result code ends after
                // logging.
                switch (arg1) {
                    default:
                        break;
                }
                break;
            case 213:
            case 215:
                arg1 = bundle.getInt("key_result_code");
                Logger.error("yq", "BlogListActivity -> handleMessage -> resultCode: " + arg1 +
                        "   errorCode: " + bundle.getInt("key_error_code"));
                switch (arg1) {
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
