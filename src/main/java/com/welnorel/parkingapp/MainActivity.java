/*
 * Main map screen of the parking app: it tracks the device on a Baidu map, runs nearby cloud
 * searches for parking lots and draws them as markers coloured by occupancy. A tapped marker gets
 * an info window with its distance and a button that starts turn-by-turn navigation. The first
 * location fix centres the map, reverse-geocodes the position, searches parking around it and then
 * checks once with the server whether the city is supported. Later searches are driven by map
 * drags, keyword POI searches, positions passed in through onNewIntent and the recentre button.
 * The current coordinates, the shared info-window view and the isClickMarker flag are the state
 * these callbacks share, and onCreate must run the init methods in its fixed order before any
 * callback arrives.
 */
package com.welnorel.parkingapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMapTouchListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.welnorel.parkingapp.DB.CityDAO;
import com.welnorel.parkingapp.DB.CityDAOImpl;
import com.welnorel.parkingapp.events.OnDataReadyListener;
import com.welnorel.parkingapp.helpers.AppVersionManager;
import com.welnorel.parkingapp.helpers.HttpApiClient;
import com.welnorel.parkingapp.http.RequestParams;
import com.welnorel.parkingapp.model.City;
import com.welnorel.parkingapp.sliding.SlidingMenu;
import com.welnorel.parkingapp.utils.Constant;
import com.welnorel.parkingapp.utils.KeyBoardUtils;
import com.welnorel.parkingapp.utils.KeyUtil;
import com.welnorel.parkingapp.utils.MyOrientationListener;
import com.welnorel.parkingapp.utils.MyOrientationListener.OnOrientationListener;
import com.welnorel.parkingapp.utils.PinYinUtil;
import com.welnorel.parkingapp.utils.SPUtils;
import com.welnorel.parkingapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity itself is the listener for cloud search, geocoding, POI search and its own view
 * clicks, so results from all these services arrive on the callback methods further down.
 */
@SuppressLint("InflateParams")
public class MainActivity extends Activity implements CloudListener,OnGetGeoCoderResultListener, OnGetPoiSearchResultListener,OnClickListener {

	//对地图进行控制
	private BaiduMap mBaiduMap;
	//MapView
	private MapView mMapView;

	//是否首次定位
	private boolean isFirstLoc = true;

	//定位相关的内容
	private LocationClient mLocClient;
	/**
	 * Kept in a field so onDestroy can unregister the same listener instance that was registered.
	 */
	private MyLocationListener myListener;

	//规划路线
	private BNaviPoint mStartPoint = new BNaviPoint(116.30142, 40.05087, "百度大厦", BNaviPoint.CoordinateType.GCJ02);
	/**
	 * Both route endpoints are overwritten by the info-window navigation button, using the device
	 * position and the tapped marker, before launchNavigatorViaPoints reads them.
	 */
	private BNaviPoint mEndPoint = new BNaviPoint(116.39750, 39.90882, "北京天安门", BNaviPoint.CoordinateType. GCJ02);

	/**
	 * When non-empty, these points are placed between the start and end points of the route.
	 */
	private List<BNaviPoint> mViaPoints = new ArrayList<BNaviPoint>();
	//搜索相关
	private GeoCoder mGeoSearch = null; // 搜索模块，也可去掉地图模块独立使用

	//当前的定位模式
	private LocationMode mCurrentMode;
	//当前手机的朝向
	private int mXDirection;
	//当前的位置信息（经纬度和精度）
	private double mCurrentLatitude;
	/**
	 * Updated by MyLocationListener on every fix and read by distance display, navigation and the
	 * no-argument initParkMessage; they hold 0.0 until the first fix arrives.
	 */
	private double mCurrentLongitude;
	private float mCurrentAccuracy;
	//定义Maker坐标点
	private LatLng ll;
	//提示等待下载
	static final int PROGRESS_DIALOG = 0;
	private Button btnChooseCity;
	private ClearEditText edtSearch;

	//定位图层
	private BitmapDescriptor mCurrentMarker;
	private MyOrientationListener  myOrientationListener;
	//用来进行查找的

	private PoiSearch mPoiSearch;
	//用来进行云查询的

	private NearbySearchInfo info;
	/**
	 * Stays 0 if the package lookup in initSlidingMenu throws.
	 */
	private int versionCode;
	private SlidingMenu menu;
	/**
	 * Inflated once by showInfoWindow and reused for every marker's info window, with its child
	 * views cached in a ViewHolder tag.
	 */
	private View viewParkingLot =null;
	private AppVersionManager appVersionManager;
	private TextView tv_personal_center,tv_update_version;
	private LocationManager lm;
	/**
	 * Inflated once by showGpsDialogView and reused if the GPS dialog is built again.
	 */
	private View viewAlert = null;

