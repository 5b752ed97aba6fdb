/*
 * Shows the participants of one activity, chosen by the "key_id" intent extra, in a single
 * pinned-section list that takes the admin and member lists through one adapter. onCreate checks
 * the id, then binds to the message service with a Messenger around its own handler so that
 * replies come back to this screen. loadParticipants runs a background load task for the signed-in
 * user, and tapping a row opens either the user's own home page or a friend's profile.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.FriendSectionAdapter2;
import net.jalrilix.phone.model.ParticipantModel;

public class ParticAdminActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String className = ParticAdminActivity.class.getCanonicalName();

    /**
     * The same array goes to the service connection and to unregisterAndUnbind, so registration
     * and teardown use matching request codes.
     */
    private static final int[] requestCodes = new int[] {101, 214, 337, 259, 241};

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, className, requestCodes);

    String activityId;
    Animation animation;

    /**
     * Replies from the service reach this handler through the replyMessenger built around it in
     * onCreate.
     */
    private ParticipantsHandler messageHandler;

    private ParticipantsLoadTask loadTask;

    /*The views controls 2 lists*/
    LinearLayout container;
    ViewStub emptyStub;

    private PinnedSectionListView memberList;
    FriendSectionAdapter2 listAdapter;

    /**
     * The adapter and the load path share these two lists, so they are final and only their
     * contents change.
     */
    final ArrayList<ParticipantModel> adminItems = new ArrayList<ParticipantModel>();
    final ArrayList<ParticipantModel> memberItems = new ArrayList<ParticipantModel>();

    /*baseBar views*/
    private ImageButton backButton;

    /**
     * Any unfinished earlier load is cancelled before a new one starts, so only one task at a time
     * fills the lists.
     */
    final void loadParticipants() {
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // The task gets the activity twice (likely as context and as owner) plus the signed-in
        // user's id from DataCache.
        loadTask = new ParticipantsLoadTask(this, this, DataCache.getInstance(this).getOnlineUserId());
        loadTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                finish();
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.particip_admin_layout);

        Intent intent = getIntent();
        if (null != intent) {
            activityId = intent.getStringExtra("key_id");
        }
        // A missing or empty id ends the screen at once with an error toast, before any view,
        // handler or service binding is set up.
        if (TextUtils.isEmpty(activityId)) {
            Toast.makeText(ParticAdminActivity.this, R.string.err_msg_data_exception, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            messageHandler = new ParticipantsHandler(ParticAdminActivity.this);
            replyMessenger = new Messenger(messageHandler);
            bindMessageService(serviceConnection);

            animation = AnimationUtils.loadAnimation(ParticAdminActivity.this, R.anim.slide_up_in);
            backButton = (ImageButton)findViewById(R.id.back_button);
            backButton.setOnClickListener(ParticAdminActivity.this);

            memberList = (PinnedSectionListView)findViewById(R.id.memberList);
            emptyStub = (ViewStub)findViewById(R.id.listEmptyStub);

            // One adapter is given both lists, so a single list view can show both groups under
            // their section headers.
            listAdapter = new FriendSectionAdapter2(ParticAdminActivity.this,ParticAdminActivity.this, adminItems, memberItems);
            memberList.setAdapter(listAdapter);
            memberList.setOnItemClickListener(ParticAdminActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, className, requestCodes);
        // A load still in flight is cancelled so it does not go on working against a destroyed
        // screen.
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ParticipantModel model = adminItems.get(position);
        DataCache dataCache = DataCache.getInstance(ParticAdminActivity.this);
        // If the tapped participant is the signed-in user, the home page opens with no extras;
        // anyone else opens FriendInfoActivity with the uid under "key_user_id".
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
    }
}
