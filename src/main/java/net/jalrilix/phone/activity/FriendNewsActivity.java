/*
 * Shows the online user's profile header above a pull-to-refresh list of articles, and can zoom
 * the avatar into a full-size photo view. onCreate binds the message service, builds the list with
 * its inflated header, and fills the header from the cached user, finishing at once if nobody is
 * logged in. Pull gestures call loadArticles, which sends a paging request to the service, and
 * replies come back to FriendNewsHandler through replyMessenger. Tapping the avatar runs
 * openPhotoView, which records the thumbnail bounds and scale that closePhotoView later animates
 * back to, so a close relies on an earlier open.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ArticleListAdapter;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.model.User;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FriendNewsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, PhotoViewAttacher.OnViewTapListener {

    public static final String className = FriendNewsActivity.class.getCanonicalName();
    /**
     * Passed both to the service connection at creation and to unregisterAndUnbind in onDestroy,
     * so the same set is registered and released.
     */
    private static final int[] messageTypes = { 101, 268, 267, 264 };

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageButton backButton;
    private LayoutInflater inflater;
    LinearLayout loadingView;
    private LinearLayout headerView;
    PullToRefreshListView listView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView signatureView;

    ArticleListAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so whatever fills it changes what the list
     * shows.
     */
    final ArrayList<Article> articles = new ArrayList<>();

    PhotoView photoView;
    private PhotoViewAttacher photoAttacher;

    /**
     * Holds the running open or close animation so a new one can cancel it first; otherwise two
     * sets would animate the same properties at once.
     */
    Animator animator;
    private int animDuration;
    private float thumbScale;
    /**
     * thumbScale and thumbRect are written by openPhotoView and read by closePhotoView, and
     * thumbRect stays null until the first open.
     */
    private Rect thumbRect;

    private FriendNewsHandler handler;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this,
            className, messageTypes);

    private boolean fromHome = false;
    private String userId;
    int page = 0;
    /**
     * Evaluated once at construction, so it starts at 0; later changes to page do not update it,
     * and only onPullDownToRefresh resets both.
     */
    int offset = page * 20;

    /**
     * Reverses the opening animation: the photo view moves back to the widened thumbnail bounds
     * and shrinks to the saved scale, with the pivot still at its top-left corner from
     * openPhotoView.
     */
    private void closePhotoView() {
        if (animator != null) {
            animator.cancel();
        }

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(photoView, View.X, thumbRect.left))
                .with(ObjectAnimator.ofFloat(photoView, View.Y, thumbRect.top))
                .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, thumbScale))
                .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, thumbScale));

        set.setDuration(this.animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new FriendNewsHideAnimatorListener(this));

        set.start();
        this.animator = set;

    }

    /**
     * Works in the container's coordinates: both global rects are shifted by the container's
     * global offset, so thumbRect and imgRect share one origin.
     */
    private void openPhotoView(View view) {
        if (animator != null) {
            animator.cancel();
        }
        thumbRect = new Rect();
        Rect imgRect = new Rect();
        Point globalOffset = new Point();

        view.getGlobalVisibleRect(thumbRect);
        findViewById(R.id.friend_news_layout_container).getGlobalVisibleRect(imgRect, globalOffset);
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        imgRect.offset(-globalOffset.x, -globalOffset.y);

        float realScale;
        // Matches the container's shape over the thumbnail: a relatively wider container is fitted
        // by height and thumbRect is widened on both sides, otherwise it is fitted by width and
        // made taller. E.g. a 100x100 avatar and a 1080x1920 container take the else branch:
        // realScale = 100/1080 ≈ 0.093, scaled height ≈ 177.8, midY ≈ 38.9, so the rect grows
        // about 39 px up and down, truncated because Rect fields are int.
        if (((float)imgRect.width() / (float)imgRect.height()) > ((float)thumbRect.width() / thumbRect.height())) {
            realScale = (float)thumbRect.height() / imgRect.height();
            float midX = (imgRect.width() * realScale - thumbRect.width()) / 2;
            thumbRect.left -= midX;
            thumbRect.right += midX;
        } else {
            realScale = (float)thumbRect.width() / imgRect.width();
            float midY = (imgRect.height() * realScale - thumbRect.height()) / 2;
            thumbRect.top -= midY;
            thumbRect.bottom += midY;
        }

        this.photoView.setVisibility(View.VISIBLE);
        // With the pivot at the top-left, View.X and View.Y stay the visible corner while scaling,
        // so moving X/Y from thumbRect to imgRect lines up with the scale change.
        photoView.setPivotX(0);
        photoView.setPivotY(0);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(photoView, View.X, thumbRect.left, imgRect.left))
                .with(ObjectAnimator.ofFloat(photoView, View.Y, thumbRect.top, imgRect.top))
                .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, realScale, 1f))
                .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, realScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new FriendNewsAnimatorListener(this));
        set.start();
        animator = set;
        // Saved for closePhotoView, which shrinks back to this scale.
        thumbScale = realScale;

    }

    /**
     * Without the home flag it sends message 268 with no user id; with it, message 267 carrying
     * the online user's id. Both ask for 20 items from the current offset and pass reload through
     * as key_reload. The loading row in the header is hidden as soon as a request is sent.
     */
    final void loadArticles(boolean reload) {
        if (!fromHome) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_offset", offset);
            bundle.putInt("key_limit", 20);
            bundle.putBoolean("key_reload", reload);
            this.sendMessage(268, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", this.userId);
            bundle.putInt("key_offset", offset);
            bundle.putInt("key_limit", 20);
            bundle.putBoolean("key_reload", reload);
            this.sendMessage(267, bundle);
        }

        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean result = true;

        int action = ev.getAction();
        int keyCode = ev.getKeyCode();
        // While the photo view is not GONE, the Back key's up event closes it instead of reaching
        // super, and returning true marks the event handled.
        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK &&
                photoView != null && photoView.getVisibility() != View.GONE) {
            this.closePhotoView();
        } else {
            result = super.dispatchKeyEvent(ev);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_common_header_back:
                finish();
                break;
            case R.id.ctl_friend_news_header_img_avatar:
                // The avatar view itself is passed so its on-screen bounds become the animation's
                // start.
                this.openPhotoView(v);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_news);

        handler = new FriendNewsHandler(this);
        // Replies from the message service arrive through this messenger on FriendNewsHandler.
        replyMessenger = new Messenger(handler);
        bindMessageService(serviceConnection);

        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        adapter = new ArticleListAdapter(this, articles);

        backButton = (ImageButton) findViewById(R.id.imgbtn_common_header_back);
        backButton.setOnClickListener(this);
        // Inflated with no parent and added as the list header below, so the profile and the
        // loading row scroll with the articles.
        headerView = (LinearLayout) inflater.inflate(R.layout.customview_friend_news_header, null, false);
        avatarView = (ImageView) headerView.findViewById(R.id.ctl_friend_news_header_img_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) headerView.findViewById(R.id.ctl_friend_news_header_text_nickname);
        signatureView = (TextView) headerView.findViewById(R.id.ctl_friend_news_header_text_signature);
        loadingView = (LinearLayout) headerView.findViewById(R.id.ctl_friend_news_loading_container);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_friend_news);
        photoView = (PhotoView) findViewById(R.id.ctl_friend_news_photo_view);
        this.photoAttacher = new PhotoViewAttacher(this.photoView);
        this.photoAttacher.setOnViewTapListener(this);

        ListView lv = listView.getRefreshableView();
        listView.setOnRefreshListener(this);
        // The header is added before setAdapter, an order older platform versions require.
        lv.addHeaderView(headerView);
        lv.setAdapter(adapter);

        Intent intent = getIntent();
        this.fromHome = intent.getBooleanExtra("key_home", false);
        // Whatever the home flag, the profile shown here is the online user's.
        this.userId = DataCache.getInstance(this).getOnlineUserId();
        if (this.userId != null) {
            User user = DataCache.getInstance(this).getUser(this.userId);
            if (user != null) {
                // update views
                if (!TextUtils.isEmpty(user.avatar)) {
                    imageLoader.displayImage(user.avatar, this.avatarView);
                    // The avatar also goes into the photo view so the image is already loaded when
                    // openPhotoView shows it.
                    imageLoader.displayImage(user.avatar, this.photoView);
                }
                if (TextUtils.isEmpty(user.nickName)) {
                    this.nameView.setText(R.string.mine_no_nickname);
                } else {
                    this.nameView.setText(user.nickName);
                }
                if (TextUtils.isEmpty(user.signature)) {
                    this.signatureView.setText(R.string.added_friend_news_default_signature);
                } else {
                    this.signatureView.setText(user.signature);
                }
            }
        } else {
            // no user is logged in
            Toast.makeText(this, R.string.tip_error_none_user_logined, Toast.LENGTH_SHORT).show();
            // The activity closes right after the toast; the service binding made earlier is still
            // released in onDestroy.
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, className, messageTypes);
        if (this.photoAttacher != null) {
            this.photoAttacher.cleanup();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting page and offset makes the reload request start again from the first 20
        // articles.
        page = 0;
        offset = 0;
        loadArticles(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests articles at the current offset with key_reload false.
        loadArticles(false);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on the zoomed photo closes it with the reverse animation.
        this.closePhotoView();
    }

}
