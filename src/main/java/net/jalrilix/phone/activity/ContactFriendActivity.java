/*
 * Shows the signed-in user's friends in a pinned-section list and opens a friend's details when a
 * friend row is tapped. loadFriends cancels any running load task and starts a new one for the
 * online user id. refreshFriendList builds the adapter over friendList and the friends array on
 * its first call and only notifies it on later calls. showEmptyState acts only while online: it
 * sends message 219 and shows the empty layout, inflating its stub on first use. The screen binds
 * the message service with a handler-backed Messenger in onCreate, and onDestroy unbinds it and
 * cancels any pending load.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ContactFriendAdapter;
import net.jalrilix.phone.model.Friend;

public class ContactFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String activityClassName = ContactFriendActivity.class.getCanonicalName();
    /**
     * Passed both to the service connection and to unregisterAndUnbind, so the types registered
     * are exactly the ones removed.
     */
    private final static int[] messageTypes = new int[] {
        101,
        207,
        215,
        237,
        238,
        219,
        220,
        241,
        240,
    };
    Animation enterAnimation;

    // 标题相关
    private ImageButton backButton;

    // 主界面相关
    private ContactFriendHandler handler;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(ContactFriendActivity.this, ContactFriendActivity.activityClassName, ContactFriendActivity.messageTypes);

    // 内容相关
    // 1. 内容区
    LinearLayout contentLayout;

    // 2. 错误区
    private ViewStub errorStub;

    // 3. 空状态区
    LinearLayout emptyLayout;
    private ViewStub emptyStub;

    private ContactFriendAdapter adapter;
    private ContactFriendLoadTask loadTask;

    private LinearLayout footerLayout;

    private PinnedSectionListView listView;

    /**
     * Final, so this field always refers to the list object handed to the adapter; onItemClick
     * indexes it by list position, so its order must match the rows shown.
     */
    final ArrayList<Friend> friendList = new ArrayList<Friend>();

    // 辅助数据区
    Friend[] friends;

    /**
     * 展示空状态
     */
    final void showEmptyState() {
        // Nothing happens when offline: no message is sent and the empty layout stays as it is.
        DataCache cache = DataCache.getInstance(ContactFriendActivity.this);
        if (cache.isOnline()) {
            this.sendMessage(219, null);
            // 展示emptyLayout
            if (emptyLayout != null) {
                // Once the layout exists, later calls only switch it to visible.
                if (emptyLayout.getVisibility() != View.VISIBLE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else if (emptyStub != null) {
                // A ViewStub can be inflated only once, and inflate returns the new view, so
                // storing it here sends every later call into the branch above instead of
                // inflating again.
                emptyLayout = (LinearLayout) emptyStub.inflate();
            }
        }
    }

    /**
     * Load all my friends.
     */
    final void loadFriends() {
        // Do load
        if (loadTask != null && !loadTask.isCancelled()) {
            // cancel(true) stops a load that is still running, so an older task cannot finish
            // after the new one; a new task object is then created rather than re-executing the
            // old one.
            loadTask.cancel(true);
        }

        DataCache cache = DataCache.getInstance(ContactFriendActivity.this);
        String userId = cache.getOnlineUserId();
        loadTask = new ContactFriendLoadTask(this, ContactFriendActivity.this, userId);
        loadTask.execute();
    }

    /**
     * 初始化好友列表数据
     */
    final void refreshFriendList() {
        // The adapter receives the friends array that is current on the first call; if the field
        // is assigned a new array later, the adapter still holds the old reference, because later
        // calls only notify it.
        if (adapter == null) {
            adapter = new ContactFriendAdapter(this, ContactFriendActivity.this, friendList, friends);

            // 设置adapter
            listView.setAdapter(adapter);
        } else {
            // 仅刷新显示
            adapter.notifyDataSetChanged();
        }
    }

    /* 按钮处理 */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            // Opens MoreFriendActivity as a plain start, without waiting for a result.
            case R.id.more_friend_button:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(ContactFriendActivity.this, MoreFriendActivity.class);

                // 载入更多好友视图
                startActivity(intent);
                break;
        }
    }

    /* UI初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact_friend_activity_layout);
        handler = new ContactFriendHandler(this);
        this.replyMessenger = new Messenger(handler);
        // 绑定消息通知服务
        this.bindMessageService(serviceConnection);

        // 初始化动画
        this.enterAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_in_animation);

        // 初始化相关元件
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // The list view, content layout and both stubs are all found before any listener is set on
        // the list.
        listView = (PinnedSectionListView) findViewById(R.id.friend_info_list_view);
        contentLayout = (LinearLayout) findViewById(R.id.contact_friend_content_layout);
        emptyStub = (ViewStub) findViewById(R.id.empty_merge);
        errorStub = (ViewStub) findViewById(R.id.error_merge);

        // 监听item点击事件
        listView.setOnItemClickListener(this);
        // 取消阴影
        listView.setShadowVisible(false);
        // 设置滚动条
        listView.setFastScrollEnabled(true);
    }

    /* 清理工作 */
    @Override
    protected void onDestroy() {
        // The load task is cancelled after unbinding, so a pending load does not keep running
        // after the screen is gone.
        super.onDestroy();
        // 取消绑定消息通知服务
        this.unregisterAndUnbind(this.serviceConnection, activityClassName, messageTypes);
        // 取消可能的数据读取
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Friend friend = friendList.get(position);
        // Only entries of type 0 open FriendInfoActivity; rows of any other type are ignored.
        if (friend.type == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("key_user_id", friend.friendId);
            intent.setClass(ContactFriendActivity.this, FriendInfoActivity.class);
            startActivity(intent);
        }
    }

}
