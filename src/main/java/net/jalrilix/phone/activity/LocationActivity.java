/*
 * Lets the user pick a location from a list that starts with a fixed default entry, then adds the
 * device's network-based position and points of interest found around it. Opening the screen
 * requests one location update, and each successful fix appends a located entry and starts an
 * asynchronous POI search within 1000 m of the fix. Each page of search results is appended to the
 * shared locations list behind the adapter, and pulling the list asks for the next page using the
 * stored query, result and pageIndex. Tapping a row returns its city and landmark to the caller
 * and closes the screen.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ItemTextAdapter;
import net.jalrilix.phone.model.DetailItem;
import net.jalrilix.phone.util.Logger;

import java.util.ArrayList;

/**
 * 选择位置
 *
 * @see net.jalrilix.phone.adapter.ItemTextAdapter
 * @see com.amap.api.location.LocationManagerProxy
 * @see com.amap.api.location.AMapLocationListener
 * @see com.amap.api.services.poisearch.PoiSearch
 * @see com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener
 * @see com.handmark.pulltorefresh.library.PullToRefreshListView
 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
 */
public class LocationActivity extends BaseNormalActivity
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AMapLocationListener,
        PoiSearch.OnPoiSearchListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 输入法管理器
     */
    private InputMethodManager inputMethodManager;

    /**
     * 选项配置
     */
    private SharedPreferences preferences;

    /**
     * 高德地点查询
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * Pipe-separated POI categories, passed as the search type argument of every query built in
     * onLocationChanged.
     */
    private String poiKeywords = "餐饮|景区|酒店|影院|购物|生活|休闲|住宿|风景|地名|公共设施";
    /**
     * 默认的地点文字
     */
    private String defaultLocationName;
    /**
     * 地址搜索结果
     */
    private PoiResult poiResult;
    /**
     * Items of the most recently accepted result page only; earlier pages survive only as
     * DetailItem entries in locations.
     */
    private ArrayList<PoiItem> poiItems;

    private LayoutInflater layoutInflater;
    /**
     * 高德地图定位
     */
    private LocationManagerProxy locationManager;

    /**
     * 位置列表
     */
    private ItemTextAdapter adapter;
    /**
     * Backing list shared with the adapter: index 0 is always the default entry from onCreate,
     * then each located fix and each page of POIs are appended in arrival order and never removed.
     */
    private final ArrayList<DetailItem> locations = new ArrayList<>();

    /**
     * 返回按钮
     */
    private ImageButton backButton;

    /**
     * 地址列表
     */
    private PullToRefreshListView listView;
    /**
     * 列表头部
     */
    private LinearLayout headerView;
    /**
     * 加载中的状态栏
     */
    private LinearLayout loadingView;

    // 数据加载相关
    private boolean initialLoad = true;
    /**
     * Zero-based page requested from the POI search; set on each new query in onLocationChanged
     * and advanced one step per pull in onRefresh.
     */
    private int pageIndex = 0;
    /**
     * Page total from the last accepted result; here it is only logged, since onRefresh reads the
     * total from poiResult itself.
     */
    private int pageCount = 0;

    @Override
    public void onClick(View v) {
        // Only the back button is handled; leaving this way keeps the RESULT_CANCELED set in
        // onCreate.
        switch (v.getId()) {
            case R.id.BackButton:
                // 隐藏输入法
                if (null != inputMethodManager && inputMethodManager.isActive()) {
                    // Hiding the keyboard needs the window token of the focused view, so each step
                    // is null-checked and skipped when there is no focus or no token.
                    final View currentFocus = this.getCurrentFocus();
                    if (null != currentFocus) {
                        final IBinder binder = currentFocus.getWindowToken();
                        if (null != binder) {
                            inputMethodManager.hideSoftInputFromWindow(binder, 0);
                        }
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tuancool_activity_location);

        // Set first so that any exit without a selection, including the system back key, reports a
        // cancelled result.
        setResult(RESULT_CANCELED);

        // 输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        /**
         * 默认的地址名字
         */
        defaultLocationName = getResources().getString(R.string.location_default_name);
        // 获取当前位置信息
        locationManager = LocationManagerProxy.getInstance(this);
        // GPS is turned off, so fixes come from the "lbs" network provider requested on the next
        // line.
        locationManager.setGpsEnable(false);
        // Results arrive in onLocationChanged(AMapLocation) with this activity as the listener.
        locationManager.requestLocationData("lbs", -1, 15, this);

        // Placeholder entry at index 0 with zero coordinates and the default name in every text
        // field, so the list can be tapped before any fix arrives; located stays at its default.
        DetailItem detailItem = new DetailItem();
        detailItem.latitude = 0.0;
        detailItem.longitude = 0.0;
        detailItem.provinceName = defaultLocationName;
        detailItem.cityName = defaultLocationName;
        detailItem.title = defaultLocationName;
        locations.add(detailItem);
        adapter = new ItemTextAdapter(this, locations);

        backButton = (ImageButton) findViewById(R.id.BackButton);
        backButton.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.LocationListView);
        // Inflated without a parent and added as a list header below, so data rows begin after it
        // in the list's positions.
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.tuancool_layout_profile_title_text_layout, null, false);
        loadingView = (LinearLayout) findViewById(R.id.LoadingLayout);

        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Divider, header and adapter must be set on the inner ListView that the pull-to-refresh
        // wrapper holds, not on the wrapper.
        final ListView actualListView = listView.getRefreshableView();
        actualListView.setDivider(getResources().getDrawable(R.drawable.tuancool_location_list_divider));

        actualListView.addHeaderView(headerView);
        actualListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position, final long arg3) {
        // Positions below 2 select nothing; position 2 maps to locations[0], the default entry,
        // and position 5 maps to locations[3].
        final int index = position - 2;
        // The default entry sends its city name as the landmark, because it has no district or
        // address.
        if (index == 0) {
            final DetailItem item = locations.get(index);
            final Intent intent = new Intent();
            intent.putExtra("key_flag", item.located);
            intent.putExtra("key_city", item.cityName);
            intent.putExtra("key_landmark", item.cityName);
            setResult(RESULT_OK, intent);
            finish();
        } else if (index > 0) {
            final DetailItem item = locations.get(index);
            final Intent intent = new Intent();
            intent.putExtra("key_flag", item.located);
            intent.putExtra("key_city", item.cityName);
            // Landmark joins city, district and address with a middle dot, for example
            // "CityA·DistrictB·PlaceC".
            intent.putExtra("key_landmark", item.cityName + "·" + item.adName + "·" + item.address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLocationChanged(final Location arg0) {
    }

    @Override
    public void onLocationChanged(final AMapLocation location) {
        // A fix counts as usable only when it is non-null and its error code is 0; otherwise the
        // failure toast is shown and no search starts.
        if (null != location && location.getAMapException().getErrorCode() == 0) {
            final DetailItem detailItem = new DetailItem();

            StringBuilder builder = new StringBuilder();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String provinceName = location.getProvince();
            String cityName = location.getCity();
            String cityCode = location.getCityCode();
            String adName = location.getDistrict();

            detailItem.located = true;
            detailItem.latitude = latitude;
            detailItem.longitude = longitude;

            detailItem.provinceName = provinceName;
            detailItem.cityName = cityName;
            detailItem.cityCode = cityCode;
            detailItem.adName = adName;
            detailItem.adCode = location.getAdCode();
            detailItem.address = location.getAddress();
            detailItem.street = location.getStreet();
            detailItem.title = detailItem.address;
            detailItem.body = adName;
            detailItem.footer = cityName;

            // The fix is appended after the default entry, or after any earlier entries, and the
            // adapter is told to redraw.
            locations.add(detailItem);
            adapter.notifyDataSetChanged();

            // 显示数据
            if (null != loadingView && loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }

            // A new query replaces the previous one, so onPoiSearched ignores any late result that
            // belongs to an older query.
            query = new PoiSearch.Query("", poiKeywords, cityCode);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
            // Pages hold 10 items, so each accepted page adds at most 10 rows.
            query.setPageSize(10);
            // Uses the current pageIndex, which is 0 unless pulls have already advanced it.
            query.setPageNum(pageIndex);//设置查询页码

            poiSearch = new PoiSearch(this, query);
            // Limits results to a 1000 m radius around the fix just received.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));  //根据第一个参数作为中心点，搜索给定半径范围内的poi，范围单位为米
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();

        } else {
            Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemDetailSearched(final PoiItemDetail arg0, final int arg1) {
    }

    @Override
    public void onPoiSearched(final PoiResult arg0, final int arg1) {
        // Only status 0 is treated as success; any other status shows the failure toast.
        if (arg1 == 0) {
            if (null != arg0 && null != arg0.getQuery()) {
                // Equality with the current query keeps only the latest search; results that do
                // not match are dropped without a toast.
                if (arg0.getQuery().equals(query)) {
                    poiResult = arg0;
                    pageCount = poiResult.getPageCount();
                    Logger.error("yq", "mPageCount: " + pageCount);
                    poiItems = poiResult.getPois();

                    if (null != poiItems && poiItems.size() > 0) {
                        for (final PoiItem poiItem : poiItems) {
                            final DetailItem detailItem = new DetailItem();

                            detailItem.located = true;
                            // Each POI becomes a located entry; its title fills address, street
                            // and the row title, while district and city fill the second and third
                            // lines.
                            detailItem.latitude = poiItem.getLatLonPoint().getLatitude();
                            detailItem.longitude = poiItem.getLatLonPoint().getLongitude();

                            detailItem.provinceName = poiItem.getProvinceName();
                            detailItem.cityName = poiItem.getCityName();
                            detailItem.cityCode = poiItem.getCityCode();
                            detailItem.adName = poiItem.getAdName();
                            detailItem.adCode = poiItem.getAdCode();
                            detailItem.address = poiItem.getTitle();
                            detailItem.street = poiItem.getTitle();
                            detailItem.title = detailItem.address;
                            detailItem.body = detailItem.adName;
                            detailItem.footer = detailItem.cityName;
                            locations.add(detailItem);

                            Logger.error("yq", "poiItem: " + poiItem.getProvinceName() + "|"
                                    + poiItem.getCityName() + "|"
                                    + poiItem.getCityCode() + "|"
                                    + poiItem.getAdCode() + "|"
                                    + poiItem.getAdName() + "|"
                                    + poiItem.getTitle() + "|"
                                    + poiItem.getAdName());
                        }
                        // Redraws once after the whole page has been appended, not once per item.
                        adapter.notifyDataSetChanged();

                        // 显示数据
                        if (null != loadingView && loadingView.getVisibility() != View.GONE) {
                            loadingView.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(this, R.string.location_nodata, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, R.string.location_nodata, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.location_failed, Toast.LENGTH_SHORT).show();
        }

        // The refresh indicator is closed only after a pull has happened; the first search comes
        // from a location fix and has no indicator showing.
        if (!initialLoad) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onProviderDisabled(final String arg0) {
    }

    @Override
    public void onProviderEnabled(final String arg0) {
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        // From now on, every search result also ends the pull-to-refresh animation in
        // onPoiSearched.
        initialLoad = false;

        // Before the first accepted search result these fields are still null, so the pull does
        // nothing here.
        if (null != query && null != poiSearch && null != poiResult) {
            // With getPageCount() returning 3, pulls move pageIndex from 0 to 1 and then to 2; at
            // 2 the test 3 - 1 > 2 fails, so the "no more data" toast shows and the indicator
            // closes at once.
            if (poiResult.getPageCount() - 1 > pageIndex) {
                pageIndex++;
                query.setPageNum(pageIndex);
                // Reuses the same query object, so the result still passes the equality check in
                // onPoiSearched.
                poiSearch.searchPOIAsyn();
            } else {
                Toast.makeText(this, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                listView.onRefreshComplete();
            }

        }
    }

    @Override
    public void onStatusChanged(final String arg0, final int arg1, final Bundle arg2) {
    }
}
