/*
 * Lets the user pick a handover place on a map for the car publishing flow. A device location fix,
 * or a cached location set beforehand, recentres the map and starts a reverse geocode. The geocode
 * callback fills the nearby-place list. Touches on MyMapView call getPosition, which hides the
 * list, shows the progress bar and geocodes again. Tapping a list item copies its coordinates into
 * PublishCarActivity.locationData and returns its name to the caller. The list, progress bar, map
 * view and search object are static, so onDestroy nulls them.
 */
package com.valsatro.monkeyking.choosepoi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.activity.PublishCarActivity;
import com.valsatro.monkeyking.adapter.ChoosePoiAdapter;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ChoosePoiActivityPublish extends BaseFragmentActivity
{
	private static final String TAG = "ChoosePoiActivityPublish";
	/**
	 * Static and nulled in onDestroy, so callbacks that may run late check for null before
	 * touching it.
	 */
	private static ListView lv;
	private static ProgressBar pb;
	private ChoosePoiAdapter mPoiAdapter;
	/**
	 * True only between onResume and onPause; geocode results that arrive while paused are dropped
	 * without updating the list.
	 */
	private boolean isActivityShow = false;
	/**
	 * Static, so MyMapView and other instances of this screen share one map view reference;
	 * onDestroy destroys it and nulls it along with the other static views.
	 */
	static MyMapView mMapView = null;
	public MKMapViewListener mMapListener = null;
	/**
	 * When set before onCreate, initMapView centres on it and geocodes it; it is read in degrees
	 * and converted to E6 integers.
	 */
	public static location cacheLocationData;
	MyLocationOverlay myLocationOverlay = null;
	public NotifyLister mNotifyer = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Created only when null, so an existing instance is reused; onDestroy nulls it, and initView
	 * registers a new listener on it each time.
	 */
	static MKSearch mkSerach;
	/**
	 * Pixel point on the map, set in initView to half the cached screen width and a quarter of its
	 * height.
	 */
	public static int x = 0;
	public static int y = 0;
	LocationClient mLocClient;
	LocationData locData = null;
	private MapController mMapController = null;
	private String fromFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initView and setListener because the item click handler reads fromFlag.
		getExtras();
		setContentView(R.layout.act_choosepoi_publish);
		initView();
		// Must follow initView, which assigns lv; otherwise no click listener is set.
		setListener();
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		// Without this extra, fromFlag stays null and a list tap closes the screen without setting
		// a result.
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			fromFlag = intent.getExtras().getString("EXTRA_BUNDLE_KEY");
			LogUtil.printError(TAG, "getExtras : " + fromFlag);
		}
		return fromFlag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocClient != null) {
			// Unregistering before stopping keeps location fixes from reaching a listener whose
			// views are being released.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (lv != null)
			lv = null;
		if (pb != null)
			pb = null;
		if (mPoiAdapter != null) {
			mPoiAdapter.clear();
			mPoiAdapter = null;
		}
		if (mkSerach != null)
			mkSerach = null;
		if (mMapController != null)
			mMapController = null;
		if (locData != null)
			locData = null;
		if (mMapView != null) {
			mMapView.destroy();
			mMapView = null;
		}
	}

	private void setListener() {
		if (lv != null) {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Any non-null item finishes the screen; coordinates and a result are written
					// only when the item has a name and fromFlag is EXTRA_FLAG_POI.
					MKPoiInfo poi = (MKPoiInfo) mPoiAdapter.getItem(position);
					if (poi != null) {
						if (poi.name != null) {
							Intent it = new Intent();
							if (fromFlag != null
									&& fromFlag
											.equals("EXTRA_FLAG_POI")) {
								LogUtil.printError(TAG, "saveData");
								GeoPoint gp = poi.pt;
								// E6 integers are turned back into degrees, for example 39915000 /
								// 1000000.0 gives 39.915.
								double latD = gp.getLatitudeE6();
								double lngD = gp.getLongitudeE6();
								PublishCarActivity.locationData.setLat(latD / 1000000.0);
								PublishCarActivity.locationData.setLng(lngD / 1000000.0);
								it.putExtra("POI_KEY", poi.name);
								// The caller receives result code 17 with the place name under
								// POI_KEY.
								setResult(17, it);
							}
						}
						finish();
					}
				}
			});
		}
	}


	private void initView() {
		Button tvName = (Button) findViewById(R.id.ivTitleName);
		tvName.setText("交车地点");
		int screenX = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_WIDTH_KEY");
		int screenY = SharedPreferencesUtil.getInstance().getInt(
				"CACHE_HEIGHT_KEY");
		// For a cached 1080 by 1920 screen this gives x = 540 and y = 480.
		x = screenX / 2;
		y = screenY / 4;
		lv = (ListView) findViewById(R.id.addr_lv);
		pb = (ProgressBar) findViewById(R.id.pb);
		mPoiAdapter = new ChoosePoiAdapter(
				CarApp.getInstance().getApplicationContext());
		lv.setAdapter(mPoiAdapter);
		mMapView = (MyMapView) findViewById(R.id.bmapsView);
		mMapView.setActivity(this);
		mMapController = mMapView.getController();

		if (null == mkSerach) {
			mkSerach = new MKSearch();
		}

		// Needs mMapController and mkSerach assigned first, since it may animate and geocode at
		// once.
		initMapView();

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		mkSerach.init(CarApp.getInstance().mBMapManager,
				new MKSearchListener() {

					@Override
					public void onGetWalkingRouteResult(MKWalkingRouteResult arg0,
							int arg1) {

					}

					@Override
					public void onGetTransitRouteResult(MKTransitRouteResult arg0,
							int arg1) {

					}

					@Override
					public void onGetSuggestionResult(MKSuggestionResult arg0,
							int arg1) {

					}

					@Override
					public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

					}

					@Override
					public void onGetPoiDetailSearchResult(int arg0, int arg1) {

					}

					@Override
					public void onGetDrivingRouteResult(MKDrivingRouteResult arg0,
							int arg1) {

					}

					@Override
					public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

					}

					@Override
					public void onGetAddrResult(MKAddrInfo result, int iError) {
						// A null result is ignored; an empty poiList keeps the old items but still
						// hides the progress bar and shows the list.
						if (result == null)
                            return;
						if (isActivityShow) {
							ArrayList<MKPoiInfo> list = result.poiList;
							if (list != null && list.size() > 0) {
								mPoiAdapter.clear();
								mPoiAdapter.addItems(list);
							}
							if (null != pb) {
								pb.setVisibility(View.GONE);
							}
							if (null != lv) {
								lv.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1,
							int arg2) {
						 
					}
				});

		// Turns on GPS, asks for coordinates in the bd09ll system and requests a fix every 300000
		// ms.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(300000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		this.mMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}

			// Tapping a map POI only shows its name in a toast; it does not select it.
			public void onClickMapPoi(MapPoi mapPoiInfo) {
				if (mapPoiInfo != null) {
					String title = mapPoiInfo.strText;
					Toast.makeText(ChoosePoiActivityPublish.this, title,
							Toast.LENGTH_SHORT).show();
				}
			}


			public void onGetCurrentMap(Bitmap b) {
			}

			@Override
			public void onMapAnimationFinish() {
			}


			@Override
			public void onMapLoadFinish() {
			}
		};
		mMapView.regMapViewListener(CarApp.getInstance().mBMapManager,
				mMapListener);
		// The overlay and the location listener share locData; the listener mutates it and then
		// sets it on the overlay again.
		myLocationOverlay = new MyLocationOverlay(mMapView);
		locData = new LocationData();
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	private void initMapView() {
		mMapView.setLongClickable(true);
		if (cacheLocationData != null) {
			// Degrees become E6 integers, for example 39.915 gives 39915000; the int cast drops
			// any fraction.
			GeoPoint p = new GeoPoint((int) (cacheLocationData.getLat() * 1E6),
					(int) (cacheLocationData.getLng() * 1E6));
			if (p != null) {
				// Message 1 goes to mHandler when the animation ends; mHandler does nothing with
				// it.
				mMapController.animateTo(p, mHandler.obtainMessage(1));
				mkSerach.reverseGeocode(p);
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Each non-null fix updates the shared locData, redraws the overlay, recentres the map on the
	 * fix and starts a reverse geocode, which later refills the list.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.printError(TAG, "onReceiveLocation" + location);
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				// Direction is always 2.0f, and accuracy takes the fix radius.
				locData.direction = 2.0f;
				locData.accuracy = location.getRadius();
				Log.d("loctest",
						String.format("before: lat: %f lon: %f",
								location.getLatitude(), location.getLongitude()));
				myLocationOverlay.setData(locData);
				mMapView.refresh();

				GeoPoint p = new GeoPoint((int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6));
				if (p != null) {
					mMapController.animateTo(p, mHandler.obtainMessage(1));
					mkSerach.reverseGeocode(p);
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public class NotifyLister extends BDNotifyListener {
		public void onNotify(BDLocation mlocation, float distance) {
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// Cleared after the map view pauses, so geocode results arriving afterwards no longer
		// touch the list.
		isActivityShow = false;
	}

	private ImageView centerImg;

	/**
	 * Shows the ET marker only when PublishCarActivity.basicsData exists and its transmission
	 * equals "ET"; otherwise it shows the default marker.
	 */
	private void resetCenterImg() {
		centerImg = (ImageView) findViewById(R.id.centerImg);
		if (centerImg != null) {
			if (PublishCarActivity.basicsData != null) {
				String atOrMt = PublishCarActivity.basicsData.getTransmission();
				if (!TextUtils.isEmpty(atOrMt) && atOrMt.equals("ET")) {
					centerImg.setImageResource(R.drawable.icon_mark_et);
				} else {
					centerImg.setImageResource(R.drawable.icon_marka);
				}
			} else {
				centerImg.setImageResource(R.drawable.icon_marka);
			}
		}

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		// Set before resetCenterImg, so the centre marker is refreshed on every resume.
		isActivityShow = true;
		resetCenterImg();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view keep its own state across recreation, alongside the activity state.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	
	/**
	 * Called by MyMapView on each touch event; the list stays hidden and the progress bar visible
	 * until onGetAddrResult arrives while the activity is shown.
	 */
	public void getPosition(GeoPoint g){
		mkSerach.reverseGeocode(g);
		if (null != pb) {
			pb.setVisibility(View.VISIBLE);
		}
		if (null != lv) {
			lv.setVisibility(View.GONE);
		}
	}
}
