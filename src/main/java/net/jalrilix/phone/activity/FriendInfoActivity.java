/*
 * Shows another user's profile (avatar, name, formatted score and signature) with one action
 * button whose meaning depends on isFriend. loadFriend sets that flag: a local Friend row for the
 * signed-in user with flag 3 is shown at once and counts as a friend; otherwise the screen asks
 * the service, with code 208, for the profile. The button then opens a chat, or for a non-friend
 * the add-friend screen, whose OK result runs loadFriend again. Tapping the avatar enlarges it
 * with the same zoom-in and zoom-out pair as the friend detail screen, sharing thumbRect, scale
 * and animator.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.NumberUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 好友信息
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {

    /**
     * Used with SERVICE_MESSAGE_CODES both for the service connection and for unregisterAndUnbind
     * in onDestroy.
     */
    public static final String CLASS_NAME = FriendInfoActivity.class.getCanonicalName();

    // 请求代码
    private static final int REQUEST_ADD_FRIEND = 1;

    // 请求服务端数据的编码
    private static final int[] SERVICE_MESSAGE_CODES = new int[] {
        101,
        208,
        221,
        237,
        238
    };

    // 通讯组件
    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, SERVICE_MESSAGE_CODES);
    /**
     * Built in onCreate and wrapped in replyMessenger, so messages sent to that Messenger reach
     * this handler.
     */
    private FriendInfoHandler messageHandler;

    private SharedPreferences preferences;

    // 要加载的用户ID
    private String userId;

    // UI组件
    private ImageButton backButton; // 后退按钮
    private ImageButton settingsButton; // 设置按钮
    private ImageView avatarView;
    private TextView nameView;
    private TextView detailView;
    private TextView signatureView;
    /**
     * Clicking it opens the friend detail screen for this user.
     */
    private LinearLayout detailLayout;
    /**
     * showFriend labels it and makes it visible; its click branch in onClick follows isFriend.
     */
    private Button actionButton;

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    // ！！！重要 是否是好友的标记 此处非常重要！！！
    private boolean isFriend = false;

    // 缩略图显示
    PhotoView photoView;
    /**
     * Avatar bounds relative to root_view, stretched to the root's aspect ratio by zoomInFromView
     * and read back by zoomOutToView.
     */
    private Rect thumbRect;
    /**
     * Start scale of the last zoom-in, which zoomOutToView shrinks back to.
     */
    private float scale;
    /**
     * Gives photoView zoom and tap handling; onDestroy releases it with cleanup.
     */
    private PhotoViewAttacher photoAttacher;

    // 动画
    Animator animator;
    /**
     * Platform short animation time, set in onCreate.
     */
    private int animDuration;

    // 加载好友
    final void loadFriend () {
        // An empty signed-in user id ends the screen, because the local lookup is keyed by that
        // id.
        final String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
        if (!TextUtils.isEmpty(onlineUserId)) {
            final Friend friend = Friend.queryOne(onlineUserId, userId, this);
            // Only a stored row with flag 3 counts as a friend. A missing row, or any other flag,
            // resets isFriend and asks the service for the profile with key_friend set to true.
            if (friend != null && friend.flag == 3) {
                // 在数据库中已存在并且状态为正常
                isFriend = true;
                // isFriend must be set before showFriend runs, because showFriend picks the button
                // label from it.
                showFriend(friend);
            } else {
                isFriend = false;
                // 否则需要从服务器返回
                Bundle data = new Bundle();
                data.putString("key_user_id", userId);
                data.putBoolean("key_friend", true); // 获取为好友
                sendMessage(208, data);
            }
        } else {
            // 在线用户为空需要结束
            finish();
        }
    }

    // 放大
    private final void zoomInFromView (View src) {
        // Any running zoom is cancelled first, so its listener clears animator before a new set is
        // built.
        if (animator != null) {
            animator.cancel();
        }

        thumbRect = new Rect();
        final Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        final float startScale;

        // Subtracting root_view's global offset turns both screen rectangles into coordinates
        // relative to root_view's top-left corner.
        src.getGlobalVisibleRect(thumbRect);
        findViewById(R.id.root_view).getGlobalVisibleRect(finalBounds, globalOffset);
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // The tighter-fitting axis sets startScale, and the other axis of the thumbnail rect grows
        // so that its ratio matches the root. Example: a 150x150 avatar in 1920x1080 bounds gives
        // 1.78 > 1.0, so the first branch runs: startScale = 150/1080 ≈ 0.139, startWidth ≈ 267,
        // and left and right each move out by about 58.
        if (((float) finalBounds.width() / finalBounds.height()) > ((float) thumbRect.width() / thumbRect.height())) {
            startScale = (float) thumbRect.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - thumbRect.width()) / 2;

            // The compound assignment casts back to int, so the fraction of the delta is dropped.
            thumbRect.left -= deltaWidth;
            thumbRect.right += deltaWidth;
        } else {
            startScale = (float) thumbRect.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - thumbRect.height()) / 2;
            thumbRect.top -= deltaHeight;
            thumbRect.bottom += deltaHeight;
        }

        // If a zoom-out was just cancelled, its handler set the view to GONE, so it is shown again
        // here.
        photoView.setVisibility(View.VISIBLE);

        // 设置转动的中心点
        photoView.setPivotX(0f);
        // A top-left pivot keeps that corner fixed while scaling, so the X and Y values line up
        // with the rect's left and top.
        photoView.setPivotY(0f);

        AnimatorSet set = new AnimatorSet();
        set
            .play(ObjectAnimator.ofFloat(photoView, View.X, thumbRect.left, finalBounds.left))
            .with(ObjectAnimator.ofFloat(photoView, View.Y, thumbRect.top, finalBounds.top))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Ending and cancelling both clear the field, so the next zoom does not cancel a finished
        // set.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }
        });
        set.start();
        // Assigned after the old set's cancel has already run, so that set's handler cannot null
        // this one.
        animator = set;
        scale = startScale;
    }

    // 显示而好友
    final void showFriend (Friend friend) {
        // A null friend changes nothing. The name falls back to the account name when there is no
        // nickname, and the score is shown through NumberUtils.format.
        if (friend != null) {
            imageLoader.displayImage(friend.avatar, avatarView);// 头像
            imageLoader.displayImage(friend.avatar, photoView); // 头像 大图

            if (!TextUtils.isEmpty(friend.nickName)) {
                nameView.setText(friend.nickName);
            } else {
                nameView.setText(friend.name);
            }

            detailView.setText(NumberUtils.format(friend.score));

            // 签名或个人资料
            if (!TextUtils.isEmpty(friend.signature)) {
                signatureView.setText(friend.signature);
            }

            // The button is made visible in both cases; only its label differs, matching the
            // branch onClick takes.
            if (isFriend) {
                actionButton.setText(R.string.btn_send_message);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText(R.string.btn_add_friend);
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only end values are given, so the shrink starts from photoView's current state and returns
     * to thumbRect and scale from an earlier zoomInFromView. The view is hidden once the animation
     * ends or is cancelled.
     */
    private final void zoomOutToView () {
        if (animator != null) {
            animator.cancel();
        }

        AnimatorSet set = new AnimatorSet();
        set
            .play(ObjectAnimator.ofFloat(photoView, View.X, thumbRect.left))
            .with(ObjectAnimator.ofFloat(photoView, View.Y, thumbRect.top))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, scale))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, scale));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
                photoView.setVisibility(View.GONE);
            }
        });
        set.start();
        animator = set;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = true;

        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // Only the Back key release is intercepted, and only while the enlarged image is visible;
        // there it zooms out instead of closing the screen.
        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && photoView != null && photoView.getVisibility() != View.GONE) {
            zoomOutToView();
        } else {
            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    // 添加好友的返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_ADD_FRIEND with RESULT_OK reloads. After an add, loadFriend runs again so
        // isFriend and the button can change; other results are ignored.
        switch (requestCode) {
            case REQUEST_ADD_FRIEND : {
                if (resultCode == RESULT_OK) {
                    loadFriend();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.button_send_message : { // 发消息
                // A friend gets a chat screen. A non-friend gets the add-friend screen, started
                // for a result so onActivityResult can reload.
                if (isFriend) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("key_id", userId);
                    // Passes the name as currently shown, which may be the nickname or the account
                    // name.
                    intent.putExtra("key_name", nameView.getText());
                    intent.setClass(this, UserChatActivity.class);
                    startActivity(intent);
                } else {
                    // 添加好友
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("key_id", userId);
                    intent.setClass(this, AddFriendActivity.class);
                    startActivityForResult(intent, REQUEST_ADD_FRIEND);
                }
                break;
            }
            case R.id.back_button : {
                finish();
                break;
            }
            case R.id.settings_button : {
                // Opens the per-friend settings screen with the same key_id as the chat and
                // add-friend screens.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, FriendSettingsActivity.class);
                intent.putExtra("key_id", userId);
                startActivity(intent);
                break;
            }
            case R.id.icon_image_view : {
                zoomInFromView(v);
                break;
            }
            case R.id.detail_layout : {
                // 好友动态
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // FriendDetailActivity reads key_user_id, unlike the key_id used by the other
                // screens opened here.
                intent.putExtra("key_user_id", userId);
                intent.setClass(this, FriendDetailActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_info_activity);

        final Intent data = getIntent();
        if (data != null) {
            userId = data.getStringExtra("key_user_id");
        }

        // Without a user id, the screen shows an error and finishes, returning before the service
        // is bound or any listener is set, so photoAttacher stays null.
        if (TextUtils.isEmpty(userId)) { // 无效好友ID返回
            Toast.makeText(this, R.string.err_invalid_user, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read here so both zoom animations use the platform short duration.
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // 连接消息服务
        messageHandler = new FriendInfoHandler(this);
        // The handler is wrapped in replyMessenger before the service is bound.
        replyMessenger = new Messenger(messageHandler);
        bindMessageService(serviceConnection);

        // 初始化UI组件
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        settingsButton = (ImageButton) findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.icon_image_view);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.name_text_view);
        detailView = (TextView) findViewById(R.id.subtitle_text_view);
        signatureView = (TextView) findViewById(R.id.signature_text_view);

        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        detailLayout.setOnClickListener(this);

        actionButton = (Button) findViewById(R.id.button_send_message);
        actionButton.setOnClickListener(this);

        photoView = (PhotoView) findViewById(R.id.photo_view);
        // The attacher's view-tap listener is how a tap on the enlarged avatar reaches onViewTap.
        photoAttacher = new PhotoViewAttacher(photoView);
        photoAttacher.setOnViewTapListener(this);// 大图查看
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销消息服务
        unregisterAndUnbind(serviceConnection, CLASS_NAME, SERVICE_MESSAGE_CODES);

        // The null check covers the early finish in onCreate, where the attacher is never built.
        if (photoAttacher != null) {
            photoAttacher.cleanup();
        }

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap on the enlarged avatar shrinks it back into place.
        zoomOutToView();
    }
}
