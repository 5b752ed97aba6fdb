/*
 * Shows failures from the service for the chat background screen, which the handler holds weakly
 * so a queued message does not keep it alive. Only code 205 with result code 0 has any effect:
 * error code 13, 20 or 22 shows a toast for no server connection, phone number not found or
 * incorrect password. Success and any other codes do nothing.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import net.jalrilix.phone.R;

final class ChatBackgroundHandler extends Handler {

    private final WeakReference<ChatBackgroundActivity> activityRef;

    public ChatBackgroundHandler(ChatBackgroundActivity pActivity) {
        super();

        this.activityRef = new WeakReference<ChatBackgroundActivity>(pActivity);
    }

    @Override
    public void handleMessage(final Message msg) {
        int i;
        int j;
        ChatBackgroundActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 205:
                i = bundle.getInt("key_result_code");
                j = bundle.getInt("key_error_code");
                // Success (result code 1) falls to default and does nothing here, so any update on
                // success must happen elsewhere.
                switch (i) {
                    case 0:
                        switch (j) {
                            case 13:
                                Toast.makeText(
                                        activity,
                                        R.string.unable_connect_server,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            case 20:
                                Toast.makeText(
                                        activity,
                                        R.string.phone_number_not_found,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            case 22:
                                Toast.makeText(
                                        activity,
                                        R.string.incorrect_password,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            // A failure with an unlisted error code, such as 14, ends silently
                            // without a toast.
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
