// Stand-in for ShareSDK's ShareSDK, which can't be had here: hands out one Platform per name;
// nothing is contacted.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static Context context;

    private ShareSDK() {
    }

    public static synchronized void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
