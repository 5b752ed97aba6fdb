/*
 * Runs the home screen: a pull-to-refresh scroll view with a banner pager, a grid of category
 * shortcuts, a city picker, search, and entries that open FilterActivity. onCreate binds a message
 * service with a reply Messenger backed by RecommendHandler and loads the online user's settings.
 * It also chooses the image size from the network type and builds the adapters. initContentView
 * then inflates the layout, attaches those adapters and listeners, and starts a network location
 * request when no default city is saved. The city comes from that location callback or from
 * DestinationActivity through onActivityResult, and is saved to the user settings. onDestroy
 * unbinds the service and tears down any location request.
 */
package net.jalrilix.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.DestinationActivity;
import net.jalrilix.phone.activity.FilterActivity;
import net.jalrilix.phone.activity.SearchActivity;
import net.jalrilix.phone.adapter.BannerPagerAdapter;
import net.jalrilix.phone.adapter.ImageTextListAdapter;
import net.jalrilix.phone.model.Banner;
import net.jalrilix.phone.model.CategoryItem;
import net.jalrilix.phone.model.UserSettings;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;
import net.jalrilix.phone.view.YiQiFixedGridView;

public class HomeFragment extends MessageFragment implements OnPageChangeListener, OnClickListener, OnItemClickListener, AMapLocationListener, OnRefreshListener2<ScrollView> {
	
    public static final String CLASS_NAME = HomeFragment.class.getCanonicalName();
	
	public static final HomeFragment newInstance() {
	       final HomeFragment f = new HomeFragment();
	       return f;
	}
    
    /**
     * The same array is passed to the service connection at construction and to
     * unbindMessageService in onDestroy, so registration and unregistration cover identical types.
     */
    private final static int[] MESSAGE_TYPES = { 
    	101, 
    	400, 
    	401,
    	130
	};

	int screenWidth;
	/**
	 * Updated by onPageSelected as the banner pager moves.
	 */
	int currentPage = 0;
	/**
	 * Defaults to 90 and drops to 60 on a slow mobile network. It is fixed before the shortcut
	 * adapter is built in onCreate.
	 */
	int imageSize = 90;
	int iconSize = 0;
	int itemSpacing = 0;

	float density;
	String titleText;
	String hintText;
	String footerText;

	PullToRefreshScrollView refreshScrollView;
	ViewPager bannerPager;
	private ViewStub progressStub;
	
	LinearLayout progressLayout;
	LinearLayout promoLayout;
	LinearLayout entryLayout;
	LayoutInflater inflater;
	
	private YiQiFixedGridView shortcutGrid;

	BannerPagerAdapter bannerAdapter;
	ImageTextListAdapter shortcutAdapter;
	/**
	 * Bound in onCreate and unbound in onDestroy with the same class name and message types.
	 */
	private final ServiceConnection serviceConnection = new MessageServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by reference with the banner adapter built in onCreate.
	 */
	final ArrayList<Banner> banners = new ArrayList<Banner>();
	/**
	 * Shared with the shortcut adapter, and read by onItemClick to look up the clicked item's id.
	 */
	final ArrayList<CategoryItem> shortcuts = new ArrayList<CategoryItem>();

	private ConnectivityManager connectivityManager;
	private SharedPreferences preferences;
	Animation fadeAnimation;
	/**
	 * Created in onCreate before the reply Messenger that wraps it. onResume and onPause schedule
	 * and remove its message 120.
	 */
	private RecommendHandler messageHandler;
	/**
	 * Non-null only after initContentView started a location request. onDestroy uses this to
	 * decide whether to tear it down.
	 */
	private LocationManagerProxy locationManager;

	private static final int REQUEST_CODE_CITY = 0;
	private ImageButton searchButton;
	private LinearLayout categoryLayout;
	private LinearLayout filterLayout;
	private LinearLayout sortLayout;
	private String cityId;
	private String cityName;
	private TextView cityText;
	private Button retryButton;
	private LinearLayout emptyLayout;
	/**
	 * The UserSettings singleton, loaded in onCreate for the online user. initContentView reads
	 * its defaultCity, so onCreate must run first.
	 */
	private UserSettings locationModel;
	
	/**
	 * When true, onResume schedules message 120 after six seconds. onPause cancels it.
	 */
	boolean pendingRefresh = false;
	
