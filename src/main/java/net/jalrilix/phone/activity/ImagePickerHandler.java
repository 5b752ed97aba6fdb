/*
 * Receives messages for the image picker screen through a weak reference and drops them once the
 * screen is gone. No message code has a case of its own, so every message falls through to the
 * default branch.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 图片选择活动Handler类
 */
final class ImagePickerHandler extends Handler {
    private final WeakReference<ImagePickerActivity> activityRef;

    public ImagePickerHandler(ImagePickerActivity activity) {
        activityRef = new WeakReference<ImagePickerActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        ImagePickerActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Bundle data = message.getData();
        data.getInt("key_request_code");
        switch (message.what) {
            default:
                break;
        }
    }
}
