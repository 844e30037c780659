/*
 * Gets a location fix in the background and uploads it for the logged-in user. onCreate registers
 * a connectivity receiver and starts the Baidu location client. Each fix is stored in locData, and
 * the city comes from the fix's address. If the user is logged in and preferences ask for a send,
 * a worker thread posts the buffered location list. The thread's result goes to a Handler that
 * resets the running flag. Only a server code of "0" clears the list, so points from failed sends
 * are sent again with the next one.
 */
package com.valsatro.monkeyking.receive;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.UserDetailEntity;
import com.valsatro.monkeyking.bean.UserLocation;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class UserLocationService extends Service {
	
	private LocationClient mLocClient;
	private LocationData locData = null;
	/**
	 * Registered with the client in initLoc and unregistered in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	private String mCity;
	
	/**
	 * Gains one point per send attempt and is cleared only after a "0" reply.
	 */
	private ArrayList<UserLocation> locations;// 用于装离线包的数组
	
	private SendUserLocationThread mSendUserLocationThread;
	
	private NetReceiver mNetReceiver;
	
	private Handler mHandler;
	
	/**
	 * Set before the thread starts and reset only by MyHandler, so at most one upload runs at a
	 * time.
	 */
	private boolean isSendUserLocationTaskRun = false;
	
	private CarLib mCarLib;
	
	/**
	 * Codes the worker thread sends to MyHandler.
	 */
	public static final int CREATE_USER_LOCATION_FAIL = 7897;

	public static final int CREATE_USER_LOCATION_SUCC = 7899;
	

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CarApp app = CarApp.getInstance();
		// The map manager lives on the application object, so it is created once and later service
		// instances reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new CarApp.MyGeneralListener());
		}
		locations = new ArrayList<UserLocation>();
		mHandler = new MyHandler();
		mNetReceiver = new NetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Unregistered in onDestroy. There, the catch absorbs an exception if the receiver is not
		// registered.
		registerReceiver(mNetReceiver, intentFilter);
		initLoc();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		try {

			if (mNetReceiver != null) {
				unregisterReceiver(mNetReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	private void sendUserLocation(){
		// A Thread cannot be started twice, so MyHandler nulls this after each attempt and the
		// next send builds a new one.
		if (mSendUserLocationThread == null) {
			mSendUserLocationThread = new SendUserLocationThread();
		}
		
		if (!isSendUserLocationTaskRun) {
			isSendUserLocationTaskRun = true;
			mSendUserLocationThread.start();
		}

	}

	private class SendUserLocationThread extends Thread {

		public SendUserLocationThread() {
		}

		public void run() {
			UserDetailEntity user = new UserDetailEntity();
			user.setUid(SharedPreferencesUtil.getInstance().getUid());
			UserLocation location = new UserLocation();
			if (!TextUtils.isEmpty(mCity)) {
				location.setAddress(mCity);
			}
			// Uses the last fix the listener stored. Before any fix, these are the LocationData
			// defaults.
			location.setLat(locData.latitude);
			location.setLng(locData.longitude);
			location.setTime(DateUtil.getCurrentTime(System.currentTimeMillis()));
			locations.add(location);
			user.setLocations(locations);
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(UserLocationService.this);
			}
			BaseResult er = null;
			// On an exception, er stays null, so FAIL is sent here and again by the else branch
			// below. Both copies only reset the same two fields.
			try {
				er = mCarLib.postRequest(user.toJson(user),
						"/user/location/create", BaseResult.class);
			} catch (TimeoutException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = CREATE_USER_LOCATION_FAIL;
				mHandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = CREATE_USER_LOCATION_FAIL;
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = CREATE_USER_LOCATION_FAIL;
				mHandler.sendMessage(msg);
			}

			if (er != null) {
				Message msg = new Message();
				msg.what = CREATE_USER_LOCATION_SUCC;
				msg.obj = er;
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = CREATE_USER_LOCATION_FAIL;
				mHandler.sendMessage(msg);
			}

		}
	}
	
	/**
	 * Created in onCreate, so messages are handled on the service's main looper, not on the worker
	 * thread.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			BaseResult re;
			switch (msg.what) {
			case CREATE_USER_LOCATION_FAIL:
				isSendUserLocationTaskRun = false;
				mSendUserLocationThread = null;
				break;

			case CREATE_USER_LOCATION_SUCC:
				isSendUserLocationTaskRun = false;
				mSendUserLocationThread = null;
				re = (BaseResult) msg.obj;
				// Any other code keeps the buffered points and leaves the saved send time
				// unchanged.
				if (re.getCode().equals("0")) {
					locations.clear();
					SharedPreferencesUtil.getInstance().updateSendUserLocationTime();
				}
				break;
			}

		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDirection();
			// Only a fix with both coordinates above zero stops the client. Otherwise fixes keep
			// arriving every 1000 ms, and each one may call sendUserLocation, which the running
			// flag limits to one upload.
			if (locData.latitude > 0 && locData.longitude > 0) {
				mLocClient.stop();
			}
			mCity = location.getAddrStr();
			// Uploads only for a logged-in user whose preferences ask for a location send.
			if (SharedPreferencesUtil.getInstance().isLogin()) {
					if (SharedPreferencesUtil.getInstance().getIsNeedSendUserLocation()) {
						sendUserLocation();
					}
				}
		}
			
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private class NetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				if (SharedPreferencesUtil.getInstance().getIsNeedSendUserLocation()) {
					// Restarting the client produces a fresh fix. It goes through
					// onReceiveLocation and may trigger another upload.
					mLocClient.start();
				}
			}
		}

	}
}
