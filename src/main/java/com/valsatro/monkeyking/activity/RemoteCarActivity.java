/*
 * Runs a car's remote-key screen. It takes the car or order from the launching intent. Each
 * command (status, lock, unlock, search, GPS, take, return) goes the same way: a handler sets
 * mType and starts the Baidu LocationClient, the location listener stores the fix in locData, and
 * remoteCarAsyncTask posts mType with that fix to "/car/remote". The reply fills the fuel and
 * mileage text, opens AddrActivity for GPS, or refreshes the order. The status field decides which
 * controls showStatus enables, and getOrderDetailAsyncTask reloads it from "/order/get_detail". A
 * separate switch starts Bluetooth discovery and bonds with, or connects to, a device found by its
 * name.
 */
package com.valsatro.monkeyking.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.GetOrderDetailEntity;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.RemoteCarEntity;
import com.valsatro.monkeyking.bean.RemoteCarResult;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.BluetoothManager;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.RmoteDialog;
import com.valsatro.monkeyking.view.banner.BitmapManager;
import com.valsatro.monkeyking.view.ui.CheckSwitchButton;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Acts as the click listener for the four command views wired in setListener; onSure and onDial
 * take a View but are not registered there.
 */
public class RemoteCarActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	// 控件
	private LocationClient mLocClient;
	private ImageView mRing;
	private ImageView mLock;
	private ImageView mUnlock;
	private ImageView carImg, imgExplain;
	private TextView mCarNum, odometer, oil;
	private TextView mSearch;
	private Button button;
	private LinearLayout mExplain;
	private RelativeLayout mExplainlayout;
	private CheckSwitchButton mCheckButton;
	// 参数
	private boolean showExplain = true;
	/**
	 * Set only when the user confirms a return in onSure; getOrderDetailAsyncTask opens the
	 * close-account screen only when this is true and the order status is 6.
	 */
	private boolean isReturn = false;
	private boolean isBluetooth = false;
	/**
	 * Command sent as the request type. The location listener sends nothing while it is null or
	 * empty, so clearing it in onDestroy stops a late fix from starting a request.
	 */
	private String mType = "";
	/**
	 * Holds the latest fix; remoteCarAsyncTask reads its latitude and longitude on its background
	 * thread.
	 */
	private LocationData locData = null;

	private LoadingDialog	mLoading;
	private CarLib			mCarLib;
	private GetOrderDetailResult orderDetail;
	/**
	 * Site passed on to AddrActivity. The MyCar path fills it in onCreate, and each successful
	 * order-detail reply replaces it.
	 */
	private Site remoteSite;

	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * True from each mLocClient.start() until the next fix arrives. While it is true, onClick
	 * ignores taps and onSure only shows a wait toast.
	 */
	private boolean isLoc = false;
	
	// 判断是个人车还是租车
	private String fromFlag = "";
	/**
	 * Filled only on the "MyCar" path, while orderId is filled only on the three order paths; the
	 * remote request includes whichever one is non-empty.
	 */
	private String carId = "";
	private String orderId = "";
	private String imgUrl = "";
	private String mNumber = "";
	private String address = "";
	private SimpleCar simpleCar;
	private Orders orders;
	private Context		mContext;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_remotecar);
		mContext = this;
		// Must run first because the branch below reads fromFlag and simpleCar.
		getExtras();
		
		// A personal car carries its own site. For an order, the detail request supplies the site
		// and status instead.
		if (fromFlag.equals("MyCar")) {
			remoteSite = simpleCar.getSite();
		}else{
			(new getOrderDetailAsyncTask()).execute();
		}
		
		// initLoc must come before initView, which starts mLocClient. initData and setListener use
		// views that initView looks up.
		initLoc();
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onDestroy() {
		mType = null;
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		// The field initializer makes receiver non-null. unregisterReceiver throws when the
		// Bluetooth switch was never turned on, so that exception is caught here.
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	private void initLoc() {
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		// Fixes arrive in bd09ll, the same system that the GPS branch converts the car's reported
		// position into.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The client reports every 1000 ms until the listener stops it.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	private void setListener() {
		mLock.setOnClickListener(this);
		mUnlock.setOnClickListener(this);
		mRing.setOnClickListener(this);
		mSearch.setOnClickListener(this);
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			fromFlag = b.getString("EXTRA_BUNDLE_KEY");
			if (fromFlag.equals("MyCar")) {
				simpleCar = (SimpleCar) intent.getSerializableExtra("Mycar");
				if (simpleCar != null) {
					carId = simpleCar.getCarid();
					imgUrl = simpleCar.getPic();
					mNumber = simpleCar.getNumber();
					address = simpleCar.getSite().getAddress();
				}
				carId = simpleCar.getCarid();
			} else if (fromFlag.equals("searchOrderList")) {
				orders = (Orders) b.getSerializable("orders");
				if (orders != null) {
					orderId = orders.getOrderid();
					imgUrl = orders.getPic();
					mNumber = orders.getNumber();
					address = orders.getAddress();
					status = orders.getStatus();
				}
			} else if (fromFlag.equals("OrderList")) {
				orders = (Orders) b.getSerializable("orders");
				if (orders != null) {
					orderId = orders.getOrderid();
					imgUrl = orders.getPic();
					mNumber = orders.getNumber();
					address = orders.getAddress();
					status = orders.getStatus();
				}
			} else if (fromFlag.equals("orderDetail")) {
				// Order-detail launches pass the detail result itself rather than an Orders bean.
				orderDetail = (GetOrderDetailResult) b.getSerializable("orderDetail");
				if (orderDetail != null) {
					orderId = orderDetail.getOrderid();
					imgUrl = orderDetail.getPic();
					mNumber = orderDetail.getNumber();
					address = orderDetail.getAddress();
					status = orderDetail.getStatus();
				}
			}
		}
		return fromFlag;
	}

	private void initView() {
		mLoading = new LoadingDialog(mContext);
		
		// Shared with BluetoothReceiver and the receiver; discovery only starts after the switch
		// has checked for Bluetooth support.
		adapter = BluetoothAdapter.getDefaultAdapter();
		mExplainlayout = (RelativeLayout) findViewById(R.id.explainlayout);
		imgExplain = (ImageView) findViewById(R.id.img_explain);
		mExplain = (LinearLayout) findViewById(R.id.explainlinear);
		button = (Button) findViewById(R.id.btn_key);
		mRing = (ImageView) findViewById(R.id.img_whistle);
		mLock = (ImageView) findViewById(R.id.img_lock);
		mUnlock = (ImageView) findViewById(R.id.img_unlock);
		carImg = (ImageView) findViewById(R.id.car_img);
		mCarNum = (TextView) findViewById(R.id.remote_numeber);
		mSearch = (TextView) findViewById(R.id.tv_address);
		oil = (TextView) findViewById(R.id.oil);
		odometer = (TextView) findViewById(R.id.odometer);
		mCheckButton = (CheckSwitchButton) findViewById(R.id.mCheckSwithcButton);
		// Set before initData attaches the change listener, so this does not turn Bluetooth off.
		mCheckButton.setChecked(false);
		// The first fix after this start sends a STATUS request, which fills the fuel and mileage
		// text through returnStatus.
		mType = STATUS;
		mLocClient.start();
		isLoc = true;
		// Uses the status from the extras. An order-detail reply can call it again later.
		showStatus();
	}

	private void initData() {
		((Button)findViewById(R.id.ivTitleName)).setText("智能钥匙");
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
	
		if (carImg != null) {
			if (!TextUtils.isEmpty(imgUrl)) {
				BitmapManager.getInstance(mContext).loadBitmap(imgUrl, carImg);
			}
		}
		if (mCarNum != null) {
			if (!TextUtils.isEmpty(mNumber)) {
				mCarNum.setText(mNumber);
			}
		}
		if (mSearch != null) {
			if (!TextUtils.isEmpty(address)) {
				mSearch.setText(address);
			}
		}

		mExplainlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap toggles the explanation panel and swaps the arrow icon to match.
				if (showExplain == true) {
					mExplain.setVisibility(View.GONE);
					imgExplain.setBackgroundResource(R.drawable.order_down);
					showExplain = false;
				} else {
					mExplain.setVisibility(View.VISIBLE);
					imgExplain.setBackgroundResource(R.drawable.order_up);
					showExplain = true;
				}
			}
		});

		mCheckButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the switch turns on Bluetooth if it is off, then starts discovery. On
				// an unsupported device, setChecked(false) calls this listener again with
				// isChecked false, and that call runs turnOffBluetooth.
				if (isChecked) {
					if (BluetoothManager.isBluetoothSupported()) {

						if (!BluetoothManager.isBluetoothEnabled()) {
							BluetoothManager.turnOnBluetooth();
						}
						BluetoothReceiver();
						isBluetooth = true;
					} else {
						Toast.makeText(mContext, "设备不支持蓝牙功能", Toast.LENGTH_SHORT)
								.show();
						mCheckButton.setChecked(false);
						isBluetooth = false;
					}
				} else {
					BluetoothManager.turnOffBluetooth();
					isBluetooth = false;
				}
			}
		});
		isReturn = false;
	}

	public class MyLocationListenner implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Cleared on every callback, including a null location, so taps are accepted again.
			isLoc = false;
			if (location == null) {
				Toast.makeText(mContext, "请开启GPS定位或检测网络连接", Toast.LENGTH_SHORT)
						.show();
			} else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius(); // 精确度
				locData.direction = location.getDirection();
				// The client stops only once both coordinates are positive. Until then it keeps
				// reporting each second, and every fix with a non-empty mType starts another
				// remoteCarAsyncTask.
				if(locData.latitude > 0 && locData.longitude > 0){
					mLocClient.stop();
				}
				if (!TextUtils.isEmpty(mType)) {
					(new remoteCarAsyncTask()).execute();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While a fix is pending, clicks are ignored. The new fix sends the tapped request.
		if (!isLoc) {
			// Each view id maps to one command. The request is sent from the location listener
			// once the new fix arrives.
			switch (v.getId()) {
			case R.id.tv_address:
				mType = GPS;
				break;
			case R.id.img_whistle:
				mType = SEARCH;
				break;
			case R.id.img_unlock:
				mType = UNLOCK;
				break;
			case R.id.img_lock:
				mType = LOCK;
				break;
			}
			mLocClient.start();
			isLoc = true;

		}
	}

	/**
	 * Status 4 enables only search and whistle and labels the button for pick-up. Status 5 enables
	 * every command and labels it for return. In both cases the button shows only for role 0.
	 * Status -1 disables everything, and any other value leaves the views as they are.
	 */
	private void showStatus() {
		if (status != -1) {
			int role = SharedPreferencesUtil.getInstance().getRole();
			if (status == 4) {
				mRing.setBackgroundResource(R.drawable.remote_whistle);
				mLock.setBackgroundResource(R.drawable.lock_disabled);
				mUnlock.setBackgroundResource(R.drawable.unlock_disabled);
				mSearch.setClickable(true);
				mRing.setClickable(true);
				mLock.setClickable(false);
				mUnlock.setClickable(false);
				if(role == 0){
					button.setClickable(true);
					button.setVisibility(View.VISIBLE);					
					button.setText("确认取车");
				}else{
					button.setVisibility(View.GONE);
				}
			} else if (status == 5) {
				mRing.setBackgroundResource(R.drawable.remote_whistle);
				mLock.setBackgroundResource(R.drawable.remote_lock);
				mUnlock.setBackgroundResource(R.drawable.remote_unlock);
				mRing.setClickable(true);
				mSearch.setClickable(true);
				mLock.setClickable(true);
				mUnlock.setClickable(true);
				if(role == 0){
					button.setClickable(true);
					button.setVisibility(View.VISIBLE);					
					button.setText("确认还车");
				}else{
					button.setVisibility(View.GONE);
				}
			}
		} else {
			mRing.setBackgroundResource(R.drawable.whistle_disabled);
			mLock.setBackgroundResource(R.drawable.lock_disabled);
			mUnlock.setBackgroundResource(R.drawable.unlock_disabled);
			mRing.setClickable(false);
			mSearch.setClickable(false);
			mLock.setClickable(false);
			mUnlock.setClickable(false);
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts at -1. The extras or an order-detail reply with status 4 or 5 replace it, and a
	 * successful TAKE sets it to 5.
	 */
	private int status = -1;

	

	/**
	 * For transmission "ET", shows battery percent and range; otherwise it shows litres and
	 * kilometres. For example, an oil value of 35 shows "35%" for ET and "35L" otherwise. A value
	 * of zero or below shows the not-obtained text, and a missing status object sets both fields
	 * to their fallback text.
	 */
	private void returnStatus(RemoteCarResult rcr) {
		if (rcr.getStatus() != null) {
			if (!TextUtils.isEmpty(rcr.getStatus().getTransmission())
					&& rcr.getStatus().getTransmission().equals("ET")) {
				if (rcr.getStatus().getOil() > 0) {
					oil.setText("电量:" + rcr.getStatus().getOil() + "%");
				} else {
					oil.setText("电量:未获取到");
				}
				if (rcr.getStatus().getOdometer() > 0) {
					odometer.setText("当前可续航:" + rcr.getStatus().getOdometer()
							+ "KM");
				} else {
					odometer.setText("当前可续航:未获取到");
				}
			} else {
				if (rcr.getStatus().getOil() > 0) {
					oil.setText("油量:" + rcr.getStatus().getOil() + "L");
				} else {
					oil.setText("油量:未获取到");
				}
				if (rcr.getStatus().getOdometer() > 0) {
					odometer.setText("公里数:" + rcr.getStatus().getOdometer()
							+ "KM");
				} else {
					odometer.setText("公里数:未获取到");
				}
			}

		} else {
			oil.setText("油、电量:未获取!");
			odometer.setText("公里数:未获取!");
		}
	}

	public void onSure(View view) {
		// 定位中则不处理
		int i = 0;
		// A pending fix sets i to 1, which skips both dialogs below.
		if(isLoc){
			Toast.makeText(mContext, "定位中，请稍等", Toast.LENGTH_LONG).show();
			i = 1;
		}
		//取车
		if (i == 0) {
			if (status == 4) { 
				RmoteDialog.Builder builder = new RmoteDialog.Builder(this);
				builder.setMessage(R.drawable.pickupcar);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Confirming only restarts location; the TAKE request is sent when the fix
						// arrives.
						mType = TAKE;
						mLocClient.start();
						isLoc = true;
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			
				//还车
			} else if (status == 5) {
				
				RmoteDialog.Builder builder = new RmoteDialog.Builder(this);
				builder.setMessage(R.drawable.alsocartips);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mType = RETURN;
						mLocClient.start();
						isLoc = true;
						// Lets the follow-up order-detail reply hand the order to
						// CloseAcctActivity.
						isReturn = true;
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

	}

	/**
	 * Posts the current command with the latest fix and applies the reply on the main thread.
	 */
	class remoteCarAsyncTask extends
			AsyncTask<Void, Void, RemoteCarResult> {

		@Override
		protected RemoteCarResult doInBackground(
				Void... RemoteCarResult) {
			// Created lazily and shared with getOrderDetailAsyncTask through the same field.
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp
						.getInstance().getApplicationContext());
			}
			RemoteCarEntity rce = new RemoteCarEntity();
			rce.setAppVersion(SharedPreferencesUtil.getInstance()
					.getString("VERSION_NAME_KEY", ""));
			rce.setDeviceId(SharedPreferencesUtil.getInstance()
					.getString("IMEI", ""));
			rce.setDeviceOSVersion(SharedPreferencesUtil
					.getInstance().getString("SYSTEM_VERSION"));
			rce.setDeviceType(SharedPreferencesUtil.getInstance()
					.getString("DEVICE", ""));
			if (!TextUtils.isEmpty(carId)) {
				rce.setCarid(carId);
			}
			if (!TextUtils.isEmpty(orderId)) {
				rce.setOrderid(orderId);
			}
			// mType is read when the task runs, so a tap handled between the fix and execution
			// changes what is sent.
			rce.setType(mType);
			rce.setUid(SharedPreferencesUtil.getInstance().getUid());
			location location = new location();
			location.setLat(locData.latitude);
			location.setLng(locData.longitude);
			rce.setLocation(location);
			// An IO, timeout or JSON failure leaves rcr null, and onPostExecute then does nothing
			// and shows no message.
			RemoteCarResult rcr = null;
			try {
				rcr = mCarLib.postRequest(
						rce.toJson(rce), "/car/remote",
						RemoteCarResult.class);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return rcr;
		}
		@Override
		protected void onPostExecute(RemoteCarResult rcr) {
			super.onPostExecute(rcr);
			if (rcr != null) {
				// "0" marks success. Any other code shows the server message, if there is one.
				if(rcr.getCode().equals("0")){
					returnStatus(rcr);
					if (!TextUtils.isEmpty(mType)) {
						if (mType.equals(GPS)) {
							if (rcr.getStatus() != null && rcr.getStatus().getLocation() != null) {
								CarDetailResult cdr = new CarDetailResult();
								com.valsatro.monkeyking.bean.location naviLocation = new com.valsatro.monkeyking.bean.location();
								//判断获取经纬度的坐标系并转换为Baidu09ll
								if("WGS84".equals(rcr.getStatus().getLocation().getCoordinate())){
									//Wgs84转bd09ll
									GeoPoint geoPoint = new GeoPoint((int) (rcr.getStatus().getLocation().getLat()* 1E6),(int) (rcr.getStatus().getLocation().getLng() * 1E6));
									// For WGS84, coordinates go to integer microdegrees (for
									// example, 39.9 becomes 39900000) for the conversion and are
									// divided by 1e6 afterwards. The int cast drops digits beyond
									// six decimals.
									GeoPoint bd09llGeo = CoordinateConvert.fromWgs84ToBaidu(geoPoint);
									naviLocation.setLat(bd09llGeo.getLatitudeE6()/1000000.0);
									naviLocation.setLng(bd09llGeo.getLongitudeE6()/1000000.0);
								}else if("GCJ02".equals(rcr.getStatus().getLocation().getCoordinate())){
									//GCJ02转bd09ll
									BDLocation bdLocationSite = new BDLocation();
									// A GCJ02 point is converted to bd09ll through the location
									// client's static converter.
									bdLocationSite.setLatitude(rcr.getStatus().getLocation().getLat());
									bdLocationSite.setLongitude(rcr.getStatus().getLocation().getLng());
									BDLocation bdLocation_site_bd09ll = LocationClient
											.getBDLocationInCoorType(
													bdLocationSite,
													"bd09ll");
									naviLocation.setLat(bdLocation_site_bd09ll.getLatitude());
									naviLocation.setLng(bdLocation_site_bd09ll.getLongitude());
								}else{
									// A point with any other coordinate label is passed through
									// unchanged.
									naviLocation.setLat(rcr.getStatus().getLocation().getLat());
									naviLocation.setLng(rcr.getStatus().getLocation().getLng());
								}
								// remoteSite comes from the car on the MyCar path, or from the
								// last order-detail reply otherwise; without such a reply a bare
								// site carries the point. The converted point is written into it
								// before it is handed to AddrActivity.
								if (remoteSite == null) {
									remoteSite = new Site();
								}
								remoteSite.setLocation(naviLocation);
								cdr.setSite(remoteSite);
								// AddrActivity receives a CarDetailResult built here, with this
								// site, a fixed "AT" transmission and the "onCar" flag.
								com.valsatro.monkeyking.bean.basics basics = new com.valsatro.monkeyking.bean.basics();
								basics.setTransmission("AT");
								cdr.setBasics(basics);
								Intent intent = new Intent(mContext,
										AddrActivity.class);
								intent.putExtra("EXTRA_BUNDLE_KEY", "onCar");
								intent.putExtra("car", cdr);
								mContext.startActivity(intent);

							}

						} else if(mType.equals(RETURN)) {
							(new getOrderDetailAsyncTask()).execute();
							// The toast shows at once. The detail request then sees status 6 with
							// isReturn set and moves to CloseAcctActivity.
							Toast.makeText(mContext, "还车成功", Toast.LENGTH_LONG).show();
						}else if(mType.equals(TAKE)){
							// 有订单对象时直接更新状态，否则重新获取订单详情
							if (orders != null) {
								// With an Orders bean, the screen switches to status 5 locally
								// without another request; the other paths reload the order
								// detail.
								orders.setStatus(5);
								status = 5;
								showStatus();
							} else {
								(new getOrderDetailAsyncTask()).execute();
							}
							Toast.makeText(mContext, "取车成功", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					if(!TextUtils.isEmpty(rcr.getMsg()))
						Toast.makeText(mContext, rcr.getMsg(),Toast.LENGTH_SHORT).show();
				}
			} 
		}
	}
	
	
	/**
	 * Reloads the order's status and site, then moves to settlement, updates the controls, or
	 * marks the order expired.
	 */
	class getOrderDetailAsyncTask extends
	AsyncTask<Void, Void, GetOrderDetailResult> {

		@Override
		protected GetOrderDetailResult doInBackground(Void... GetOrderDetailResult) {
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			GetOrderDetailResult godr = null;
			GetOrderDetailEntity gde = new GetOrderDetailEntity();
			gde.setUid(SharedPreferencesUtil.getInstance().getUid());
			// orderId starts as "", so on the "MyCar" path this sends an empty id.
			if(orderId != null){
				gde.setOrderid(orderId);
			}
			try {
				godr = mCarLib.postRequest(gde.toJson(gde), "/order/get_detail", GetOrderDetailResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}

			return godr;
		}

		/**
		 * When started from onCreate, this runs before initView creates mLoading, so the null
		 * check skips the dialog on that first load.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if(mLoading != null){
				mLoading.setText("加载中...");
				mLoading.show();
			}
		}

		@Override
		protected void onPostExecute(GetOrderDetailResult godr) {
			super.onPostExecute(godr);
			try {
				mLoading.dismiss();
			} catch (Exception e) {
			}
			if (godr != null) {
				if(godr.getCode().equals("0")){
					// Replaces the site even when the previous one came from another source.
					remoteSite = godr.getSite();
					//判断是否是还车
					if (godr.getStatus() == 6 && isReturn) {
						if (godr != null) {
							CloseAcctActivity.mGodr = godr;
							Intent intent2 = new Intent(mContext,CloseAcctActivity.class);
							intent2.putExtra("EXTRA_BUNDLE_CLOSE_ACCT_KEY", "RENTER_ACCEPT");
							startActivity(intent2);
							finish();
						}
					} else if (godr.getStatus() == 4
							|| godr.getStatus() == 5) {
						status = godr.getStatus();
						showStatus();
					}else{
						mRing.setBackgroundResource(R.drawable.whistle_disabled);
						mLock.setBackgroundResource(R.drawable.lock_disabled);
						mUnlock.setBackgroundResource(R.drawable.unlock_disabled);
						mUnlock.setClickable(false);
						mLock.setClickable(false);
						mRing.setClickable(false);
						mSearch.setClickable(false);
						button.setClickable(false);
						button.setBackgroundColor(getResources().getColor(R.color.color_gray_b8));
						button.setText("订单已过期");
					}
				}else{
					// Shown for a non-zero code. A null result, from a failed request, shows
					// nothing.
					Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 拨打电话 */
	public void onDial(View v) {
		if(mContext != null){
			DialogUtil.onDial(mContext);
		}
	}

	/***************************** about bluetooth ******************************/
	private static final String STATUS = "STATUS";
	private static final String TAKE = "TAKE";
	private static final String RETURN = "RETURN";
	private static final String SEARCH = "SEARCH"; // 寻车
	private static final String GPS = "GPS";
	private static final String LOCK = "LOCK";
	private static final String UNLOCK = "UNLOCK";

	private BluetoothAdapter adapter;
	/**
	 * Listens for found devices and starts discovery. Every switch-on registers the receiver
	 * again.
	 */
	private void BluetoothReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		registerReceiver(receiver, intentFilter);
		adapter.startDiscovery();
	}

	/**
	 * Discovery compares each found device against this exact name.
	 */
	String name = "Galaxy Note4";
	int connectState;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// equals on the field handles a device whose name is null.
				if (name.equals(device.getName())) {
					// Discovery stops once the named device is found, before bonding or
					// connecting.
					adapter.cancelDiscovery();
					connectState = device.getBondState();
					// An unbonded device is asked to bond, and a bonded one is connected. Other
					// bond states, such as bonding in progress, do nothing.
					switch (connectState) {
					// 未配对
					case BluetoothDevice.BOND_NONE:
						try {
							// createBond is called by reflection, and any failure is only printed.
							Method createBondMethod = BluetoothDevice.class
									.getMethod("createBond");
							createBondMethod.invoke(device);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					// 已配对
					case BluetoothDevice.BOND_BONDED:
						// connect blocks, so it runs off the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									connect(device);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}).start();
						break;
					}
				}

			}
		}
	};

	/**
	 * Opens an RFCOMM socket for the fixed service UUID. connect blocks until the link is up or
	 * throws IOException, which the caller's thread prints.
	 */
	private void connect(BluetoothDevice device) throws IOException {
		UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
		socket.connect();
	}
}
