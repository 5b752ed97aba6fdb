/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. The served SDK needs Umeng's common SDK
 * and its servers at run time, which can't be had here: this one keeps the pause/resume calls
 * the screens make and reports nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static int resumed;

    public static void onResume(Context context) {
        resumed++;
    }

    public static void onPause(Context context) {
        resumed--;
    }
}