	/**
	 * Offline map, HTTP client, request params, city DAO and pinyin helper are created once in
	 * initBasicInformation and used by sendInternetGet.
	 */
	private MKOfflineMap mOffline;
	private HttpApiClient apiClient;
	private RequestParams params;
	private CityDAO mDAO;
	private PinYinUtil pyUtil;
	// 定义Maker点击时的覆盖物
	private InfoWindow mInfoWindow;
	AlertDialog alert;




	/**
	 * Loaded from SPUtils; when true the GPS prompt is never shown.
	 */
	private boolean noShowAlertFlag;
	/**
	 * Toggled by the image button in the GPS dialog and persisted only when the user picks the
	 * settings button.
	 */
	private boolean mNoShow=false;
	/**
	 * Saved user name from the "user" preferences; empty string when nobody is stored, which the
	 * personal-centre click checks.
	 */
	private String name = "";
	/**
	 * Caches the info window's child views in the view's tag so they are looked up only on first
	 * inflation.
	 */
	static class ViewHolder{
		TextView name;  //名字
		TextView distance;  //距离
		Button button;  //导航到此
	}
	/**
	 * Same tag-caching scheme for the GPS dialog's toggle button and checkbox.
	 */
	static class DialogHolder{
		ImageButton mNoClick;
		CheckBox noShow;
	}

