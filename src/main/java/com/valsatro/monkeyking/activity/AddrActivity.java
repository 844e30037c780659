/*
 * Shows one place on a Baidu map and, when opened with the POI flag, lists points of interest from
 * an app-wide adapter and returns the tapped name to the caller. The extras read in getExtras pick
 * one of three marker builders in initViews: a site marker with a car-count label, a car marker
 * chosen by transmission, or the last stored location. These builders share the lazily created
 * popup, the mItems list and the map controller. The popup is also stored in the static
 * MyLocationMapView.pop and cleared in onDestroy. Tapping a marker recentres the map and, 200 ms
 * later, shows the popup that matches the overlay type.
 */
package com.valsatro.monkeyking.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PoiAdapter;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.POIEntity;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.util.BMapUtil;
import com.valsatro.monkeyking.util.DimensionPixelUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.CarViewOnAddr;
import com.valsatro.monkeyking.view.SiteView;

import java.util.ArrayList;
import java.util.HashMap;

public class AddrActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener {
	private final static String TAG = "AddrActivity";
	private MKSearch mSearch = null;
	private boolean isStart = false;
	private LocationClient locaClient;
	private String fromFlag;
	private Button startBt, around;
	private ListView lv;
	private LayoutInflater mLayoutInflater;
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mSiteOverlay = null;
	private MyOverlay mCarOverlay = null;
	private OverlayItem mCurItem = null;
	private BMapManager mapManager;
	private Handler mHandler = new Handler();
	locationOverlay myLocationOverlay = null;

	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;

	private PopupOverlay pop = null;

