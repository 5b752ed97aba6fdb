/*
 * Shows the online user's profile header above a pull-to-refresh article list, and lets the user
 * zoom the avatar into a full-size photo view. When no online user id is cached, onCreate shows a
 * toast and finishes. Otherwise it binds the message service, gives it a reply messenger backed by
 * HomePageHandler, and wires up the header, the list and the photo view. Feed pages are requested
 * with message 267, and updateView fills the header from DataCache, asking once for a missing user
 * with message 208. zoomIn records the start bounds and scale in fields, and zoomOut animates back
 * to them.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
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
import net.jalrilix.phone.adapter.ArticleSummaryAdapter;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.util.Logger;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class HomePageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, PhotoViewAttacher.OnViewTapListener {
	public static final String className = HomePageActivity.class.getCanonicalName();
	/**
	 * The same array is passed to the service connection and to unregisterAndUnbind in onDestroy,
	 * so the ids registered are the ids released.
	 */
	private static final int[] messageIds;
	
	static {
		// message ids this screen registers for with the message service
		messageIds = new int[] {
			101,
			267,
			264,
		};
	}
	
	/**
	 * Read once in onCreate and sent as key_user_id by both the feed request and the user-load
	 * request.
	 */
	private String userId;
	private LayoutInflater inflater;
	private ImageButton backButton;
	
	PullToRefreshListView listView;
	PhotoView photoView;
	
	private LinearLayout headerView;
	private TextView nameView, signView;
	private ImageView avatarView;
	
	ArticleSummaryAdapter adapter;
	
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	final ArrayList<Article> articles = new ArrayList<Article>();
	/**
	 * offset starts at 0 because page is 0 when it is computed. Within this class only
	 * onPullDownToRefresh writes either one, resetting both to 0, while onPullUpToRefresh sends
	 * whatever offset holds.
	 */
	int page = 0, offset = page * 20;
	/**
	 * The zoom's start bounds, measured from the same origin as the end bounds, are kept with the
	 * start scale so zoomOut can return to them.
	 */
	private Rect originRect;
	private float scale;
	private int animDuration;
	/**
	 * The zoom animation currently running; each zoom cancels it first so two sets never drive the
	 * same photoView properties at once.
	 */
	Animator animator;
	/**
	 * Cleared after the first user-load request, so repeated updateView calls with no cached user
	 * send message 208 at most once.
	 */
	private boolean needsUserLoad = true;
	private PhotoViewAttacher photoViewAttacher;
	
	private HomePageHandler handler;
	
	private ServiceConnection connection = new BaseActivityServiceConnection(this, className, messageIds);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.avatar_image:
			zoomIn(v);
			break;
			
		case R.id.nav_icon:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	final void updateView() {
		// Does nothing without an online user id. The avatar goes into both the header and the
		// photo view so the zoomed image matches. An empty nickname falls back to the app name,
		// and an empty signature clears the text.
		String id = DataCache.getInstance(HomePageActivity.this).getOnlineUserId();
		
		Logger.error("yq", "MineFragment updateView-> userId: " + id);
		
		if (id != null) {
			User user = DataCache.getInstance(HomePageActivity.this).getUser(id);
	        
			if (user != null) {
				if (!TextUtils.isEmpty(user.avatar)) {
					imageLoader.displayImage(user.avatar, avatarView);
					imageLoader.displayImage(user.avatar, photoView);
				}
				if (TextUtils.isEmpty(user.nickName)) {
					nameView.setText(R.string.string_app_name);
				} else {
					nameView.setText(user.nickName);
				}
				if (TextUtils.isEmpty(user.signature)) {
					signView.setText(null);
				} else {
					signView.setText(user.signature);
				}
			} else if (needsUserLoad) {
				// The cache has no user yet, so ask the service for it once.
				Bundle data = new Bundle();
				data.putString("key_user_id", userId);
				sendMessage(208, data);
				needsUserLoad = false;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		userId = DataCache.getInstance(this).getOnlineUserId();
		
		// Finishes without creating the handler, views or attacher, which is why onDestroy checks
		// photoViewAttacher for null.
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(this, R.string.string_bad_user, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			handler = new HomePageHandler(this);
			// Messages sent to this messenger are handled by HomePageHandler on this activity's
			// thread.
			replyMessenger = new Messenger(handler);
			
			bindMessageService(connection);
			
			animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			adapter = new ArticleSummaryAdapter(this, articles);
			backButton = (ImageButton)findViewById(R.id.nav_icon);
			backButton.setOnClickListener(this);
			headerView = (LinearLayout)inflater.inflate(R.layout.home_page_header, null, false);
			avatarView = (ImageView)headerView.findViewById(R.id.avatar_image);
			avatarView.setOnClickListener(this);
			nameView = (TextView)headerView.findViewById(R.id.user_title);
			signView = (TextView)headerView.findViewById(R.id.user_signature);
			listView = (PullToRefreshListView)findViewById(R.id.article_list_view);
			photoView = (PhotoView)findViewById(R.id.image_photo);
			photoViewAttacher = new PhotoViewAttacher(photoView);
			photoViewAttacher.setOnViewTapListener(this);
			
			// The pull-to-refresh widget wraps a plain ListView, and the header and adapter are
			// attached to that inner view.
			ListView actualListView = listView.getRefreshableView();
			
			listView.setOnRefreshListener(this);
			// The header is added before the adapter is set, which older ListView versions
			// require, and it scrolls with the articles.
			actualListView.addHeaderView(headerView);
			actualListView.setAdapter(adapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(connection, className, messageIds);
		if (photoViewAttacher != null) {
			photoViewAttacher.cleanup();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		final int action = event.getAction();
        final int code = event.getKeyCode();
        // On back-key release while the photo is shown, the zoom is reversed instead of the
        // activity closing; every other event goes to the default handling.
        if (action == KeyEvent.ACTION_UP) {
            if (code == KeyEvent.KEYCODE_BACK &&
            		photoView != null && photoView.getVisibility() != View.GONE) {
    			zoomOut();
            	handled = true;
            }
        }
		return handled ? true : super.dispatchKeyEvent(event);
	}
	
	/**
	 * Sends the current offset with a fixed limit of 20. reload is true from pull-down and false
	 * from pull-up.
	 */
	final void requestFeed(boolean reload) {
		Bundle data = new Bundle();
		data.putString("key_user_id", userId);
		data.putInt("key_offset", offset);
		data.putInt("key_limit", 20);
		data.putBoolean("key_reload", reload);
		sendMessage(267, data);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The label shows the current date and time in abbreviated form.
		String lable = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
		page = 0;
		offset = 0;
		requestFeed(true);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		requestFeed(false);
	}
	
	@Override
	public void onViewTap(View v, float x, float y) {
		zoomOut();
	}
	
	/**
	 * Example: a 100x100 avatar zooming into a 400x200 area. ratioX is 2 and ratioY is 1, so scale
	 * is 100/200 = 0.5 and offset is (400*0.5-100)/2 = 50. The start rect widens to 200x100, which
	 * is the end rect at half size.
	 */
	private final void zoomIn(final View view) {
		if (animator != null) {
			animator.cancel();
		}
		
		originRect = new Rect();
		
		final Rect endRect = new Rect();
		final Point point = new Point();
		
		view.getGlobalVisibleRect(originRect);
		// Subtracting the offset point puts both rects in the frame used for photoView's X and Y
		// values.
		findViewById(R.id.user_info).getGlobalVisibleRect(endRect, point);
		
		originRect.offset(-point.x, -point.y);
		endRect.offset(-point.x, -point.y);
		
		// widen the start bounds to the end bounds' aspect ratio so scaling stays uniform
		float ratioX = (float)endRect.width() / endRect.height();
		float ratioY = (float)originRect.width() / originRect.height();
		float scale;
		float offset;
		
		if (ratioX > ratioY) {
			scale = (float)originRect.height() / endRect.height();
			offset = (endRect.width() * scale - originRect.width()) / 2;
			originRect.left -= offset;
			originRect.right += offset;
		} else {
			scale = (float)originRect.width() / endRect.width();
			offset = (endRect.height() * scale - originRect.height()) / 2;
			originRect.top -= offset;
			originRect.bottom += offset;
		}
		
		photoView.setVisibility(View.VISIBLE);
		// Pivoting at the top-left corner makes scaling grow from the same corner that X and Y
		// move, so the image stays aligned with the rects.
		photoView.setPivotX(0f);
		photoView.setPivotY(0f);

		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(photoView, View.X, originRect.left, endRect.left))
		   .with(ObjectAnimator.ofFloat(photoView, View.Y, originRect.top, endRect.top))
		   .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, scale, 1f))
		   .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, scale, 1f));
		set.setDuration(animDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new HomePageAnimatorListener(this));
		set.start();
		
		// Both are kept: the set so the next zoom can cancel it, and the scale for zoomOut.
		animator = set;
		this.scale = scale;
	}
	
	/**
	 * Animates from the current position and scale back to the values saved by the last zoomIn.
	 */
	private final void zoomOut() {
		if (animator != null) {
			animator.cancel();
		}
		
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(photoView, View.X, originRect.left))
		   .with(ObjectAnimator.ofFloat(photoView, View.Y, originRect.top))
		   .with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, scale))
		   .with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, scale));
		set.setDuration(animDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new HomePageHideAnimatorListener(this));
		set.start();
		
		animator = set;
	}
	
}
