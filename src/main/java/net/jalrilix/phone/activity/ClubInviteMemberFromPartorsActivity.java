/*
 * Lets the user pick participants of an activity and invite them to a club. onCreate binds the
 * message service, decodes three Wire extras (Club, ClubMemberPacket, Activity) and finishes on
 * any parse failure. It then calls loadParticipants, which marks existing members and the club
 * owner as not invitable, sorts the remaining participants by name and interleaves one-letter
 * section header rows for the pinned-section list. Tapping a participant row toggles it in
 * selectedIds, and the send button posts an InviteJoinClubPacket as request 520.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.FriendListAdapter2;
import net.jalrilix.phone.adapter.IndexedItem;
import net.jalrilix.phone.adapter.ValueComparator;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;
import net.jalrilix.yactivity.protocol.InviteJoinClubPacket;
import net.jalrilix.yactivity.protocol.Participant;

/**
 * 从已参加活动成员中选择邀请人
 */
public class ClubInviteMemberFromPartorsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String CLASS_NAME = ClubInviteMemberFromPartorsActivity.class.getCanonicalName();
    /**
     * Passed both to the service connection and to unregisterAndUnbind; 520 is the code onClick
     * sends.
     */
    private static final int[] requestCodes = { 101, 520 };

    private ClubInvitePartorsHandler handler;
    private LayoutInflater inflater;
    private String userId;
    private ImageButton backButton;
    private Button inviteButton;
    private PinnedSectionListView listView;
    private FriendListAdapter2 adapter;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, requestCodes);

    private Activity activity = null;
    private final HashSet<String> selectedIds = new HashSet<String>();
    /**
     * Uids of current club members plus the owner; loadParticipants leaves them out of items, and
     * onItemClick checks the set again before toggling.
     */
    private final HashSet<String> disabledIds = new HashSet<String>();
    /**
     * Flat list of header rows (type 1) and participant rows in display order; an index here
     * equals the list position used in onItemClick.
     */
    private ArrayList<IndexedItem> items = new ArrayList<IndexedItem>();
    /**
     * Header rows only, in the same order as they appear in items; stays null when the activity
     * has no participant list.
     */
    private IndexedItem[] sections = null;

    private Club club = null;

    /**
     * Current club members, read by loadParticipants to fill disabledIds.
     */
    private final ArrayList<ClubMember> members = new ArrayList<ClubMember>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yq_nav_back_btn:
                finish();
                break;
            case R.id.yq_invite_contact_send_button:
                // 邀请已选用户加入
                if (selectedIds.size() > 0) {
                    InviteJoinClubPacket.Builder clubMsgBuilder = new InviteJoinClubPacket.Builder();
                    // The button listener is attached after all three parses succeed, so club is
                    // assigned here.
                    clubMsgBuilder.clubid = club.clubid;
                    clubMsgBuilder.invited = new ArrayList<String>();
                    clubMsgBuilder.invited.addAll(selectedIds);
                    Bundle data = new Bundle();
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

        this.handler = new ClubInvitePartorsHandler(this);
        this.replyMessenger = new Messenger(handler);
        this.bindMessageService(serviceConnection);

        Intent i = this.getIntent();
        byte[] data = i.getByteArrayExtra("key_club_info");
        try {
            this.club = ObjectTypeMapper.WIRE.parseFrom(data, Club.class);
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteMemberFromPartorsActivity -> fail to parse Club protocol", e);
            this.finish();
            return;
        }

        data = i.getByteArrayExtra("key_club_member");
        try {
            ClubMemberPacket memberPacket = ObjectTypeMapper.WIRE.parseFrom(data, ClubMemberPacket.class);
            // A packet without a member list leaves members empty instead of failing.
            if (memberPacket.member != null) {
                this.members.addAll(memberPacket.member);
            }
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteMemberFromPartorsActivity -> fail to parse ClubMember protocol", e);
            this.finish();
            return;
        }

        // The activity whose participants are offered; a parse failure closes the screen like the
        // other two extras.
        data = i.getByteArrayExtra("key_activity_para");
        try {
            this.activity = ObjectTypeMapper.WIRE.parseFrom(data, Activity.class);
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteMemberFromPartorsActivity -> fail to parse Activity protocol", e);
            this.finish();
            return;
        }

        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userId = DataCache.getInstance(this).getOnlineUserId();

        this.backButton = (ImageButton) this.findViewById(R.id.yq_nav_back_btn);
        this.backButton.setOnClickListener(this);

        this.inviteButton = (Button) this.findViewById(R.id.yq_invite_contact_send_button);
        // The layout is the same one the contact picker uses, and the invite button is made
        // visible explicitly here.
        this.inviteButton.setVisibility(View.VISIBLE);
        this.inviteButton.setOnClickListener(this);

        this.listView = (PinnedSectionListView) this.findViewById(R.id.yq_club_invite_push_contact_listview);
        this.listView.setOnItemClickListener(this);
        this.listView.setShadowVisible(false);// 不显示阴影
        this.listView.setFastScrollEnabled(true);// 启用快速滚动

        // Runs last because it reads club, members, activity and listView, all assigned above.
        this.loadParticipants();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, requestCodes);
    }

    private final void loadParticipants() {
        // 从已有成员中找出不能被邀请的ID
        for (ClubMember mem : this.members) {
            // Each existing member's uid is blocked so people already in the club are not offered.
            this.disabledIds.add(mem.member.uid);
        }
        // 分会所有者也不能被邀请
        this.disabledIds.add(this.club.owner.uid);

        // With no participant list, items stays empty and sections stays null, and the adapter is
        // still set so the list shows empty.
        if (this.activity.part != null) {
            ArrayList<IndexedItem> tmpItems = new ArrayList<IndexedItem>();
            // 组装成员列表
            for (Participant role : this.activity.part) {
                IndexedItem item = new IndexedItem();
                item.key = role.uid;
                item.imageUrl = role.icon;
                // Falls back to the formatted mobile number when the nickname is empty, so every
                // row has a title to sort and group by.
                item.title = TextUtils.isEmpty(role.nick) ? NumberUtils.formatMobile(role.mobile) : role.nick;
                tmpItems.add(item);
            }
            // Sorting first keeps equal first letters adjacent; the grouping loop below only
            // compares each item with the previous letter.
            Collections.sort(tmpItems, new ValueComparator());// 按照用户名称排序

            // c starts as char 0 and sIndex at -1, so the first kept item whose letter differs
            // opens section 0; position counts every row added to items, headers included.
            char c = 0;
            int sIndex = -1;
            int position = 0;
            ArrayList<IndexedItem> sItems = new ArrayList<IndexedItem>();
            for (IndexedItem item : tmpItems) {
                // Blocked participants are skipped before grouping, so a letter whose participants
                // are all blocked gets no header. Example with kept names Amy, Ann, Bob: items
                // becomes A(header, section 0, position 0), Amy(0,1), Ann(0,2), B(header, 1, 3),
                // Bob(1,4), and sections holds the A and B headers.
                if (!this.disabledIds.contains(item.key)) {
                    if (c != item.getFirstLetter()) {
                        c = item.getFirstLetter();
                        IndexedItem sItem = new IndexedItem();
                        ++sIndex;
                        // The header records its own section index and its row position in items,
                        // which the pinned-section adapter can use to jump between sections.
                        sItem.section = sIndex;
                        sItem.position = position;
                        sItem.type = 1;
                        sItem.title = String.valueOf(c);
                        sItems.add(sItem);
                        this.items.add(sItem);
                        ++position;
                    }
                    // Each participant row carries the index of the header above it and its own
                    // row position, and starts unticked.
                    item.section = sIndex;
                    item.position = position;
                    item.checked = false;
                    this.items.add(item);
                    ++position;
                }
            }

            this.sections = new IndexedItem[sItems.size()];
            // toArray fills the presized array, giving an array of exactly the header rows in
            // order.
            this.sections = sItems.toArray(this.sections);
        }

        // sections may be null here when the activity had no participants.
        this.adapter = new FriendListAdapter2(this, this.sections, this.items);
        this.listView.setAdapter(adapter);

        // Debug dump of the built sections and rows; it does not change any state.
        Logger.debug("yq", "------------ sections");
        if (this.sections != null) {
            for (IndexedItem item : this.sections) {
                Logger.debug("yq", "section => nick = " + item.title);
            }
        }

        Logger.debug("yq", "============ users");
        for (IndexedItem item : this.items) {
            Logger.debug("yq", "user => nick = " + item.title + ", id=" + item.key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly; header rows have type 1 and are ignored, as are
        // null entries and blocked uids.
        IndexedItem item = items.get(position);
        if (item != null && item.type == 0 && ! disabledIds.contains(item.key)) {
            // The checked flag drives the row's appearance, and selectedIds follows it, so two
            // taps on one row leave it unselected.
            item.checked = ! item.checked;
            this.adapter.notifyDataSetChanged();

            if (item.checked) {
                this.selectedIds.add(item.key);
            } else {
                this.selectedIds.remove(item.key);
            }
        }
    }
}
