/*
 * Shows the online user's journey list under a header with a cover picture, name and signature,
 * and reloads the list on pull-to-refresh through JourneyRefreshTask. To change the cover,
 * ChangeCoverActivity chooses camera or image picker, the picture is cropped to 3:2, and the
 * cropped file is drawn into the header. Tapping the cover zooms a full-size PhotoView out of it,
 * and a tap on the photo or the back key zooms it back. The screen binds to the message service
 * for types 101, 121 and 122 with JourneyHandler. onDestroy unbinds it, frees the photo attacher
 * and cancels any load.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 游记
 * 
 */
public class JourneyActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnLastItemVisibleListener<ListView>,
		PullToRefreshBase.OnRefreshListener<ListView>,
		PhotoViewAttacher.OnViewTapListener {
	// 常量
	private static final int REQUEST_CHANGE_COVER = 0;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to drive the
	 * cover steps in order: choose, capture or pick, then crop.
	 */
	private static final int REQUEST_CREATE_JOURNEY = 1;

	private static final int REQUEST_CAPTURE_IMAGE = 5;
	private static final int REQUEST_PICK_IMAGE = 6;
	private static final int REQUEST_CROP_IMAGE = 7;

	/**
	 * Every cover step uses this one file in the storage directory. The camera writes it, the crop
	 * writes its output here, and loadCroppedCover reads it back.
	 */
	private static final String COVER_FILE_NAME = "journey_cover.jpg";

	public static final String className = JourneyActivity.class
			.getCanonicalName();
	// 消息
	private static final int[] messageTypes = new int[] { 101, 121, 122 };

	PullToRefreshListView journeyList;
	private LinearLayout headerLayout;
	// 头部
	private ImageView coverImage;
	private TextView titleText;
	private ImageButton backButton;
	private TextView descriptionText;
	private ImageView changeCoverView;

	private LinearLayout createJourneyButton;

	net.jalrilix.phone.adapter.ArticleListAdapter2 adapter;
	PhotoView photoView;
	private PhotoViewAttacher photoAttacher;
	/**
	 * The running zoom animation, kept so the next open or close can cancel it first and two
	 * animations never drive the photo at once.
	 */
	Animator currentAnimator;
	private int animationDuration;
	/**
	 * Start scale of the open animation, reused as the end scale when closing.
	 */
	private float zoomScale;
	/**
	 * Cover bounds relative to the app container, widened to the full view's shape. They are set
	 * when opening and used as the target when closing.
	 */
	private Rect originalBounds;
	// 消息
	private JourneyHandler messageHandler;
	// 消息处理
	private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this,
			className, messageTypes);
	// 工具
	private SharedPreferences preferences;
	private LayoutInflater layoutInflater;
	// 图片缓存对象
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	// 数据
	private final ArrayList<Article> articles = new ArrayList<Article>();
	private JourneyRefreshTask loadTask = null;

	String[] cheeseNames = new String[] { "Abbaye de Belloc",
			"Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
			"Acorn" };

	/**
	 * 加载列表
	 */
	private final void loadJourney() {
		// Cancels an earlier load that is not yet cancelled, so only the newest refresh is left
		// uncancelled.
		if ((this.loadTask != null) && (!this.loadTask.isCancelled())) {
			this.loadTask.cancel(true);
		}
		this.loadTask = new JourneyRefreshTask(this);
		this.loadTask.execute(new Void[0]);
	}

	/**
	 * 读取裁剪后的封面
	 */
	private final void loadCroppedCover(Intent intent) {
		// Decodes the cover file written by the crop step and shows it in the header.
		File coverFile = new File(NumberUtils.getStorageDirectory(this),
				JourneyActivity.COVER_FILE_NAME);
		Uri uri = Uri.fromFile(coverFile);

		Bitmap cover = null;
		InputStream in = null;
		// The file is opened through the content resolver with a file uri. A missing file is only
		// logged and leaves the cover unchanged, and the stream is closed in finally whether
		// decoding worked or not.
		try {
			in = getContentResolver().openInputStream(uri);
			cover = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			Logger.error("yq", "can not save journey_cover.jpg");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error("yq", "can not close journey_cover.jpg");
				}
			}
		}

		// When decoding returns null, the header keeps its previous picture.
		if (cover != null) {
			BitmapDrawable cd = new BitmapDrawable(getResources(), cover);
			this.coverImage.setImageDrawable(cd);
		}

		// This check runs after the decode attempt and only logs; it does not change what is
		// shown.
		if (!coverFile.exists() || !coverFile.isFile()) {
			Logger.error("yq", "can not find journey_cover.jpg");
		}
	}

	/**
	 * 裁剪图片
	 */
	private final void cropImage(Uri uri) {
		// Asks a crop activity for a 3:2 crop sized 360 by 240. With return-data false, the result
		// goes to the cover file named in "output" rather than into the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 可裁剪
		intent.putExtra("crop", "true");
		// 裁剪框比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// 输出图片大小
		intent.putExtra("outputX", 360);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.fromFile(new File(NumberUtils
				.getStorageDirectory(this), JourneyActivity.COVER_FILE_NAME)));
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop result returns under REQUEST_CROP_IMAGE, which then loads the cover file.
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	/**
	 * 图片放大
	 */
	private final void animateOpenPhoto(final View thumbView) {
		// Zooms from the tapped thumbnail to the photo view filling the app container. Both
		// rectangles are first made relative to the container. The start rectangle is then widened
		// along one axis to the target's aspect ratio, so one scale factor maps the full view onto
		// it without stretching.
		if (this.currentAnimator != null) {
			this.currentAnimator.cancel();
		}

		this.originalBounds = new Rect();
		float scale;
		Rect targetBounds = new Rect();
		Point globalOffset = new Point();

		thumbView.getGlobalVisibleRect(this.originalBounds);
		findViewById(R.id.app_container_layout).getGlobalVisibleRect(
				targetBounds, globalOffset);

		this.originalBounds.offset(-globalOffset.x, -globalOffset.y);
		targetBounds.offset(-globalOffset.x, -globalOffset.y);

		// Example: a 300 by 200 thumbnail (ratio 1.5) into a 1080 by 1920 container (ratio 0.5625)
		// takes the else branch. There scale = 300 / 1080 ≈ 0.278 and extraHeight = (0.278 × 1920
		// − 200) / 2 ≈ 167, so the start rectangle grows about 167 pixels above and below. A
		// container wider in ratio matches heights and widens left and right instead. Rect fields
		// are int, so the added extra is truncated.
		if ((float) targetBounds.width() / targetBounds.height() > (float) this.originalBounds
				.width() / this.originalBounds.height()) {
			scale = (float) this.originalBounds.height()
					/ targetBounds.height();
			float extraWidth = (scale * targetBounds.width() - this.originalBounds
					.width()) / 2;
			this.originalBounds.left -= extraWidth;
			this.originalBounds.right += extraWidth;
		} else {
			scale = (float) this.originalBounds.width() / targetBounds.width();
			float extraHeight = (scale * targetBounds.height() - this.originalBounds
					.height()) / 2;
			this.originalBounds.top -= extraHeight;
			this.originalBounds.bottom += extraHeight;
		}

		// Made visible before the animation starts, so it appears already scaled down over the
		// thumbnail.
		this.photoView.setVisibility(View.VISIBLE);

		// Set the pivot point for SCALE_X and SCALE_Y transformations to the
		// top-left corner of
		// the zoomed-in view (the default is the center of the view).
		this.photoView.setPivotX(0f);
		this.photoView.setPivotY(0f);

		// Construct and run the parallel animation of the four translation and
		// scale properties (X, Y, SCALE_X, and SCALE_Y).
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(this.photoView, View.X,
				new float[] { this.originalBounds.left, targetBounds.left }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.Y,
						new float[] { this.originalBounds.top, targetBounds.top }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.SCALE_X,
						new float[] { scale, 1f }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.SCALE_Y,
						new float[] { scale, 1f }));
		set.setDuration(this.animationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new JourneyAnimatorListener(this));

		set.start();
		// Stored so a later zoom can cancel it. zoomScale keeps the start scale for the close
		// animation.
		this.currentAnimator = set;
		this.zoomScale = scale;
	}

	/**
	 * 图片缩小
	 */
	private final void animateClosePhoto() {
		// Reverses the zoom back to originalBounds and zoomScale. It depends on animateOpenPhoto
		// having run, because originalBounds is null before the first open.
		if (this.currentAnimator != null) {
			this.currentAnimator.cancel();
		}

		AnimatorSet set = new AnimatorSet();
		// Each animator is given only an end value, so it starts from the property's current
		// value. A close that cancels a half-finished open continues from where the photo was.
		set.play(ObjectAnimator.ofFloat(this.photoView, View.X,
				new float[] { this.originalBounds.left }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.Y,
						new float[] { this.originalBounds.top }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.SCALE_X,
						new float[] { this.zoomScale }))
				.with(ObjectAnimator.ofFloat(this.photoView, View.SCALE_Y,
						new float[] { this.zoomScale }));
		set.setDuration(this.animationDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new JourneyHideViewListener(this));
		set.start();
		this.currentAnimator = set;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bef = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the photo view is not GONE, the back key-up closes the zoom and returns true
			// without reaching super, so the activity stays open. Key-down events and back presses
			// with the photo hidden go to super as usual.
			if (action == 1) {
				if (this.photoView != null
						&& this.photoView.getVisibility() != View.GONE) {
					animateClosePhoto();
				} else {
					bef = super.dispatchKeyEvent(event);
				}
			} else {
				bef = super.dispatchKeyEvent(event);
			}
			break;
		default:
			bef = super.dispatchKeyEvent(event);
			break;
		}

		return bef;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The cover chooser reports key_mode 0 for the camera and 1 for the image picker; any
		// other value does nothing.
		case REQUEST_CHANGE_COVER: {
			if (resultCode == Activity.RESULT_OK) {
				// 获取结果类型
				int type = data.getIntExtra("key_mode", -1);
				if (type == 0) {
					// CAMERA
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					// The camera saves its picture straight into the cover file, which the
					// REQUEST_CAPTURE_IMAGE branch then crops from that same file.
					intent.putExtra(
							"output",
							Uri.fromFile(new File(NumberUtils
									.getStorageDirectory(JourneyActivity.this),
									JourneyActivity.COVER_FILE_NAME)));
					startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
				} else if (type == 1) {
					// IMAGE PICKER
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.setClass(JourneyActivity.this,
							ImagePickerActivity.class);
					intent.putExtra("key_mode", 0);
					startActivityForResult(intent, REQUEST_PICK_IMAGE);
				}
			}
			break;
		}
		case REQUEST_CAPTURE_IMAGE: {
			if (resultCode == Activity.RESULT_OK) {
				File cameraFile = new File(NumberUtils.getStorageDirectory(this),
						JourneyActivity.COVER_FILE_NAME);
				cropImage(Uri.fromFile(cameraFile));
			}
			break;
		}
		case REQUEST_PICK_IMAGE: {
			if (resultCode == Activity.RESULT_OK) {
				int code = data.getIntExtra("key_result_code", -1);
				// The picker may return code 2 to ask for the camera instead. Any other code crops
				// the returned Image from its own uri, and a null image is ignored.
				if (code == 2) {
					// 摄像头
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra(
							"output",
							Uri.fromFile(new File(NumberUtils
									.getStorageDirectory(JourneyActivity.this),
									JourneyActivity.COVER_FILE_NAME)));
					startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
				} else {
					Image image = data.getParcelableExtra("key_image");
					if (image != null) {
						cropImage(image.uri);
					}
				}
			}
			break;
		}
		case REQUEST_CROP_IMAGE: {
			// Loading runs only when the crop succeeded and a result intent came back, although
			// the picture itself is read from the cover file.
			if (resultCode == Activity.RESULT_OK && data != null) {
				loadCroppedCover(data);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.back_button: {
			finish();
			break;
		}
		// 界面切换
		case R.id.create_journey_button: {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setClass(this, CreateJourneyActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_JOURNEY);
			break;
		}
		// 切换背景 pic selector
		case R.id.change_cover_image: {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setClass(this, ChangeCoverActivity.class);
			startActivityForResult(intent, REQUEST_CHANGE_COVER);
			break;
		}
		// Tapping the header cover opens the zoomed photo, starting from the cover's on-screen
		// bounds.
		case R.id.cover_image: {
			animateOpenPhoto(view);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 布局
		setContentView(R.layout.activity_journey);

		// replyMessenger wraps JourneyHandler and is set before binding, so it exists once the
		// service connection is made.
		this.messageHandler = new JourneyHandler(this);
		this.replyMessenger = new Messenger(this.messageHandler);
		bindMessageService(this.serviceConnection);

		// 工具
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.layoutInflater = (LayoutInflater) getSystemService("layout_inflater");

		// Both zoom directions use the platform's short animation time.
		this.animationDuration = getResources().getInteger(
				android.R.integer.config_shortAnimTime);

		// The adapter is built on the articles list itself, so changes to that list show once the
		// adapter is notified.
		this.adapter = new net.jalrilix.phone.adapter.ArticleListAdapter2(this, this.articles);

		// 标题
		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(this);

		// 头部
		this.headerLayout = ((LinearLayout) this.layoutInflater.inflate(
				R.layout.journey_header, null, false));
		this.createJourneyButton = ((LinearLayout) this.headerLayout
				.findViewById(R.id.create_journey_button));
		this.createJourneyButton.setOnClickListener(this);
		this.changeCoverView = ((ImageView) this.headerLayout
				.findViewById(R.id.change_cover_image));
		this.changeCoverView.setOnClickListener(this);
		this.titleText = (TextView) headerLayout.findViewById(R.id.title_text);

		this.descriptionText = ((TextView) this.headerLayout
				.findViewById(R.id.description_text));
		this.coverImage = (ImageView) this.headerLayout
				.findViewById(R.id.cover_image);
		this.coverImage.setOnClickListener(this);

		this.journeyList = ((PullToRefreshListView) findViewById(R.id.journey_list));
		this.photoView = (PhotoView) findViewById(R.id.photo_image);

		this.journeyList.setOnRefreshListener(this);
		this.journeyList.setOnLastItemVisibleListener(this);
		ListView refreshableList = this.journeyList.getRefreshableView();
		// The header is added before setAdapter and scrolls with the articles as the list's first
		// row.
		refreshableList.addHeaderView(this.headerLayout);
		refreshableList.setAdapter(this.adapter);

		// The attacher gives the photo view its zoom gestures and reports taps through onViewTap,
		// which closes the zoom.
		this.photoAttacher = new PhotoViewAttacher(this.photoView);
		this.photoAttacher.setOnViewTapListener(this);

		// When a cached online user is found, the avatar fills both the cover and the zoom view,
		// so the zoom shows the same picture. Otherwise the header keeps its layout defaults.
		String onlineUser = DataCache.getInstance(this).getOnlineUserId();
		if (onlineUser != null) {
			User user = DataCache.getInstance(this).getUser(onlineUser);
			if (user != null) {
				this.imageLoader.displayImage(user.avatar, this.coverImage);
				this.imageLoader.displayImage(user.avatar, this.photoView);
				this.titleText.setText(user.nickName);
				this.descriptionText.setText(user.signature);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds with the same class name and message types used when binding.
		unregisterAndUnbind(this.serviceConnection, className, messageTypes);
		if (this.photoAttacher != null) {
			this.photoAttacher.cleanup();
		}

		if ((this.loadTask != null) && (!this.loadTask.isCancelled())) {
			this.loadTask.cancel(true);
		}
	}

	@Override
	public void onLastItemVisible() {
		Toast.makeText(this, "End of List!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current time becomes the pull-to-refresh header's last-updated label before the
		// reload starts.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), 524305);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		loadJourney();
	}

	/**
	 * 点击状态监听
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		// Any tap on the zoomed photo starts the close animation.
		animateClosePhoto();
	}
}
