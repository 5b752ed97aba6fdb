/*
 * Lists the user's own activities so that club members can be invited from one of them. onCreate
 * parses the club and the member packet from the intent, finishing if either fails, and connects a
 * pull-to-refresh list to an ActivityAdapter backed by the activities list. Pulling down resets to
 * offset 0 and requests again. Pulling up requests with the current offset and keeps the rows
 * already shown. Both requests send message 339 carrying a GetVisActivPacket. Tapping a row sends
 * the club, the members and the chosen activity, all serialized, on to
 * ClubInviteMemberFromPartorsActivity.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ActivityAdapter;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;

/**
 * 选择自己的活动，从其参与者中邀请俱乐部成员。
 * 
 */
public class ClubInviteActivsActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener,
        OnRefreshListener2<ListView> {

    public static final String className = ClubInviteActivsActivity.class
            .getCanonicalName();

    /**
     * 339 is the code this class sends. The array is shared with the connection and with
     * unregisterAndUnbind.
     */
    private static final int messageTypes[] = { 101, 339, 514, 520 };

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
            this, className, messageTypes);

    private ClubInviteActivsHandler handler;

    private ImageButton backButton;

    private LinearLayout emptyLayout;

    PullToRefreshListView listView;

    private ViewStub loadingStub;
    LinearLayout loadingLayout;

    /**
     * Filled once from the "key_club_member" extra and forwarded unchanged with every row tap.
     */
    final ArrayList<ClubMember> members = new ArrayList<ClubMember>();
    /**
     * The adapter holds this same list, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    final ArrayList<Activity> activities = new ArrayList<Activity>();

    private Club club;
    /**
     * Sent as the packet offset and set back to 0 on pull-down. For example, a reset after showing
     * 60 rows sends offset 0 with limit 30.
     */
    int offset = 0;
    Animation animation;
    boolean isLoading = false;

    ActivityAdapter adapter;

    /**
     * When reset is true, the list is cleared and the adapter told before the request goes out, so
     * stale rows vanish at once. The packet asks only for the user's own activities, 30 at a time.
     * Both shown callers pass showLoading as false. When it is true, the first call inflates the
     * ViewStub, and later calls only make the layout visible, because a stub can be inflated only
     * once.
     */
    final void requestActivities(boolean showLoading, boolean reset) {
        if (reset) {
            offset = 0;
            activities.clear();
            adapter.notifyDataSetChanged();
        }

        GetVisActivPacket.Builder builder = new GetVisActivPacket.Builder();
        builder.own = Boolean.valueOf(true);
        builder.offset = offset;
        builder.limit = 30;
        Bundle data = new Bundle();
        data.putByteArray("key_data", builder.build().toByteArray());
        this.sendMessage(339, data);

        if (showLoading) {
            if (loadingLayout != null) {
                if (loadingLayout.getVisibility() != View.VISIBLE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingStub != null) {
                    loadingLayout = (LinearLayout) loadingStub.inflate();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_club_invite_activs);

        handler = new ClubInviteActivsHandler(this);
        this.replyMessenger = new Messenger(handler);

        bindMessageService(serviceConnection);

        Intent intent = this.getIntent();

        // The club must parse, or the screen logs the error and finishes. The return stops the
        // list setup below.
        byte[] data = intent.getByteArrayExtra("key_club_info");
        try {
            this.club = ObjectTypeMapper.WIRE.parseFrom(data, Club.class);
        } catch (IOException e) {
            Logger.error("yq",
                    "ClubInviteActivsActivity => fail to parse club info", e);
            this.finish();
            return;
        }

        byte[] memberData = intent.getByteArrayExtra("key_club_member");
        try {
            // A packet whose member list is null leaves members empty rather than failing. Only a
            // parse error ends the screen.
            ClubMemberPacket packet = ObjectTypeMapper.WIRE.parseFrom(
                    memberData, ClubMemberPacket.class);
            if (packet.member != null)
                members.addAll(packet.member);
        } catch (IOException e) {
            Logger.error("yq",
                    "ClubInviteActivsActivity => fail to parse ClubMemberPacket", e);
            this.finish();
            return;
        }

        // The adapter wraps the same activities list that requestActivities clears. It is created
        // before the list view is wired to it.
        this.adapter = new ActivityAdapter(this, this.activities, false);

        animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);

        backButton = (ImageButton) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        listView = (PullToRefreshListView) this.findViewById(R.id.lst_invite);
        emptyLayout = (LinearLayout) this.findViewById(R.id.lyt_empty);
        loadingStub = (ViewStub) this.findViewById(R.id.stub_loading);

        // BOTH enables pull-down and pull-up, which arrive at onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(this);
        ListView refreshListView = listView.getRefreshableView();
        refreshListView.setOnItemClickListener(this);
        refreshListView.setAdapter(this.adapter);
        // The ListView shows emptyLayout whenever the adapter has no rows.
        refreshListView.setEmptyView(emptyLayout);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, className, messageTypes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first row is the pull-to-refresh header
        position -= 1;
        // After the header shift, tapping the first activity gives position 1, which becomes index
        // 0. Positions outside the list, such as header or footer rows, are ignored.
        if (position < 0 || position >= this.activities.size())
            return;

        Activity activity = this.activities.get(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // These are the same three payloads this screen received, plus the chosen activity under
        // "key_activity_para".
        intent.putExtra("key_club_info", club.toByteArray());

        ClubMemberPacket.Builder b = new ClubMemberPacket.Builder();
        b.member = this.members;
        intent.putExtra("key_club_member", b.build().toByteArray());

        byte[] data = activity.toByteArray();
        intent.putExtra("key_activity_para", data);

        intent.setClass(this, ClubInviteMemberFromPartorsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label is stamped with the current date and time in abbreviated form
        // before the reset request is made.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.requestActivities(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // This keeps the shown rows and the current offset and asks for the next page without a
        // loading overlay.
        this.requestActivities(false, false);
    }

}
