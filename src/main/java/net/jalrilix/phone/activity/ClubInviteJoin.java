/*
 * Acts as a branching step between the club screen and two invite screens. onCreate parses the
 * serialized club from "key_club_info" and the member packet from "key_club_member", finishing if
 * either fails to parse. Each invite button serializes them again under the same two keys, so the
 * next screen, whether for contacts or for activities, receives exactly what this one got. The
 * service is bound in onCreate and released in onDestroy with the same className and messageTypes.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;

/**
 * 从活动列表中邀请或者从通讯录中邀请；
 * 
 */
public class ClubInviteJoin extends BaseActivity implements OnClickListener {
    public static final String className = ClubInviteJoin.class
            .getCanonicalName();

    /**
     * Message codes shared by the connection and by unregisterAndUnbind in onDestroy.
     */
    private static final int messageTypes[] = { 101, 514, 520 };

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
            this, className, messageTypes);

    private ClubInviteJoinHandler handler;

    private ImageButton backButton;

    private Button inviteContactsButton;
    private Button inviteActivsButton;

    private Club club;

    /**
     * Holds the parsed members. It stays empty when the packet has no member list.
     */
    final ArrayList<ClubMember> members = new ArrayList<ClubMember>();

    @Override
    public void onClick(View v) {
        // Both invite cases send the same pair of extras and differ only in the target screen.
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.invite_from_contacts:
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.putExtra("key_club_info", club.toByteArray());

            // A new packet is built from members on each tap, not reused.
            ClubMemberPacket.Builder b = new ClubMemberPacket.Builder();
            b.member = members;
            intent2.putExtra("key_club_member", b.build().toByteArray());

            intent2.setClass(this, ClubInviteMemberFromContactActivity.class);
            startActivity(intent2);
            break;
        case R.id.invite_from_activs:
            Intent intent3 = new Intent(Intent.ACTION_VIEW);
            intent3.addCategory(Intent.CATEGORY_DEFAULT);
            intent3.putExtra("key_club_info", club.toByteArray());

            ClubMemberPacket.Builder b2 = new ClubMemberPacket.Builder();
            b2.member = members;
            intent3.putExtra("key_club_member", b2.build()
                    .toByteArray());

            // ClubInviteActivsActivity.onCreate parses these two extras and finishes if either
            // fails.
            intent3.setClass(this, ClubInviteActivsActivity.class);
            startActivity(intent3);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_club_invite);

        // The handler-backed replyMessenger is set before the service is bound.
        handler = new ClubInviteJoinHandler(this);
        this.replyMessenger = new Messenger(handler);

        bindMessageService(serviceConnection);

        Intent intent = this.getIntent();

        // If the club does not parse, the error is logged and the screen finishes. The return
        // skips the button setup.
        byte[] data = intent.getByteArrayExtra("key_club_info");
        try {
            this.club = ObjectTypeMapper.WIRE.parseFrom(data, Club.class);
        } catch (IOException e) {
            Logger.error("yq", "ClubInviteJoin => fail to parse club info", e);
            this.finish();
            return;
        }

        byte[] memberData = intent.getByteArrayExtra("key_club_member");
        try {
            ClubMemberPacket packet = ObjectTypeMapper.WIRE.parseFrom(
                    memberData, ClubMemberPacket.class);
            // A null member list is tolerated and leaves members empty.
            if (packet.member != null)
                members.addAll(packet.member);
        } catch (IOException e) {
            Logger.error("yq",
                    "ClubInviteJoin => fail to parse ClubMemberPacket", e);
            this.finish();
            return;
        }

        backButton = (ImageButton) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        inviteContactsButton = (Button) this
                .findViewById(R.id.invite_from_contacts);
        inviteContactsButton.setOnClickListener(this);

        inviteActivsButton = (Button) this.findViewById(R.id.invite_from_activs);
        inviteActivsButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same className and messageTypes that built serviceConnection, so the teardown
        // matches the binding.
        unregisterAndUnbind(serviceConnection, className, messageTypes);
    }

}
