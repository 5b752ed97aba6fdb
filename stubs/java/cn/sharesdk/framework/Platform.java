// Stand-in for ShareSDK's Platform, which can't be had here: a share records the request (shared()
// lists them, oldest first) and reports completion to the listener on the main looper; nothing is
// sent.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

    public static final int ACTION_SHARE = 1;

    /** What to share, by field name. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public Object get(String key) {
            return values.get(key);
        }

        public void setUrl(String url) {
            set("url", url);
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public void setComment(String comment) {
            set("comment", comment);
        }
    }

    private final String name;
    private final List<ShareParams> shared = new ArrayList<ShareParams>();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The requests shared to this platform so far, oldest first. */
    public List<ShareParams> shared() {
        return shared;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        shared.add(params);
        final PlatformActionListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }
}
