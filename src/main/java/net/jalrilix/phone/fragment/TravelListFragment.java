/*
 * Shows a paged, pull-to-refresh list of travels and lets the user pick a city. Pages are
 * requested by sending message 431 with an offset and a limit of 20 through the bound message
 * service. TravelListHandler receives the replies, fills travels, and advances pageIndex and
 * offset. The city comes from saved user settings, from a one-shot AMap location lookup when none
 * is saved, or from the DestinationActivity result. onCreate must run before initContentView,
 * because it creates the inflater, cityModel and adapter that the view setup uses.
 */
package net.jalrilix.phone.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.ChatListActivity;
import net.jalrilix.phone.activity.DestinationActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.TravelDetailActivity;
import net.jalrilix.phone.adapter.TravelListAdapter;
import net.jalrilix.phone.model.UserSettings;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Travel;

public class TravelListFragment extends MessageFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	public static final String CLASS_NAME = TravelListFragment.class.getCanonicalName();
	
	/**
	 * These message types are registered through the service connection and passed again when
	 * unbinding in onDestroy.
	 */
	private static final int[] MESSAGE_TYPES = new int[]{
		101, 431, 432, 130
	};

	private static final int REQUEST_CITY = 0;
		
	private final ServiceConnection serviceConnection = new MessageServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	
	private SharedPreferences preferences;
	
	private LayoutInflater inflater;

	private LocationManagerProxy locationManager;
	
	PullToRefreshListView listView;
	
	TravelListAdapter adapter;

	private TravelListHandler handler;
	
	final ArrayList<Travel> travels = new ArrayList<Travel>();
	
	int pageIndex = 0;
	
	/**
	 * offset is kept equal to pageIndex * 20, which matches the page size sent as key_limit; every
	 * place that changes pageIndex recomputes it.
	 */
	int offset = pageIndex * 20;

	/**
	 * Set by the handler after the first 130 message, so that message triggers only one automatic
	 * load.
	 */
	boolean autoLoaded = false;
	
	private String cityName, cityCode;
	
	private LinearLayout headerView;

	private ViewStub loadingStub;
	
	LinearLayout loadingView;

	private LinearLayout emptyView;
	
	private Button reloadButton;

	private TextView cityText;

	private ImageButton messageButton;

	private UserSettings cityModel;

	public static final TravelListFragment newInstance(){
		TravelListFragment fragment = new TravelListFragment();
		return fragment;
	}

	/**
	 * reload travels with the request, and the handler clears the list on the reply when it is
	 * set. With showLoading, the first call inflates the stub, which makes the loading view
	 * visible, and later calls only re-show it; the handler hides it when a reply arrives.
	 */
	void loadTravels(boolean reload, boolean showLoading){
		Bundle data = new Bundle();
		data.putInt("key_offset", offset);
		data.putInt("key_limit", 20);
		data.putBoolean("key_reload", reload);
		sendMessage(431, data);
		if( showLoading ){
			if( loadingView != null ){
				if( loadingView.getVisibility() != View.VISIBLE ){
					loadingView.setVisibility(View.VISIBLE);
				}
			}else{
				if( loadingStub != null ){
					loadingView = (LinearLayout)loadingStub.inflate();
				}
			}
		}
	}
	
	@Override
	public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.error("yq", "FeatureFragment -> initContentView");
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.travel_list, container, false);
		
		messageButton = (ImageButton)layout.findViewById(R.id.feature_message);
		messageButton.setOnClickListener(this);
		cityText = (TextView)layout.findViewById(R.id.feature_city);
		cityText.setOnClickListener(this);
		listView = (PullToRefreshListView)layout.findViewById(R.id.travel_list);
		// Uses the inflater created in onCreate, not the parameter, and inflates without a parent
		// because the header is added to the list view below.
		headerView = (LinearLayout)this.inflater.inflate(R.layout.banner_download, null, false);
		loadingStub = (ViewStub)layout.findViewById(R.id.feature_loading);
		emptyView = (LinearLayout)layout.findViewById(R.id.loading_failure_layout);
		reloadButton = (Button)layout.findViewById(R.id.retry_button);
		reloadButton.setOnClickListener(this);
		
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		ListView refreshView = listView.getRefreshableView();
		// The header is added before setAdapter, since older ListView versions reject headers
		// added after an adapter is set.
		refreshView.addHeaderView(headerView);
		refreshView.setAdapter(adapter);
		refreshView.setEmptyView(emptyView);
		
		// A location lookup runs only when no default city is saved, with GPS turned off; results
		// arrive in onLocationChanged(AMapLocation).
		if( TextUtils.isEmpty(cityModel.defaultCity) ){
			locationManager = LocationManagerProxy.getInstance(getActivity());
			locationManager.setGpsEnable(false);
			locationManager.requestLocationData("lbs", -1, 15, this);
		}else{
			cityText.setText(cityModel.defaultCity);
		}
		
		return layout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch( requestCode ){
		case REQUEST_CITY:
			if( resultCode == Activity.RESULT_OK ){
				if( data != null ){
					String cityCode = data.getStringExtra("key_city_id");
					String name = data.getStringExtra("key_name");
					// The city code is taken even when the name is empty, but the label and the
					// saved default city change only when there is a name.
					this.cityCode = cityCode;
					if( !TextUtils.isEmpty(name) ){
						cityText.setText(name);
						// save city name
						String userId = DataCache.getInstance(getActivity()).getOnlineUserId();
						// An empty user id is passed as null, matching how onCreate loads the
						// settings.
						cityModel.saveString(getActivity(), TextUtils.isEmpty(userId) ? null : userId, "key_default_city", name);
						cityName = name;
					}
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch( v.getId() ){
		// start Chat list
		case R.id.feature_message:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Users who are not online are sent to login instead of the chat list.
				Class<?> clz = DataCache.getInstance(getActivity()).isOnline() ? ChatListActivity.class : LoginActivity.class;
				intent.setClass(getActivity(), clz);
				startActivity(intent);
			}
			break;
			
		// start destination selection activity
		case R.id.feature_city:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(), DestinationActivity.class);
				startActivityForResult(intent, REQUEST_CITY);
			}
			break;

		case R.id.retry_button:
			// Reload travels
			loadTravels(true, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new TravelListHandler(this);
		// Replies from the message service are delivered to the handler through this messenger, so
		// it must exist before the service is bound.
		replyMessenger = new Messenger(handler);
		
		// Bound here and unbound in onDestroy, so the binding lasts as long as the fragment.
		bindMessageService(getActivity(), serviceConnection);
		
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		cityModel = UserSettings.getInstance();
		String userId = DataCache.getInstance(getActivity()).getOnlineUserId();
		cityModel.loadSettings(getActivity(), TextUtils.isEmpty(userId) ? null : userId);
		adapter = new TravelListAdapter(getActivity(), travels);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		unbindMessageService(getActivity(), serviceConnection, CLASS_NAME, MESSAGE_TYPES);
		// Stops updates and releases the location manager, if a lookup was started.
		if( locationManager != null ){
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The first two list rows are not travels, so list position 2 maps to travels index 0;
		// positions outside the list are ignored.
		position -= 2;
		if( position >= 0 && position < travels.size() ){
			Travel travel = travels.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), TravelDetailActivity.class);
			// The detail screen receives the travel as serialized bytes under key_data.
			intent.putExtra("key_data", travel.toByteArray());
			startActivity(intent);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// do nothing
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A result is accepted only when it is non-null and its error code is 0; anything else
		// shows the failure text.
		if( location != null && location.getAMapException().getErrorCode() == 0 ){
			String cityName = location.getCity();
			if( !TextUtils.isEmpty(cityName) ){
				this.cityName = cityName;
				this.cityCode = location.getCityCode();
			}
			// The label and the saved default city use the returned name even when it is empty;
			// only the fields skip an empty name.
			cityText.setText(cityName);
			
			// save city name
			String userId = DataCache.getInstance(getActivity()).getOnlineUserId();
			// Unlike onActivityResult, the user id is passed as it is, with no conversion of empty
			// to null.
			cityModel.saveString(getActivity(), userId, "key_default_city", cityName);
			
			// save latitude/longitude
			SharedPreferences.Editor editor = preferences.edit();
			// The coordinates are saved as floats in the default shared preferences, which narrows
			// them from double.
			editor.putFloat("key_current_latitude", (float)location.getLatitude());
			editor.putFloat("key_current_longitude", (float)location.getLongitude());
			editor.commit();
		}else{
			cityText.setText(R.string.info_fetch_city_failure);
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
		// do nothing
	}

	@Override
	public void onProviderEnabled(String arg0) {
		// do nothing
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		
		// Do work to refresh the list here.
		pageIndex = 0;
		offset = pageIndex * 20;
		loadTravels(true, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		loadTravels(false, false);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// do nothing
	}

}
