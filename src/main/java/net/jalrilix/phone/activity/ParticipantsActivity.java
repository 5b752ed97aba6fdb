/*
 * Shows the admins and members of one activity, chosen by the "key_id" intent extra, in two fixed
 * grids, and lets the user join or part through a single button. onCreate checks the id, binds to
 * the message service with a Messenger around its own handler, and gives each grid its own list
 * and adapter. loadParticipants refills the lists through a background task, and the join button
 * sends a join or part packet to the service depending on activityRecord.parted. Tapping a grid
 * cell opens the home page for the signed-in user or a friend's profile for anyone else.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.FriendListAdapter;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.ParticipantModel;
import net.jalrilix.phone.view.YiQiFixedGridView;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.PartActivPacket;

public class ParticipantsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    public static final String className = ParticipantsActivity.class.getCanonicalName();

    /**
     * The codes include 329 and 330, the same ones onClick passes to sendMessage for join and
     * part.
     */
    private static final int[] requestCodes = new int[] {101, 214, 337, 259, 329, 330, 502};

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, className, requestCodes);

    String activityId;
    Animation animation;
    ActivityRecord activityRecord;
    /**
     * String resource shown on the join button after a tap disables it.
     */
    int disabledLabelRes = R.string.label_activity_parted_3;

    /**
     * Service replies reach this handler through the replyMessenger that wraps it in onCreate.
     */
    private ParticipantsHandler2 messageHandler;

    private ParticipantsLoadTask2 loadTask;

    /*The views controls 2 lists*/
    LinearLayout container;
    ViewStub emptyStub;
    private YiQiFixedGridView adminGrid;
    FriendListAdapter adminAdapter;
    private YiQiFixedGridView memberGrid;
    FriendListAdapter memberAdapter;

    /**
     * Each list backs one grid's adapter, and onItemClick uses the tapped grid's id to pick the
     * list that a position indexes.
     */
    final ArrayList<ParticipantModel> adminItems = new ArrayList<ParticipantModel>();
    final ArrayList<ParticipantModel> memberItems = new ArrayList<ParticipantModel>();

    /*baseBar views*/
    private ImageButton backButton;
    /*Control views*/
    Button joinButton;

    /**
     * Cancels any earlier load that has not finished before starting a fresh one for the signed-in
     * user, so two tasks never fill the lists at once.
     */
    final void loadParticipants() {
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new ParticipantsLoadTask2(this, this, DataCache.getInstance(this).getOnlineUserId());
        loadTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
            case R.id.join_button: {
                // The button is disabled and relabelled before the request goes out, so more taps
                // cannot send a second packet while this one is pending.
                if (null != joinButton && joinButton.isEnabled()) {
                    joinButton.setEnabled(false);
                    joinButton.setText(disabledLabelRes);
                }
                // parted chooses the request: 0 sends a join packet with code 329, 1 sends a part
                // packet with code 330, and 2 sends nothing but still leaves the button disabled.
                if (this.activityRecord.parted == 0) {
                    JoinActivPacket.Builder builder = new JoinActivPacket.Builder();
                    builder.actid = activityId;
                    Bundle data = new Bundle();
                    // The built packet is serialised to bytes and sent under "key_data", the
                    // bundle key the message path uses for packet payloads.
                    data.putByteArray("key_data", builder.build().toByteArray());
                    sendMessage(329, data);
                } else if (this.activityRecord.parted == 1) {
                    PartActivPacket.Builder builder = new PartActivPacket.Builder();
                    builder.actid = activityId;
                    // personN is fixed at 1, so a part request always covers one person.
                    builder.personN = 1;
                    Bundle data = new Bundle();
                    data.putByteArray("key_data", builder.build().toByteArray());
                    sendMessage(330, data);
                } else if (this.activityRecord.parted == 2) {
                    //Nothing to do now.
                }
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.particip_layout);

        Intent intent = getIntent();
        if (null != intent) {
            activityId = intent.getStringExtra("key_id");
        }
        // An absent or empty id ends the screen with an error toast, so joinButton, the grids and
        // the adapters are only set up when an id is present.
        if (TextUtils.isEmpty(activityId)) {
            Toast.makeText(ParticipantsActivity.this, R.string.err_msg_data_exception, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            messageHandler = new ParticipantsHandler2(ParticipantsActivity.this);
            // Wrapping the handler in a Messenger gives the service an address for its replies;
            // this must happen before binding.
            replyMessenger = new Messenger(messageHandler);
            bindMessageService(serviceConnection);

            animation = AnimationUtils.loadAnimation(ParticipantsActivity.this, R.anim.slide_up_in);
            backButton = (ImageButton)findViewById(R.id.back_button);
            backButton.setOnClickListener(ParticipantsActivity.this);

            joinButton = (Button)findViewById(R.id.join_button);
            joinButton.setOnClickListener(ParticipantsActivity.this);

            adminGrid = (YiQiFixedGridView)findViewById(R.id.adminGrid);
            memberGrid = (YiQiFixedGridView) findViewById(R.id.memberGrid);
            emptyStub = (ViewStub)findViewById(R.id.listEmptyStub);

            // Each grid has its own adapter over its own list, so admins and members are kept
            // apart.
            adminAdapter = new FriendListAdapter(ParticipantsActivity.this,adminItems);
            adminGrid.setAdapter(adminAdapter);
            adminGrid.setOnItemClickListener(ParticipantsActivity.this);

            memberAdapter = new FriendListAdapter(ParticipantsActivity.this, memberItems);
            memberGrid.setAdapter(memberAdapter);
            memberGrid.setOnItemClickListener(ParticipantsActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Service registration is torn down with the same class name and codes it was created
        // with, then any running load is cancelled.
        unregisterAndUnbind(serviceConnection, className, requestCodes);
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the parent's view id decides which list the position
        // belongs to.
        switch (parent.getId()) {
            case R.id.adminGrid: {
                // A tap on the signed-in user opens HomePageActivity; any other uid is passed to
                // FriendInfoActivity as "key_user_id".
                ParticipantModel model = adminItems.get(position);
                DataCache dataCache = DataCache.getInstance(ParticipantsActivity.this);
                if (dataCache.isOnlineUser(model.uid)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setClass(this, HomePageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("key_user_id", model.uid);
                    intent.setClass(this, FriendInfoActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.memberGrid: {
                // Same routing as the admin grid, but the position indexes the member list.
                ParticipantModel model = memberItems.get(position);
                DataCache dataCache = DataCache.getInstance(ParticipantsActivity.this);
                if (dataCache.isOnlineUser(model.uid)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setClass(this, HomePageActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("key_user_id", model.uid);
                    intent.setClass(this, FriendInfoActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }

    }
}