	/**
	 * Order matters: initBaiduMap must run before initLocationListener and initBaiduMapEvent,
	 * which use mBaiduMap, and initLBSandPOI must run before initLocationListener, whose
	 * initParkMessage call uses CloudManager.
	 */
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_main);

		initBasicInformation();
		initCurrentView();
		initSlidingMenu();
		initBaiduMap();
		initOrientationListener();
		initLBSandPOI();
		initLocationListener();
		initGeoSearch();
		initBaiduMapEvent();
		initLocationManager();

	}
	/*
		第一次提示定位
	 */
	private View showGpsDialogView() {
		DialogHolder dialogHolder;
		if(viewAlert==null){
			dialogHolder = new DialogHolder();
			viewAlert = LayoutInflater.from(this).inflate(R.layout.layout_gps, null);
			dialogHolder.mNoClick = (ImageButton) viewAlert.findViewById(R.id.IB_noClick);
			dialogHolder.noShow =(CheckBox) viewAlert.findViewById(R.id.IB_noshow);
			// Setting an OnClickListener below makes the view clickable again, so taps on it still
			// toggle the flag.
			dialogHolder.mNoClick.setClickable(false);
			viewAlert.setTag(dialogHolder);
		}else{
			dialogHolder = (DialogHolder) viewAlert.getTag();
		}
		// Re-attached on every call, replacing the previous listener; each tap flips mNoShow and
		// mirrors it onto the checkbox so the box is display only.
		dialogHolder.mNoClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mNoShow=!mNoShow;
				dialogHolder.noShow.setChecked(mNoShow);
			}
		});
		return viewAlert;
	}


	/**
	 * Shows the GPS prompt only when the GPS provider is off and the user has not chosen to hide
	 * it. The positive button is the one labelled 取消 and just resets the toggle; the negative
	 * button saves the hide flag if it was ticked and opens the system location settings.
	 */
	private void initLocationManager() {
		lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		noShowAlertFlag = (Boolean) SPUtils.get(this, "noShowAlertFlag", false);

		if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !noShowAlertFlag) {

			View v = showGpsDialogView();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提高*我的位置*精确度");
			builder.setView(v);

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					mNoShow=false;
					dialog.dismiss();
				}

			});
			builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					if(mNoShow){
						SPUtils.put(MainActivity.this, "noShowAlertFlag", true);
					}
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
					dialog.dismiss();

				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}


	/**
	 * 初始化地址编码的Search
	 */
	private void initGeoSearch() {
		// Results arrive in onGetReverseGeoCodeResult; the forward-geocode callback is left empty.
		mGeoSearch = GeoCoder.newInstance();
		mGeoSearch.setOnGetGeoCodeResultListener(this);
	}

	/*
	 * 初始化BaiduMap界面操作
	 */
	private void initBaiduMapEvent() {
		// Tapping empty map hides any open info window; returning false from the POI handler
		// leaves base-map POI taps to the default behaviour.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				mBaiduMap.hideInfoWindow();
			}
		});


		// Any touch clears the marker flag, so a drag that follows a marker tap is treated as a
		// real move and triggers a new search.
		mBaiduMap.setOnMapTouchListener(new OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent arg0) {
				isClickMarker=false;
			}
		});

		// Records the map centre when a camera change starts and compares it with the centre when
		// it finishes to decide whether to search for parking again.
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener(){

			LatLng startLng;
			LatLng finishLng;
			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// A camera move caused by a marker tap is skipped here; searching would call
				// onGetSearchResult, which clears the map and removes the marker and window just
				// opened.
				if(isClickMarker){
					isClickMarker=false;
				}
				else{
					finishLng =status.target;

					// Same centre at start and finish means the camera did not pan (for example a
					// pure zoom), so no search is made.
					if(startLng.latitude==finishLng.latitude
							&&startLng.longitude==finishLng.longitude) return;

					// Compares in screen pixels so the threshold does not depend on zoom: a start
					// at (100,200) and finish at (103,207) gives x=3, y=7, and since 7>5 a search
					// is made around the new centre.
					Projection projection = mBaiduMap.getProjection();
					Point startPoint=projection.toScreenLocation(startLng);
					Point finishPoint=projection.toScreenLocation(finishLng);
					double x = Math.abs(finishPoint.x - startPoint.x);
					double y = Math.abs(finishPoint.y - startPoint.y);
					if(x>5||y>5){
						MapStatus mapStatus=mBaiduMap.getMapStatus();
						LatLng center = mapStatus.target;
						initParkMessage(center.longitude, center.latitude);
					}

				}
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				startLng=status.target;
			}

		});

		// Stores the marker position in the shared ll field and sets the flag before animating, so
		// the camera move it causes is not taken as a drag; returning true consumes the click.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				ll = marker.getPosition();
				isClickMarker=true;
				mBaiduMap.hideInfoWindow();
				updateMapStatus(ll);
				// showInfoWindow must run before the InfoWindow is built, because it inflates and
				// fills viewParkingLot on the first tap.
				showInfoWindow(marker);

				// The negative y offset lifts the window above the marker icon.
				mInfoWindow = new InfoWindow(viewParkingLot, ll, -80);
				mBaiduMap.showInfoWindow(mInfoWindow);


				return true;
			}
		});

	}
	/**
	 * Shared by the marker-click, map-touch and status-change listeners to tell programmatic
	 * camera moves from user ones.
	 */
	boolean isClickMarker = false;
	@SuppressLint("InflateParams")
	private void showInfoWindow(final Marker marker) {

		ViewHolder holder;
		if(viewParkingLot==null){
			holder = new ViewHolder();
			viewParkingLot = LayoutInflater.from(this).inflate(R.layout.view_marker_window, null);
			holder.name = (TextView) viewParkingLot.findViewById(R.id.parkin_lot_name);
			holder.distance = (TextView) viewParkingLot.findViewById(R.id.parkin_lot_distance);
			holder.button = (Button) viewParkingLot.findViewById(R.id.parkin_lot_navigation);
			holder.button.setText("导航至此");
			viewParkingLot.setTag(holder);
		}else{
			holder = (ViewHolder) viewParkingLot.getTag();
		}

		holder.name.setText(marker.getTitle());

		double distance = DistanceUtil.getDistance(ll, new LatLng(
				mCurrentLatitude, mCurrentLongitude));
		holder.distance.setText("距离: " + (int) distance + "米");

		// Replaced on each call, so the button always navigates to the marker most recently
		// tapped.
		holder.button.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View arg0) {
				mStartPoint = new BNaviPoint(mCurrentLongitude, mCurrentLatitude, "我的位置");
				LatLng latlng = marker.getPosition();
				mEndPoint = new BNaviPoint(latlng.longitude, latlng.latitude, marker.getTitle());
				launchNavigatorViaPoints();

			}
		});

	}






	/**
	 * Recentres on the point while keeping the current zoom level.
	 */
	private void updateMapStatus(LatLng latlng){
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
	}
	/**
	 * 更新地图状态显示面板
	 * 方法二
	 */
	private void updateMapStatus(LatLng ll,float zoom) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoom);
		mBaiduMap.animateMapStatus(u);

	}
	/**
	 * 初始化方向传感器
	 */
	private void initOrientationListener() {
		// Converts the sensor heading to an int and stores it; it reaches the map only on the next
		// location fix, when it is put into the location data. Started and stopped in onStart and
		// onStop.
		myOrientationListener = new MyOrientationListener(getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new OnOrientationListener() {

					@Override
					public void onOrientationChanged(float x) {
						mXDirection = (int) x;

						Log.e("tag","x的位置坐标："+mXDirection);
					}
				});
	}

	/**
	 * 初始化云检索和兴趣点检索
	 */
	private void initLBSandPOI() {
		//初始化云查询

		CloudManager.getInstance().init(this);

		//初始化兴趣点检索
		mPoiSearch = PoiSearch.newInstance();
		// Keyword search results go to onGetPoiResult and detail results to onGetPoiDetailResult.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}


	/**
	 *
	 *  定位相关代码
	 */
	private void initLocationListener() {
		//定位图层初始化
		mCurrentMode = LocationMode.NORMAL;
		// NORMAL mode shows the position without following it; true enables the direction arrow,
		// which uses the heading from the orientation listener.
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		//初始化定位
		myListener = new MyLocationListener();
		// The location layer must be enabled before setMyLocationData in MyLocationListener has
		// any visible effect.
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);//需要地址信息
		// Requests fixes in bd09ll coordinates every 1000 ms with address data; each fix calls
		// MyLocationListener.onReceiveLocation.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);

		// 开启定位
		if(!mLocClient.isStarted()){
			// start() returns before any fix, so this first search uses whatever the coordinate
			// fields hold; the first real fix triggers another search through callback.
			mLocClient.start();
			initParkMessage();
		}
	}

	/**
	 * 初始化百度地图
	 */
	private void initBaiduMap() {
		//加载地图控件
		mMapView = (MapView) findViewById(R.id.bmapView);
		//对地图进行控制
		mBaiduMap = mMapView.getMap();
	}

	private void initCurrentView() {
		findViewById(R.id.main_personal_center).setOnClickListener(this);
		findViewById(R.id.navigation_origin).setOnClickListener(this);
		btnChooseCity = (Button) findViewById(R.id.main_choose_city);
		btnChooseCity.setOnClickListener(this);
		edtSearch = (ClearEditText) findViewById(R.id.main_search_edit);
		// Only the keyboard's search action runs a POI search, using the city button's text as the
		// region; returning true marks the action as handled.
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSearch = false;
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					final String address = edtSearch.getText().toString();
					final String region = btnChooseCity.getText().toString();
					searchPos(address, region);
					KeyBoardUtils.closeKeybord(edtSearch, MainActivity.this);
					isSearch = true;
				}
				return isSearch;
			}
		});
	}

	private SharedPreferences userPreferences;
	/**
	 * Read from the "exit" preferences; set true by the menu's exit item, after which the
	 * personal-centre button goes straight to LoginSelect.
	 */
	private boolean ExitFlag;
	/**
	 * The null checks make repeated calls keep the existing objects. mOffline must be initialised
	 * here before sendInternetGet calls searchCity on it.
	 */
	private void initBasicInformation(){
		if(apiClient == null){
			apiClient = HttpApiClient.getInstance(this);
		}
		if(params == null){
			params = new RequestParams();
		}
		if(mDAO == null){
			mDAO = new CityDAOImpl(this);
		}
		if(pyUtil == null){
			pyUtil = new PinYinUtil();
		}
		if(mOffline == null){
			mOffline = new MKOfflineMap();
		}
		userPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		name = userPreferences.getString("name", "");
		ExitFlag = getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean("ExitFlag", false);
		mOffline.init(new MKOfflineMapListener() {

			@Override
			public void onGetOfflineMapState(int arg0, int arg1) {

			}
		});
	}


	/*
	 * 初始化滑动侧边栏
	 */
	private void initSlidingMenu() {
		// Builds the right-hand personal-centre menu, wires every menu row to clickListener and
		// fills the version and account labels.
		try {
			versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		menu = new SlidingMenu(this);
		menu.setFadeDegree(0.85f);

		menu.attachToActivity(this, 0);

		menu.setSecondaryMenu(R.layout.personal_center);
		menu.setSecondaryShadowDrawable(R.drawable.right_shadow);
		menu.setShadowWidth((int)getResources().getDimension(R.dimen.common_measure_20dp));
		menu.setBehindWidth((int)getResources().getDimension(R.dimen.common_measure_450dp));

		//进行事件侦听
		menu.findViewById(R.id.rv_suggestion).setOnClickListener(clickListener);
		menu.findViewById(R.id.rv_praise).setOnClickListener(clickListener);
		menu.findViewById(R.id.rv_about_us).setOnClickListener(clickListener);
		menu.findViewById(R.id.rv_update).setOnClickListener(clickListener);
		menu.findViewById(R.id.rv_guide_page).setOnClickListener(clickListener);
		menu.findViewById(R.id.rv_exit).setOnClickListener(clickListener);

		tv_personal_center = (TextView) menu.findViewById(R.id.tv_per_center);
		tv_update_version = (TextView) menu.findViewById(R.id.tv_version);
		setInformationChange();
	}

	private void setInformationChange() {
		tv_personal_center.setText(Constant.mSavePhoneNum);
		// Float.valueOf turns the integer version code into a decimal, so code 12 is shown as
		// "12.0".
		tv_update_version.setText("当前版本号："+Float.valueOf(versionCode));
		// Without a saved login the menu cannot be dragged open; showContent closes it. Called
		// again from onResume so a login made elsewhere is shown on return.
		if(!Constant.isToSave){
			menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
		}
		menu.showContent();
	}


	/**
	 * Builds the route list in order start, via points, end and hands it to the navigation SDK
	 * with the numeric options passed as given.
	 */
	private void launchNavigatorViaPoints(){
		// 路線規劃的起終點
		List<BNaviPoint> points = new ArrayList<BNaviPoint>();
		// 起點
		points.add(mStartPoint);
		// 途經點
		if(mViaPoints.size() != 0)
		{
			points.addAll(mViaPoints);
		}
		// 終點
		points.add(mEndPoint);


		// 算路方式 停留時間 导航路线选择方式
		BaiduNaviManager.getInstance().launchNavigator(this,
				points, 2, true,
				1, new OnStartNavigationListener() { // 跳转监听

					@Override
					// 跳转回调操作
					public void onJumpToNavigator(Bundle configParams) {
						// The SDK supplies its configuration bundle, which is forwarded unchanged
						// to BNavigatorActivity.
						Intent intent = new Intent(MainActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}


	/**
	 * 云检索的检索结果侦听
	 */

	@Override
	public void onGetDetailSearchResult(DetailSearchResult result, int error) {

		// Shows the title on success or the status code otherwise; a null result does nothing.
		if (result != null) {
			if (result.poiInfo != null) {
				Toast.makeText(this, result.poiInfo.title, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "status:"+result.status, Toast.LENGTH_SHORT).show();
			}
		}


	}

	/**
	 * Marker icons are created on the first non-empty result and reused for every later marker.
	 */
	BitmapDescriptor bd_empty=null;
	BitmapDescriptor bd_full=null;
	BitmapDescriptor bd_unkwon=null;
	private Map<String, String> map= null;
	/**
	 * Reused on every fix; all four values are set again before each build, so nothing carries
	 * over from the previous fix.
	 */
	private MyLocationData.Builder builder =null;


	/**
	 * Empty or null results leave the current markers in place; otherwise all overlays are cleared
	 * and one marker is added per POI that has an "isempty" extra.
	 */
	@Override
	public void onGetSearchResult(CloudSearchResult result, int error) {
		Log.e("tag", "error:=="+error);
		if (result != null && result.poiList != null
				&& result.poiList.size() > 0) {
			if(bd_empty==null)
				bd_empty = BitmapDescriptorFactory.fromResource(R.drawable.parking_empty);
			if(bd_full==null)
				bd_full = BitmapDescriptorFactory.fromResource(R.drawable.parking_full);
			if(bd_unkwon==null)
				bd_unkwon = BitmapDescriptorFactory.fromResource(R.drawable.park_unkwon);
			if(map==null)
				map = new HashMap<String, String>();
			map.clear();
			mBaiduMap.clear();
			// This local ll shadows the field, so the position saved by marker clicks is not
			// changed here.
			LatLng ll = null;
			LatLngBounds.Builder builder = new LatLngBounds.Builder();

			for (CloudPoiInfo info : result.poiList){
				// This local map shadows the field of the same name.
				Map<String , Object > map =info.extras;
				for(Map.Entry<String, Object> entry:map.entrySet()){
					String key = entry.getKey();
					String value = entry.getValue().toString();
					System.out.println("key=" + key + " value=" + value);
					if(key.equals("isempty")){
						ll = new LatLng(info.latitude, info.longitude);
						// The value is compared as its string form: "0" draws the empty icon, "1"
						// the full icon, and anything else, such as "2", the unknown icon.
						if(value.equals("0")){
							OverlayOptions oo = new MarkerOptions().icon(bd_empty).position(ll).title(info.title);
							mBaiduMap.addOverlay(oo);

						}
						else if(value.equals("1")){
							OverlayOptions oo = new MarkerOptions().icon(bd_full).position(ll).title(info.title);
							mBaiduMap.addOverlay(oo);
						}
						else{
							OverlayOptions oo = new MarkerOptions().icon(bd_unkwon).position(ll).title(info.title);
							mBaiduMap.addOverlay(oo);
						}
					}
					// ll keeps the last marker position across entries, so each later extra adds
					// that same point to the bounds again.
					if(ll != null)
						builder.include(ll);

				}
			}
			LatLngBounds bounds = builder.build();

			MapStatusUpdateFactory.newLatLngBounds(bounds);

		}
	}


	/**
	 * 菜单的点击事件集合
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Dispatches the sliding menu rows; the personal-centre button and other main-screen
			// buttons go through onClick further down instead.
			switch (v.getId()) {
			case R.id.rv_suggestion:// 意见反馈
				Intent intent = new Intent(MainActivity.this,
						OpinionsSuggestionsActivity.class);
				MainActivity.this.startActivity(intent);
				break;
			case R.id.rv_praise:// 给个好评
				// A market: URI opens the app's store listing; NEW_TASK is added for the launch.
				Uri uri = Uri.parse("market://details?id="
						+ getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				break;
			case R.id.rv_about_us:// 关于我们
				Intent intent1 = new Intent(MainActivity.this,
						AboutUsActivity.class);
				MainActivity.this.startActivity(intent1);
				break;
			case R.id.rv_update:// 检查更新
				if(appVersionManager == null){
					// Created on first use and reused, sharing the location client.
					appVersionManager = new AppVersionManager(MainActivity.this, mLocClient);
				}
				appVersionManager.update();
				break;
			case R.id.rv_guide_page:// 引导页
				Intent intent2 = new Intent(MainActivity.this,
						GuideActivity.class);
				MainActivity.this.startActivity(intent2);
				break;
			case R.id.rv_exit: //退出程序
				new AlertDialog.Builder(MainActivity.this)
				.setMessage("退出")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// commit writes synchronously, so the exit flag and reset GPS prompt flag are
					// stored before the in-memory login state is cleared and the activity
					// finishes.
					public void onClick(DialogInterface dialog, int id) {


						SharedPreferences preferences = getSharedPreferences("exit", Context.MODE_PRIVATE);
						Editor editor = preferences.edit();
						editor.putBoolean("ExitFlag", true);
						editor.commit();

						SharedPreferences noShowAlertPreferences = getSharedPreferences("noShowAlert", Context.MODE_PRIVATE);
						Editor noShowAlertEditor = noShowAlertPreferences.edit();
						noShowAlertEditor.putBoolean("noShowAlertFlag", false);
						noShowAlertEditor.commit();
						// 存储本地信息
						Constant.mSavePhoneNum = "";
						Constant.isToSave = false;
						Constant.ExitFlag = true;
						MainActivity.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();

						System.out.println("aaaaaaaaaaaacancal");
					}
				}).show();
				break;
			default:
				break;

			}
		}
	};

	@Override
	protected void onStart() {
		// The orientation sensor runs only while the activity is visible.
		myOrientationListener.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		myOrientationListener.stop();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity暂停时需调用MapView.onPause()
		super.onPause();
		mMapView.onPause();
		// Location updates stop while paused and restart in onResume, which also refreshes the
		// menu labels.
		mLocClient.stop();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		mLocClient.start();
		mMapView.onResume();
		setInformationChange();
	}

	/**
	 * 登入后改变信息
	 */
	public void LoginSelect(){
		// Not logged in: the menu is locked and the login screen opens; logged in: toggle and then
		// showMenu leave the menu open whatever its prior state.
		if(!Constant.isToSave){
			menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			MainActivity.this.startActivity(intent);
		}else{
			menu.toggle();
			menu.showMenu();
		}
	}

	/**
	 * 发送网络请求检查支持城市
	 */
	private List<String> mlist = new LinkedList<String>();
	/**
	 * Cleared by the first successful reverse geocode, so the supported-city request runs once per
	 * activity instance.
	 */
	boolean isfirstRequest = true;
	/**
	 * Fills the list from the local city table, then asks the server for supported cities. The
	 * location client is stopped for the request and restarted on every outcome, through the
	 * finally block or onDataError.
	 */
	private void sendInternetGet(final String city_name){
		mlist.clear();
		ArrayList<City> arr = mDAO.queryAllCity();
		for(int i = 0;i < arr.size();i++){
			mlist.add(arr.get(i).getCity_name());
		}
		String url = Constant.SERVER + "api/supportcity";
		String phone = Constant.mSavePhoneNum;
		// The request key is derived from the saved phone number; params is a field, so these two
		// entries are overwritten on each call.
		String key = KeyUtil.getKey(phone);
		params.put("key", key);
		params.put("loginname", phone);
		mLocClient.stop();
		apiClient.doGet(url, MainActivity.this, params, false, new OnDataReadyListener() {

			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void onDataReady(Object json) {
				Log.e("tag", "json:=="+json);
				try {
					JSONObject obj = new JSONObject((String)json);
					int status = obj.getInt("status");
					// Status 0 means success: the local table and list are rebuilt from the
					// response, otherwise nothing changes.
					if(status == 0){
						mlist.clear();
						mDAO.deleteAllCity();
						JSONArray arr = obj.getJSONArray("Data");
						for(int i = 0;i < arr.length();i++){
							String name = ((JSONObject)arr.get(i)).getString("CityName");
							Log.e("tag", "name:=="+name);
							ArrayList<MKOLSearchRecord> records = mOffline.searchCity(name);
							// A city is stored only when the offline-map search finds exactly one
							// record; zero or several matches skip it. The existence check stops a
							// duplicate id in one response from being inserted twice.
							if(records!=null&&records.size()==1){
								City city = new City();
								city.setCity_id(records.get(0).cityID);
								city.setCity_name(records.get(0).cityName);
								city.setCity_pinyin(pyUtil.getStringPinYin(name));
								city.setCity_short(pyUtil.getFirstSpell(name));
								city.setMap_size(records.get(0).size);
								mlist.add(records.get(0).cityName);
								Log.e("tag", city.toString());
								if(!mDAO.isCityExists(city.getCity_id())){
									mDAO.insertCity(city);
								}
							}
						}
						// The button shows the located city whether or not it is supported; only
						// the toast differs. A parse error jumps to the catch and leaves the
						// button unchanged.
						if(mlist.contains(city_name)){
							Toast.makeText(MainActivity.this, city_name, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(MainActivity.this, "当前城市不再服务范围内!", Toast.LENGTH_LONG).show();
						}
						btnChooseCity.setText(city_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					mLocClient.start();
				}

			}

			@Override
			public void onDataError(Exception paramException,
					Object paramObject, String paramString) {
				Log.e("tag", "paramObject:==="+paramObject);
				Log.e("tag", "paramString:==="+paramString);
				mLocClient.start();
			}

		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	public void searchPos(String address,String region){
		// Results arrive in onGetPoiResult, which moves the camera to the first hit.
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city(region).keyword(address));
	}


	/**
	 * 地图定位侦听类，用来定位到精确的位置。
	 */
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Runs on every fix, about once a second. mMapView is null after onDestroy, so late fixes
		 * are ignored.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			mCurrentLatitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentAccuracy = location.getRadius();
			// 构造定位数据
			if(builder == null)
				builder = new MyLocationData.Builder();
			builder.accuracy(mCurrentAccuracy);
			builder.direction(mXDirection);// 此處設置開發者獲取到的方向信息，順時針0-360
			builder.latitude(mCurrentLatitude);
			builder.longitude(mCurrentLongitude);
			MyLocationData locData = builder.build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			Log.e("tag", "Lat:" + mCurrentLatitude + "Lon:"
					+ mCurrentLongitude);
			// 为了得到反向地址编码把它封装成对象，
			if (isFirstLoc) {
				System.out.println("首次定位");
				isFirstLoc = false;
				LatLng ll = new LatLng(mCurrentLatitude, mCurrentLongitude);
				Constant.sLatLng = ll;
				updateMapStatus(ll,17);
				mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ll));
				callback.onMapLoaded();
			}

		}

		/**
		 * Only logs; no POI handling is done here.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			System.out.println("ggggggggggggggggggggg7777777");
		}
	}
	/**
	 * 回调接口
	 * 定位完成后加载停车场信息
	 */
	private OnMapLoadedCallback callback = new OnMapLoadedCallback() {


		// Not registered with the map; MyLocationListener calls it directly after the first fix to
		// search parking around the new position.
		@Override
		public void onMapLoaded() {

			Log.e("tag", "MapLoaded加载完成");
			initParkMessage();
		}
	};


	/**
	 * 逆地理编码返回结果
	 */

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Reached after the first fix, after onNewIntent and after the recentre button. Success
		// clears the map and searches parking around the geocoded point; the first time it also
		// saves the city and runs the supported-city request, which sets the button text, and
		// later times just show the city.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MainActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		} else {
			mBaiduMap.clear();
			initParkMessage(result.getLocation().longitude, result.getLocation().latitude);
			String city = result.getAddressDetail().city;
			if(isfirstRequest){
				Constant.sCity = city;
				isfirstRequest = false;
				sendInternetGet(city);
			}else{
				Toast.makeText(MainActivity.this,city,
						Toast.LENGTH_SHORT).show();
				btnChooseCity.setText(city);
			}
		}
	}


	/**
	 * @param longitude
	 * @param latitude
	 * 云检索
	 */
	public void initParkMessage(double longitude ,double latitude){
		// Reuses one NearbySearchInfo. The location string is longitude first, e.g. "116.4,39.9",
		// and the search covers a 500-metre radius for the 停车场 keyword; results arrive in
		// onGetSearchResult.
		if(info==null){
			info = new NearbySearchInfo();
		}
		info.ak=Constant.AK;
		info.geoTableId=Constant.GEOTableId;
		info.radius=500;
		String location = longitude + "," + latitude;
		System.out.println(location);
		info.location=location;
		info.q="停车场";
		CloudManager.getInstance().nearbySearch(info);
	}
	/**
	 *  @description:初始化停车场信息
	 */
	public void initParkMessage(){
		// Centres the search on the last known device position, which is 0.0,0.0 before any fix.
		initParkMessage(mCurrentLongitude, mCurrentLatitude);

	}
	/**
	 * 停车场搜索点异步搜索侦听
	 */

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows the place name and address, or a not-found message on any error.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(MainActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
			.show();
		} else {
			Toast.makeText(MainActivity.this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 停车场检索侦听
	 */

	@Override
	public void onGetPoiResult(final PoiResult result) {

		// Null or not-found results show a toast; other error codes are ignored. On success the
		// map is cleared and moved to the first hit, and that camera move, not being a marker tap,
		// triggers a parking search there through the status-change listener.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(MainActivity.this, "未找到结果", Toast.LENGTH_LONG)
			.show();
			return;
		}

		if(result.error == SearchResult.ERRORNO.NO_ERROR){
			mBaiduMap.clear();
			LatLng ll = result.getAllPoi().get(0).location;
			poiParkingLocationInfo(ll);
		}
	}


	/**
	 * 客户端直接回调onNewIntent方法获取到目的地
	 */

	private String mIntentCity = "";
	/**
	 * Takes a destination from the intent, defaulting to the current position for missing
	 * coordinates, stores it in Constant.sLatLng, zooms to 18 and reverse-geocodes it so parking
	 * and the city button update.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mIntentCity = intent.getStringExtra("city");
		double lat = intent.getDoubleExtra("lat", mCurrentLatitude);
		double lon = intent.getDoubleExtra("lon", mCurrentLongitude);
		LatLng l = new LatLng(lat,lon);
		Constant.sLatLng = l;
		updateMapStatus(l, 18);
		mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(l));

	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}


	/**
	 * Animates to the point at zoom 17; a null point does nothing.
	 */
	private void poiParkingLocationInfo(LatLng ll){
		if(ll != null){
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLngZoom(ll,17);
			mBaiduMap.animateMapStatus(u);

		}
	}




	/**
	 * Personal centre: with the exit flag set it goes straight to LoginSelect. Otherwise the login
	 * state is rebuilt from the stored name and Constant flags first; for example a stored name
	 * with mCANCAL false ends with isToSave false, so LoginSelect opens the login screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_personal_center:
			System.out.println("aaaaaaaaaaaaaExitFlag"+ExitFlag);
			if(ExitFlag){
				LoginSelect();
			}
			else{
				if(!name.equals("")){
					Constant.isToSave = true;
					Constant.mSavePhoneNum = name;
					System.out.println("aaaaaaaaaaaaaName"+name);
					tv_personal_center.setText(Constant.mSavePhoneNum);
					if(!Constant.mCANCAL){
						System.out.println("aaaaaaaaaaaaamCANCAL"+Constant.mCANCAL);
						Constant.isToSave = false;
					}
				}
				else
				{
					Constant.isToSave = false;
					if(Constant.ISFIRSTFLAG)
					{
						Constant.isToSave = true;
						tv_personal_center.setText(Constant.mSavePhoneNum);
					}
					System.out.println("aaaaaaaaaaaaaName111111"+name);
				}
				LoginSelect();
			}
			break;
		case R.id.main_choose_city:
			Intent intent = new Intent(MainActivity.this,OfflineMapActivity.class);
			MainActivity.this.startActivity(intent);
			break;
		case R.id.navigation_origin:
			LatLng cenpt;
			// If the located city equals the city from the last intent, the map recentres on the
			// device; otherwise on Constant.sLatLng. With no intent received, mIntentCity is ""
			// and the first-fix position is used.
			if(Constant.sCity.equals(mIntentCity)){
				cenpt = new LatLng(mCurrentLatitude, mCurrentLongitude);
			}else{
				cenpt = Constant.sLatLng;
			}
			updateMapStatus(cenpt);
			mGeoSearch.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
			break;

		default:
			break;
		}
	}






	/**
	 * Releases the SDK objects. Setting mMapView to null makes onReceiveLocation ignore any fix
	 * that still arrives.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOffline.destroy();
		mPoiSearch.destroy();
		CloudManager.getInstance().destroy();
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mGeoSearch.destroy();
		mLocClient.unRegisterLocationListener(myListener);
		mMapView.onDestroy();
		mMapView = null;
	}
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// Two back presses within 2000 ms exit: a press at 10000 ms stores the time, and a
			// second at 11500 ms (1500 ≤ 2000) finishes and ends the process. Returning true stops
			// the default back handling.
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}








}
