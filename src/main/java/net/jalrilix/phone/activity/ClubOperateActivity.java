/*
 * A dialog-style confirmation for one club action, chosen by the request code passed in key_type:
 * 515, 508 or 514, with 514 as the default. It closes at once if no user is signed in, sets the
 * title and action text from string resources for that code, and on confirm sends the same code
 * with the club id from key_id through the bound message service. Both buttons are then disabled
 * and the action button shows half progress while ClubOperateHandler awaits the result. The three
 * codes are also listed in requestCodes, which the service connection registers and onDestroy
 * unregisters.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;

/**
 * 分会群组操作提示，包括
 *      解散分会
 *      退出分会
 *      取消关注分会
 */
public class ClubOperateActivity extends BaseActivity implements View.OnClickListener {
    public static final String CLASS_NAME = ClubOperateActivity.class.getCanonicalName();
    private static final int[] requestCodes = { 101, 514, 515, 508 };

    private ClubOperateHandler handler;
    private TextView titleView;
    private LinearLayout closeLayout;
    private String userId;
    private String clubId;
    private int actionType;
    ActionProcessButton actionButton;
    Button cancelButton;

    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, requestCodes);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yq_club_join_prompt_layout);

        this.handler = new ClubOperateHandler(this);
        this.replyMessenger = new Messenger(handler);
        this.bindMessageService(serviceConnection);

        this.userId = DataCache.getInstance(this).getOnlineUserId();
        // With no signed-in user a toast is shown and the screen finishes, returning before the
        // intent is read or any view is wired.
        if (this.userId == null) {
            Toast.makeText(this, R.string.yq_you_have_no_logined, Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        Intent i = this.getIntent();
        // Defaults to 514 when no key_type is given.
        this.actionType = i.getIntExtra("key_type", 514);
        // The club id the action applies to, sent back under key_id on confirm.
        this.clubId = i.getStringExtra("key_id");

        this.closeLayout = (LinearLayout) this.findViewById(R.id.yq_dialog_close_layout);
        this.closeLayout.setOnClickListener(this);
        this.actionButton = (ActionProcessButton) this.findViewById(R.id.yq_dialog_action);
        this.actionButton.setOnClickListener(this);
        this.cancelButton = (Button) this.findViewById(R.id.yq_dialog_cancel);
        this.cancelButton.setOnClickListener(this);

        this.titleView = (TextView) this.findViewById(R.id.yq_dialog_title);
        // A code other than these three keeps the layout's own title and button text but is still
        // sent as given on confirm.
        switch (this.actionType) {
            case 515:
                this.titleView.setText(R.string.yq_club_quit_title);
                this.actionButton.setText(R.string.yq_club_quit_actionbtn);
                break;
            case 508:
                this.titleView.setText(R.string.yq_club_dismiss_title);
                this.actionButton.setText(R.string.yq_club_dismiss_actionbtn);
                break;
            case 514:
                this.titleView.setText(R.string.yq_club_cancel_fav_title);
                this.actionButton.setText(R.string.yq_club_cancel_fav_actionbtn);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, requestCodes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the close area and the cancel button just finish without sending anything.
            case R.id.yq_dialog_close_layout:
            case R.id.yq_dialog_cancel:
                this.finish();
                break;
            case R.id.yq_dialog_action:
                Bundle data = new Bundle();
                data.putString("key_id", this.clubId);
                // The action code doubles as the request code, e.g. opening with key_type 508
                // sends request 508 with key_id set to the club id.
                this.sendMessage(this.actionType, data);
                if (this.actionButton != null) {
                    // Disabling the action and cancel buttons stops a second send and a dismissal
                    // while the request is pending; setProgress(50) puts the ActionProcessButton
                    // into its in-progress state.
                    if (this.actionButton.isEnabled()) {
                        this.actionButton.setEnabled(false);
                    }
                    this.actionButton.setProgress(50);
                }
                if (this.cancelButton != null && this.cancelButton.isEnabled()) {
                    this.cancelButton.setEnabled(false);
                }
                break;
        }
    }
}
