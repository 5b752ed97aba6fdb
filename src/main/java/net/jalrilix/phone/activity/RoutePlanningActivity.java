/*
 * Lets the user choose a start (a location fix or a map tap) and a destination (a map tap or
 * coordinates passed in the launching intent). It asks AMapNavi for a drive or walk route, draws
 * the result, shows its length, time and toll, and then launches NavigationActivity. onClick and
 * onItemClick set pickState and startSourceMode, and onMapClick and onLocationChanged fill the
 * shared startPoints/endPoints lists and the single startPoint/endPoint. calculateRoute either
 * starts the calculation or first requests a location fix, whose callback calls it again. Results
 * arrive later in onCalculateRouteSuccess or onCalculateRouteFailure, which set canNavigate, the
 * gate for startNavigation.
 */
package net.jalrilix.phone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NetworkUtil;

import java.util.ArrayList;

/**
 * 路线规划界面显示类，地址选点、路径规划参数设置、路径规划计算调用、起点到终点路径在地图显示展示、导航发起。
 */
public class RoutePlanningActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener,
		AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMapNaviListener {

	/**
	 * 重置路线数据
	 */
	private static final int STATUS_IDLE = 0x00;

	/**
	 * 路线计算中
	 */
	private static final int STATUS_BUSY = 0x01;

	/**
	 * 路线计算完成
	 */
	private static final int STATUS_DONE = 0x02;

	/**
	 * 路线计算失败
	 */
	private static final int STATUS_ERROR = 0x03;

	/**
	 * 驾车
	 */
	private static final int DRIVE_MODE = 0x00;

	/**
	 * 步行
	 */
	private static final int WALK_MODE = 0x01;

	private static final int MODE_START = 0x00;
	private static final int MODE_END = 0x01;

	private static final int TARGET_START = 0x00;
	private static final int TARGET_END = 0x01;

	/**
	 * 非地图选点
	 */
	private static final int PICK_NONE = 0x00;

	/**
	 * 标记地图为设置起点状态
	 */
	private static final int PICK_START = 0x01;

	private static final int PICK_END = 0x02;

	/**
	 * 路线图叠加显示类，绘制驾车步行路径图、标记路径起点终点
	 */
	private RouteOverLay routeOverlay;

	/**
	 * 地址指定模式适配器
	 */
	private ArrayAdapter<String> pickAdapter;

	/**
	 * 返回按钮
	 */
	private ImageButton backButton;

	/**
	 * 输入起点按钮
	 */
	private AutoCompleteTextView startInput;

	/**
	 * 输入终点按钮
	 */
	private EditText endInput;

	/**
	 * 出行方式输入框
	 */
	private AutoCompleteTextView startModeInput;

	/**
	 * 导航策略输入框
	 */
	AutoCompleteTextView strategyInput;

	/**
	 * 获取当前位置类
	 */
	private LocationManagerProxy locationManager;

	/**
	 * 路线计算按钮
	 */
	private Button calcButton;

	/**
	 * 导航按钮
	 */
	private Button navButton;

	/**
	 * 距离显示
	 */
	private TextView distanceText;

	/**
	 * 时间显示
	 */
	private TextView timeText;

	/**
	 * 收费显示
	 */
	private TextView tollText;

	/**
	 * 路径计算提示进度显示
	 */
	private ProgressDialog routeDialog;

	/**
	 * 定位进度显示
	 */
	private ProgressDialog locateDialog;

	/**
	 * 地图显示容器
	 */
	private MapView mapView;

	private RoutePlanningHandler pendingTask;

	/**
	 * 地图管理类
	 */
	private AMap aMap;

	/**
	 * 导航功能管理类
	 */
	private AMapNavi aMapNavi;

	/**
	 * 地图显示控件控制类
	 */
	private UiSettings uiSettings;

	/**
	 * 路线计算模式名称
	 */
	private String[] modeNames;

	/**
	 * 驾车路线计算策略参数
	 */
	private String[] strategyNames;

	/**
	 * 地址选点方式参数
	 */
	private String[] startPickNames;

	/**
	 * 终点坐标
	 */
	private LatLng endLatLng;

	/**
	 * 起点坐标标记
	 */
	private Marker startMarker;

	/**
	 * 途径点坐标标记
	 */
	private Marker midMarker;

	/**
	 * 终点坐标标记
	 */
	private Marker endMarker;

	/**
	 * 当前位置坐标标记
	 */
	private Marker myLocationMarker;

	/**
	 * 地图显示中点坐标经度、纬度
	 */
	private float longitude = 0.0f, latitude = 0.0f;

	/**
	 * 是否需要更新地图显示状态
	 */
	private boolean shouldFitBounds = true;

	/**
	 * 地图初始加载完成
	 */
	private boolean mapLoaded = false;

	/**
	 * 路线起点位置
	 */
	private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();

	/**
	 * 路线终点位置
	 */
	private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

	/**
	 * 路线起点位置（步行）
	 */
	private NaviLatLng startPoint = new NaviLatLng();

	/**
	 * 路线终点位置（步行）
	 */
	private NaviLatLng endPoint = new NaviLatLng();

	/**
	 * 是否完成定位
	 */
	private boolean locationReady = false;

	private boolean pendingFlag = false;

	/**
	 * 路线计算完成
	 */
	private boolean routeReady = false;

	/**
	 * 导航准备完毕
	 */
	private boolean canNavigate = false;

	/**
	 * 地图选点状态
	 */
	private int pickState = PICK_NONE;

	/**
	 * 路线计算模式
	 */
	int calcMode = 0;

	/**
	 * 路线规划成功提示模式
	 */
	private int routeMode;

	/**
	 * 路线规划起点来源
	 */
	private int startSourceMode = 0;

	/**
	 * 路线计算
	 */
	private final void calculateRoute() {
		// 判断定位是否完成
		if (startSourceMode != 0 || locationReady) {

			// 路线计算
			int code = -1;
			// Cleared before each calculation, so a later request whose start comes from location
			// waits for a new fix instead of reusing the old one.
			locationReady = false;
			// calcMode picks the route type. For DRIVE_MODE or WALK_MODE, a result of 1 means the
			// SDK refused to start and shows a toast, and 0 returns quietly. A result of 2 falls
			// through to the progress dialog, which the route callbacks later close.
			switch (calcMode) {
			case DRIVE_MODE:
				// 驾车路线计算
				code = calculateDriveRoute();
				if (code == 1) {
					// 计算启动失败
					Toast.makeText(this, "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();
					return;
				} else if (code == 0) {
					// 未开始计算
					return;
				}
				break;
			case WALK_MODE:
				// 步行路线计算
				code = calculateWalkRoute();
				if (code == 1) {
					// 计算启动失败
					Toast.makeText(this, "路线计算失败,检查参数情况", Toast.LENGTH_SHORT).show();
					return;
				} else if (code == 0) {
					// 未开始计算
					return;
				}
				break;
			default:
				break;
			}

			showRouteDialog();
		} else {
			// 请求定位
			locationManager.requestLocationData("lbs", -1, 15, this);
			showLocatingDialog();
		}
	}

	/**
	 * 驾车路线计算
	 */
	private final int calculateDriveRoute() {
		// Uses the strategy chosen in strategyInput. Waypoints are passed as null, so the route
		// runs from startPoints directly to endPoints.
		int mode = driveStrategy();
		boolean ret = aMapNavi.calculateDriveRoute(startPoints, endPoints, null, mode);
		// true only means the SDK accepted the request; the route itself arrives later through
		// onCalculateRouteSuccess or onCalculateRouteFailure.
		if (ret) {
			return 2;
		}
		return 1;
	}

	/**
	 * 步行路线计算
	 */
	private final int calculateWalkRoute() {
		// Walking uses the single startPoint and endPoint rather than the lists; every place that
		// sets a start or end assigns the single point along with the list.
		boolean ret = aMapNavi.calculateWalkRoute(startPoint, endPoint);
		if (ret) {
			// 路线计算启动成功
			return 2;
		}
		return 1;
	}

	/**
	 * 获取驾车路线计算策略参数
	 *
	 * @return 返回路线计算策略参数
	 */
	private final int driveStrategy() {
		// Matches the displayed text against strategyNames by position, so the order of that array
		// in onCreate must stay aligned with these branches. For example, the third entry maps to
		// DrivingShortDistance. Empty or unmatched text falls back to DrivingDefault.
		String strategy = strategyInput.getText().toString();
		if (!TextUtils.isEmpty(strategy)) {
			if (strategyNames[0].equals(strategy)) {
				return AMapNavi.DrivingDefault;
			} else if (strategyNames[1].equals(strategy)) {
				return AMapNavi.DrivingSaveMoney;
			} else if (strategyNames[2].equals(strategy)) {
				return AMapNavi.DrivingShortDistance;
			} else if (strategyNames[3].equals(strategy)) {
				return AMapNavi.DrivingNoExpressways;
			} else if (strategyNames[4].equals(strategy)) {
				return AMapNavi.DrivingFastestTime;
			} else if (strategyNames[5].equals(strategy)) {
				return AMapNavi.DrivingAvoidCongestion;
			}
		}
		return AMapNavi.DrivingDefault;
	}

	/**
	 * 开始导航
	 */
	private final void startNavigation() {
		// canNavigate is set to true only in onCalculateRouteSuccess, after a path is drawn. It is
		// cleared when the calculate button is tapped or a calculation fails. The bundle put on
		// the intent carries no extras.
		if (canNavigate) {
			// 打开导航界面
			Bundle bundle = new Bundle();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, NavigationActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(this, "请先进行相对应的路径规划，再进行导航", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示路线规划进度信息
	 */
	private final void showRouteDialog() {
		// The dialog is created once and reused for later calculations. It is cancelable, and the
		// route success and failure callbacks dismiss it.
		if (routeDialog == null) {
			routeDialog = new ProgressDialog(this);
		}
		routeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		routeDialog.setIndeterminate(false);
		routeDialog.setCancelable(true);
		routeDialog.setMessage("线路规划中");
		routeDialog.show();
	}

	/**
	 * 关闭路线规划进度信息
	 */
	private final void dismissRouteDialog() {
		if (routeDialog != null) {
			routeDialog.dismiss();
		}
	}

	/**
	 * 显示定位进度信息
	 */
	private final void showLocatingDialog() {
		// Created once and reused; onLocationChanged dismisses it on both a successful and a
		// failed fix.
		if (locateDialog == null) {
			locateDialog = new ProgressDialog(this);
		}
		locateDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		locateDialog.setIndeterminate(false);
		locateDialog.setCancelable(true);
		locateDialog.setMessage("定位中...");
		locateDialog.show();
	}

	/**
	 * 关闭定位进度信息
	 */
	private final void dismissLocatingDialog() {
		if (locateDialog != null) {
			locateDialog.dismiss();
		}
	}

	/**
	 * Required by AMapNaviListener; guidance events such as arrival are ignored on this screen.
	 */
	public void onArriveDestination() {
	}

	public void onArrivedWayPoint(int arg0) {
	}

	public void onCalculateRouteFailure(int arg0) {
		// Closes the spinner and keeps navigation disabled; the error code in the argument is not
		// shown to the user.
		dismissRouteDialog();
		canNavigate = false;
		Toast.makeText(this, "路径规划出错", Toast.LENGTH_SHORT).show();
	}

	public void onCalculateRouteSuccess() {
		dismissRouteDialog();
		switch (routeMode) {
		case DRIVE_MODE:
			Toast.makeText(this, "路径规划成功", Toast.LENGTH_SHORT).show();
			break;
		case WALK_MODE:
			Toast.makeText(this, "路径规划成功", Toast.LENGTH_SHORT).show();
			break;
		}

		// 获取路线计算结果
		AMapNaviPath naviPath = aMapNavi.getNaviPath();

		// When the SDK has no path, nothing is drawn and the length, time and toll fields keep
		// their previous text.
		if (naviPath != null) {
			// 绘制路线图到地图图层
			routeOverlay.setRouteInfo(naviPath);
			routeOverlay.addToMap();

			// Before the map has loaded, the zoom is left to onMapLoaded, which calls zoomToSpan
			// on the same overlay.
			if (mapLoaded) {
				// 显示当前路径在地图中全局显示
				routeOverlay.zoomToSpan();
			}

			routeReady = true;
			canNavigate = true;

			// 提取路线长度
			double len = naviPath.getAllLength();
			// Divides by 1000 and truncates to one decimal. For example, 12345 becomes 12.345,
			// then 123.45, is cast to 123 and ends as 12.3; the cast drops the remainder rather
			// than rounding.
			len = len / 1000;
			len = ((int) (len * 10)) / 10.0;

			// 提取路线时间
			int time = (naviPath.getAllTime() + 59) / 60;

			// 提取路线收费
			int toll = naviPath.getTollCost();

			// 显示路线计算参数
			distanceText.setText(String.valueOf(len));
			// The time shown was rounded up by adding 59 before dividing by 60: 61 gives 2, 60
			// gives 1 and 0 gives 0.
			timeText.setText(String.valueOf(time));
			tollText.setText(String.valueOf(toll));
		}
	}

	public void onClick(View view) {
		int vId = view.getId();
		switch (vId) {
		case R.id.route_planning_back_button:
			// 返回
			finish();
			break;
		case R.id.route_planning_start_input:
			// 输入起点
			startInput.setText(null);
			// After the text is cleared, a fresh adapter lets showDropDown list both start sources
			// again. startPoints stays empty and the marker has no position until onItemClick and
			// a location fix or map tap supply a new start.
			pickAdapter = new ArrayAdapter<String>(this, R.layout.activity_default_item, startPickNames);
			startInput.setAdapter(pickAdapter);
			startPoints.clear();
			startMarker.setPosition(null);
			startInput.showDropDown();
			break;
		case R.id.route_planning_end_input:
			// 输入终点，地图进入终点选点状态
			pickState = 3;
			endPoints.clear();
			endLatLng = null;
			endMarker.setPosition(null);
			endInput.setText("点击地图设置终点");
			Toast.makeText(this, "点击地图添加终点", Toast.LENGTH_SHORT).show();
			break;
		case R.id.route_planning_start_mode_input:
			// 显示出行方式列表
			startModeInput.showDropDown();
			break;
		case R.id.strategy_input:
			// 显示策略表
			strategyInput.showDropDown();
			break;
		case R.id.calculate_route_button:
			// 计算路线
			canNavigate = false;
			calculateRoute();
			break;
		case R.id.nav_start_button:
			// 开始导航
			startNavigation();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化界面、定位、导航与地图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置视图布局文件主要加载示图组件
		setContentView(R.layout.activity_route_planning);

		// 初始化相应的Intent Extra数据，主要包括地图视图组件显示中心点经纬度数据
		Intent intent = getIntent();
		if (intent != null) {
			// The launching intent may pass float coordinates, with 0 meaning absent. Below, they
			// centre the map and preset the destination.
			latitude = intent.getFloatExtra("key_latitude", 0.0f);
			longitude = intent.getFloatExtra("key_longitude", 0.0f);
		}

		// 乘车路线参数初始化
		Resources res = getResources();
		modeNames = new String[] { res.getString(R.string.route_drive_name), res.getString(R.string.route_walk_name) };

		// The order here must match the branches in driveStrategy, which compares by index.
		strategyNames = new String[] { res.getString(R.string.strategy_default_name), res.getString(R.string.strategy_saving_money_name),
				res.getString(R.string.strategy_short_distance_name), res.getString(R.string.strategy_no_expressway_name),
				res.getString(R.string.strategy_fastest_name), res.getString(R.string.strategy_congestion_name) };

		// Index 1 is the entry that onItemClick turns into map picking of the start; index 0
		// leaves the start to the location fix.
		startPickNames = new String[] { res.getString(R.string.start_pick_model_location), res.getString(R.string.start_pick_model_map) };

		// 加载返回按钮
		backButton = (ImageButton) findViewById(R.id.route_planning_back_button);
		backButton.setOnClickListener(this);

		// 加载地图视图容器
		mapView = (MapView) findViewById(R.id.map_view);

		// 地图视图状态初始化
		mapView.onCreate(savedInstanceState);

		// 初始化地址输入框
		startInput = (AutoCompleteTextView) findViewById(R.id.route_planning_start_input);
		startInput.setDropDownBackgroundResource(R.drawable.route_default_shape);
		endInput = (EditText) findViewById(R.id.route_planning_end_input);
		startModeInput = (AutoCompleteTextView) findViewById(R.id.route_planning_start_mode_input);
		startModeInput.setDropDownBackgroundResource(R.drawable.route_default_shape);
		strategyInput = (AutoCompleteTextView) findViewById(R.id.strategy_input);
		strategyInput.setDropDownBackgroundResource(R.drawable.route_default_shape);

		// 隐藏输入键盘
		startInput.setInputType(InputType.TYPE_NULL);
		// With TYPE_NULL no soft keyboard appears, so these fields act as tap targets whose text
		// is set by code or chosen from drop-downs.
		endInput.setInputType(InputType.TYPE_NULL);
		startModeInput.setInputType(InputType.TYPE_NULL);
		strategyInput.setInputType(InputType.TYPE_NULL);

		// 加载地址适配器
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(this, R.layout.activity_default_item, modeNames);
		startModeInput.setAdapter(modeAdapter);
		ArrayAdapter<String> strategyAdapter = new ArrayAdapter<String>(this, R.layout.activity_default_item, strategyNames);
		strategyInput.setAdapter(strategyAdapter);
		pickAdapter = new ArrayAdapter<String>(this, R.layout.activity_default_item, startPickNames);
		startInput.setAdapter(pickAdapter);

		// 按钮初始化
		calcButton = (Button) findViewById(R.id.calculate_route_button);
		navButton = (Button) findViewById(R.id.nav_start_button);

		// 距离、时间、收费显示初始化
		distanceText = (TextView) findViewById(R.id.distance_caclulate);
		timeText = (TextView) findViewById(R.id.period_calculate);
		tollText = (TextView) findViewById(R.id.bill_calculate);

		// 添加按钮事件监听处理
		startInput.setOnClickListener(this);
		endInput.setOnClickListener(this);
		startModeInput.setOnClickListener(this);
		strategyInput.setOnClickListener(this);
		calcButton.setOnClickListener(this);
		navButton.setOnClickListener(this);

		// Choices in the travel-mode list go to a separate listener that is given this activity;
		// start-source choices come to onItemClick here.
		startModeInput.setOnItemClickListener(new RoutePlanningItemClickListener(this));
		startInput.setOnItemClickListener(this);

		// 定位初始化
		locationManager = LocationManagerProxy.getInstance(this);
		// GPS is enabled only when there is no active network connection.
		locationManager.setGpsEnable(!NetworkUtil.isActiveNetworkConnected(this));
		// The first fix from this request reaches onLocationChanged, which sets the start and
		// immediately calls calculateRoute.
		locationManager.requestLocationData("lbs", -1, 15, this);

		// 初始化导航
		aMapNavi = AMapNavi.getInstance(this);
		// Registered here and again in onResume, because onPause removes it.
		aMapNavi.setAMapNaviListener(this);

		// 获取地图显示视图组件
		if (aMap == null) {
			aMap = mapView.getMap();
			// The overlay is created together with the map, so the route callbacks and onMapLoaded
			// draw and zoom on this one instance.
			routeOverlay = new RouteOverLay(aMap, null);
			aMap.setOnMapClickListener(this);

			aMap.setOnMapLoadedListener(this);
			uiSettings = aMap.getUiSettings();
			// 开启地图缩放大小提示
			uiSettings.setScaleControlsEnabled(true);
			// 开启地图指南针提示
			uiSettings.setCompassEnabled(true);
			// 开启地图默认定位控件
			uiSettings.setMyLocationButtonEnabled(true);

			// 添加起点标记
			startMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_start))));

			// 添加途径点标记
			midMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_point))));

			// 添加终点标记
			endMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_end))));

			// 添加当前位置标记
			myLocationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.amap_car))));
			// 设置当前位置图片显示角度
			aMap.setMyLocationRotateAngle(180);
			// 启用当前位置显示
			aMap.setMyLocationEnabled(true);
			// 设置当前位置显示类型为定位
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			// 设置地图显示初始比例
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

			// 设置地图初始显示中点
			if (longitude != 0 && latitude != 0) {
				// Both coordinates must be non-zero. The point becomes the destination in each
				// form the route code reads (marker, endPoints, endPoint, endLatLng), and the
				// camera centres on it at the zoom of 16 set just above.
				LatLng latLng = new LatLng(latitude, longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getCameraPosition().zoom));
				endMarker.setPosition(latLng);
				endPoints.clear();
				endPoint = new NaviLatLng(latitude, longitude);
				endLatLng = new LatLng(latitude, longitude);
				endPoints.add(endPoint);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Updates are removed before the proxy is destroyed, and the field is nulled so the
		// teardown is not repeated.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	public void onEndEmulatorNavi() {
	}

	public void onGetNavigationText(int arg0, String arg1) {
	}

	public void onGpsOpenStatus(boolean arg0) {
	}

	public void onInitNaviFailure() {
	}

	public void onInitNaviSuccess() {
	}

	/**
	 * Position 0 turns map picking off and leaves the start to the next fix. Position 1 makes
	 * calculateRoute skip the fix check and arms the next map tap to set the start.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			startSourceMode = 0;
			pickState = PICK_NONE;
			break;
		case 1:
			startSourceMode = 1;
			pickState = PICK_START;
			Toast.makeText(this, "点击地图添加起点", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void onLocationChange(AMapNaviLocation arg0) {

	}

	/**
	 * No-op; fixes are handled by the AMapLocation overload below.
	 */
	public void onLocationChanged(Location arg0) {
	}

	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// An error code of 0 is treated as a valid fix. Any other code closes the locating
			// dialog and shows a toast without touching the start.
			if (aMapLocation.getAMapException().getErrorCode() == 0) {
				double latitude = aMapLocation.getLatitude();
				double longitude = aMapLocation.getLongitude();

				LatLng curLatLng = new LatLng(latitude, longitude);

				// 更新当前位置标记位置
				myLocationMarker.setPosition(curLatLng);

				// The camera is fitted to the current position and the destination only once, with
				// padding 120. shouldFitBounds is never set back to true, so later fixes move only
				// the marker.
				if (shouldFitBounds && endLatLng != null) {
					// 更新路线中心点显示
					LatLngBounds bounds = new LatLngBounds.Builder().include(endLatLng).include(curLatLng).build();
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120));
					shouldFitBounds = false;
				}
				// Each successful fix replaces the start with the current position, whatever
				// startSourceMode is, and then starts a route calculation.
				locationReady = true;
				startPoint = new NaviLatLng(latitude, longitude);
				startPoints.clear();
				startPoints.add(startPoint);
				dismissLocatingDialog();
				calculateRoute();
			} else {
				dismissLocatingDialog();
				Toast.makeText(this, "定位出现异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 处理地图选择
	 *
	 * @param latLng
	 */
	public void onMapClick(LatLng latLng) {
		// Only taps made while a pick state is set are used. The state is not reset after a tap,
		// so further taps move the same point again.
		if (pickState != PICK_NONE) {
			NaviLatLng naviLatLng = new NaviLatLng(latLng.latitude, latLng.longitude);
			switch (pickState) {
			case PICK_START:
				startMarker.setPosition(latLng);
				startPoint = naviLatLng;
				startPoints.clear();
				startPoints.add(startPoint);
				startInput.setText("已成功设置起点");
				break;
			case 3:
				// 终点选点状态
				endMarker.setPosition(latLng);
				endPoints.clear();
				endPoint = naviLatLng;
				endLatLng = new LatLng(latLng.latitude, latLng.longitude);
				endPoints.add(endPoint);
				endInput.setText("已成功设置终点");
				break;
			default:
				break;
			}

			// A drawn route no longer matches the changed point, so it is removed; routeReady and
			// canNavigate keep their values.
			if (routeReady) {
				routeOverlay.removeFromMap();
			}
		}
	}

	/**
	 * 地图加载完成回调
	 */
	public void onMapLoaded() {
		// Completes the deferred zoom, so a route drawn before loading is framed now.
		mapLoaded = true;
		if (routeOverlay != null) {
			routeOverlay.zoomToSpan();
		}
	}

	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Detaches the navigation listener and stops GPS while the screen is hidden; onResume
		// reverses both.
		if (aMapNavi != null) {
			aMapNavi.removeAMapNaviListener(this);
			aMapNavi.stopGPS();
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onReCalculateRouteForTrafficJam() {
	}

	public void onReCalculateRouteForYaw() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (aMapNavi != null) {
			// onPause removed the listener, so routes planned after coming back reach this screen.
			aMapNavi.setAMapNaviListener(this);
			aMapNavi.startGPS();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so that mapView.onCreate in onCreate can restore the map from the saved
		// bundle.
		mapView.onSaveInstanceState(outState);
	}

	public void onStartNavi(int arg0) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onTrafficStatusUpdate() {
	}

}
