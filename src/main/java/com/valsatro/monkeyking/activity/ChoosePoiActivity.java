/*
 * Shows a map centred on the user's stored coordinates, lets the user pick a point by tapping or
 * dragging the map, and lists nearby POIs from a reverse geocode of that point. A pick goes
 * through handleMapPick, which starts the geocode, checks the distance from carLatLng to set
 * outOfRange and shows the progress bar. The geocoder listener then fills the adapter and swaps
 * the progress bar for the list. A list click returns the POI name and coordinates through
 * setResult, or toasts and recentres when outOfRange is set. bookType chooses the result keys and
 * code (17 or 18), and a broadcast from the search screen can also deliver a result.
 */
package com.valsatro.monkeyking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PoiInfoListAdapter;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.library.bean.LocationBean;
import com.valsatro.library.util.ToastUtil2;

import java.util.ArrayList;

public class ChoosePoiActivity extends BaseFragmentActivity implements View.OnClickListener{

	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	private EditText searchEdit = null;
	private TextView pickupHintText = null;
	private RelativeLayout poiListLayout = null;
	private ImageView meImage = null;
	private ListView addressListView = null;
	public LocationBean location;
	private ProgressBar progressBar = null;
	private BroadcastReceiver searchReceiver;
	private TextView centerText = null;
	private TextView descriptionText = null;
	private PoiInfoListAdapter poiAdapter = null;
	private boolean isResumed = false;
	private LatLng carLatLng ;
	private String bookType;
	private int siteRadius;
	private String serviceDesc;
	private boolean showPoiList = false;
	private boolean outOfRange = false;

	/**
	 * Reads the booking extras only when EXTRA_BUNDLE_KEY is present, and otherwise returns null.
	 * A missing radius reads as 0 from getInt, so it falls back to 2 like any other value of zero
	 * or less.
	 */
	@Override
	protected String getExtras() {
		Intent i = getIntent();
		if ( i.hasExtra("EXTRA_BUNDLE_KEY") ) {
			Bundle bundle = i.getExtras();
			bookType = bundle.getString("EXTRA_BUNDLE_KEY");
			showPoiList = bundle.getBoolean("EXTRA_BOOK_CHECK_BOX");
			siteRadius = bundle.getInt("EXTRA_BOOK_SITE_RADIUS");
			serviceDesc = bundle.getString("EXTRA_BOOK_SERVICE_DESC");
			if(siteRadius <= 0){
				siteRadius = 2;
			}
		}
		return bookType;
	}

