package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.BadgeListAdapter;
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.database.activities.UserWithChatDAO;
import net.jalrilix.phone.model.MessageSummary;

/**
 * Lists chats with unread badges. Tapping a chat opens UserChatActivity, and swiping offers
 * delete. unreadTotal and UnreadCache are kept in step on every change.
 */
public class ChatListActivity extends BaseActivity 
	implements View.OnClickListener, AdapterView.OnItemClickListener, 
	SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

	private final static int         			  REQUEST_CHAT      = 1;

	public static final String					  className 		= ChatListActivity.class.getCanonicalName();

	private static final int[]                    messageCodes      = {101, 121, 122, 503, 259};

	private final ServiceConnection               serviceConnection = new BaseActivityServiceConnection(this, ChatListActivity.className, messageCodes);
	
	private ChatListHandler						  messageHandler;
	
	private ImageButton					          backButton;
	
	LinearLayout 								  placeholderLayout;
	   
	ViewStub			                          emptyStub;
	private SwipeMenuListView					  listView;
	private LinearLayout						  emptyView;
	private ViewStub					          loadingStub;
	private LinearLayout                          listLayout;
	BadgeListAdapter                              adapter;
	
	ArrayList<MessageSummary>                     chats = new ArrayList<MessageSummary>();
	
	/**
	 * User id of the chat opened from this list, or null when none is open. Messages for that chat
	 * don't add to the unread count.
	 */
	private String								  currentChatId = null;
	
	int 							              unreadTotal = 0;
	
	private ChatListLoadTask					  loadTask = null;
	
	/**
	 * Linear search by userId. Returns -1 when the user has no entry.
	 */
	private final int findChatIndex(String userId) {
		for (int i = 0; i < chats.size(); i++) {
			if (chats.get(i).userId.equals(userId)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Any running load is cancelled before a new one starts.
	 */
	final void reloadChats() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new ChatListLoadTask(this);
		loadTask.execute();
	}
	
	final void updateChat(final String userId, final String preview) {
		int pos = findChatIndex(userId);
		if (-1 != pos) {
			// 更新已有的
			MessageSummary chat = chats.get(pos);
			chat.preview = preview;
			// Shifts the entries above pos down by one and puts the updated chat at index 0,
			// keeping the others in order. For example, pos 3 moves entries 0..2 to 1..3.
			for (int i = pos; i > 0; i--) {
				chats.set(i, chats.get(i - 1));
			}
			chats.set(0, chat);
			
			// Counts as unread only when this chat is not the one currently open.
			if (currentChatId == null || !currentChatId.equals(userId)) {
				// 未打开过聊天
				chat.unreadNumber++;
				setUnreadCount(unreadTotal + 1);
			}
			
			adapter.notifyDataSetChanged();
		} else {
			// For an unknown user, the whole list is reloaded instead of inserting an entry.
			reloadChats();
		}
	}
	
	public final void setUnreadCount(int count) {
		unreadTotal = count;
		UnreadCache.getInstance(this).updateCount(1, count);
	}
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_menu_delete_width));
		deleteItem.setTitle(getResources().getString(R.string.menu_delete));
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored, so any return from the chat screen clears its unread count.
		switch (requestCode) {
		case REQUEST_CHAT:
			// 聊天结束
			if (currentChatId != null) {
				// 将currentChatId对应的聊天未读置0
				UserWithChatDAO.clearUnread(currentChatId, this);

				// 更新聊天列表数据
				int pos = this.findChatIndex(currentChatId);
				// If the chat is no longer listed, the stored unread count is still cleared and
				// the list reloaded.
				if (-1 != pos) {
					MessageSummary chat = chats.get(pos);
					// 通知减少
					unreadTotal -= chat.unreadNumber;

					chat.unreadNumber = 0;
					adapter.notifyDataSetChanged();

					setUnreadCount(unreadTotal);
				}

				currentChatId = null;
				
				reloadChats();
			}
			break;
		}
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
		
		setContentView(R.layout.activity_chat_list);
		
		messageHandler = new ChatListHandler(this);
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		
		adapter = new BadgeListAdapter(this, chats);

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		listView = (SwipeMenuListView) findViewById(R.id.list_view);
		emptyStub = (ViewStub) findViewById(R.id.empty_layout_stub);
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		
		loadingStub = (ViewStub) findViewById(R.id.loading_layout_stub);
		
		listView.setAdapter(adapter);
		listView.setMenuCreator(this);
		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(emptyView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, className, messageCodes);
		
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		MessageSummary chat = chats.get(pos);
		
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.addCategory(Intent.CATEGORY_DEFAULT);
    	intent.setClass(this, UserChatActivity.class);
    	
    	intent.putExtra("key_id", chat.userId);
    	intent.putExtra("key_name", chat.userNick);
    	
    	startActivityForResult(intent, REQUEST_CHAT);
    	
    	// Remembered so onActivityResult knows which chat's unread count to clear.
    	currentChatId = chat.userId;
	}
	
	@Override
	public boolean onMenuItemClick(int pos, SwipeMenu menu, int index) {
		MessageSummary chat;
		switch (index) {
		// Index 0 is the only menu item, the delete added in create().
		case 0:
			chat = chats.get(pos);
			// The unread count is subtracted before removing the entry so the total stays in step.
			if (chat.unreadNumber > 0) {
				unreadTotal -= chat.unreadNumber;
				setUnreadCount(unreadTotal);
			}
			// The stored data is updated on a separate thread, while the in-memory list is changed
			// at once.
			new ChatListUpdateThread(this, chat).start();
			chats.remove(pos);
			adapter.notifyDataSetChanged();
			break;
		}
		// false : close the menu; true : not close the menu
		return false;
	}
}
