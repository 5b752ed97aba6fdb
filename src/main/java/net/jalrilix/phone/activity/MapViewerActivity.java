/*
 * Shows an AMap map that either centres on a place passed in through the launch intent or follows
 * the device's own position, and lets the user pick places on it. Location fixes come from a
 * LocationManagerProxy and reach the map through this activity's LocationSource role, moving both
 * the built-in location dot and an animated marker. A long press starts an asynchronous reverse
 * geocode whose callback moves a draggable target marker and fills its custom info window. A city
 * chosen in DestinationActivity is looked up by district search, and the camera flies to its
 * centre. The location manager field is shared by onCreate, activate, deactivate and onDestroy,
 * and is null after a pause until activate recreates it.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MapViewerActivity extends BaseActivity implements
		OnClickListener, AMapLocationListener, InfoWindowAdapter,
		OnMapLongClickListener, LocationSource,
		OnDistrictSearchListener, OnGeocodeSearchListener {
	/**
	 * Request code for DestinationActivity; onActivityResult only acts on this code.
	 */
	private static final int REQUEST_DESTINATION = 0;

	private ImageButton backButton;
	private MapView mapView;
	private AMap map;
	private UiSettings uiSettings;
	private DistrictSearch districtSearch;
	private GeocodeSearch geocodeSearch;
	private Marker animatedMarker;
	private Marker targetMarker;
	private LocationManagerProxy locationManager;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * Kept so that onRegeocodeSearched, which runs later, knows where to place the target marker
	 * and the camera.
	 */
	private LatLng longClickLatLng;

	/**
	 * Target coordinates from the launch intent; 0 means none was given, and if either one stays 0
	 * the map falls back to following the device.
	 */
	private float longitude = 0;
	private float latitude = 0;
	private String address;
	/**
	 * Created on the first long press and reused for every later one.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onClick(View v) {
		// The RESULT_CANCELED set in onCreate stays for the back button; only the centre action
		// replaces it with RESULT_OK and an empty intent.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.action_center:
			this.setResult(Activity.RESULT_OK, new Intent());
			finish();
			break;
		case R.id.action_destination:
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
			launchIntent.setClass(this, DestinationActivity.class);
			startActivityForResult(launchIntent, REQUEST_DESTINATION);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_amap);
		// Default result, so leaving by any path other than the centre action reports cancellation
		// to the caller.
		setResult(Activity.RESULT_CANCELED);

		Intent launchIntent = this.getIntent();
		if (launchIntent != null) {
			latitude = launchIntent.getFloatExtra("key_latitude", 0);
			longitude = launchIntent.getFloatExtra("key_longitude", 0);
			address = launchIntent.getStringExtra("key_address");
		}

		backButton = (ImageButton) this.findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		mapView = (MapView) this.findViewById(R.id.map_view);
		mapView.onCreate(savedInstanceState);

		locationManager = LocationManagerProxy.getInstance(this);
		boolean isWifiConnected = NetworkUtil.isActiveNetworkConnected(this);

		// When an active network connection is reported, GPS is switched off and positioning
		// relies on the network provider; otherwise GPS is turned on.
		if (isWifiConnected) {
			locationManager.setGpsEnable(false);
		} else {
			locationManager.setGpsEnable(true);
		}

		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				-1, 15, this);

		// map is null on a fresh instance, so this block configures the map once per activity.
		if (map == null) {
			map = mapView.getMap();

			// 设置长按监听
			map.setOnMapLongClickListener(this);

			map.setInfoWindowAdapter(this);

            uiSettings = map.getUiSettings();

            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setCompassEnabled(true);

			// Six frames cycled with period 50 make the pulsing marker that onLocationChanged
			// moves to each new fix.
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif1));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif2));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif3));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif4));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif5));
			giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.gif6));
			MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
					.icons(giflist).period(50);
			animatedMarker = map.addMarker(markerOptions);

			MyLocationStyle locationStyle = new MyLocationStyle();
			locationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.map_location_marker));// 设置小蓝点的图标
			locationStyle.strokeColor(Color.rgb(0x00, 0xbf, 0xb0));// 设置圆形的边框颜色
			locationStyle.radiusFillColor(Color.argb(0x14, 0x00, 0xbf, 0xb0));// 设置圆形的填充颜色
			locationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
			map.setMyLocationStyle(locationStyle);
			map.setMyLocationRotateAngle(180f);

			// 设置默认定位按钮是否显示
			map.getUiSettings().setMyLocationButtonEnabled(true);

			// Blue default marker (hue 240) for the chosen place; the same marker is reused for
			// the intent's location and for every long press.
			targetMarker = map.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.defaultMarker(240)).perspective(true)
					.draggable(true));

			// Both coordinates must be non-zero: latitude 31.2 with longitude 0, for example,
			// takes the else branch and tracks the device instead.
			if (longitude != 0 && latitude != 0) {
				// Zoom is set to 18 first because the animation below reuses the current zoom, so
				// it ends at level 18.
				map.moveCamera(CameraUpdateFactory.zoomTo(18));
				map.setMyLocationEnabled(false);

				LatLng position = new LatLng(this.latitude, this.longitude);
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(position,
						map.getCameraPosition().zoom));
				targetMarker.setPosition(position);
				// The title is set only when an address was passed; the snippet stays unset until
				// a long press fills it.
				if (!TextUtils.isEmpty(address)) {
					targetMarker.setTitle(address);
				}
				targetMarker.showInfoWindow();
			} else {
				// 设置定位资源
				map.setLocationSource(this);
				// 设置定位监听
				map.setMyLocationEnabled(true);
				// With this activity as the location source and my-location enabled, the map calls
				// activate with its listener, which switches the manager to periodic updates.
				map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

				map.moveCamera(CameraUpdateFactory.zoomTo(18));
			}
		}

		// Both searchers report back to this activity's callbacks, onDistrictSearched and
		// onRegeocodeSearched.
		districtSearch = new DistrictSearch(this);
		districtSearch.setOnDistrictSearchListener(this);

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public View getInfoContents(Marker marker) {
		// The whole window, content included, is built in getInfoWindow.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh view is inflated on each call and filled from the marker's title and snippet,
		// which onCreate and onRegeocodeSearched set.
		View layout = getLayoutInflater().inflate(R.layout.infowindow, null);
		TextView titleView = (TextView) layout.findViewById(R.id.address_title);
		titleView.setText(marker.getTitle());

		TextView addressView = (TextView) layout.findViewById(R.id.address_line_one);
		addressView.setText(marker.getSnippet());

		ImageButton button = (ImageButton) layout.findViewById(R.id.map_location_go_button);
		// The go button's listener is given the marker it belongs to.
		button.setOnClickListener(new MapViewerRouteClickListener(this, marker));

		return layout;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs its lifecycle forwarded; save, resume, pause and destroy are each passed
		// on here and in the methods below.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Pausing stops and destroys location updates and clears the manager, so activate has to
		// create a new one later.
		deactivate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The null check covers the usual case where onPause has already cleared the manager
		// through deactivate.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// Listener supplied by the map; onLocationChanged forwards fixes to it only while it is
		// set.
		locationChangedListener = listener;
		// A new manager is created only when none exists. The one from onCreate is kept, and its
		// single request (-1, 15) gives way to periodic updates (2000, 10).
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
		}
		locationManager.requestLocationData(
				LocationProviderProxy.AMapNetwork, 2000, 10, this);
	}

	@Override
	public void deactivate() {
		// Clearing the listener first makes any late fix reaching onLocationChanged a no-op.
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are dropped when no listener is set, for example after deactivate, and when the
		// fix carries a non-zero error code.
		if (locationChangedListener != null && aLocation != null) {
			int errorCode = aLocation.getAMapException().getErrorCode();
			if (errorCode == 0) {
				locationChangedListener.onLocationChanged(aLocation);// 显示系统小蓝点
				animatedMarker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
				// The location dot is rotated to the camera's current bearing on each fix.
				float bearing = map.getCameraPosition().bearing;
				map.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_DESTINATION:
				if (resultCode == Activity.RESULT_OK && data != null) {
					String cityId = data.getStringExtra("key_city_id");
					String cityName = data.getStringExtra("key_name");

					// Only the city name is used, and an empty name starts no search; the
					// city-level keyword query runs asynchronously and is answered in
					// onDistrictSearched.
					if (!TextUtils.isEmpty(cityName)) {
						DistrictSearchQuery cityQuery = new DistrictSearchQuery(cityName, DistrictSearchQuery.KEYWORDS_CITY, 0);
						districtSearch.setQuery(cityQuery);
						districtSearch.searchDistrictAnsy();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDistrictSearched(DistrictResult districtResult) {
		if (districtResult == null) {
			return;
		}

		// Only the first matching district is used: its centre becomes the camera target at zoom
		// 18, tilt 0 and bearing 30, animated over 1000 ms.
		if (districtResult.getAMapException().getErrorCode() == 0) {
			final List<DistrictItem> districts = districtResult.getDistrict();
			if (districts != null && districts.size() > 0) {
				LatLonPoint center = districts.get(0).getCenter();
				map.animateCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition(new LatLng(center.getLatitude(), 
										center.getLongitude()), 18, 0, 30)),
						1000, null);
			} else {
				// An empty district list and a non-zero error code both end in the same not-found
				// toast.
				Toast.makeText(this, R.string.search_address_not_found, Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, R.string.search_address_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays until onRegeocodeSearched dismisses
	 * it.
	 */
	private final void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在搜索...");
		progressDialog.show();
	}

	private final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onMapLongClick(LatLng latlng) {
		showProgressDialog();

		// Stored before the search starts because the result callback needs this point.
		this.longClickLatLng = latlng;

		LatLonPoint point = new LatLonPoint(latlng.latitude, latlng.longitude);
		// Searches within 200 metres of the pressed point, in AMap coordinates.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Dismissed first so that every outcome, success or error, closes the dialog opened by the
		// long press.
		dismissProgressDialog();

		// A result is used only when rCode is 0 and a formatted address exists; other codes map to
		// the toasts further down.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String city = result.getRegeocodeAddress().getCity();
				String province = result.getRegeocodeAddress().getProvince();
				String building = result.getRegeocodeAddress().getBuilding();
				Logger.error("yq", "city: " + city + " province: " + province + " building: " + building);

				// Title fallback runs building, then city, then province: an empty building with
				// city "X" gives the title "X"; if all three are empty the title set by an earlier
				// press or the intent is left in place.
				if (TextUtils.isEmpty(building)) {
					if (!TextUtils.isEmpty(city)) {
						building = city;
					} else if (!TextUtils.isEmpty(province)) {
						building = province;
					} else {
						building = null;
					}
				}

				String addressName = result.getRegeocodeAddress().getFormatAddress();

				if (longClickLatLng != null) {
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(
						longClickLatLng, map.getCameraPosition().zoom));
				}

				targetMarker.setPosition(longClickLatLng);

				if (!TextUtils.isEmpty(building)) {
					targetMarker.setTitle(building);
				}

				// The snippet is always replaced with the formatted address, even when the title
				// was not changed.
				targetMarker.setSnippet(addressName);
				targetMarker.showInfoWindow();
			} else {
				Toast.makeText(this, R.string.search_address_not_found, Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			// rCode 27 shows the network error text, 32 the key error text, and any other non-zero
			// value a generic error.
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, R.string.error_key, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.error_other, Toast.LENGTH_SHORT).show();
		}
	}
}
