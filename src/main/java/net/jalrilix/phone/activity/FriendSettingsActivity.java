/*
 * Shows the settings screen for one friend, whose id arrives in the key_id extra. onClick opens
 * the remark, tag and delete screens for a result and the share and complain screens without one.
 * onActivityResult writes the returned remark or tag text into its label and, when deletion is
 * confirmed, sends message 321 with the friend's id to the bound message service. The binding made
 * in onCreate is released in onDestroy with the same class name and message types.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Friend;

public class FriendSettingsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These request codes tell results apart in onActivityResult, where the remark and tag results
     * are read back and a confirmed delete is sent to the server.
     */
    private static final int REQUEST_REMARK = 0x00;
    private static final int REQUEST_TAG = 0x01;
    private static final int REQUEST_DELETE = 0x02;

    public static final String className = FriendSettingsActivity.class.getCanonicalName();
    /**
     * Used both by the service connection when binding and by unregisterAndUnbind in onDestroy.
     */
    private static final int[] messageTypes = { 101 };
    private FriendSettingsHandler handler;

    private ImageButton backButton;
    private LinearLayout remarkLayout;
    private TextView remarkText;
    private Button shareButton;
    private LinearLayout tagLayout;
    private TextView tagText;
    private SwitchButton switchFirst;
    private SwitchButton switchSecond;
    private SwitchButton switchThird;
    private SwitchButton switchFourth;
    private Button deleteButton;
    private Button complainButton;

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this,
            className, messageTypes);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_settings);

        handler = new FriendSettingsHandler(this);
        // Replies from the message service are delivered to FriendSettingsHandler through this
        // messenger.
        replyMessenger = new Messenger(handler);
        bindMessageService(serviceConnection);

        backButton = (ImageButton) findViewById(R.id.imgbtn_common_header_back);
        backButton.setOnClickListener(this);
        remarkLayout = (LinearLayout) findViewById(R.id.ctl_friend_settings_remark_container);
        remarkLayout.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.ctl_friend_settings_remark_text);

        shareButton = (Button) findViewById(R.id.ctl_friend_settings_bottom_btn_share);
        shareButton.setOnClickListener(this);
        tagLayout = (LinearLayout) findViewById(R.id.ctl_friend_settings_tag_container);
        tagLayout.setOnClickListener(this);
        tagText = (TextView) findViewById(R.id.ctl_friend_settings_tag_text);
        switchFirst = (SwitchButton) findViewById(R.id.ctl_friend_settings_control_setsticky);
        switchSecond = (SwitchButton) findViewById(R.id.ctl_friend_settings_control_block_them);
        switchThird = (SwitchButton) findViewById(R.id.ctl_friend_settings_control_block_me);
        switchFourth = (SwitchButton) findViewById(R.id.ctl_friend_settings_control_loadpic);

        complainButton = (Button) findViewById(R.id.ctl_friend_settings_bottom_btn_complain);
        complainButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.ctl_friend_settings_bottom_btn_delete);
        deleteButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, className, messageTypes);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_REMARK:
                if (resultCode == RESULT_OK) {
                    // The edited text is read back under key_text, the same key used to pass the
                    // starting text.
                    String result = data.getStringExtra("key_text");
                    remarkText.setText(result);
                }
                break;
            case REQUEST_TAG:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("key_text");
                    tagText.setText(result);
                }
                break;
            case REQUEST_DELETE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = new Bundle();
                    // The id comes from this activity's own launching Intent, the same key_id
                    // value handed to the delete screen.
                    bundle.putString("key_user_id", getIntent().getStringExtra("key_id"));
                    sendMessage(321, bundle);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_friend_settings_remark_container:
                // Each screen is opened with an explicit class, so the ACTION_VIEW action and
                // default category do not decide which activity starts.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ChangeRemarkActivity.class);
                // A fixed starting text is passed rather than the current label value.
                intent.putExtra("key_text", "初始备注");
                startActivityForResult(intent, REQUEST_REMARK);
                break;
            case R.id.ctl_friend_settings_bottom_btn_share:
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareIntent.setClass(this, ShareContactActivity.class);
                startActivity(shareIntent);
                break;
            case R.id.ctl_friend_settings_tag_container:
                Intent intentTag = new Intent(Intent.ACTION_VIEW);
                intentTag.addCategory(Intent.CATEGORY_DEFAULT);
                intentTag.setClass(this, ChangeTagActivity.class);
                intentTag.putExtra("key_text", "初始标签");
                startActivityForResult(intentTag, REQUEST_TAG);
                break;
            case R.id.ctl_friend_settings_bottom_btn_delete:
                Intent intentDelete = new Intent(Intent.ACTION_VIEW);
                intentDelete.addCategory(Intent.CATEGORY_DEFAULT);
                intentDelete.setClass(this, DeleteContactActivity.class);
                // Looks the friend up under the online user to show its nickname; if none is
                // found, key_text is sent as null.
                String friendId = getIntent().getStringExtra("key_id");
                Friend friend = Friend.queryOne(DataCache.getInstance(this).getOnlineUserId(), friendId, this);
                intentDelete.putExtra("key_id", friendId);    //传用户id
                intentDelete.putExtra("key_text", friend == null ? null : friend.nickName);     //传用户名
                startActivityForResult(intentDelete, REQUEST_DELETE);
                break;
            case R.id.ctl_friend_settings_bottom_btn_complain:
                Intent intentComplain = new Intent(Intent.ACTION_VIEW);
                intentComplain.addCategory(Intent.CATEGORY_DEFAULT);
                intentComplain.setClass(this, ComplainActivity.class);
                // The complain screen is not started for a result, so nothing from it reaches
                // onActivityResult.
                intentComplain.putExtra("key_id", getIntent().getStringExtra("key_id"));
                startActivity(intentComplain);
                break;
            case R.id.imgbtn_common_header_back:
                finish();
                break;
            default:
                break;
        }

    }

}
