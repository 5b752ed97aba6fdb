/*
 * Lets the user pick a point on an AMap map and returns it to the calling activity. onCreate reads
 * an optional starting coordinate and address from the intent, then sets up the map, its two
 * markers, location updates and the district and geocode searchers. With no starting coordinate
 * the activity becomes the map's location source, so each fix moves the animated center marker and
 * fills in the city. Typing fetches input tips, confirming runs a paged POI search drawn as an
 * overlay, a city chosen in DestinationActivity recentres the map through a district search, and a
 * long press reverse-geocodes the point onto the blue marker. The select button finishes with that
 * point and address; every other exit leaves RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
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
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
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
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements TextWatcher, OnClickListener, OnEditorActionListener, AMapLocationListener,
        AMap.InfoWindowAdapter, AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, LocationSource, OnDistrictSearchListener,
        OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Request code for DestinationActivity; onActivityResult handles only this value.
     */
    private static final int CITY_REQUEST_CODE = 0;

    private ImageButton backButton;
    private TextView cityView;
    /**
     * Source of the keyword for startSearch and of the text whose emptiness drives the clear
     * button.
     */
    AutoCompleteTextView searchInput;
    private ImageButton clearButton;

    /**
     * Played on the search field when the user confirms an empty query.
     */
    private Animation shakeAnimation;
    private InputMethodManager inputMethodManager;
    private SharedPreferences preferences;

    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Animated marker moved to each successful location fix.
     */
    private Marker centerMarker;

    /**
     * Created in onCreate, and again by activate after deactivate has destroyed and nulled it;
     * onDestroy releases whatever instance is left.
     */
    private LocationManagerProxy locationManager;
    /**
     * Set only by activate; while it is null, onLocationChanged ignores every AMap fix.
     */
    private OnLocationChangedListener locationChangedListener;

    /**
     * City that scopes POI searches; written by location fixes and by the city picker, empty until
     * one of them succeeds.
     */
    private String cityName;
    private String cityCode;


    private String keyword;
    /**
     * Zero-based page of the current POI search; startSearch resets it and loadNextPage advances
     * it.
     */
    private int pageIndex = 0;
    /**
     * Last result whose query matched poiQuery; its page count bounds loadNextPage.
     */
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * Overlay of the current page's POIs, replaced on each matching result.
     */
    private PoiOverlay poiOverlay;
    private PoiSearch.Query poiQuery;

    /**
     * Starting coordinate from the intent; 0 doubles as not given, so the map only jumps to it
     * when both values are nonzero.
     */
    private float longitude = 0;
    private float latitude = 0;
    /**
     * Address reported back by the select button: first the intent's value, then the formatted
     * address of each successful reverse geocode.
     */
    private String address;


    private DistrictSearch districtSearch;


    private GeocodeSearch geocodeSearch;

    /**
     * Point of the latest long press; the select button returns it, and while it is null the
     * result carries no coordinates.
     */
    private LatLng longPressedPoint;
    /**
     * Blue draggable marker showing the starting point or the last reverse-geocoded point,
     * together with its info window.
     */
    private Marker locationMarker;

    /**
     * Created lazily once and reused for both POI and reverse-geocode searches.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Builds a multi-line text from the district's name, area code, city code and level, adding
     * the center as (longitude, latitude) only when the item has one.
     */
    private String formatDistrictInfo(DistrictItem districtItem) {
        StringBuffer sb = new StringBuffer();
        String name = districtItem.getName();
        String adcode = districtItem.getAdcode();
        String level = districtItem.getLevel();
        String citycode = districtItem.getCitycode();
        LatLonPoint latLonPoint = districtItem.getCenter();

        sb.append("区划名称:" + name + "\n");
        sb.append("区域编码:" + adcode + "\n");
        sb.append("城市编码:" + citycode + "\n");
        sb.append("区划级别:" + level + "\n");
        if (latLonPoint != null) {
            sb.append("经纬度:(" + latLonPoint.getLongitude() + ", "
                    + latLonPoint.getLatitude() + ")\n");
        }
        return sb.toString();

    }

    // 显示进度框
    private void showProgressDialog(boolean show) {
        // The dialog is reused, so its settings are reapplied on every call and only the message
        // changes: true names the keyword, which startSearch must set first, and false, used for a
        // long press, shows a generic text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so it stays up until onPoiSearched, onRegeocodeSearched or onDestroy
        // dismisses it.
        progressDialog.setCancelable(false);
        if (show) {
            progressDialog.setMessage("正在搜索:\n" + keyword);
        } else {
            progressDialog.setMessage("正在搜索...");
        }
        progressDialog.show();
    }

    /**
     * Matches the clear button to whether the search field has text, touching visibility only when
     * it differs; INVISIBLE keeps the button's layout space.
     */
    private final void updateClearButton() {
        if (TextUtils.isEmpty(searchInput.getText())) {
            if (clearButton.getVisibility() != View.INVISIBLE) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (clearButton.getVisibility() != View.VISIBLE) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        // The null check covers calls made before any search has created the dialog, such as from
        // onDestroy.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Requests the next page of the current POI search with the same query object, so
     * onPoiSearched accepts its result. With a page count of 3, index 1 advances to 2 and
     * searches; at index 2 the test 3 - 1 > 2 fails and the no-result toast shows. Nothing happens
     * before a first result has arrived.
     */
    public void loadNextPage() {
        if (poiQuery != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > pageIndex) {
                pageIndex++;
                poiQuery.setPageNum(pageIndex);

                poiSearch.searchPOIAsyn();
            } else {
                Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the map while this activity is its location source. It always stores the listener,
     * but only builds and registers a location manager (interval 2000, distance 10) when none
     * exists, so the one from onCreate is reused until deactivate has nulled it.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * Nothing to do here; tips and the clear button are handled in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    /**
     * Starts page 0 of a new POI search for the trimmed field text; each call replaces poiQuery,
     * so a late result of an earlier search fails the equality check in onPoiSearched and is
     * dropped.
     */
    protected void startSearch() {
        // keyword is set before the dialog is shown because showProgressDialog(true) puts it into
        // the message.
        keyword = searchInput.getText().toString().trim();
        showProgressDialog(true);// 显示进度框
        pageIndex = 0;
        // Each search builds a fresh query and PoiSearch, limited to the stored city name, with
        // 10 items per page starting at page 0.
        poiQuery = new PoiSearch.Query(keyword, "", TextUtils.isEmpty(cityName) ? "" : cityName);
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(pageIndex);

        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the listener, then unregisters, destroys and nulls the manager so a later activate
     * creates a fresh one; onPause calls this too.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /*
     * InfoWinAdapter
     */

    @Override
    public View getInfoWindow(final Marker marker) {
        // A new view is inflated on every call, showing the marker's title and snippet; its button
        // gets a MapMarkerClickListener bound to this activity and that marker.
        View view = getLayoutInflater().inflate(R.layout.activity_map_marker_info_window, null);
        TextView titleUi = (TextView) view.findViewById(R.id.activity_map_marker_info_window_title);
        titleUi.setText(marker.getTitle());
        TextView snippetUi = (TextView) view.findViewById(R.id.activity_map_marker_info_window_snippet);
        snippetUi.setText(marker.getSnippet());

        ImageButton button = (ImageButton) view.findViewById(R.id.activity_map_marker_info_window_button);

        button.setOnClickListener(new MapMarkerClickListener(this, marker));
        return view;
    }

    /**
     * Handles the city chosen in DestinationActivity: the code is stored whenever the result is OK
     * with data, but the displayed name, cityName and a district search only follow when a name
     * came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CITY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String cityId = data.getStringExtra("key_city_id");
                    String cityName = data.getStringExtra("key_name");
                    this.cityCode = cityId;
                    if (!TextUtils.isEmpty(cityName)) {
                        cityView.setText(cityName);
                        this.cityName = cityName;


                        // Keyword search at city level, page 0; onDistrictSearched centres the map
                        // on the answer.
                        DistrictSearchQuery query = new DistrictSearchQuery(cityName, DistrictSearchQuery.KEYWORDS_CITY, 0);

                        districtSearch.setQuery(query);
                        districtSearch.searchDistrictAnsy();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_map_back:
                // Hides the soft keyboard before finishing, only when a focused view with a window
                // token exists.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        IBinder token = currentFocus.getWindowToken();
                        if (token != null) {
                            inputMethodManager.hideSoftInputFromWindow(token, 0);
                        }
                    }
                }
                finish();
                break;
            case R.id.activity_map_select_city:
                Intent cityIntent = new Intent(Intent.ACTION_VIEW);
                cityIntent.addCategory(Intent.CATEGORY_DEFAULT);
                cityIntent.setClass(this, DestinationActivity.class);
                // The choice comes back in onActivityResult under CITY_REQUEST_CODE.
                startActivityForResult(cityIntent, CITY_REQUEST_CODE);
                break;
            case R.id.activity_map_search_button_delete:
                // An already empty field is left alone; otherwise the text is emptied, focus
                // returned and the clear button hidden.
                if (!TextUtils.isEmpty(searchInput.getText())) {
                    searchInput.setText("");
                    searchInput.requestFocus();
                    updateClearButton();
                }
                break;
            case R.id.activity_map_select:
                // Reports RESULT_OK, with the long-pressed point and its address when there is one.
                Intent intent = new Intent();
                if (longPressedPoint != null) {
                    // Coordinates are narrowed to float under the same keys onCreate reads, so a
                    // caller can pass the result back in to reopen at this point.
                    intent.putExtra("key_latitude", (float) longPressedPoint.latitude);
                    intent.putExtra("key_longitude", (float) longPressedPoint.longitude);
                    intent.putExtra("key_address", address);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Default result, so leaving through back or the back button reports cancelled; only the
        // select button replaces it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which the check below treats as no starting point.
            latitude = intent.getFloatExtra("key_latitude", 0);
            longitude = intent.getFloatExtra("key_longitude", 0);
            address = intent.getStringExtra("key_address");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        backButton = (ImageButton) findViewById(R.id.activity_map_back);
        backButton.setOnClickListener(this);
        cityView = (TextView) findViewById(R.id.activity_map_select_city);
        cityView.setOnClickListener(this);
        searchInput = (AutoCompleteTextView) findViewById(R.id.activity_map_search_input);
        searchInput.addTextChangedListener(this);// 添加文本输入框监听事件
        searchInput.setOnEditorActionListener(this);
        clearButton = (ImageButton) findViewById(R.id.activity_map_search_button_delete);
        clearButton.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.activity_map_view);
        mapView.onCreate(savedInstanceState);

        // GPS is enabled only without an active network connection; updates are requested with
        // interval -1 and distance 15, and activate reuses this instance while it exists.
        locationManager = LocationManagerProxy.getInstance(this);
        boolean isNetworkConnected = NetworkUtil.isActiveNetworkConnected(this);
        locationManager.setGpsEnable(!isNetworkConnected);
        locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);


        // The map, its listeners and markers are set up once, while aMap is still null.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapLongClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);

            uiSettings = aMap.getUiSettings();
            uiSettings.setScaleControlsEnabled(true);
            uiSettings.setCompassEnabled(true);
            uiSettings.setMyLocationButtonEnabled(true);

            // Six frames for the center marker, cycled with period 50 and anchored at their
            // middle.
            ArrayList<BitmapDescriptor> descriptorList = new ArrayList<BitmapDescriptor>();

            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop1));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop2));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop3));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop4));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop5));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.drawable.map_marker_drop6));
            centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(descriptorList).period(50));

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.map_location_man));
            // Teal outline and the same colour at alpha 20 of 255 for the accuracy circle.
            int strokeColor = Color.rgb(0, 191, 176);
            int fillColor = Color.argb(20, 0, 191, 176);
            myLocationStyle.strokeColor(strokeColor);
            myLocationStyle.radiusFillColor(fillColor);
            myLocationStyle.strokeWidth(1.0f);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationRotateAngle(180);

            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)).perspective(true).draggable(true));


            // With latitude 31.2 and longitude 121.5 from the intent, the camera zooms to 18,
            // my-location is turned off and the blue marker is placed there titled with the
            // address; if either is 0 the map instead becomes the location source. The first
            // branch never registers the activity as source, so locationChangedListener stays null
            // and the fixes requested above are ignored.
            if (longitude != 0 && latitude != 0) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
                aMap.setMyLocationEnabled(false);
                LatLng destPoint = new LatLng(latitude, longitude);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(destPoint, aMap.getCameraPosition().zoom));

                locationMarker.setPosition(destPoint);
                if (!TextUtils.isEmpty(address)) {
                    locationMarker.setTitle(address);
                }
                locationMarker.showInfoWindow();
            } else {

                aMap.setLocationSource(this);// 设置定位监听
                aMap.setMyLocationEnabled(true);
                aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18.0f));
            }

        }


        // Both searchers are created once per activity and answer through onDistrictSearched and
        // onRegeocodeSearched.
        districtSearch = new DistrictSearch(this);
        districtSearch.setOnDistrictSearchListener(this);


        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * Releases the map view, the dialog and any location manager still held; the null check covers
     * one already destroyed by deactivate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        dismissProgressDialog();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
            locationManager = null;
        }
    }

    /**
     * Animates the camera to the first district's center at zoom 18 over 1000 ms; an error code or
     * an empty list shows the no-result toast, and a null result is ignored.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        if (districtResult != null) {
            if (districtResult.getAMapException().getErrorCode() == 0) {
                List<DistrictItem> districtItems = districtResult.getDistrict();
                if (districtItems != null && districtItems.size() > 0) {
                    LatLonPoint latLonPoint = districtItems.get(0).getCenter();
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                            new CameraPosition(new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude()), 18, 0, 30)), 1000, null);
                } else {
                    Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * IME_NULL (such as the Enter key), search and done count as confirm and are consumed by
     * returning true even when the input is empty; other actions return false. Empty input shows a
     * toast and shakes the field, otherwise the keyboard is hidden and startSearch runs.
     */
    @Override
    public boolean onEditorAction(TextView editText, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            String input = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(this, R.string.str_sign_in_input_empty, Toast.LENGTH_SHORT).show();
                searchInput.startAnimation(shakeAnimation);
            } else {
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                startSearch();
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * Overload from the platform listener interface; fixes arrive in the AMapLocation overload.
     */
    @Override
    public void onLocationChanged(Location arg0) {

    }

    /**
     * Handles a fix only while activate has stored a listener. On success it passes the fix to the
     * map, moves the center marker there, matches the my-location icon's rotation to the camera
     * bearing and updates the city; on an error code the city view shows the failure text.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation.getAMapException().getErrorCode() == 0) {
                // 显示系统小蓝点
                locationChangedListener.onLocationChanged(amapLocation);
                LatLng origin = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());


                centerMarker.setPosition(origin);
                float bearing = aMap.getCameraPosition().bearing;
                aMap.setMyLocationRotateAngle(bearing);

                // cityName and cityCode change only when the fix names a city, so an empty city
                // keeps the earlier search scope, while the city view takes the fix's value either
                // way.
                String cityName = amapLocation.getCity();
                if (!TextUtils.isEmpty(cityName)) {
                    this.cityName = cityName;
                    this.cityCode = amapLocation.getCityCode();
                }
                cityView.setText(cityName);
            } else {
                cityView.setText(R.string.str_map_location_fail);
            }
        }
    }

    /**
     * Reverse-geocodes the pressed point with radius 200; the point is stored first so
     * onRegeocodeSearched can place the marker and the select button can return it.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        showProgressDialog(false);
        this.longPressedPoint = latLng;

        LatLonPoint centerPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(centerPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Returning false lets the map's default marker handling run as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }

    /**
     * Stops location updates through deactivate whenever the activity leaves the foreground;
     * onResume does not restart them itself.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    /**
     * Dismisses the dialog on every code. For code 0, a result of the current poiQuery replaces
     * the overlay with that page and zooms to span it, while a result of a superseded query is
     * ignored without a message. Codes 27 and 32 show the network and key error messages, any
     * other code a generic one.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {
                    // Storing the result here gives loadNextPage the page count it checks.
                    poiResult = result;

                    List<PoiItem> poiItems = poiResult.getPois();

                    if (poiItems != null && poiItems.size() > 0) {
                        if (poiOverlay != null) {
                            poiOverlay.removeFromMap();
                            poiOverlay = null;
                        }
                        poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                    } else {
                        Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this, R.string.str_network_error, Toast.LENGTH_SHORT).show();

        } else if (rCode == 32) {
            Toast.makeText(this, R.string.str_key_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.str_other_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    /**
     * Dismisses the dialog; on code 0 with a formatted address it stores that address for the
     * select button, pans to the pressed point at the current zoom, and sets the blue marker's
     * snippet and title. The error codes map to toasts as in onPoiSearched.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        dismissProgressDialog();
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                String cityFromReGeo = regeocodeResult.getRegeocodeAddress().getCity();
                String provinceFromReGeo = regeocodeResult.getRegeocodeAddress().getProvince();
                String buildingFromReGeo = regeocodeResult.getRegeocodeAddress().getBuilding();
                Logger.error("yq", "city: " + cityFromReGeo + " province: " + provinceFromReGeo + " building: " + buildingFromReGeo);

                // Title fallback is building, else city, else province: with building and city
                // empty and province P, the title becomes P; when all three are empty the marker
                // keeps its earlier title.
                if (TextUtils.isEmpty(buildingFromReGeo)) {
                    if (!TextUtils.isEmpty(cityFromReGeo)) {
                        buildingFromReGeo = cityFromReGeo;
                    } else {
                        if (!TextUtils.isEmpty(provinceFromReGeo)) {
                            buildingFromReGeo = provinceFromReGeo;
                        }
                    }
                }
                address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if (longPressedPoint != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(longPressedPoint, aMap.getCameraPosition().zoom));
                }
                locationMarker.setPosition(longPressedPoint);


                if (!TextUtils.isEmpty(buildingFromReGeo)) {
                    locationMarker.setTitle(buildingFromReGeo);
                }

                locationMarker.setSnippet(address);
                locationMarker.showInfoWindow();
            } else {
                Toast.makeText(this, R.string.str_map_no_result, Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(this, R.string.str_network_error, Toast.LENGTH_SHORT).show();

        } else if (rCode == 32) {
            Toast.makeText(this, R.string.str_key_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.str_other_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Lets the map view save its own state into the bundle its onCreate later receives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    /**
     * Each change sends an input-tips request for the trimmed text, scoped by whatever the city
     * view shows, with MapTipsListener handling the answer; a failing request is only printed, and
     * the clear button is updated either way.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String newText = charSequence.toString().trim();
        Inputtips inputTips = new Inputtips(this, new MapTipsListener(this));
        try {
            inputTips.requestInputtips(newText, cityView.getText().toString());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        updateClearButton();
    }
}