	private GeoCoder geoCoder = null;
	/**
	 * Only reverse-geocode results are used; the forward-geocode callback is left empty.
	 */
	private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Results that arrive while the activity is paused are dropped without touching the
			// list or the progress bar.
			if (!isResumed) {
				return;
			}
			// A null or failed result gives a null list, so the adapter keeps its previous POIs
			// rather than being cleared.
			ArrayList<PoiInfo> poiInfoList = (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
					? null : (ArrayList<PoiInfo>) result.getPoiList();
			if (poiInfoList != null && poiInfoList.size() > 0) {
				poiAdapter.setData(poiInfoList);
			}
			// The progress bar is hidden and the list shown even when the lookup failed.
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
			if (addressListView != null)
				addressListView.setVisibility(View.VISIBLE);

		}
	};

	/**
	 * The order matters: getExtras sets siteRadius and showPoiList, which initViews reads.
	 * initViews creates baiduMap and geoCoder, which moveToCarLocation and registerListeners use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choosepoi_old);
		getExtras();
		initViews();
		moveToCarLocation();
		registerListeners();
	}

	/**
	 * The unregister call is wrapped because unregisterReceiver throws IllegalArgumentException
	 * for a receiver that is not registered. The geocoder and map view are torn down before
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if ( addressListView != null ) {
			addressListView = null;
		}
		if ( progressBar != null ) {
			progressBar = null;
		}

		if ( poiAdapter != null ) {
			poiAdapter.release();
			poiAdapter = null;
		}

		try {
			if ( searchReceiver != null ) {
				unregisterReceiver(searchReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ( geoCoder != null ) {
			geoCoder.destroy();
		}
		if ( mapView != null ) {
			mapView.onDestroy();
		}

		super.onDestroy();
	}

	/**
	 * This must run after initViews, because it dereferences baiduMap and addressListView.
	 */
	private void registerListeners() {
		searchReceiver = new BookAddressReceiver();
		IntentFilter inFilter = new IntentFilter();
		inFilter.addAction("search_address_to_book");
		// Only broadcasts from this app are delivered: from Android 13 by RECEIVER_NOT_EXPORTED,
		// below it by the signature permission the app holds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(searchReceiver, inFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(searchReceiver, inFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		if ( addressListView != null ) {
			addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows with no POI or no name are ignored. The extras are filled first, but
					// they are only sent when the last map pick was within range.
					PoiInfo info = poiAdapter.getItem(position);
					if ( info == null || info.name == null )
						return;
					Intent intent = new Intent();
					if ( bookType != null ) {
						if (bookType.equals("EXTRA_BOOK_SEND_BOX")) {

							intent.putExtra("POI_KEY", info.name);
							intent.putExtra("user_get_lat", info.location.latitude);
							intent.putExtra("user_get_lng", info.location.longitude);
							if(outOfRange){
								ToastUtil2.showToast(ChoosePoiActivity.this, "您选择的位置超出" + siteRadius+"公里范围");
								// moveToCarLocation clears outOfRange and reverse-geocodes the car
								// point again, so the list is rebuilt around it.
								moveToCarLocation();
							}else{
								ChoosePoiActivity.this.setResult(17, intent);
								ChoosePoiActivity.this.finish();
							}
						} else if (bookType.equals("EXTRA_BOOK_GET_BOX")) {
							intent.putExtra("POI_RETURN_KEY", info.name);
							intent.putExtra("user_return_lat", info.location.latitude);
							intent.putExtra("user_return_lng", info.location.longitude);

							if(outOfRange){
								ToastUtil2.showToast(ChoosePoiActivity.this, "您选择的位置超出" + siteRadius+"公里范围");
								moveToCarLocation();
							}else{
								ChoosePoiActivity.this.setResult(18, intent);
								ChoosePoiActivity.this.finish();
							}
						}
					}
				}
			});
		}

		// On finger lift, the point under the map status's targetScreen is picked, so dragging the
		// map selects whatever point ends up under that screen position.
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					try {
						Point origiPoint = baiduMap.getMapStatus().targetScreen;
						LatLng latLng = baiduMap.getProjection().fromScreenLocation(origiPoint);
						handleMapPick(latLng);
					} catch (Exception e) {
					}
				}
			}
		});

		// A plain tap picks the tapped point. A tap on a map POI only toasts its name and does not
		// change the selection.
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				handleMapPick(latLng);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				if (mapPoi != null) {
					String name = mapPoi.getName();
					ToastUtil2.showToast(ChoosePoiActivity.this, name);
				}
				return false;
			}
		});


	}


	/**
	 * The user's stored latitude and longitude strings become the reference location, with empty
	 * strings read as 0. The title and search hint follow bookType, and any other value leaves the
	 * layout's defaults.
	 */
	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		
		location = new LocationBean();
		location.setLat(toDouble(UserManager.getInstance().getLatitude()));
		location.setLng(toDouble(UserManager.getInstance().getLongitude()));
		pickupHintText = (TextView) findViewById(R.id.centerImg);
		if ( bundle.getString("EXTRA_BUNDLE_KEY").equals("EXTRA_BOOK_GET_BOX") ) {
			((Button)findViewById(R.id.title_right_button)).setText("还车地点");
			((EditText)findViewById(R.id.search_edit)).setHint("请输入还车地点");
		} else if ( bundle.getString("EXTRA_BUNDLE_KEY").equals("EXTRA_BOOK_SEND_BOX") ) {
			((Button)findViewById(R.id.title_right_button)).setText("取车地点");
			((EditText)findViewById(R.id.search_edit)).setHint("请输入取车地点");
		}

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnClickListener(this);

		descriptionText = (TextView) findViewById(R.id.description_tv);
		// When no service description was passed, a fixed price text is shown instead, so the view
		// is visible in both branches.
		if( !TextUtils.isEmpty(serviceDesc)){
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(serviceDesc);
		}else{
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText("5公里内¥30，5-10公里¥60");
		}

		addressListView = (ListView) findViewById(R.id.addr_lv);
		progressBar = (ProgressBar) findViewById(R.id.pb);

		poiAdapter = new PoiInfoListAdapter(getApplicationContext());
		addressListView.setAdapter(poiAdapter);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setLongClickable(true);
		baiduMap = mapView.getMap();

		poiListLayout = (RelativeLayout) findViewById(R.id.poi_list);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
		// siteRadius is already set here because onCreate calls getExtras before initViews.
		pickupHintText.setText("取送车地点仅限车辆" + siteRadius+"公里范围内");
		// showPoiList decides whether the list panel is shown. It also gates the range check in
		// handleMapPick and the centre marker in updateCenterViews.
		if(showPoiList){
			poiListLayout.setVisibility(View.VISIBLE);
		}else{
			poiListLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Null or empty gives 0. Any other text must parse as a number, or Double.parseDouble throws
	 * NumberFormatException.
	 */
	private static double toDouble(String s) {
		return TextUtils.isEmpty(s) ? 0d : Double.parseDouble(s);
	}

	/**
	 * carLatLng is the reference point for range checks and for the search screen's extras. It is
	 * set from the stored user location here, and outOfRange is reset.
	 */
	private void moveToCarLocation(){
		outOfRange =false;
		if(location != null){
			carLatLng = new LatLng(location.getLat(), location.getLng());
			this.showLocation(location.getLat(), location.getLng());
		}
	}


	/**
	 * 显示地图定位结果
	 */
	public void showLocation(double latitude, double longitude) {

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(siteRadius * 1000)
				.direction(100).latitude(latitude)
				.longitude(longitude).build();
		// 设置定位数据
		baiduMap.setMyLocationData(locData);

		// The location circle's accuracy is siteRadius in metres, so the default of 2 draws a 2000
		// m radius. The map then animates to zoom 12, and a reverse geocode refills the POI list.
		LatLng llA = new LatLng(latitude, longitude);
		if (llA != null) {
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(llA).zoom(12.0f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(llA));
		}
	}

	/**
	 * Clearing isResumed makes the geocoder listener ignore any results that arrive while the
	 * activity is paused.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		isResumed = false;
	}

	/**
	 * centerImg is the same view as pickupHintText. INVISIBLE rather than GONE keeps its space in
	 * the layout when showPoiList is false.
	 */
	private void updateCenterViews() {
		meImage = (ImageView) findViewById(R.id.me);
		centerText = (TextView) findViewById(R.id.centerImg);
		if ( centerText != null) {
			if(showPoiList){
				centerText.setVisibility(View.VISIBLE);
				meImage.setVisibility(View.VISIBLE);
			}else{
				centerText.setVisibility(View.INVISIBLE);
				meImage.setVisibility(View.INVISIBLE);
			}
		}
	}
	/**
	 * isResumed is set before any new geocode can be started from this screen, so results are
	 * accepted again.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		isResumed = true;
		updateCenterViews();
	}

	/**
	 * Turns the search screen's broadcast into the same result extras and codes that a list click
	 * produces. The flag extra picks the branch, and missing coordinates default to 0.
	 */
	private class BookAddressReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ( !TextUtils.isEmpty(action) ) {
				if ( action.equals("search_address_to_book") ) {
					Intent i = new Intent();
					if ( intent.getStringExtra("flag").equals("EXTRA_BOOK_SEND_BOX") ) {
						i.putExtra("POI_KEY", intent.getStringExtra("search_city"));
						i.putExtra("user_get_lat", intent.getDoubleExtra("search_Lat", 0));
						i.putExtra("user_get_lng", intent.getDoubleExtra("search_Lng", 0));
						ChoosePoiActivity.this.setResult(17, i);
						ChoosePoiActivity.this.finish();
					} else if ( intent.getStringExtra("flag").equals("EXTRA_BOOK_GET_BOX") ){
						i.putExtra("POI_RETURN_KEY", intent.getStringExtra("search_city"));
						i.putExtra("user_return_lat", intent.getDoubleExtra("search_Lat", 0));
						i.putExtra("user_return_lng", intent.getDoubleExtra("search_Lng", 0));
						ChoosePoiActivity.this.setResult(18, i);
						ChoosePoiActivity.this.finish();
					}
				}
			}
		}
	}

	/**
	 * The geocode request is sent before the range check, so the list refreshes even for an
	 * out-of-range pick. DistanceUtil returns metres; with siteRadius 2, a point 2500 m away
	 * exceeds 2000 and sets outOfRange, but only when showPoiList is true. An out-of-range pick
	 * also redraws the location circle at the car point.
	 */
	public void handleMapPick(LatLng location){
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
		if(DistanceUtil.getDistance(carLatLng, location) > siteRadius*1000 && showPoiList){
			ToastUtil2.showToast(this, "您选的位置超出送取车" + siteRadius+"公里范围");
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(siteRadius * 1000)
					.direction(100).latitude(carLatLng.latitude)
					.longitude(carLatLng.longitude).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);
			outOfRange = true;
		}else{
			outOfRange = false;
		}
		// The list stays hidden behind the progress bar until onGetReverseGeoCodeResult swaps them
		// back.
		if(progressBar != null)
			progressBar.setVisibility(View.VISIBLE);
		if(addressListView != null)
			addressListView.setVisibility(View.GONE);
	}


	/**
	 * The search screen is started without requesting a result. Here the search result comes back
	 * through the receiver registered in registerListeners, which sets the result and finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search_edit:
                Intent i = new Intent(this, SearchAddressActivity.class);
                i.putExtra("FROM", "FROM_BOOK");
                i.putExtra("EXTRA_BUNDLE_CITY", UserManager.getInstance().getString("CITYNAME",
                        "北京"));
                i.putExtra("carPoint_lat", carLatLng.latitude);
                i.putExtra("carPoint_lng", carLatLng.longitude);
				i.putExtra("EXTRA_BOOK_SITE_RADIUS", siteRadius);
                i.putExtra("flag", bookType);
                startActivity(i);
				break;
		}

	}

}
