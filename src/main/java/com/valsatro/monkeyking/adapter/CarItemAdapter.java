/*
 * Backs a list of cars with rows that show id, review status, model and plate number, and wires
 * each row's controls to remote control, car editing, order history or a location lookup. The
 * location lookup chains three background tasks: the first asks the app server for the car's GPS
 * account, the second logs in to the GPS service with it and saves the device id, and the third
 * fetches tracking data and opens the map screen. Each task starts the next one only from its
 * onPostExecute on success, so a failure at any step ends the chain with a toast or with nothing.
 * All three tasks assign the shared mCarLib field before using it.
 */
package com.valsatro.monkeyking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GPSTrackActicity;
import com.valsatro.monkeyking.activity.MyCarActivity;
import com.valsatro.monkeyking.activity.OrderManageActivity;
import com.valsatro.monkeyking.activity.PublishCarActivity;
import com.valsatro.monkeyking.activity.RemoteCarActivity;
import com.valsatro.monkeyking.bean.GpsLoginResult;
import com.valsatro.monkeyking.bean.GpsTracking;
import com.valsatro.monkeyking.bean.MonkeyLocEntity;
import com.valsatro.monkeyking.bean.MonkeyLocResult;
import com.valsatro.monkeyking.bean.SimpleCar;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class CarItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<SimpleCar> carList;
	/**
	 * Shared by every row and reassigned on each getView call, so it only points at the row
	 * currently being bound.
	 */
	private ViewHolder myHolder = null;
	/**
	 * Stays null until a background task first assigns it in doInBackground.
	 */
	private CarLib mCarLib;

	public CarItemAdapter(Context context) {
		mContext = context;
		carList = new ArrayList<SimpleCar>();
	}

	@Override
	public int getCount() {
		return null == carList ? 0 : carList.size();
	}

	@Override
	public SimpleCar getItem(int position) {
		// Positions outside 0 to getCount() - 1 make the list throw IndexOutOfBoundsException.
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SimpleCar entity = carList.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_car_item, null);
			myHolder = new ViewHolder();
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		// Lookups run on every bind, recycled views included, so the holder fields are refreshed
		// each time instead of being cached once when the view is inflated.
		myHolder.main = (RelativeLayout) convertView.findViewById(R.id.main_view);
		myHolder.mCarId = (TextView) convertView.findViewById(R.id.tv_car_id);
		myHolder.mCarStatus = (TextView) convertView.findViewById(R.id.tv_car_status);
		myHolder.mCarName = (TextView) convertView.findViewById(R.id.tv_car_name);
		myHolder.mCarNum = (TextView) convertView.findViewById(R.id.tv_car_number);
		myHolder.remote = (RelativeLayout) convertView.findViewById(R.id.remote_rl);
		myHolder.img_remote = (ImageView) convertView.findViewById(R.id.im_opencar);
		myHolder.mSeeAll = (Button) convertView.findViewById(R.id.btn_see_all);
		myHolder.mSeeLocation = (Button) convertView.findViewById(R.id.btn_see_location);
		if (entity != null) {
			// Empty values clear the view's text.
			if (myHolder.mCarId != null) {
				// A car id of "A12", for example, is shown as "车辆编号：A12".
				myHolder.mCarId.setText(TextUtils.isEmpty(entity.getCarid()) ? "" : "车辆编号：" + entity.getCarid());
			}
			// A status other than 0 to 3 leaves the text as it was set by whichever row last used
			// this view.
			if (myHolder.mCarStatus != null) {
				//0为未审核，1为已审核，2为审核中，3代表暂不出租
				if (entity.getStatus() == 0) {
					myHolder.mCarStatus.setText("未审核");
				} else if (entity.getStatus() == 1) {
					myHolder.mCarStatus.setText("已审核");
				} else if (entity.getStatus() == 2) {
					myHolder.mCarStatus.setText("审核中");
				} else if (entity.getStatus() == 3) {
					myHolder.mCarStatus.setText("暂不出租");
				}
			}
			if (myHolder.mCarName != null) {
				myHolder.mCarName.setText(TextUtils.isEmpty(entity.getType()) ? "" : entity.getType());
			}
			if (myHolder.mCarNum != null) {
				myHolder.mCarNum.setText(TextUtils.isEmpty(entity.getNumber()) ? "" : entity.getNumber());
			}
			// The remote-control row appears only when getRemote() returns exactly 1.
			if(myHolder.remote != null && entity.getRemote() == 1){
				myHolder.remote.setVisibility(View.VISIBLE);				
			} else {
				myHolder.remote.setVisibility(View.GONE);
			}
			// Listeners are replaced on every bind so that each one captures the entity of the row
			// now shown, not the row the view was first built for.
			myHolder.img_remote.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, RemoteCarActivity.class);
					i.putExtra("EXTRA_BUNDLE_KEY", "MyCar");
					i.putExtra("Mycar", entity);
					mContext.startActivity(i);
				}
			});

			myHolder.main.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The car reaches the editor through a static field rather than an intent
					// extra, and its status goes into shared preferences before the activity
					// starts.
					MyCarActivity.updateCar = entity;
					SharedPreferencesUtil.getInstance().setCarStatus(entity.getStatus());
					Intent i = new Intent(mContext,
							PublishCarActivity.class);
					i.putExtra("LAUNCH_CAR_PUBLISH", "FROM_UPDATE_CAR");
					mContext.startActivity(i);
				}
			});
			
			myHolder.mSeeAll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,OrderManageActivity.class);
					intent.putExtra("see_all_car_id", entity.getCarid());
					mContext.startActivity(intent);
				}
			});
			
			myHolder.mSeeLocation.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String id = entity.getCarid();
					// Each tap starts a new, independent chain, so repeated taps send repeated
					// requests.
					new GetMonKeyLocationAsyncTask(id).execute();
				}
			});
		}
		return convertView;
	}

	public void addItems(ArrayList<SimpleCar> list) {
		// A null or empty list is ignored and observers are not notified.
		if (null == list || list.size() == 0) {
			return;
		}
		carList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		if (null != carList && carList.size() > 0) {
			carList.clear();
		}
		// Observers are notified even when the list was already empty.
		notifyDataSetChanged();
	}
	
	private class ViewHolder {
		public TextView mCarId;
		public TextView mCarStatus;
		public TextView mCarName;
		public TextView mCarNum;
		public ImageView img_remote;
		public Button mSeeAll,mSeeLocation;
		public RelativeLayout remote;
		public RelativeLayout main;
	}
	
	/**
	 * First step of the location chain: it turns a car id into the credentials of the car's GPS
	 * account.
	 */
	class GetMonKeyLocationAsyncTask extends AsyncTask<Void, Void, MonkeyLocResult> {
		private String id;
		
		public GetMonKeyLocationAsyncTask(String id){
			this.id = id;
		}
		@Override
		protected MonkeyLocResult doInBackground(Void... params) {
			MonkeyLocResult mlr = null;
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			MonkeyLocEntity mle  = new MonkeyLocEntity();
			mle.setUid(SharedPreferencesUtil.getInstance().getUid());
            mle.setCarid(id);
			try {
				// Posts the user id and car id as JSON; on a parse, timeout or IO error the stack
				// trace is printed and null is returned, which onPostExecute reports as a network
				// problem.
				mlr = mCarLib.postRequest(mle.toJson(mle), "/car/get_location", MonkeyLocResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return mlr;
		}
		
		@Override
		protected void onPostExecute(MonkeyLocResult result) {
			super.onPostExecute(result);
			if(result != null) {
				// Code "0" means success; any other code shows the message the server sent.
				if(result.getCode().equals("0")) {
					if(!TextUtils.isEmpty(result.getUsername()) && !TextUtils.isEmpty(result.getPassword())) {
						
						// The whole result is handed on, because the next task reads the GPS
						// username and password from it.
						new GetGPSLocationAsyncTask(result).execute();
					} else {
						Toast.makeText(mContext, "无设备", Toast.LENGTH_SHORT).show();						
					}
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/** 获取车辆地址时使用的异步方法*/
	class GetGPSLocationAsyncTask extends AsyncTask<Void, Void, GpsLoginResult> {
		private MonkeyLocResult cmr;
		
		public GetGPSLocationAsyncTask(MonkeyLocResult mCacheMonkeyLocResult) {
			this.cmr = mCacheMonkeyLocResult;
		}
		
		@Override
		protected GpsLoginResult doInBackground(Void... params) {
			GpsLoginResult locResult=null;
			mCarLib=CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			String userName=cmr.getUsername();
			String pwd=cmr.getPassword();
			// Empty credentials return null, which onPostExecute reports with the same network
			// toast as a failed request.
			if(cmr==null||TextUtils.isEmpty(userName)||TextUtils.isEmpty(pwd)){
				return locResult;
			}	
			try {
				locResult = mCarLib.gpsLogin(userName, pwd, "1", "4");
			} catch (JsonSyntaxException | IOException | TimeoutException e) {
				e.printStackTrace();
			}
			return locResult;
		}
		
		@Override
		protected void onPostExecute(GpsLoginResult result) {
			super.onPostExecute(result);
			if(result!=null){
				// Only state "0" counts as a successful login; any other state ends the chain
				// without a message.
				if(!TextUtils.isEmpty(result.getState()) && result.getState().equals("0")){
					// The device id is saved in preferences before the tracking request uses the
					// same id.
					SharedPreferencesUtil.getInstance().setDeviceID(result.getDeviceInfo().getDeviceID());
					new GPSTrackAsyncTask(result).execute();
				}
			}else{
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			} 
		}
		
	}
	
/**
 * Last step of the chain: fetches the tracking data for the logged-in device and shows it.
 */
class GPSTrackAsyncTask extends AsyncTask<Void, Void, GpsTracking>{
	private GpsLoginResult mlocResult;

	public GPSTrackAsyncTask(GpsLoginResult result) {
		this.mlocResult = result;
	}

	@Override
	protected GpsTracking doInBackground(Void... params) {
		 mCarLib=CarLib.getInstance(CarApp.getInstance().getApplicationContext());
		 GpsTracking mGpsTracking=null;
		try {
			// Requests tracking data for the device returned by the login, passing the time zone
			// and map coordinate names as plain strings.
			mGpsTracking = mCarLib.gpsTracking(mlocResult.getDeviceInfo().getDeviceID(), "ChinaStandard Time", "Baidu", "4");
		} catch (JsonSyntaxException | IOException | TimeoutException e) {
			e.printStackTrace();
		}
		return mGpsTracking;
	}
	
	@Override
	protected void onPostExecute(GpsTracking result) {
		super.onPostExecute(result);
		if(result!=null){
			// Only state "0" opens the tracking screen, with the tracking object as the "MyCar"
			// extra; other states do nothing.
			if(result.getState().equals("0")){
				Intent intent = new Intent(mContext,GPSTrackActicity.class);
				intent.putExtra("MyCar", result);
				mContext.startActivity(intent);
			}
		}else{
			Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
		}
		
	}
}
}
