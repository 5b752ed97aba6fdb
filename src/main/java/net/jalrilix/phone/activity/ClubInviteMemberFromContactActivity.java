/*
 * Lets the user tick phone contacts and send a club invitation for the ticked ones through the
 * bound message service. onCreate binds the service with a Messenger wrapping
 * ClubInviteContactHandler, then decodes the Club and ClubMemberPacket passed as Wire-encoded
 * intent extras, and finishes if either fails to parse. Contact loading runs through a
 * FriendInviteLoadTask started by loadContacts. Row taps toggle Friend.checked and mirror it in
 * selectedIds, and the send button packs selectedIds into an InviteJoinClubPacket sent as request
 * 520.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.FriendSelectAdapter;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.InviteJoinClubPacket;

/**
 * 从手机联系人中邀请成员加入分会
 */
public class ClubInviteMemberFromContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String CLASS_NAME = ClubInviteMemberFromContactActivity.class.getCanonicalName();
    /**
     * The same array goes to the service connection and to unregisterAndUnbind, so the codes set
     * up on bind are the ones released on destroy; 520 is also the request code onClick sends.
     */
    private static final int[] requestCodes = { 101, 520 };

    private ClubInviteContactHandler handler;
    private LayoutInflater inflater;
    private String userId;
    private ViewStub progressStub;
    ViewStub emptyStub;
    LinearLayout emptyLayout;
    private ImageButton backButton;
    Button inviteButton;
    PinnedSectionListView listView;
    LinearLayout footerLayout;
    private LinearLayout bottomLayout;
    FriendSelectAdapter adapter;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, requestCodes);
    final ArrayList<Friend> friends = new ArrayList<Friend>();
    Friend[] friendArray = null;
    Club club = null;
    ClubMemberPacket memberPacket = null;
    private FriendInviteLoadTask loadTask;
    /**
     * A set, so tapping the same contact twice never yields a duplicate invitee; the invited list
     * follows HashSet iteration order, not tap order.
     */
    private final HashSet<String> selectedIds = new HashSet<String>();

    /**
     * Ids whose rows ignore taps in onItemClick, so they can never enter selectedIds.
     */
    final HashSet<String> disabledIds = new HashSet<String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yq_nav_back_btn:
                finish();
                break;
            case R.id.yq_invite_contact_send_button:
                // With nothing selected, no packet is built; a toast asks the user to pick someone
                // instead.
                if (selectedIds.size() > 0) {
                    InviteJoinClubPacket.Builder clubMsgBuilder = new InviteJoinClubPacket.Builder();
                    // The click listener is attached only after both parses in onCreate return
                    // without IOException, so club has been assigned by the time this runs.
                    clubMsgBuilder.clubid = club.clubid;
                    clubMsgBuilder.invited = new ArrayList<String>();
                    clubMsgBuilder.invited.addAll(selectedIds);
                    Bundle data = new Bundle();
                    // The serialized packet travels under key_data in a Bundle; the base class's
                    // sendMessage carries it with request code 520.
                    data.putByteArray("key_data", clubMsgBuilder.build().toByteArray());
                    this.sendMessage(520, data);
                } else {
                    Toast.makeText(this, R.string.yq_club_invite_contact_no_select, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yq_activity_club_invite_contact);

        // The handler and its Messenger are created before binding, so the reply target already
        // exists when the connection is made.
        this.handler = new ClubInviteContactHandler(this);
        this.replyMessenger = new Messenger(handler);
        this.bindMessageService(serviceConnection);

        Intent i = this.getIntent();
        byte[] data = i.getByteArrayExtra("key_club_info");
        try {
            // Club comes from the key_club_info extra; on IOException the error is logged and the
            // activity finishes, returning before any view or listener is set up.
            this.club = ObjectTypeMapper.WIRE.parseFrom(data, Club.class);
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteMemberFromContactActivity -> fail to parse Club protocol", e);
            this.finish();
            return;
        }

        data = i.getByteArrayExtra("key_club_member");
        try {
            this.memberPacket = ObjectTypeMapper.WIRE.parseFrom(data, ClubMemberPacket.class);
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteMemberFromContactActivity -> fail to parse ClubMember protocol", e);
            this.finish();
            return;
        }

        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The signed-in user's id, later handed to FriendInviteLoadTask by loadContacts.
        this.userId = DataCache.getInstance(this).getOnlineUserId();

        this.backButton = (ImageButton) this.findViewById(R.id.yq_nav_back_btn);
        this.backButton.setOnClickListener(this);

        this.inviteButton = (Button) this.findViewById(R.id.yq_invite_contact_send_button);
        this.inviteButton.setOnClickListener(this);

        this.listView = (PinnedSectionListView) this.findViewById(R.id.yq_club_invite_push_contact_listview);
        this.emptyStub = (ViewStub) this.findViewById(R.id.yq_empty_stub);
        this.emptyLayout = (LinearLayout) this.findViewById(R.id.yq_empty_layout);
        this.progressStub = (ViewStub) this.findViewById(R.id.yq_loading_stub);

        this.listView.setOnItemClickListener(this);
        this.listView.setShadowVisible(false);// 不显示阴影
        this.listView.setFastScrollEnabled(true);// 启用快速滚动
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, requestCodes);
        // A load still running when the screen is destroyed is cancelled with interruption so it
        // does not keep working for a finished activity.
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
    }

    // 取消未完成的加载任务后重新加载联系人
    final void loadContacts() {
        // Cancelling the previous uncancelled task first leaves only the newest task started by
        // this method running.
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new FriendInviteLoadTask(this, this, this.userId);
        this.loadTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes friends directly, so friends must hold exactly the rows shown,
        // in order.
        Friend f = friends.get(position);
        // Only rows of type 0 that are not disabled toggle; other row types and disabled ids are
        // ignored, and a null entry is skipped.
        if (f != null && f.type == 0 && ! disabledIds.contains(f.friendId)) {
            // The checked flag is what the adapter draws, so it is flipped before
            // notifyDataSetChanged; selectedIds then follows it, e.g. a second tap on the same row
            // sets checked false and removes the id again.
            f.checked = ! f.checked;
            adapter.notifyDataSetChanged();

            if (f.checked) {
                selectedIds.add(f.friendId);
            } else {
                selectedIds.remove(f.friendId);
            }
        }
    }
}