	// 站点
	private Site site;
	// 车车
	private CarDetailResult mCar;

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		// Returns null and leaves site, mCar and titleName unset when the bundle key is absent;
		// otherwise fromFlag decides which of site or mCar is read.
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			Bundle b = intent.getExtras();
			fromFlag = b.getString("EXTRA_BUNDLE_KEY");
			LogUtil.printError(TAG, "getExtras : " + fromFlag);
			if (fromFlag.equals("onsite")) {
				if (intent.hasExtra("site")) // 站点来的
					site = (Site) b.getSerializable("site");
			}
			if (fromFlag.equals("onCar")) {
				if (intent.hasExtra("car")) // 车车来的
					mCar = (CarDetailResult) b.getSerializable("car");
			}
			if (intent.hasExtra("title")) {
				titleName = b.getString("title");
			}
		}
		return fromFlag;
	}

	private String titleName;
	private int d_70, d_50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pixel offsets passed to showPopup: d_70 for site popups, d_50 for car popups.
		d_70 = getResources().getDimensionPixelSize(R.dimen.mar_70);
		d_50 = getResources().getDimensionPixelSize(R.dimen.mar_50);

		// Must run before initViews, which branches on fromFlag, site and mCar, and before
		// initData, which reads titleName.
		getExtras();

		setContentView(R.layout.act_addr);
		initViews();

		initData();
	}

	private void initData() {
		Intent intent = getIntent();

		if (!TextUtils.isEmpty(titleName)) {
			((Button) findViewById(R.id.ivTitleName)).setText(titleName);
		} else {
			((Button) findViewById(R.id.ivTitleName)).setText("取车地点");
		}
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onRestart() {
		// The POI adapter lives on CarApp and outlives this activity, so entries left from an
		// earlier visit are dropped when the screen comes back from the stopped state.
		if (CarApp.getInstance().mGlobalPoiAdapter != null
				&& CarApp.getInstance().mGlobalPoiAdapter.getCount() > 0) {
			CarApp.getInstance().mGlobalPoiAdapter.clear();
		}
		super.onRestart();
	}

	/**
	 * Degrees become integer microdegrees by multiplying by 1E6 and truncating, so float rounding
	 * can shift the last digit: 31.23f is slightly below 31.23 and yields 31229999.
	 */
	private void animToLocData(float lat, float lng) {
		mMapController.animateTo(new GeoPoint((int) (lat * 1E6),
				(int) (lng * 1E6)));
		if (mMapView != null) {
			mMapView.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		mMapView.onResume();
	}

	/**
	 * Builds a single site marker whose icon is a rendered layout showing the car count, then
	 * shows a SiteView popup at lat/lng. initViews passes the site's own coordinates, so the
	 * marker and the popup coincide.
	 */
	public void initSiteOverlay(float lat, float lng, Site site) {
		if (mMapView == null)
			return;

		// One popup is created per activity and reused by every builder and by both
		// MyOverlay.onTap paths.
		if (pop == null) {
			pop = new PopupOverlay(mMapView, null);
			MyLocationMapView.pop = pop;
		}
		clearOverlay();

		animToLocData(lat, lng);
		mSiteOverlay = new MyOverlay(getResources()
				.getDrawable(R.drawable.icon_markb), mMapView,
				MyOverlay.SITE_TYPE, site);
		HashMap<GeoPoint, GeoPoint> tmpMap = new HashMap<GeoPoint, GeoPoint>();
		int repeatCount = 0;
		LogUtil.printInfo(TAG, "mOverlay.addItem : " + site);
		location loc = site.getLocation();
		GeoPoint p = new GeoPoint((int) (loc.getLat() * 1E6),
				(int) (loc.getLng() * 1E6));
		// A point already present in tmpMap is moved 3000 microdegrees east, e.g. longitude
		// 121473700 becomes 121476700.
		if (tmpMap.containsKey(p)) {
			LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step1 : " + p);
			repeatCount++;
			p = new GeoPoint((int) (loc.getLat() * 1E6),
					(int) (loc.getLng() * 1E6) + 3000);
			LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step2 : " + p);
		}

		OverlayItem item = new OverlayItem(p, "", "");
		// The marker is a detached view, inflated with no parent and with its count text set (e.g.
		// "5 辆"), that BMapUtil turns into a bitmap.
		View view = mLayoutInflater.inflate(
				R.layout.custom_foot_marker, null);
		TextView mCarCount = (TextView) view.findViewById(R.id.car_count);
		mCarCount.setText(site.getCount() + " 辆");
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		Bitmap bitmap = BMapUtil.getBitmapFromView(view);
		item.setMarker(new BitmapDrawable(bitmap));
		tmpMap.put(p, p);
		mSiteOverlay.addItem(item);
		// mItems is replaced, not appended to, so it only holds the items of the overlay built
		// last.
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mSiteOverlay.getAllItem());
		mMapView.getOverlays().add(mSiteOverlay);

		GeoPoint gp = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		SiteView scv = new SiteView(this, site);

		pop.showPopup(scv, gp, d_70);
		mMapView.refresh();
	}

	/**
	 * The marker position and icon come from the mCar field, while the popup uses the car
	 * argument; initViews passes mCar for both.
	 */
	public void initCarOverlay(float lat, float lng, CarDetailResult car) {
		if (mMapView == null)
			return;
		if (pop == null) {
			pop = new PopupOverlay(mMapView, null);
			MyLocationMapView.pop = pop;
		}
		clearOverlay();

		animToLocData(lat, lng);
		mCarOverlay = new MyOverlay(getResources().getDrawable(
				R.drawable.icon_markb), mMapView, MyOverlay.CAR_TYPE, mCar);
		HashMap<GeoPoint, GeoPoint> tmpMap = new HashMap<GeoPoint, GeoPoint>();
		int repeatCount = 0;
		LogUtil.printInfo(TAG, "mOverlay.addItem : " + site);
		location loc = mCar.getSite().getLocation();
		GeoPoint p = new GeoPoint((int) (loc.getLat() * 1E6),
				(int) (loc.getLng() * 1E6));
		if (tmpMap.containsKey(p)) {
			LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step1 : " + p);
			repeatCount++;
			p = new GeoPoint((int) (loc.getLat() * 1E6),
					(int) (loc.getLng() * 1E6) + 3000);
			LogUtil.printError(TAG, "mOverlay.addItem 重复数据 step2 : " + p);
		}

		OverlayItem item = new OverlayItem(p, "", "");
		// "ET" selects icon_mark_et and any other non-empty value selects icon_marka. A null or
		// empty transmission sets no marker, so the overlay default icon_markb is drawn.
		String tmpAT = mCar.getBasics().getTransmission();
		if (!TextUtils.isEmpty(tmpAT)) {
			if (tmpAT.equals("ET")) {
				item.setMarker(getResources().getDrawable(
						R.drawable.icon_mark_et));
			} else {
				item.setMarker(getResources()
						.getDrawable(R.drawable.icon_marka));
			}
		}
		mCarOverlay.addItem(item);
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mCarOverlay.getAllItem());

		GeoPoint gp = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		CarViewOnAddr mcv = new CarViewOnAddr(this, car);

		pop.showPopup(mcv, gp, d_50);
		mMapView.getOverlays().add(mCarOverlay);
		mMapView.refresh();
	}

	/**
	 * Only the overlay built by initOverlay is emptied; site and car overlays already added to the
	 * map stay in its overlay list.
	 */
	public void clearOverlay() {
		if (mOverlay != null) {
			mOverlay.removeAll();
		}
		if (mMapView != null)
			mMapView.refresh();
	}

	// 覆盖物马克
	public void initOverlay(float lat, float lng) {
		if (mMapView == null)
			return;

		if (pop == null) {
			pop = new PopupOverlay(mMapView, null);
			MyLocationMapView.pop = pop;
		}
		clearOverlay();

		animToLocData(lat, lng);
		mOverlay = new MyOverlay(getResources()
				.getDrawable(R.drawable.icon_marka), mMapView, -1);
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		OverlayItem item = new OverlayItem(p, "", "");
		String tmpAT = SharedPreferencesUtil.getInstance().getATorMT();
		if (!TextUtils.isEmpty(tmpAT)) {
			if (tmpAT.equals("ET")) {
				item.setMarker(getResources().getDrawable(
						R.drawable.icon_mark_et));
			} else {
				item.setMarker(getResources()
						.getDrawable(R.drawable.icon_marka));
			}

			mOverlay.addItem(item);
			if (fromFlag != null) {
				fromFlag.equals("EXTRA_FLAG_POI");
			}
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}

	/**
	 * Initial zoom level set in initMapController before any overlay animates the map.
	 */
	private int MAP_ZOOM = 12;

	private void initMapController() {
		if (mMapView == null)
			return;
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(MAP_ZOOM);
		mMapView.setBuiltInZoomControls(true);

		// Screen size cached in preferences. The compass sits 30 dp in from the right and 150 dp
		// up from the bottom: at width 720 px and density 2 the x margin is 720 - 60 = 660.
		int x = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_WIDTH_KEY");
		int y = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_HEIGHT_KEY");
		LogUtil.printError(TAG, "x : " + x + " ; y : " + y);
		mMapController.setCompassMargin(x
				- (int) DimensionPixelUtil.getDimensionPixelSize(
						TypedValue.COMPLEX_UNIT_DIP, 30, this), y
				- (int) DimensionPixelUtil.getDimensionPixelSize(
						TypedValue.COMPLEX_UNIT_DIP, 150, this));
	}

	private void initViews() {
		// The location client belongs to CarApp; this field only borrows it.
		locaClient = CarApp.getInstance().mLocaClient;

		mMapView = (MapView) findViewById(R.id.bmapView);
		myLocationOverlay = new locationOverlay(mMapView);

		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initMapController();

		startBt = (Button) findViewById(R.id.startBtn);
		around = (Button) findViewById(R.id.aroundBtn);
		lv = (ListView) findViewById(R.id.addr_lv);
		lv.setOnItemClickListener(this);
		// The adapter is created on the application context so it can be shared beyond this
		// activity.
		if (CarApp.getInstance().mGlobalPoiAdapter == null) {
			CarApp.getInstance().mGlobalPoiAdapter = new PoiAdapter(
					CarApp.getInstance().getApplicationContext());
		}
		lv.setAdapter(CarApp.getInstance().mGlobalPoiAdapter);

		mapManager = CarApp.getInstance().mBMapManager;
		mSearch = new MKSearch();
		mSearch.init(mapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int type) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int type) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult arg0,
					int arg1) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
					int arg2) {
			}

			@Override
			public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int arg0, int arg1) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int type) {
				// Acts only when the second argument is 0 and the result is a geocode.
				// Microdegrees are divided back by 1e6, e.g. 31230400 gives 31.230400.
				if (type == 0 && res.type == MKAddrInfo.MK_GEOCODE) {
					String strInfo = String.format("纬度：%f 经度：%f",
							res.geoPt.getLatitudeE6() / 1e6,
							res.geoPt.getLongitudeE6() / 1e6);
				}
			}
		});
		startBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isStart tracks whether updates were started here, and the button text follows
				// it. Options are applied before start, and a request is sent only once the client
				// reports it has started.
				if (!isStart) {
					// 开始定位
					setLocationOption();
					locaClient.start();
					if (locaClient != null && locaClient.isStarted())
						locaClient.requestLocation();
					isStart = true;
					startBt.setText("停止");
				} else {
					// 停止定位
					locaClient.stop();
					isStart = false;
					startBt.setText("开始");

				}
			}
		});
		// The POI list shows only for EXTRA_FLAG_POI and is hidden for car or order detail; other
		// flags keep the layout default.
		if (fromFlag != null) {
			if (fromFlag.equals("EXTRA_FLAG_POI")) {
				if (lv != null) {
					lv.setVisibility(View.VISIBLE);
				}
			} else if (fromFlag.equals("EXTRA_FLAG_CAR_DETAIL")) {
				if (lv != null) {
					lv.setVisibility(View.GONE);
				}
			} else if (fromFlag.equals("EXTRA_FLAG_ORDER_DETAIL")) {
				if (lv != null) {
					lv.setVisibility(View.GONE);
				}
			}
		}
		// A site or car is drawn only when it and its location are non-null. Otherwise the stored
		// lat/lng strings are parsed, which throws NumberFormatException on non-numeric text, and
		// nothing is drawn if either string is empty.
		if ("onsite".equals(fromFlag)) {
			if (site != null)
				if (site.getLocation() != null)
					initSiteOverlay((float) site.getLocation().getLat(), (float) site.getLocation().getLng(), site);
		} else if ("onCar".equals(fromFlag)) {
			if (mCar != null)
				if (mCar.getSite().getLocation() != null)
					initCarOverlay((float) mCar.getSite().getLocation().getLat(),
							(float) mCar.getSite().getLocation().getLng(), mCar);
		} else {

			String lng = SharedPreferencesUtil.getInstance().getLng();
			String lat = SharedPreferencesUtil.getInstance().getLat();
			if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
				initOverlay(Float.parseFloat(lat), Float.parseFloat(lng));
			}
		}
	}

	/**
	 * Opens the location settings screen and falls back to general settings if none exists; a
	 * failure of the fallback is swallowed. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
	 * start it.
	 */
	public static final void openGPS(Context context) {

		Intent GPSIntent = new Intent();

		GPSIntent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");

		GPSIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(GPSIntent);
		} catch (ActivityNotFoundException ex) {

			// The location settings activity may not be found;
			// in that case show the general settings.
			GPSIntent.setAction(Settings.ACTION_SETTINGS);

			try {
				context.startActivity(GPSIntent);
			} catch (Exception e) {

			}
		}

	}

	@Override
	protected void onDestroy() {
		// Stops location updates and drops only this activity's reference; CarApp keeps its own.
		if (locaClient != null) {
			locaClient.stop();
			locaClient = null;
		}
		// The static popup is cleared only if it is still this activity's, so a popup set by
		// another screen is left in place.
		if (pop != null && MyLocationMapView.pop == pop) {
			MyLocationMapView.pop = null;
		}
		if (mSearch != null) {
			mSearch.destory();
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Requests bd09ll coordinates with GPS on, full address data and a fix every 5000 ms. If the
	 * field is null, it reloads the CarApp client first.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置是否打开gps
		option.setOpenGps(true);
		// 设置坐标地址信息类型
		option.setAddrType("all");
		// 定位间隔时间(单位:毫秒)
		option.setScanSpan(5000);

		if (locaClient == null) {
			locaClient = CarApp.getInstance().mLocaClient;
		}
		if (locaClient != null) {
			locaClient.setLocOption(option);
		}
	}

	/**
	 * If the adapter is null, the activity returns without finishing. Otherwise it always
	 * finishes, and result code 17 with POI_KEY is set only when a named POI is tapped and the
	 * screen was opened with EXTRA_FLAG_POI.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LogUtil.printError(TAG, "onItemClick... " + position);
		if (CarApp.getInstance().mGlobalPoiAdapter == null)
			return;
		POIEntity poi = (POIEntity) CarApp.getInstance().mGlobalPoiAdapter
				.getItem(position);
		if (poi != null && poi.getName() != null) {
			Intent it = new Intent();
			if (fromFlag != null) {
				LogUtil.printError(TAG, "saveData fromFlag step2 : " + fromFlag);
				if (fromFlag.equals("EXTRA_FLAG_POI")) {
					LogUtil.printError(TAG, "saveData");
					it.putExtra("POI_KEY", poi.getName());
					setResult(17, it);
				}

			}
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		mMapView.onPause();
	}

	// 覆写ItemizedOverlay类中的onTap函数即可实现点击弹出气泡功能
	public class MyOverlay extends ItemizedOverlay {
		/**
		 * Decides which popup onTap shows: CAR_TYPE uses mCarDetailResult, SITE_TYPE uses site,
		 * and -1 shows none.
		 */
		private int type = -1;

		// car type;
		private CarDetailResult mCarDetailResult;
		// site type;
		private Site site;

		public static final int CAR_TYPE = 0;
		public static final int SITE_TYPE = 1;

		/**
		 * Used by initOverlay with type -1, so no car or site is attached.
		 */
		public MyOverlay(Drawable defaultMarker, MapView mapView, int type) {
			super(defaultMarker, mapView);
			this.type = type;
		}

		public MyOverlay(Drawable defaultMarker, MapView mapView, int type,
				CarDetailResult car) {
			super(defaultMarker, mapView);
			this.type = type;
			this.mCarDetailResult = car;
		}

		public MyOverlay(Drawable defaultMarker, MapView mapView, int type,
				Site site) {
			super(defaultMarker, mapView);
			this.type = type;
			this.site = site;
		}

		/**
		 * Stores the tapped item in the activity's mCurItem, animates to it and consumes the tap.
		 * The popup is posted 200 ms later on mHandler and reuses the shared pop, which the
		 * builders have already created.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			mCurItem = item;

			if (mCurItem == null)
				return false;

			final GeoPoint pt = mCurItem.getPoint();

			mMapController.animateTo(pt);

			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (type) {
					case CAR_TYPE:
						CarViewOnAddr mcv = new CarViewOnAddr(AddrActivity.this,
								mCarDetailResult);
						pop.showPopup(mcv, pt, d_50);
						break;
					case SITE_TYPE:
						SiteView scv = new SiteView(AddrActivity.this, site);
						pop.showPopup(scv, pt, d_70);
						break;
					default:
						break;
					}

					return;
				}
			}, 200);

			return true;
		}

		/**
		 * A tap on the map off any item hides the shared popup and returns false, so the tap is
		 * not consumed.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	/**
	 * Overrides dispatchTap to report every tap on the location marker as handled without doing
	 * anything else.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}

}
