/*
 * Lists new-contact conversation entries with a swipe-to-delete menu and per-row action buttons,
 * working through the message service. onCreate binds the service with this class name and request
 * codes, builds a MessageListAdapter over contacts and wires the swipe list. loadContacts runs a
 * NewContactLoadTask and cancels any earlier one first. A row's action button sends request 237 or
 * 240 for the row's user, depending on its type. A row tap opens FriendDetailActivity, and the
 * delete swipe removes the row and its database record. onDestroy unregisters, cancels the load
 * and starts a NewContactDbThread.
 */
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
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.adapter.MessageListAdapter;
import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.model.Conversation2;

public class NewContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    public static final String canonicalClassName = NewContactActivity.class.getCanonicalName();

    /**
     * Registered with the service connection and unregistered in onDestroy; the list includes 237
     * and 240, the codes sent by the row action button.
     */
    private static final int[] requestCodes = new int[] {
            101,
            207,
            215,
            243,
            239,
            241,
            237,
            238,
            240
    };

    private NewContactHandler handler;

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, canonicalClassName, requestCodes);

    LinearLayout inflatedView;
    LinearLayout emptyView;

    private ImageButton backButton;

    private ImageButton createButton;

    private SwipeMenuListView contactList;

    private ViewStub secondaryViewStub;

    private LinearLayout placeholderView;

    ViewStub emptyViewStub;
    MessageListAdapter adapter;

    /**
     * Rows shown by the adapter; the click position, the action button's tag and the swipe menu
     * position all index into it directly.
     */
    final ArrayList<Conversation2> contacts = new ArrayList<>();

    private NewContactLoadTask loadTask;

    /**
     * Keeps at most one load from this method running: a task that is not yet cancelled gets
     * cancel(true) before a new one starts with this activity.
     */
    final void loadContacts() {
        if(loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new NewContactLoadTask(this);
        loadTask.execute();
    }

    /**
     * Called once from onCreate, so the UnreadCache update happens every time the screen opens.
     */
    public final void requestContactSync() {
        UnreadCache.getInstance(this).updateCount(2, 0);
    }

    /**
     * Builds the only swipe item, a red delete button, so it arrives as index 0 in
     * onMenuItemClick.
     */
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(
                getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_item_width));
        openItem.setTitle(getResources().getString(R.string.title_delete));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_create: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, MoreFriendActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_action: {
                // The clicked view must carry its row position as an Integer tag; that position
                // indexes contacts.
                Conversation2 conversation = contacts.get((int) v.getTag());

                // Type 1 sends 237 with this class name and the user id, type 3 sends 240 with the
                // user id only, and any other type does nothing.
                switch (conversation.type) {
                    case 1: {
                        Bundle reqData = new Bundle();
                        reqData.putString("key_class_name", canonicalClassName);
                        reqData.putString("key_user_id", conversation.userId);
                        sendMessage(237, reqData);
                        break;
                    }
                    case 3: {
                        Bundle reqData = new Bundle();
                        reqData.putString("key_user_id", conversation.userId);
                        sendMessage(240, reqData);
                        break;
                    }
                    default:
                        break;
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
        setContentView(R.layout.activity_new_contact);
        handler = new NewContactHandler(this);
        replyMessenger = new Messenger(handler);
        bindMessageService(serviceConnection);

        adapter = new MessageListAdapter(this, contacts);

        requestContactSync();

        backButton = (ImageButton)findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        createButton = (ImageButton)findViewById(R.id.button_create);
        createButton.setOnClickListener(this);

        contactList = (SwipeMenuListView)findViewById(R.id.list_contact);

        emptyViewStub = (ViewStub) findViewById(R.id.empty_view_stub);
        emptyView = (LinearLayout)findViewById(R.id.empty_view);

        secondaryViewStub = (ViewStub) findViewById(R.id.secondary_view_stub);

        contactList.setAdapter(adapter);

        contactList.setMenuCreator(this);

        contactList.setOnMenuItemClickListener(this);

        contactList.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, canonicalClassName, requestCodes);

        // A pending load is cancelled before the NewContactDbThread is started with this activity.
        if(loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        new NewContactDbThread(this).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header row, so the position indexes contacts as it is; for example, the
        // third row opens the user at contacts.get(2).
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(this, FriendDetailActivity.class);
        intent.putExtra("key_user_id", contacts.get(position).userId);
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        switch (index) {
            case 0:
                // Removes the entry from the list and deletes that user id through
                // UserMakeFriendsDAO in one step, then tells the adapter to redraw.
                UserMakeFriendsDAO.deleteByUserId(contacts.remove(position).userId, this);
                adapter.notifyDataSetChanged();
                break;
        }

        // Returning false lets the swipe list close the menu after the click.
        return false;
    }
}
