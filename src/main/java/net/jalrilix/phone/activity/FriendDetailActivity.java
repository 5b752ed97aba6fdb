/*
 * Shows one user's profile header above a pull-to-refresh list of that user's articles, and can
 * enlarge the avatar into a full-screen PhotoView. onCreate reads the user id from the intent,
 * binds the message service with a handler-backed reply Messenger, and builds the list with an
 * inflated header. Pull gestures call requestArticles, which sends a paging request to the
 * service, while showFriend fills the header from a Friend. Tapping the avatar runs
 * zoomInFromView, which saves thumbRect and scale; a tap on the enlarged image or a Back release
 * runs zoomOutToView, which animates back to those saved values. The animator field holds the
 * running animation, so each new zoom cancels the last one.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ArticleListAdapter2;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.model.Friend;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 用户动态
 */
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, PhotoViewAttacher.OnViewTapListener {

    /**
     * Passed with SERVICE_MESSAGE_CODES both to the service connection and to unregisterAndUnbind
     * in onDestroy, so registering and unregistering use the same name and codes.
     */
    public static final String CLASS_NAME = FriendDetailActivity.class.getCanonicalName();

    // 请求服务端的编码
    private static final int[] SERVICE_MESSAGE_CODES = new int[] {
        101,
        267,
        264,
        208,
        221
    };

    // 通讯组件
    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, SERVICE_MESSAGE_CODES);
    /**
     * Created in onCreate and wrapped in replyMessenger, so messages sent to that Messenger are
     * delivered to this handler.
     */
    private FriendDetailHandler messageHandler;

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Adds zoom and tap handling to photoView; it is released with cleanup in onDestroy.
     */
    private PhotoViewAttacher photoAttacher;

    // 用户ID
    private String userId;

    // 头部视图
    private LinearLayout headerView;
    private LayoutInflater layoutInflater;
    private ImageButton backButton;
    private ImageView headerImage;
    private TextView nameView;
    private TextView subtitleView;

    PullToRefreshListView listView;
    LinearLayout loadingView;

    // 缩略图显示
    PhotoView photoView;
    /**
     * Avatar bounds relative to root_view, widened to the root's aspect ratio; zoomInFromView sets
     * it and zoomOutToView animates back to it.
     */
    private Rect thumbRect;
    /**
     * Start scale of the last zoom-in, reused by zoomOutToView as the scale to shrink back to.
     */
    private float scale;

    // 动画
    Animator animator;
    /**
     * Platform short animation time, read in onCreate and used by both zoom animations.
     */
    private int animDuration;

    // 数据源
    final ArrayList<Article> articles = new ArrayList<>();

    ArticleListAdapter2 adapter;

    int pageIndex = 0;

    /**
     * Evaluated once at construction, while pageIndex is still 0, so it starts at 0.
     * onPullDownToRefresh sets it back to 0, and requestArticles sends whatever value it holds.
     */
    int offset = pageIndex * 20;

    /**
     * The last task started by loadArticles, kept so that a later call or onDestroy can cancel it.
     */
    private FriendDetailLoadTask loadTask;

    /**
     * An earlier task that is not yet cancelled is asked to stop before a new one starts with this
     * activity and userId.
     */
    final void loadArticles () {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        loadTask = (FriendDetailLoadTask) new FriendDetailLoadTask(this, this, userId).execute();
    }

    /**
     * Finds where the tapped view sits inside root_view, then animates photoView from that spot
     * and size until it fills root_view.
     */
    private final void zoomInFromView (View src) {
        if (animator != null) {
            animator.cancel();
        }

        thumbRect = new Rect();
        final Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        final float startScale;

        // Both rectangles start in screen coordinates. Subtracting root_view's global offset makes
        // them relative to root_view's top-left corner.
        src.getGlobalVisibleRect(thumbRect);
        findViewById(R.id.root_view).getGlobalVisibleRect(finalBounds, globalOffset);
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // The axis on which the thumbnail is the tighter fit sets startScale. The thumbnail rect
        // is then widened on the other axis to match the root's aspect ratio. Example: a 100x100
        // avatar in 1080x1920 bounds gives 0.5625, which is not greater than 1.0, so the else
        // branch runs: startScale = 100/1080 ≈ 0.093, startHeight ≈ 178, and top and bottom each
        // move out by about 39.
        if (((float) finalBounds.width() / finalBounds.height()) > ((float) thumbRect.width() / thumbRect.height())) {
            startScale = (float) thumbRect.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - thumbRect.width()) / 2;

            // The compound assignment casts the result back to int, so the fraction of the delta
            // is dropped.
            thumbRect.left -= deltaWidth;
            thumbRect.right += deltaWidth;
        } else {
            startScale = (float) thumbRect.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - thumbRect.height()) / 2;
            thumbRect.top -= deltaHeight;
            thumbRect.bottom += deltaHeight;
        }

        // This runs after any running zoom-out has been cancelled. That cancel handler hides the
        // view, so it must be made visible again here.
        photoView.setVisibility(View.VISIBLE);

        // 设置转动的中心点
        photoView.setPivotX(0f);
        // With the pivot at the top-left corner, scaling keeps that corner fixed. Animating X and
        // Y to the rect's left and top therefore lines the scaled view up with the thumbnail.
        photoView.setPivotY(0f);

        // Position and scale animate together, from the thumbnail rect at startScale to
        // finalBounds at full size.
        AnimatorSet set = new AnimatorSet();
        set
            .play(ObjectAnimator.ofFloat(photoView, View.X, thumbRect.left, finalBounds.left))
            .with(ObjectAnimator.ofFloat(photoView, View.Y, thumbRect.top, finalBounds.top))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Both ending and cancelling clear the field, so a stale reference is not cancelled again
        // by the next zoom.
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
        // The field is stored only after the old set was cancelled at the top. The old set's
        // cancel handler therefore cannot wipe out this new reference.
        animator = set;
        // Saved so zoomOutToView can shrink back to the same size.
        scale = startScale;
    }

    /**
     * Each animator gets only an end value, so it starts from photoView's current position and
     * scale. This method depends on thumbRect and scale from an earlier zoomInFromView. The view
     * is hidden whether the animation ends or is cancelled.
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

    // 显示用户信息
    final void showFriend (Friend friend) {
        // A null friend leaves the header unchanged. The same avatar URL fills both the small
        // header image and the enlarged photoView.
        if (friend != null) {
            imageLoader.displayImage(friend.avatar, headerImage);
            imageLoader.displayImage(friend.avatar, photoView); // 图片大图

            // An empty or null nickname falls back to the default nickname string.
            if (!TextUtils.isEmpty(friend.nickName)) {
                nameView.setText(friend.nickName);
            } else {
                nameView.setText(R.string.default_nickname);
            }

            subtitleView.setText(friend.signature);
        }
    }

    // 请求文章信息
    final void requestArticles (boolean isReload) {
        // Asks the service, with code 267 (also listed in SERVICE_MESSAGE_CODES), for up to 20
        // articles of userId starting at offset. isReload is true for a pull-down and false for a
        // pull-up.
        Bundle data = new Bundle();
        data.putString("key_user_id", userId);
        data.putInt("key_offset", offset);
        data.putInt("key_limit", 20);
        data.putBoolean("key_reload", isReload);
        sendMessage(267, data);

        // 隐藏加载提示
        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            // The header's loading view is hidden as soon as the request is sent, not when data
            // arrives.
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The Back key release is taken only while the enlarged image shows, and it zooms out instead
     * of leaving. Every other event, including the Back press itself, goes to the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = true;

        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && photoView != null && photoView.getVisibility() != View.GONE) {
            zoomOutToView();
        } else {
            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The header avatar zooms in from its own on-screen bounds.
        final int id = v.getId();
        switch (id) {
            case R.id.back_button : {
                finish();
                break;
            }
            case R.id.icon_image_view : {
                // 放大
                zoomInFromView(v);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_detail_activity);

        final Intent data = getIntent();
        if (data != null) {
            userId = data.getStringExtra("key_user_id");
        }

        // Without a user id, the activity shows an error and finishes, returning before the
        // service is bound or any view is set up. Fields such as photoAttacher and loadTask stay
        // null in that case.
        if (TextUtils.isEmpty(userId)) {// 无效用户ID退出
            Toast.makeText(this, R.string.err_invalid_user, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 连接消息服务
        messageHandler = new FriendDetailHandler(this);
        replyMessenger = new Messenger(messageHandler);
        bindMessageService(serviceConnection);

        animDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new ArticleListAdapter2(this, articles);

        // 控件初始化
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        // Inflated with no parent, because it is added to the list as a header rather than placed
        // in the layout.
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.friend_detail_activity_header, null, false);

        headerImage = (ImageView) headerView.findViewById(R.id.icon_image_view);
        headerImage.setOnClickListener(this);

        nameView = (TextView) headerView.findViewById(R.id.name_text_view);
        subtitleView = (TextView) headerView.findViewById(R.id.signature_text_view);
        loadingView = (LinearLayout) headerView.findViewById(R.id.loading_home_message_layout);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        photoView = (PhotoView) findViewById(R.id.photo_view);

        photoAttacher = new PhotoViewAttacher(photoView);
        photoAttacher.setOnViewTapListener(this);// 大图查看点击事件

        ListView mListView = listView.getRefreshableView();
        listView.setOnRefreshListener(this);
        // The header is added before setAdapter, the order that ListView requires on older
        // platform versions.
        mListView.addHeaderView(headerView);
        mListView.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销消息服务
        unregisterAndUnbind(serviceConnection, CLASS_NAME, SERVICE_MESSAGE_CODES);

        // 释放相关资源
        if (photoAttacher != null) {
            // The null check covers the early finish in onCreate, where the attacher is never
            // created.
            photoAttacher.cleanup();
        }

        // 取消加载
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Stamps the current date and time as the last-update label, then restarts from the first
        // page with a reload request.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // 更新时间
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        pageIndex = 0;
        offset = 0;
        requestArticles(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull-up sends the current offset with reload false.
        requestArticles(false);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap on the enlarged image shrinks it back to the avatar.
        zoomOutToView();
    }
}
