/*
 * Lets the user pick friends from a pinned-section list and invite them to the activity whose id
 * arrives as the "key_id" extra. It binds to a message service through
 * BaseActivityServiceConnection, registering for message types 101, 502 and 319, and passes
 * replies to InviteContactHandler. Tapping an eligible friend toggles its check mark and keeps
 * selectedIds in step. The invite button packs the activity id and the selected ids into an
 * InvitActivPacket and sends it as message 319. Contacts are loaded by InviteContactLoadTask, and
 * each new load cancels the one before it.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashSet;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.FriendSelectAdapter;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.yactivity.protocol.InvitActivPacket;

public class InviteContactActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String className = InviteContactActivity.class
			.getCanonicalName();
	// 消息
	private static final int[] messageTypes = new int[] { 101, 502, 319 };

	Button inviteButton;
	PinnedSectionListView contactList;
	private ImageButton backButton;
	private LayoutInflater layoutInflater;
	private LinearLayout footerLayout;
	LinearLayout headerLayout;
	ViewStub emptyViewStub;
	LinearLayout emptyStateLayout;
	private ViewStub loadingStub;
	private InviteContactHandler messageHandler;
	String localUserId;

	/**
	 * Rows of the list, indexed directly by the position that onItemClick receives.
	 */
	final ArrayList<Friend> friends = new ArrayList<Friend>();
	FriendSelectAdapter adapter;
	/**
	 * Ids of checked friends. Because it is a set, a friend can appear at most once however often
	 * it is toggled.
	 */
	final HashSet<String> selectedIds = new HashSet<String>();
	/**
	 * Ids of friends already invited; taps on their rows change nothing.
	 */
	final HashSet<String> invitedIds = new HashSet<String>();
	private InviteContactLoadTask loadTask;

	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			this, InviteContactActivity.className,
			InviteContactActivity.messageTypes);
	Friend[] allFriends = null;
	String activityId = null;

	/**
	 * Cancels a task that is not yet cancelled before starting a new one, so only the newest load
	 * is left uncancelled.
	 */
	final void loadContacts() {
		if ((this.loadTask != null) && (!this.loadTask.isCancelled())) {
			this.loadTask.cancel(true);
		}
		this.loadTask = new InviteContactLoadTask(this, this, this.localUserId);
		this.loadTask.execute(new Void[0]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		case R.id.invite_button: {
			// With an empty selection only a toast is shown and no message is sent.
			if (this.selectedIds.size() > 0) {
				InvitActivPacket.Builder builder = new InvitActivPacket.Builder();
				builder.actid = this.activityId;
				builder.invited = new ArrayList<String>();
				// The set is copied into the packet's list, so the order follows the set's
				// iteration order, not the order of taps.
				builder.invited.addAll(this.selectedIds);

				Bundle data = new Bundle();
				// The packet travels as serialized bytes under "key_data" in the message bundle.
				data.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(319, data);
			} else {
				Toast.makeText(this, R.string.no_selected, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invite_contact);

		// 消息
		this.messageHandler = new InviteContactHandler(this);
		// replyMessenger wraps the handler and is set before binding, so it exists once the
		// connection is made.
		this.replyMessenger = new Messenger(this.messageHandler);
		// Binding happens before the id check. Even when the screen closes at once, onDestroy
		// still unregisters and unbinds.
		bindMessageService(this.serviceConnection);

		Intent localIntent = getIntent();
		if (localIntent != null) {
			this.activityId = localIntent.getStringExtra("key_id");
		}

		if (TextUtils.isEmpty(this.activityId)) {
			Toast.makeText(this, R.string.can_not_find_activity,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		this.layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
		this.localUserId = DataCache.getInstance(this).getOnlineUserId();

		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(this);
		this.inviteButton = ((Button) findViewById(R.id.invite_button));
		this.inviteButton.setOnClickListener(this);
		this.contactList = ((PinnedSectionListView) findViewById(R.id.contact_list));
		this.emptyViewStub = ((ViewStub) findViewById(R.id.empty_state_stub));
		this.emptyStateLayout = ((LinearLayout) findViewById(R.id.empty_state_layout));
		this.loadingStub = ((ViewStub) findViewById(R.id.loading_stub));

		this.contactList.setOnItemClickListener(this);
		this.contactList.setShadowVisible(false);
		this.contactList.setFastScrollEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds with the same class name and message types used when binding, then cancels any
		// load task still pending or running.
		unregisterAndUnbind(this.serviceConnection, className, messageTypes);
		if ((this.loadTask != null) && (!this.loadTask.isCancelled())) {
			this.loadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Friend friend = this.friends.get(position);
		if (friend != null) {
			// Only friends of type 0 who are not in invitedIds can be toggled. The checked flag
			// and selectedIds change together, so the list's marks and the set to be sent agree.
			if(friend.type == 0 && !this.invitedIds.contains(friend.friendId)) {
				friend.checked = (!friend.checked);
				this.adapter.notifyDataSetChanged();
				if (friend.checked) {
					this.selectedIds.add(friend.friendId);
				} else {
					this.selectedIds.remove(friend.friendId);
				}
			}
		}
	}
}
