/*
 * Lets the user pick a pickup or return spot near a car on a Baidu map and hands the pick back to
 * the calling screen. The car position comes from cached coordinates. Reverse geocoding around it
 * fills the POI list, and each call to getPosition with another point queries again and flags
 * points beyond the allowed radius. A chosen list item, or an address broadcast back from
 * SearchAddressActivity, is returned with result code 17 in "sendcarCB" mode or 18 in "returnCB"
 * mode. The isOut and isActivityShow flags are shared between the map callbacks and the click
 * handlers.
 */
package com.valsatro.monkeyking.choosepoi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.activity.SearchAddressActivity;
import com.valsatro.monkeyking.adapter.ChoosePoiAdapter;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.util.ArrayList;

public class ChoosePoiActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "ChoosePoiActivity";
	private TextView mRadiusText;
	private TextView centerImg;
	private ImageView meImg;
	/**
	 * Set in initView to half the cached screen width and a quarter of its height, e.g. 1080 by
	 * 1920 gives 540 and 480.
	 */
	public static int x = 0;
	public static int y = 0;
	private Toast toast;
	private BroadcastReceiver mSearchResultReceiver;
	private EditText search_edit;
	private RelativeLayout poi_list;
	/**
	 * Static, as are pb, mkSerach and mMapView, so onDestroy clears them to keep this activity's
	 * views from outliving it.
	 */
	private static ListView lv;
	private ChoosePoiAdapter mPoiAdapter;

	private static ProgressBar pb;
	private EditText mSearchEdit;

	/**
	 * True only between onResume and onPause; address results that arrive while it is false are
	 * dropped.
	 */
	private boolean isActivityShow = false;
	public location cacheLocationData;// 地图设置
	/**
	 * Centre of the allowed area, built from the cached coordinates in initMapView; getPosition
	 * measures distances from it and the search screen receives it.
	 */
	private GeoPoint carPoint;
	static MKSearch mkSerach;

	private boolean isSelfGetCar = true;
	private boolean isSelfGiveCar = true;
	private boolean isSelf;

	/**
	 * MapView 是地图主控件
	 */
	static MyMapView mMapView = null;

	public MKMapViewListener mMapListener = null;
	/**
	 * 用MyLocationOverlay来显示位置信息
	 */
	MyLocationOverlay myLocationOverlay = null;

	/**
	 * 用于声明zhendong
	 */
	public NotifyLister mNotifyer = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;

	private LocationData locData = null;
	/**
	 * Allowed distance from carPoint in kilometres.
	 */
	private int radius;

	private MapController mMapController = null;
	private String fromFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choosepoi);
		// initView must run first: getExtras writes to mRadiusText and poi_list, and setListener
		// needs lv, all of which are looked up there.
		initView();
		getExtras();
		setListener();
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			Bundle bundle = intent.getExtras();
			fromFlag = bundle.getString("EXTRA_BUNDLE_KEY");// sendcarCB,returnCB;
			// Bundle.getBoolean gives false for a missing key, so if both extras are absent both
			// flags end up false and the list is hidden.
			isSelfGetCar = bundle.getBoolean("EXTRA_BOOK_SEND_CAR");
			isSelfGiveCar = bundle.getBoolean("EXTRA_BOOK_RETURN_CAR");
			radius = bundle.getInt("site_radius");
			// E.g. a missing or 0 site_radius becomes 2, so getPosition then checks against 2000
			// metres.
			if (radius <= 0) {
				radius = 2;
			}
			mRadiusText.setText("取送车地点仅限车辆" + radius + "公里范围内");
			LogUtil.printError(TAG, "getExtras : " + fromFlag);
			// Self mode, which shows the POI list and turns on the radius check, applies if either
			// flag is set.
			isSelf = isSelfGetCar || isSelfGiveCar;
			if (isSelf) {
				poi_list.setVisibility(View.VISIBLE);
			} else {
				poi_list.setVisibility(View.GONE);
			}
		}
		return fromFlag;
	}
	@Override
	protected void onDestroy() {
		if(mLocClient != null){
			// The listener is detached and the client stopped so location updates end with the
			// activity.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if(mMapView != null){
			mMapView.destroy();
			mMapView = null;
		}
		if(lv != null){
			lv = null;
		}
		if(pb != null){
			pb = null;
		}
		if(mPoiAdapter != null){
			mPoiAdapter.clear();
			mPoiAdapter = null;
		}
		if(mkSerach != null){
			mkSerach = null;
		}
		if(mMapController != null){
			mMapController = null;
		}
		if(locData != null){
			locData = null;
		}
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the catch keeps that from skipping super.onDestroy.
		try {
			if (mSearchResultReceiver != null) {
				unregisterReceiver(mSearchResultReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void setListener() {
		// Picks made on the search screen come back through this broadcast, not through
		// onActivityResult, because onClick uses startActivity.
		mSearchResultReceiver = new SearchResultReceiver();
		IntentFilter it = new IntentFilter();
		it.addAction("search_address_to_book");
		// Only broadcasts from this app (SearchAddressActivity) are delivered: from Android 13 by
		// RECEIVER_NOT_EXPORTED, below it by the signature permission the app holds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mSearchResultReceiver, it, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mSearchResultReceiver, it, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		if (lv != null) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view,
						int position, long id) {
					MKPoiInfo poi = (MKPoiInfo) mPoiAdapter.getItem(position);
					if (poi != null && poi.name != null) {
						Intent it = new Intent();
						if (fromFlag != null) {
							if (fromFlag.equals("sendcarCB")) {
								LogUtil.printError(TAG, "saveData");
								it.putExtra("POI_KEY", poi.name);
								// Points are held in integer microdegrees, so dividing by 1e6
								// gives degrees, e.g. 39915000 becomes 39.915.
								it.putExtra("user_get_lat",
										poi.pt.getLatitudeE6() / 1e6);
								it.putExtra("user_get_lng",
										poi.pt.getLongitudeE6() / 1e6);
								// isOut reflects the last getPosition call; when set, the pick is
								// refused, the extras prepared above are discarded and the map
								// goes back to the car with a fresh address query.
								if (isOut) {
									Toast.makeText(ChoosePoiActivity.this,
											"您选择的位置超出" + radius + "公里范围", Toast.LENGTH_SHORT)
											.show();
									initMapView();
									return;
								}
								// 17 marks a pickup spot and 18 a return spot; the caller tells
								// them apart by this code and by the extra keys.
								setResult(17, it);
								finish();
							} else if (fromFlag.equals("returnCB")) {
								LogUtil.printError(TAG, "saveData");
								it.putExtra("POI_RETURN_KEY", poi.name);
								it.putExtra("user_return_lat",
										poi.pt.getLatitudeE6() / 1e6);
								it.putExtra("user_return_lng",
										poi.pt.getLongitudeE6() / 1e6);
								if (isOut) {
									Toast.makeText(ChoosePoiActivity.this,
											"您选择的位置超出" + radius + "公里范围", Toast.LENGTH_SHORT)
											.show();
									initMapView();
									return;
								}
								setResult(18, it);
								finish();
							}
						}
					}
				}

			});
		}
	}

	private void initView() {
		Intent getExtras = this.getIntent();
		Bundle bundle = getExtras.getExtras();
		cacheLocationData = new location();
		cacheLocationData.setLat(SharedPreferencesUtil.getInstance()
				.getCacheLat());
		cacheLocationData.setLng(SharedPreferencesUtil.getInstance()
				.getCacheLng());
		mRadiusText = (TextView) findViewById(R.id.centerImg);
		// The title and search hint follow the mode; any other flag keeps the layout's own text.
		if (bundle.getString("EXTRA_BUNDLE_KEY").equals("returnCB")) {
			Button titleName = (Button) findViewById(R.id.ivTitleName);
			titleName.setText("还车地点");
			EditText edit = (EditText) findViewById(R.id.search_edit);
			edit.setHint("请输入还车地点");
		} else if (bundle.getString("EXTRA_BUNDLE_KEY").equals("sendcarCB")) {
			Button titleName = (Button) findViewById(R.id.ivTitleName);
			titleName.setText("取车地点");
			EditText edit = (EditText) findViewById(R.id.search_edit);
			edit.setHint("请输入取车地点");
		}
		final int screenX = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_WIDTH_KEY");
		final int screenY = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_HEIGHT_KEY");
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mSearchEdit.setOnClickListener(this);
		x = screenX / 2;
		y = screenY / 4;
		lv = (ListView) findViewById(R.id.addr_lv);
		pb = (ProgressBar) findViewById(R.id.pb);
		mPoiAdapter = new ChoosePoiAdapter(CarApp
				.getInstance().getApplicationContext());
		lv.setAdapter(mPoiAdapter);
		mMapView = (MyMapView) findViewById(R.id.bmapsView);
		poi_list = (RelativeLayout) findViewById(R.id.poi_list);
		mMapView.setActivity(this);
		mMapController = mMapView.getController();
		// The search object is static and created once, but init binds it to this activity's
		// listener each time.
		if (mkSerach == null) {
			mkSerach = new MKSearch();
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		mkSerach.init(CarApp.getInstance().mBMapManager,
				new MKSearchListener() {

					@Override
					public void onGetAddrResult(MKAddrInfo result, int iError) {
						// Dropping a result while paused leaves the progress bar showing until the
						// next query succeeds.
						if (result == null || !isActivityShow) {
							return;
						}
						ArrayList<MKPoiInfo> poiList = result.poiList;
						if (poiList != null && poiList.size() > 0) {
							mPoiAdapter.addItems(poiList);
						}
						if (pb != null) {
							pb.setVisibility(View.GONE);
						}
						if (lv != null) {
							lv.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onGetPoiResult(MKPoiResult arg0, int arg1,
							int arg2) {
					}

					@Override
					public void onGetWalkingRouteResult(MKWalkingRouteResult r,
							int errorCode) {
					}

					@Override
					public void onGetTransitRouteResult(MKTransitRouteResult r,
							int errorCode) {
					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult r,
							int errorCode) {
					}

					@Override
					public void onGetShareUrlResult(MKShareUrlResult r,
							int type, int errorCode) {
					}

					@Override
					public void onGetPoiDetailSearchResult(int type,
							int iError) {
					}

					@Override
					public void onGetDrivingRouteResult(
							MKDrivingRouteResult mkDrivingRouteResult,
							int errorCode) {
					}

					@Override
					public void onGetBusDetailResult(
							MKBusLineResult mkBusLineResult, int errorCode) {
					}
				});
		// Must follow mkSerach.init, since initMapView starts the first reverse geocode around the
		// car.
		initMapView();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 300000 ms, i.e. five minutes; fixes are delivered to myListener.
		option.setScanSpan(300000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				if (mapPoiInfo != null) {
					String title = "";
					// Tapping a labelled map POI only shows its name; it does not select it.
					title = mapPoiInfo.strText;
					Toast.makeText(ChoosePoiActivity.this, title,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onMapLoadFinish() {

			}

			@Override
			public void onGetCurrentMap(Bitmap b) {
			}

			@Override
			public void onMapAnimationFinish() {

			}
		};
		mMapView.regMapViewListener(CarApp.getInstance().mBMapManager,
				mMapListener);
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();
		// The location marker sits at the cached coordinates, the same point initMapView uses for
		// carPoint.
		locData.latitude = cacheLocationData.getLat();
		locData.longitude = cacheLocationData.getLng();
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	private void initMapView() {
		mMapView.setLongClickable(true);
		if (cacheLocationData != null) {
			// Cached degrees become integer microdegrees, e.g. 39.915 gives 39915000; the cast
			// drops any finer fraction.
			carPoint = new GeoPoint((int) (cacheLocationData.getLat() * 1e6),
					(int) (cacheLocationData.getLng() * 1e6));
			if (carPoint != null) {
				// The completion message goes to mHandler, whose handleMessage does nothing with
				// it.
				mMapController.animateTo(carPoint, mHandler.obtainMessage(1));
				// Its answer arrives in onGetAddrResult, which fills the POI list.
				mkSerach.reverseGeocode(carPoint);
			}
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// Cleared after the map is paused so late address results are ignored.
		isActivityShow = false;
	}

	private void resetCenterImg() {
		meImg = (ImageView) findViewById(R.id.me);
		// centerImg is the same view as mRadiusText; it and the centre marker are shown only in
		// self mode, and INVISIBLE keeps their layout space.
		centerImg = (TextView) findViewById(R.id.centerImg);
		if (centerImg != null) {
			if (isSelf) {
				centerImg.setVisibility(View.VISIBLE);
				meImg.setVisibility(View.VISIBLE);
			} else {
				centerImg.setVisibility(View.INVISIBLE);
				meImg.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		isActivityShow = true;
		resetCenterImg();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view keeps state of its own, so it is saved and restored alongside the
		// activity's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	public class NotifyLister extends BDNotifyListener {
		@Override
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}

	/**
	 * Queries addresses around g and checks g against the radius: with radius 2, a point 2500
	 * metres from carPoint in self mode shows a warning, recentres the map on the car and sets
	 * isOut, while a point 1500 metres away clears it. The query for g runs in either case.
	 */
	public void getPosition(GeoPoint g) {
		mkSerach.reverseGeocode(g);
		// DistanceUtil returns metres, hence radius times 1000.
		double d = DistanceUtil.getDistance(carPoint, g);
		if (d > radius * 1000 && isSelf) {
			showTextToast("您选的位置超出送取车" + radius + "公里范围");
			mMapController.setCenter(carPoint);
			mMapView.refresh();
			isOut = true;
		}else {
			isOut = false;
		}
		// The list stays hidden behind the progress bar until onGetAddrResult shows it again.
		if (pb != null) {
			pb.setVisibility(View.VISIBLE);
		}
		if (lv != null) {
			lv.setVisibility(View.GONE);
		}
	}

	/**
	 * Written by getPosition and read by the list click handler; it starts false, so a pick made
	 * before any getPosition call is accepted.
	 */
	private boolean isOut = false;

	private void showTextToast(String msg) {
		// One Toast is reused so repeated warnings replace its text instead of queuing new toasts.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
			Intent intent = new Intent(this, SearchAddressActivity.class);
			intent.putExtra("FROM", "FROM_BOOK");
			intent.putExtra(
					"EXTRA_BUNDLE_CITY",
					SharedPreferencesUtil.getInstance().getString(
							"CITYNAME", "北京"));
			// The car point is sent in microdegrees, together with radius and mode; the receiver
			// below reads a flag extra with the same mode values.
			intent.putExtra("carPoint_lat", carPoint.getLatitudeE6());
			intent.putExtra("carPoint_lng", carPoint.getLongitudeE6());
			intent.putExtra("site_radius", radius);
			intent.putExtra("flag", fromFlag);
			startActivity(intent);
			break;
		}
	}

	private class SearchResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action
							.equals("search_address_to_book")) {
				Intent it = new Intent();
				// The mode comes from the broadcast's flag extra rather than fromFlag; the address
				// text arrives as search_city, and missing coordinates default to 0.0.
				if (intent.getStringExtra("flag").equals("sendcarCB")) {
					LogUtil.printError(TAG, "saveData");
					it.putExtra("POI_KEY",
							intent.getStringExtra("search_city"));
					it.putExtra("user_get_lat",
							intent.getDoubleExtra("search_Lat", 0.00d));
					it.putExtra("user_get_lng",
							intent.getDoubleExtra("search_Lng", 0.00d));
					ChoosePoiActivity.this.setResult(17, it);
					ChoosePoiActivity.this.finish();
				} else if (intent.getStringExtra("flag").equals("returnCB")) {
					it.putExtra("POI_RETURN_KEY",
							intent.getStringExtra("search_city"));
					it.putExtra("user_return_lat",
							intent.getDoubleExtra("search_Lat", 0.00d));
					it.putExtra("user_return_lng",
							intent.getDoubleExtra("search_Lng", 0.00d));
					ChoosePoiActivity.this.setResult(18, it);
					ChoosePoiActivity.this.finish();
				}
			}
		}

	}
}
