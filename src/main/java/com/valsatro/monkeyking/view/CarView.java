/*
 * Card for one Car that shows its type, transmission with driving-restriction day, daily price and
 * a photo, and opens the car detail screen when tapped. initView inflates the layout once.
 * refreshView fills the card from a Car and is called by the two-argument constructor and by
 * setData, which also replaces the car the click handler uses. Photos load through the shared
 * ImageLoader, and a placeholder is shown when the URL is unusable or loading fails.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.activity.CarDetailActivityNew;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.fragment.BaseFragment;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CarView extends LinearLayout{
	private LinearLayout mainView; 
	public BaseFragment mainFragment;
	private Car carData;
	private ImageView carImg;
	DisplayImageOptions options ;
	private Context mContext;
	private BaseFragmentActivity mActivity;
	public CarView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	public CarView(Context context, Car car) {
		super(context);
		this.mContext = context;
		this.carData = car;
		initView();
		refreshView(car);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
	}
	
	public CarView(BaseFragmentActivity activity) {
		super(activity.getApplicationContext());
		this.mActivity = activity;
		this.mContext = activity.getApplicationContext();
		initView();
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
	}
	private void initView(){
		View mView = LayoutInflater.from(CarApp.getInstance().getApplicationContext()).inflate(R.layout.view_car, null);
		mainView = (LinearLayout) mView.findViewById(R.id.mainView);
		carImg = (ImageView) mView.findViewById(R.id.carImg);
		// The handler reads carData at tap time, so a car must already have been supplied through
		// the two-argument constructor or setData.
		mainView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // With no network the detail screen is not opened; only a short toast is shown.
                if (!NetUtil.isNetworkAvailable()) {
                    Toast.makeText(mContext,
                            "网络不太好哦，请稍后重试~",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext,
                        CarDetailActivityNew.class);
                intent.putExtra("EXTRA_BUNDLE_CARID_KEY",
                        carData.getCarid());
                intent.putExtra("EXTRA_BUNDLE_CARNAME_KEY",
                        carData.getType());
                // Needed because mContext may be an application context, which can only start
                // activities into a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The transmission is written to shared preferences before the launch, and only
                // when it is non-empty, so an empty value leaves the stored one untouched.
                if (!TextUtils.isEmpty(carData.getTransmission())){
                    SharedPreferencesUtil.getInstance()
                            .setATorMT(carData.getTransmission());
                }
                mContext.startActivity(intent);

			}
		});
		addView(mView);
	}
	
	
	private void refreshView(Car car){
		if(car != null){
			if(car.getType() != null){
				((TextView)mainView.findViewById(R.id.type)).setText(car.getType());	
			}
			String limitStr = "";
			// Codes 0–9 map to a restriction label: 0 is none, 1–7 are Monday to Sunday, 8 is even
			// days and 9 is odd days; any other code leaves the label empty.
			switch (car.getLimit()) {
			case 0:
				limitStr = "不限行";
				break;
			case 1:
				limitStr = "周一限行";
				break;
			case 2:
				limitStr = "周二限行";
				break;
			case 3:
				limitStr = "周三限行";
				break;
			case 4:
				limitStr = "周四限行";
				break;
			case 5:
				limitStr = "周五限行";
				break;
			case 6:
				limitStr = "周六限行";
				break;
			case 7:
				limitStr = "周日限行";
				break;
			case 8:
				limitStr = "双日限行";
				break;
			case 9:
				limitStr = "单日限行";
				break;

			default:
				break;
			}
			// AT gives the automatic label, ET the electric label and any other non-null value the
			// manual one, so AT with limit 3 shows the automatic label followed by the Wednesday
			// restriction. A null transmission leaves the status text unchanged.
			if(car.getTransmission() != null){
				String tran = car.getTransmission();
				if(tran.equals("AT")){
					((TextView)mainView.findViewById(R.id.status)).setText("自动挡  " + limitStr);
				}
				else if(tran.equals("ET")){
					((TextView)mainView.findViewById(R.id.status)).setText("电动车  " + limitStr);
				}
				else{
					((TextView)mainView.findViewById(R.id.status)).setText("手动挡  " + limitStr);
				}
			}
			// The price is shown as the yuan sign, the price and a per-day suffix.
			if(car.getPrice() != null){
				((TextView)mainView.findViewById(R.id.price)).setText("￥" + car.getPrice() + "元/天");
			}
			if(!TextUtils.isEmpty(car.getPic()) && URLUtil.isHttpUrl(car.getPic())){
				StringBuffer actionSB = new StringBuffer(car.getPic());
				// The URL returned by CarLib.addSign20 is the one that gets loaded, while the
				// view's tag keeps the unaltered picture URL.
				actionSB = CarLib.addSign20(actionSB);
				if(carImg != null)
					carImg.setTag(car.getPic());
				ImageLoader.getInstance().displayImage(actionSB.toString(), carImg, options,new ImageLoadingListener() {

					public void onLoadingCancelled(String imageUri, View view) {}

					public void onLoadingStarted(String imageUri, View view) {}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed load swaps in the no-photo drawable with CENTER_INSIDE, the
						// same result as the branch for an unusable URL.
						carImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						carImg.setImageResource(R.drawable.ihimg_default_no_photo);
					}
				});
			}
			else{
				carImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				carImg.setImageResource(R.drawable.ihimg_default_no_photo);
			}
		}
	}
	
	
	/**
	 * Replaces the car that clicks use and redraws the card; a null car is stored but leaves the
	 * current display as it was.
	 */
	public void setData(Car car){
		LogUtil.printError("", "setData : "+car);
		this.carData = car;
		refreshView(car);
	}
	
	public Car getCar(){
		return carData;
	}
}
