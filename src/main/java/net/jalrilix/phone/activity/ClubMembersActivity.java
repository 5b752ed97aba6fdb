/*
 * Lists the members of one club and, when the viewed user is the signed-in user, lets that user
 * swipe a row to remove the member. Members come from a Wire ClubMemberPacket in the intent; a
 * missing or unparsable packet leaves the list empty and the screen stays open. Swipe menus are
 * attached only in that signed-in case; deleting sends request 516 with the club and user ids and
 * drops the row locally at once. Tapping a member opens the home page for oneself or
 * FriendInfoActivity for anyone else.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ClubMemberAdapter;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;

public class ClubMembersActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeMenuCreator,
		SwipeMenuListView.OnMenuItemClickListener {
	public static final String CLASS_NAME = ClubMembersActivity.class
			.getCanonicalName();
	private static final int[] requestCodes = { 101 };

	private ClubMembersHandler handler;
	private ImageButton backButton;
	private SwipeMenuListView listView;
	private ClubMemberAdapter adapter;

	private String userId;
	private String clubId;
	private ArrayList<ClubMember> members = new ArrayList<ClubMember>();

	private ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			this, CLASS_NAME, requestCodes);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yq_activity_club_members);

		this.handler = new ClubMembersHandler(this);
		this.replyMessenger = new Messenger(handler);
		this.bindMessageService(serviceConnection);

		Intent i = this.getIntent();
		this.userId = i.getStringExtra("key_user_id");
		// The club id is read as a String extra; onMenuItemClick sends it under key_id.
		this.clubId = i.getStringExtra("key_club_info");

		byte[] data = i.getByteArrayExtra("key_data");
		// Without the key_data extra, parsing is skipped and members stays empty.
		if (data != null) {
			try {
				ClubMemberPacket memberPacket = ObjectTypeMapper.WIRE
						.parseFrom(data, ClubMemberPacket.class);
				if (memberPacket != null && memberPacket.member != null)
					this.members.addAll(memberPacket.member);
			} catch (IOException e) {
				// A parse failure is only logged; the activity carries on with an empty member
				// list.
				Logger.error("yq",
						"ClubMembersActivity => fail to parse ClubMemberPacket", e);
			}
		}

		// The third argument tells the adapter whether the viewer is the signed-in user, the same
		// check that gates the swipe menu below.
		this.adapter = new ClubMemberAdapter(this, this.members,
				DataCache.getInstance(this).isOnlineUser(this.userId));

		this.backButton = (ImageButton) this
				.findViewById(R.id.yq_nav_back_btn);
		this.backButton.setOnClickListener(this);

		this.listView = (SwipeMenuListView) this
				.findViewById(R.id.yq_club_member_listview);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		// Menu creator and menu listener are attached only when key_user_id is the signed-in user,
		// so other viewers cannot delete members.
		if (DataCache.getInstance(this).isOnlineUser(this.userId)) {
			this.listView.setMenuCreator(this);
			this.listView.setOnMenuItemClickListener(this);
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
		case R.id.yq_nav_back_btn:
			this.finish();
			break;
		}
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(this.getApplicationContext());
		// One red delete item, sized from yq_swipe_menu_item_width, with a white 18-size title.
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(this.getResources().getDimensionPixelSize(
				R.dimen.yq_swipe_menu_item_width));
		deleteItem.setTitle(this.getResources().getString(
				R.string.yq_swipe_view_delete));
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		// This is the only item added, so it arrives as index 0 in onMenuItemClick.
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position indexes members directly, as the adapter is built over the same list.
		ClubMember cm = this.members.get(position);
		// Tapping one's own entry opens HomePageActivity with no extras; any other member opens
		// FriendInfoActivity with that uid.
		if (DataCache.getInstance(this).isOnlineUser(cm.member.uid)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setClass(this, HomePageActivity.class);
			this.startActivity(i);
		} else {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra("key_user_id", cm.member.uid);
			i.setClass(this, FriendInfoActivity.class);
			this.startActivity(i);
		}
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		Bundle data;
		switch (index) {
		// Index 0 is the delete item built in create.
		case 0:
			ClubMember member = this.members.get(position);
			data = new Bundle();
			data.putString("key_id", this.clubId);
			data.putString("key_user_id", member.member.uid);
			// Request 516 carries the club id and the member's uid; the row is removed right after
			// sending, without waiting for a reply.
			this.sendMessage(516, data);
			this.members.remove(position);
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			break;
		}
		// Returning false lets the swipe list close the menu after the click.
		return false;
	}
}
