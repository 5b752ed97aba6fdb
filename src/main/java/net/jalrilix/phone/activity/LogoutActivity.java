/*
 * Confirms and sends a logout for the user stored in DataCache through the message service that
 * the base activity binds. onCreate binds the service, then either closes at once when no user is
 * online or wires the back, cancel and logout controls. Tapping logout locks both buttons, starts
 * the progress animation and sends message 212 with the user id; replies go to
 * LogoutActivityHandler through replyMessenger. onDestroy always releases the connection with the
 * same class name and codes.
 */
package net.jalrilix.phone.activity;

import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;

/**
 * 退出登录
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {

    public static final String CLASS_NAME = LogoutActivity.class.getCanonicalName();
    /**
     * Passed with CLASS_NAME at both binding and release, so the two calls must stay identical.
     */
    private static final int[] MESSAGE_CODES = {101, 213, 215};
    private LogoutActivityHandler logoutHandler;

    /**
     * 返回按钮
     */
    private LinearLayout backLayout;

    /**
     * 退出登录
     */
    ActionProcessButton logoutButton;

    /**
     * 取消退出
     */
    Button cancelButton;

    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_CODES);

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The back area and the cancel button both just close the screen.
            case R.id.BackLayout:
                finish();
                break;
            case R.id.CancelButton:
                finish();
                break;
            case R.id.LogoutButton:
                // Null checks are needed because onCreate skips finding the views when no user was
                // online.
                if (null != logoutButton) {
                    if (logoutButton.isEnabled()) {
                        logoutButton.setEnabled(false);
                    }
                    logoutButton.setProgress(50);
                }
                if (null != cancelButton && cancelButton.isEnabled()) {
                    cancelButton.setEnabled(false);
                }

                // The user id is read again at tap time; if it is gone by then, the toast shows
                // and the screen closes without sending.
                final String userId = DataCache.getInstance(this).getOnlineUserId();
                if (null != userId) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    sendMessage(212, bundle);
                } else {
                    Toast.makeText(this, R.string.user_has_logout, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tuancool_activity_logout);

        logoutHandler = new LogoutActivityHandler(this);
        replyMessenger = new Messenger(logoutHandler);

        // Binding happens before the user check, so onDestroy's release always has a matching
        // bind, even when the screen closes at once.
        bindMessageService(serviceConnection);

        final String userId = DataCache.getInstance(this).getOnlineUserId();
        // With no user online the views are never wired, and finish() closes the screen before it
        // can be used.
        if (null == userId) {
            Toast.makeText(this, R.string.user_has_logout, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            backLayout = (LinearLayout) findViewById(R.id.BackLayout);
            backLayout.setOnClickListener(this);

            logoutButton = (ActionProcessButton) findViewById(R.id.LogoutButton);
            logoutButton.setOnClickListener(this);

            cancelButton = (Button) findViewById(R.id.CancelButton);
            cancelButton.setOnClickListener(this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_CODES);
    }

}