	/**
	 * 显示进度条
	 */
	void showProgress(boolean animate) {
    	// Message 400 is sent on every call, including pull-to-refresh calls where animate is
    	// false and no progress view changes.
    	sendMessage(400, null);
		if(animate) {
			if(progressLayout != null) {
				if(progressLayout.getVisibility() != View.VISIBLE) {
					progressLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// On the first animated call the stub is inflated, and the result is kept in
				// progressLayout. Later calls only make that layout visible again.
				if(progressStub != null) {
					progressLayout = (LinearLayout)progressStub.inflate();
				}
			}
		}
	}

	@Override
	public View initContentView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		Logger.error("yq", "Feature2Fragment -> initContentView");
		LinearLayout recommendLayout = (LinearLayout)inflater.inflate(R.layout.recommend_view, 
				container, false);
		searchButton = (ImageButton)recommendLayout.findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		
		cityText = (TextView)recommendLayout.findViewById(R.id.city_text);
		cityText.setOnClickListener(this);
		
		refreshScrollView = (PullToRefreshScrollView)recommendLayout.findViewById(R.id.recommend_scollview);
		
		bannerPager = (ViewPager)recommendLayout.findViewById(R.id.bannerPager);
		// bannerAdapter already exists because onCreate runs before the view is created.
		bannerPager.setAdapter(bannerAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator)recommendLayout.findViewById(R.id.circleIndicator);
		indicator.setViewPager(bannerPager);
		// The listener is set on the indicator, which is attached to the pager, so page changes
		// reach onPageSelected and update currentPage.
		indicator.setOnPageChangeListener(this);
		
		categoryLayout = (LinearLayout)recommendLayout.findViewById(R.id.recommend_category_layout);
		filterLayout = (LinearLayout)recommendLayout.findViewById(R.id.recommend_filter_layout);
		sortLayout = (LinearLayout)recommendLayout.findViewById(R.id.recommend_sort_layout);
		shortcutGrid = (YiQiFixedGridView)recommendLayout.findViewById(R.id.recommend_grid_view);

		entryLayout = (LinearLayout)recommendLayout.findViewById(R.id.recommend_entry_layout);
		promoLayout = (LinearLayout)recommendLayout.findViewById(R.id.promoLayout);
		progressStub = (ViewStub)recommendLayout.findViewById(R.id.progressStub);
		// A fresh view hierarchy brings a new stub, so the old inflated layout must not be reused.
		progressLayout = null;
		emptyLayout = (LinearLayout)recommendLayout.findViewById(R.id.empty_view);
		retryButton = (Button)recommendLayout.findViewById(R.id.retry_button);
		retryButton.setOnClickListener(this);

		categoryLayout.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
		sortLayout.setOnClickListener(this);
		refreshScrollView.setOnRefreshListener(this);
		shortcutGrid.setAdapter(shortcutAdapter);
		shortcutGrid.setOnItemClickListener(this);

		if(TextUtils.isEmpty(locationModel.defaultCity)) {
			// no saved city yet: locate it over the network provider
	        locationManager = LocationManagerProxy.getInstance(getActivity());
	        // GPS is turned off; the callback arrives in onLocationChanged(AMapLocation).
	        locationManager.setGpsEnable(false);
	        locationManager.requestLocationData("lbs", -1, 15, this);
		} else {
			cityText.setText(locationModel.defaultCity);
		}
		return recommendLayout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_CODE_CITY : {
			// A cancelled picker or a missing intent leaves the city unchanged.
			if(resultCode == Activity.RESULT_OK && data != null) {
				String id = data.getStringExtra("key_city_id");
				String name = data.getStringExtra("key_name");
				// The id is stored even when the returned name is empty. The name is shown and
				// saved only when it is present.
				cityId = id;
				if(!TextUtils.isEmpty(name)) {
					cityText.setText(name);
					DataCache cache = DataCache.getInstance(getActivity());
					String userId = cache.getOnlineUserId();
					// An empty online user id is saved under null, the same key onCreate uses when
					// loading settings.
					locationModel.saveString(getActivity(), TextUtils.isEmpty(userId) ? null : userId, "key_default_city", name);
					cityName = name;
				}
			}
		} break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The category, filter and sort entries all open FilterActivity, with key_source 0, 1 and
		// 2 respectively.
		switch (v.getId()) {
		case R.id.city_text : {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), DestinationActivity.class);
			// The chosen city comes back through onActivityResult under REQUEST_CODE_CITY.
			startActivityForResult(intent, REQUEST_CODE_CITY);
		} break;
		case R.id.search_button : {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
		} break;
		case R.id.retry_button : {
			// Retry shows the progress view and sends message 400 through showProgress.
			showProgress(true);
		} break;
		case R.id.recommend_category_layout : {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), FilterActivity.class);
			intent.putExtra("key_source", 0);
			startActivity(intent);
		} break;
		case R.id.recommend_sort_layout : {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), FilterActivity.class);
			intent.putExtra("key_source", 2);
			startActivity(intent);
		} break;
		case R.id.recommend_filter_layout : {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), FilterActivity.class);
			intent.putExtra("key_source", 1);
			startActivity(intent);
		} break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler and Messenger are created before binding, so replies from the service have a
		// target as soon as the connection exists.
		messageHandler = new RecommendHandler(this);
		this.replyMessenger = new Messenger(messageHandler);
		bindMessageService(getActivity(), serviceConnection);
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		fadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_action);
		locationModel = UserSettings.getInstance();
		DataCache cache = DataCache.getInstance(getActivity());
		String userId = cache.getOnlineUserId();
		locationModel.loadSettings(getActivity(), TextUtils.isEmpty(userId) ? null : userId);
		
		footerText = getResources().getString(R.string.footer_text);
		// Defaults of density 2.0 and width 720 are used when these values were never stored.
		density = preferences.getFloat("key_density", 2.0f);
		screenWidth = preferences.getInt("key_screen_width", 720);
		iconSize = getResources().getDimensionPixelSize(R.dimen.estate_list_thumb_size);
		itemSpacing = getResources().getDimensionPixelSize(R.dimen.estate_list_item_margin);

		titleText = getResources().getString(R.string.estate_list_title);
		hintText = getResources().getString(R.string.estate_list_hint);
		
		bannerAdapter = new BannerPagerAdapter(this, banners);
		
		connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, handleSlowNetwork is not called and imageSize stays 90.
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		if(network != null) {
			int networkCategory = NetworkUtil.networkTypeCategory(network.getSubtype());
			// slow mobile network without wifi: load smaller images
			if(!NetworkUtil.isWifiConnected(getActivity()) && networkCategory == 2) {
				imageLoader.handleSlowNetwork(true);
				
				imageSize = 60;
			} else {
				imageLoader.handleSlowNetwork(false);
			}
		}
		// Built only after imageSize is settled, so the adapter receives the chosen size.
		shortcutAdapter = new ImageTextListAdapter(getActivity(), shortcuts, imageSize);
	}

	
    @Override
	public void onDestroy() {
		super.onDestroy();
    	unbindMessageService(getActivity(), serviceConnection, CLASS_NAME, MESSAGE_TYPES);
    	if(locationManager != null) {
    		// Updates are removed before destroy, and the field is then nulled so a second
    		// teardown is skipped.
    		locationManager.removeUpdates(this);
    		locationManager.destroy();
    		locationManager = null;
    	}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Clicks at positions past the end of shortcuts are ignored.
		if(position < shortcuts.size()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), FilterActivity.class);
			intent.putExtra("key_source", 0);
			// Opens the category filter (source 0), preselected with the shortcut's id.
			intent.putExtra("key_id", shortcuts.get(position).id);
			startActivity(intent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only a location whose error code is 0 is used. Otherwise the city label falls back to
		// the "current location" text.
		if(location != null && location.getAMapException().getErrorCode() == 0) {
			Editor editor;
			String name = location.getCity();
			if(!TextUtils.isEmpty(name)) {
				cityName = name;
				cityId = location.getCityCode();
				cityText.setText(name);
				DataCache cache = DataCache.getInstance(getActivity());
				String userId = cache.getOnlineUserId();
				// Unlike onActivityResult, the online user id is passed as returned, without
				// mapping empty to null.
				locationModel.saveString(getActivity(), userId, "key_default_city", name);
			}
			editor = preferences.edit();
			// The coordinates are stored even when no city name came back.
			editor.putFloat("key_current_latitude", (float)location.getLatitude());
			editor.putFloat("key_current_longitude", (float)location.getLongitude());
			editor.commit();
		} else {
			cityText.setText(R.string.current_location);
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes any pending message 120 so it cannot fire while the fragment is paused.
		messageHandler.removeMessages(120);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The "last updated" label shows the current date and time in abbreviated form.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull-to-refresh only sends message 400; the library's own refresh header serves as the
		// indicator.
		showProgress(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		showProgress(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(pendingRefresh) {
			// Message 120 is delayed by 6000 ms after resuming.
			messageHandler.sendEmptyMessageDelayed(120, 6000L);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
