/*
 * Shows one Travel record received as serialized protocol bytes under the "key_data" extra.
 * onCreate parses it and finishes at once when parsing yields nothing; otherwise it binds the
 * header, a two-page pager (a native detail scroll view filled by bindDetails and a WebView filled
 * by loadWebContent) and the buttons. onClick sends taps to the map viewer, the share dialog,
 * login or trip creation. Trip creation turns the Travel into an Activity message via
 * buildActivity, and a RESULT_OK from CreateTripActivity is passed up before this screen closes.
 * Share callbacks and the message service both post work to the shared
 * TravelDetailActivityHandler.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.renren.Renren;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ViewListPagerAdapter2;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.Travel;
import net.jalrilix.yactivity.protocol.Trip;

public class TravelDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PlatformActionListener {
	/**
	 * Request code that onActivityResult matches to recognize the CreateTripActivity result.
	 */
	private static final int REQUEST_CREATE_TRIP = 1;

	public static final String CANONICAL_NAME = TravelDetailActivity.class.getCanonicalName();

	/**
	 * The same array goes to the service connection when binding and to unregisterAndUnbind in
	 * onDestroy, so the codes registered and the codes removed stay identical.
	 */
	private static final int[] MESSAGE_CODES = new int[] {101, 207, 215, 213};

	@SuppressWarnings("deprecation")
	public Travel travel;

	private ServiceConnection serviceConnection = new BaseFragmentActivityServiceConnection(this, CANONICAL_NAME, MESSAGE_CODES);

	/**
	 * Backs replyMessenger and receives the share outcome messages (133, 134, 135) and the delayed
	 * 115 message posted at the end of onCreate.
	 */
	private TravelDetailActivityHandler handler;

	/**
	 * Given this activity as its action listener in onCreate, so its outcomes arrive in onCancel,
	 * onComplete and onError.
	 */
	Platform platform;

	private TextView titleText;
	private ImageView travelImage;

	private SharedPreferences preferences;
	/**
	 * Read from preferences and used only to size requested images, as height 160 times density.
	 */
	private float density;
	private int screenWidth;

	Animation shakeAnimation;

	private String estimateFormat;

	private ImageButton backButton;
	private CircleButton shareButton;

	DragTopLayout dragLayout;

	private CircleButton actionButton;

	Button createTripButton;

	private ViewPager viewPager;

	private ViewListPagerAdapter2 pagerAdapter;

	ScrollView detailView;

	WebView webView;

	/**
	 * Tab titles in pager order: index 0 belongs to detailView and index 1 to webView, matching
	 * the order of viewList.
	 */
	private final String[] titles = new String[2];

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	private LinearLayout locationLayout;
	private TextView locationText;

	private ViewStub stub;

	LinearLayout stubLayout;

	private SmartTabLayout tabLayout;

	/**
	 * No shown code changes it, so the share dialog is always told false.
	 */
	private boolean qqAuthSupport = false;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_detail_activity);

		// Cancelled is the default so that backing out, or finishing on bad data, reports
		// RESULT_CANCELED; only onActivityResult switches it to RESULT_OK.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// An IOException here is logged and leaves travel null, which the check below
				// turns into a toast and finish.
				travel = ObjectTypeMapper.ProtoParser.parseFrom(intent.getByteArrayExtra("key_data"), Travel.class);
				Logger.debug("yq", "TravelDetailActivity -> onCreate, get Travel => " + travel);
			} catch (IOException e) {
				Logger.error("yq", "Error while parse Travel", e);
			}
		}

		// finish does not stop this method, so all setup sits in the else branch to avoid touching
		// a null travel.
		if (travel == null) {
			Toast.makeText(this, R.string.data_illegal, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Handler and messenger are created before binding so that replies from the service
			// have a target.
			this.handler = new TravelDetailActivityHandler(this, this);
			this.replyMessenger = new Messenger(this.handler);
			this.bindMessageService(this.serviceConnection);

			this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

			titles[0] = getResources().getString(R.string.travel_detail_activity_detail_tab_title);
			titles[1] = getResources().getString(R.string.travel_detail_activity_web_tab_title);
			estimateFormat = getResources().getString(R.string.estimate_string_format);

			ShareSDK.initSDK(this);
			platform = ShareSDK.getPlatform(Renren.NAME);
			platform.setPlatformActionListener(this);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults apply when the keys are absent: with 720 and 2.0, the header image is
			// requested at 720 by 320 pixels (160 × 2.0) with quality 90.
			density = preferences.getFloat("key_density", 2.0f);
			screenWidth = preferences.getInt("key_screen_width", 720);
			backButton = (ImageButton) findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
			dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
			dragLayout.setOverDrag(false);
			travelImage = (ImageView) findViewById(R.id.travel_image);
			this.imageLoader.displayImage(ImageUtils.buildResizedUrl(travel.image, screenWidth, (int) (160.0f * density), 90), travelImage);
			titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(travel.title);
			shareButton = (CircleButton) findViewById(R.id.share_button);
			shareButton.setOnClickListener(this);
			actionButton = (CircleButton) findViewById(R.id.action_button);
			actionButton.setOnClickListener(this);

			tabLayout = (SmartTabLayout) findViewById(R.id.tabs);
			viewPager = (ViewPager) findViewById(R.id.pager);
			// Inflated without a parent because the pager adapter attaches it; the location views
			// must be looked up before bindDetails, which writes into them.
			detailView = (ScrollView) this.getLayoutInflater().inflate(R.layout.travel_detail_view, null, false);
			detailView.setOnTouchListener(new TravelDetailScrollTouchListener(this));
			locationLayout = (LinearLayout) detailView.findViewById(R.id.location_layout);
			locationText = (TextView) detailView.findViewById(R.id.location_text);
			bindDetails();

			// webView must be assigned before loadWebContent, which reads it.
			webView = (WebView) this.getLayoutInflater().inflate(R.layout.travel_detail_web, null, false);
			webView.setOnTouchListener(new TravelDetailWebViewTouchListener(this));
			loadWebContent();

			final ArrayList<View> viewList = new ArrayList<View>(2);
			viewList.add(detailView);
			viewList.add(webView);
			pagerAdapter = new ViewListPagerAdapter2(viewList, titles);
			viewPager.setAdapter(pagerAdapter);
			tabLayout.setViewPager(viewPager);

			createTripButton = (Button) findViewById(R.id.create_trip_button);
			createTripButton.setOnClickListener(this);

			stub = (ViewStub) findViewById(R.id.stub_view);
			// On a fresh creation stubLayout is still null, so the stub is inflated; an already
			// inflated layout would only be made visible again.
			if (stubLayout != null) {
				if (stubLayout.getVisibility() != View.VISIBLE) {
					stubLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (stub != null) {
					stubLayout = (LinearLayout) stub.inflate();
				}
			}

			// The 200 ms delay lets layout finish first; what message 115 does is decided in
			// TravelDetailActivityHandler.
			this.handler.sendEmptyMessageDelayed(115, 200L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same name and codes given to the connection at construction.
		unregisterAndUnbind(serviceConnection, CANONICAL_NAME, MESSAGE_CODES);
	}

	/**
	 * Each section is filled only when its field is non-null, so missing data leaves the layout's
	 * default text.
	 */
	private final void bindDetails() {
		View view = detailView;
		if (travel.duration != null) {
			TextView durationText = (TextView) view.findViewById(R.id.duration_text);
			durationText.setText(TimeUtils.formatDuration(travel.duration));
		}
		// Only the first location is shown, and only one with both coordinates makes the row
		// clickable, which is the sole way onClick's location_layout case can run.
		if (travel.locat != null && travel.locat.size() > 0) {
			Location loc = travel.locat.get(0);
			locationText.setText(loc.location);
			// check if location have xcoor & ycoor
			if (loc.xcoor != null && loc.ycoor != null) {
				locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.map_tag_selected, 0);
				// set location layout enabled
				locationLayout.setClickable(true);
				locationLayout.setOnClickListener(this);
				locationLayout.setBackgroundResource(R.drawable.selector_white_button);
			}
		}
		if (travel.person_u != null) {
			TextView personText = (TextView) view.findViewById(R.id.person_text);
			personText.setText(Integer.toString(travel.person_u));
		}
		if (travel.estimate != null) {
			TextView estimateText = (TextView) view.findViewById(R.id.estimate_text);
			// For an estimate of 300, String.valueOf yields "300", which the format string wraps.
			estimateText.setText(String.format(estimateFormat, String.valueOf(travel.estimate)));
		}
		if (travel.trip != null && travel.trip.size() > 0) {
			LayoutInflater inflater = this.getLayoutInflater();
			ImageView tripImage;
			TextView tripTitle;
			TextView tripContent;
			LinearLayout tripContainerLayout = (LinearLayout) view.findViewById(R.id.trip_container_layout);
			View tripView;
			// One trip_view is inflated per Trip and appended in list order; any null field keeps
			// that view's default content.
			for (Trip trip : travel.trip) {
				tripView = inflater.inflate(R.layout.trip_view, null);
				if (trip.title != null) {
					tripTitle = (TextView) tripView.findViewById(R.id.trip_title_text);
					tripTitle.setText(trip.title);
				}
				if (trip.image != null) {
					tripImage = (ImageView) tripView.findViewById(R.id.trip_image);
					this.imageLoader.displayImage(ImageUtils.buildQualityUrl(trip.image, 90), tripImage);
				}
				if (trip.content != null) {
					tripContent = (TextView) tripView.findViewById(R.id.trip_content_text);
					tripContent.setText(trip.content);
				}
				tripContainerLayout.addView(tripView);
			}
		}
	}

	/**
	 * Configures the WebView and then loads travel.content as inline HTML with a null base URL;
	 * null content loads an empty page rather than failing.
	 */
	public final void loadWebContent() {
		WebSettings settings = webView.getSettings();

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowContentAccess(false);

		webView.loadDataWithBaseURL(null, travel.content != null ? travel.content : "", "text/html", "UTF-8", null);
	}

	/**
	 * Maps Travel fields onto an Activity message for CreateTripActivity. Only the title is copied
	 * unconditionally; null fields and empty location or trip lists are skipped, so the builder
	 * keeps its own values for them.
	 */
	private final Activity buildActivity() {
		Activity.Builder builder = new Activity.Builder();
		builder.title = travel.title;
		if (travel.content != null)
			builder.desc = travel.content;
		if (travel.image != null)
			builder.image = travel.image;
		if (travel.locat != null && travel.locat.size() > 0)
			builder.location = travel.locat;
		if (travel.duration != null)
			builder.duration = travel.duration;
		if (travel.estimate != null)
			builder.estimate = travel.estimate;
		if (travel.person_u != null)
			builder.person_u = travel.person_u;
		if (travel.meet != null)
			builder.meetLoc = travel.meet;
		if (travel.trip != null && travel.trip.size() > 0)
			builder.trip = travel.trip;
		return builder.build();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.share_button:
			showShareDialog(false, null);
			break;
		case R.id.create_trip_button:
			// check if user is logged in
			if (TextUtils.isEmpty(DataCache.getInstance(this).getOnlineUserId())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(this, LoginActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(this, CreateTripActivity.class);
				// Sent under the same "key_data" key this screen reads its own input from.
				intent.putExtra("key_data", buildActivity().toByteArray());
				this.startActivityForResult(intent, REQUEST_CREATE_TRIP);
			}
			break;
		case R.id.location_layout:
			// Safe to index and unbox here only because bindDetails registers this listener just
			// when the first location has both xcoor and ycoor.
			Location loc = travel.locat.get(0);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, MapViewerActivity.class);
			// xcoor is passed as latitude and ycoor as longitude.
			intent.putExtra("key_latitude", loc.xcoor.floatValue());
			intent.putExtra("key_longitude", loc.ycoor.floatValue());
			intent.putExtra("key_address", loc.location);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform sharePlatform, int action) {
		this.handler.sendEmptyMessage(134);
	}

	@Override
	public void onComplete(Platform sharePlatform, int action, HashMap<String, Object> result) {
		this.handler.sendEmptyMessage(133);
	}

	@Override
	public void onError(Platform sharePlatform, int action, Throwable throwable) {
		this.handler.sendEmptyMessage(135);
	}

	@SuppressWarnings("deprecation")
	private final void showShareDialog(boolean silent, String platform) {
		final OnekeyShare oks = new OnekeyShare();
		// 分享标题
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接
		final String shareUrl = String.format("http://m.travel-share.example/travel/%s.html?uid=%s", travel.travid, DataCache.getInstance(this).getOnlineUserId());
		// The same shareUrl serves as the title link, the content link and the custom entry's URL.
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(travel.title + getString(R.string.travel_share_text_postfix));
		// imageUrl是图片的网络路径
		final String imageUrl = ImageUtils.buildResizedUrl(travel.image, screenWidth, (int) (160.0f * density), 90);
		oks.setImageUrl(imageUrl.startsWith("http") ? imageUrl : ("http://img.photo-host.example/" + imageUrl));
		// url是分享链接
		oks.setUrl(shareUrl);
		// comment是对这条分享的评论
		oks.setComment(getString(R.string.content_empty_text));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.app_website_url));

		// 地理位置
		float latitude = preferences.getFloat("key_current_latitude", -1.0f);
		if (latitude != -1.0f) {
			oks.setLatitude(latitude);
		}
		float longitude = preferences.getFloat("key_current_longitude", -1.0f);
		if (longitude != -1.0f) {
			oks.setLongitude(longitude);
		}

		// 直接分享（是否直接分享）
		oks.setSilent(silent);

		oks.setShareFromQQAuthSupport(qqAuthSupport);

		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals("classic")) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}

		// name是平台名称
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		// 定制分享列表的平台logo
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_normal);
		Bitmap disableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo_disable);
		String label = getResources().getString(R.string.share_logo_label);

		// Parameters for the custom logo entry, carrying the same link, image and title text as
		// the main dialog, handed to TravelDetailShareClickListener.
		ShareParams sp = new ShareParams();
		// 默认使用的参数
		sp.setUrl(shareUrl);
		sp.setImageUrl(imageUrl.startsWith("http") ? imageUrl : ("http://img.photo-host.example/" + imageUrl));
		sp.setComment(travel.title + getString(R.string.travel_share_text_postfix));
		oks.setCustomerLogo(enableLogo, disableLogo, label, new TravelDetailShareClickListener(this, sp));

		// 隐藏人人网平台
		oks.addHiddenPlatform(Renren.NAME);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQUEST_CREATE_TRIP:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				// finish current activity
				finish();
			}
			break;
		default:
			break;
		}
	}
}
