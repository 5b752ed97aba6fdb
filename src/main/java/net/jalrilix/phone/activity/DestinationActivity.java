/*
 * City chooser: a pinned-section city list whose header holds a search box, a current-location
 * button, hot-city buttons and a history area. It binds to the message service for ids 101, 121
 * and 122, starts background loads for the city list and hot cities, and requests network location
 * fixes. The result is a province id, a city id string and a name, taken from a tapped list row or
 * from the last location fix; any other exit returns RESULT_CANCELED. The binding, location
 * updates and both tasks are released in onDestroy.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.SearchAdapter;
import net.jalrilix.phone.adapter.SectionedAdapter;
import net.jalrilix.phone.model.City;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;

public class DestinationActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		AMapLocationListener {

	public static final String TAG = DestinationActivity.class
			.getCanonicalName();

	/**
	 * Passed both to the service connection and to unregisterAndUnbind, so registration and
	 * removal use the same ids.
	 */
	private static final int[] messageIds = new int[] { 101, 121, 122 };

	private ImageButton backButton;
	private ImageButton clearButton;
	private Button locationButton;
	private Button hotCityButton1;
	private Button hotCityButton2;
	private Button hotCityButton3;
	private Button hotCityButton4;
	private Button hotCityButton5;
	private Button hotCityButton6;
	private Button hotCityButton7;
	private Button hotCityButton8;

	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			this, TAG, messageIds);

	private FlowLayout historyLayout;

	private DestinationHandler handler;
	InputMethodManager inputMethodManager;
	PinnedSectionListView listView;
	City[] cities;
	SectionedAdapter cityAdapter;
	SearchAdapter suggestionAdapter;
	private String searchHint;
	AutoCompleteTextView searchInput;
	private LocationManagerProxy locationManager;
	private LinearLayout headerView;

	private CityLoadTask cityLoadTask;
	private HotCityLoadTask hotCityLoadTask;
	private LayoutInflater layoutInflater;

	private SharedPreferences preferences;

	/**
	 * Parts of the last successful fix; each keeps its old value when a later fix leaves that part
	 * empty.
	 */
	private String province;
	private String city;
	private String cityCode;
	private String district;

	/**
	 * Rows of the city list, read by onItemClick with the header offset removed; suggestions backs
	 * the search box dropdown.
	 */
	final ArrayList<City> results = new ArrayList<City>();
	final ArrayList<City> suggestions = new ArrayList<City>();

	/**
	 * The clear button is visible only while the search box has text; the visibility checks skip
	 * redundant setVisibility calls.
	 */
	private final void updateClearButton() {
		if (TextUtils.isEmpty(searchInput.getText())) {
			if (clearButton.getVisibility() != View.INVISIBLE) {
				clearButton.setVisibility(View.INVISIBLE);
			}
		} else if (clearButton.getVisibility() != View.VISIBLE) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateClearButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.back:
			// Hides the soft keyboard before closing so it does not stay up after the activity
			// finishes.
			if ((this.inputMethodManager != null)
					&& (this.inputMethodManager.isActive())) {
				View view = getCurrentFocus();

				if (view != null) {
					IBinder binder = view.getWindowToken();

					if (binder != null) {
						this.inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				}
			}

			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.clear:
			if (!TextUtils.isEmpty(searchInput.getText())) {
				searchInput.setText("");
				searchInput.requestFocus();
				updateClearButton();
			}
			break;
		// Returns the located city: province id is always 0 here, and the city id is the map
		// service's city code rather than a list id.
		case R.id.location:
			Intent intent = new Intent();
			intent.putExtra("key_province_id", 0);
			intent.putExtra("key_name", this.city);
			intent.putExtra("key_city_id", this.cityCode);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_destination);

		setResult(RESULT_CANCELED);

		// Created before binding, so the reply messenger is ready when the connection is made.
		this.handler = new DestinationHandler(this);
		this.replyMessenger = new Messenger(this.handler);

		bindMessageService(serviceConnection);

		searchHint = getResources().getString(
				R.string.destination_search_hint);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.layoutInflater = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE));

		this.locationManager = LocationManagerProxy.getInstance(this);

		// GPS is used only when not on Wi-Fi; on Wi-Fi only network positioning is asked for.
		if (NetworkUtil.isWifiConnected(this)) {
			this.locationManager.setGpsEnable(false);
		} else {
			this.locationManager.setGpsEnable(true);
		}
		// Network updates at most every 60000 ms or after 15 m of movement.
		this.locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				60000L, 15.0F, this);
		this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		listView = (PinnedSectionListView) findViewById(R.id.sectioned_list);
		headerView = (LinearLayout) this.layoutInflater.inflate(
				R.layout.destination_list_header, null, false);
		searchInput = (AutoCompleteTextView) this.headerView
				.findViewById(R.id.input);
		searchInput.addTextChangedListener(this);
		clearButton = (ImageButton) this.headerView.findViewById(R.id.clear);
		clearButton.setOnClickListener(this);
		locationButton = (Button) this.headerView.findViewById(R.id.location);
		locationButton.setOnClickListener(this);
		historyLayout = (FlowLayout) headerView
				.findViewById(R.id.history_city_layout);
		hotCityButton1 = ((Button) this.headerView.findViewById(R.id.hot_city1));
		hotCityButton2 = ((Button) this.headerView.findViewById(R.id.hot_city2));
		hotCityButton3 = ((Button) this.headerView.findViewById(R.id.hot_city3));
		hotCityButton4 = ((Button) this.headerView.findViewById(R.id.hot_city4));
		hotCityButton5 = ((Button) this.headerView.findViewById(R.id.hot_city5));
		hotCityButton6 = ((Button) this.headerView.findViewById(R.id.hot_city6));
		hotCityButton7 = ((Button) this.headerView.findViewById(R.id.hot_city7));
		hotCityButton8 = ((Button) this.headerView.findViewById(R.id.hot_city8));

		this.listView.setOnItemClickListener(this);
		// The header scrolls with the list, which is why onItemClick shifts positions.
		this.listView.addHeaderView(headerView);
		this.listView.setShadowVisible(false);
		this.listView.setFastScrollEnabled(true);

		suggestionAdapter = new SearchAdapter(this, this.suggestions);

		searchInput.setAdapter(this.suggestionAdapter);
		searchInput.setOnItemClickListener(new DestinationItemClickListener(this));
		// Any earlier task is cancelled before a new one starts, so only one task of each kind
		// fills the lists.
		if ((this.cityLoadTask != null) && (!this.cityLoadTask.isCancelled())) {
			this.cityLoadTask.cancel(true);
		}
		this.cityLoadTask = new CityLoadTask(this, this);
		this.cityLoadTask.execute(new Void[0]);

		if ((this.hotCityLoadTask != null) && (!this.hotCityLoadTask.isCancelled())) {
			this.hotCityLoadTask.cancel(true);
		}
		this.hotCityLoadTask = new HotCityLoadTask(this, this);
		this.hotCityLoadTask.execute(new Void[0]);

		// The location button stays disabled until onLocationChanged gets a successful fix, so it
		// cannot return empty city data.
		if ((this.locationButton != null) && (this.locationButton.isEnabled())) {
			this.locationButton.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Location updates are removed before the proxy is destroyed; both loading tasks are
		// cancelled with interruption.
		unregisterAndUnbind(serviceConnection, TAG, messageIds);

		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationManager.destroy();
		}

		if ((this.cityLoadTask != null) && (!this.cityLoadTask.isCancelled())) {
			this.cityLoadTask.cancel(true);
		}

		if ((this.hotCityLoadTask != null) && (!this.hotCityLoadTask.isCancelled())) {
			this.hotCityLoadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header view, so positions are shifted by one
		int i = position - 1;

		if ((i >= 0) && (i < this.results.size())) {
			City city = this.results.get(i);

			// Only rows with state 0 return a result; taps on other rows do nothing. The city id
			// goes out as a decimal string, e.g. 110 becomes "110".
			if (city.state == 0) {
				Intent intent = new Intent();
				intent.putExtra("key_province_id", city.provinceId);
				intent.putExtra("key_city_id", Integer.toString(city.cityId));
				intent.putExtra("key_name", city.cityName);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks a usable fix; any other code shows the positioning-failed text and
		// leaves the button's enabled state as it was.
		if ((aMapLocation != null)
				&& (aMapLocation.getAMapException().getErrorCode() == 0)) {
			StringBuilder builder = new StringBuilder();

			String province = aMapLocation.getProvince();
			String city = aMapLocation.getCity();
			String district = aMapLocation.getDistrict();

			Logger.error("yq", "getCityCode:  " + aMapLocation.getCityCode()
					+ "   getAdCode:    " + aMapLocation.getAdCode());

			if (!TextUtils.isEmpty(province)) {
				this.province = province;
				builder.append(this.province);
			}

			if (!TextUtils.isEmpty(city)) {
				this.city = city;
				this.cityCode = aMapLocation.getCityCode();
				builder.append(this.city);
			}

			if (!TextUtils.isEmpty(district)) {
				this.district = district;
				builder.append(this.district);
			}

			// Parts are joined with no separator, e.g. province "P", city "C", district "D" shows
			// "PCD"; a part missing from this fix is left out of the label.
			this.locationButton.setText(builder.toString());

			if ((this.locationButton != null)
					&& (!this.locationButton.isEnabled())) {
				this.locationButton.setEnabled(true);
			}
		} else {
			this.locationButton.setText(R.string.activity_location_positioning_failded);
		}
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
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
