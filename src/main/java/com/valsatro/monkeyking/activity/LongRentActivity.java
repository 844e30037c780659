/*
 * Collects a long-term rental request's city, start time, rental period, car type and quantity on
 * one screen, then forwards them as string extras to LongRentActivity2. Each selector row opens a
 * picker through startActivityForResult, and onActivityResult copies the returned string into the
 * matching label, choosing the label by request code. next checks that the date and car labels no
 * longer show their prompt text before moving on. When the second step returns an Intent under
 * LONG_NEXT_CODE, this screen finishes as well.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.basics;
import com.valsatro.monkeyking.view.sortlist.CarSortListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 长期订车首页
 * 
 */
public class LongRentActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout city_rl;//城市
	private TextView city_tv;
	private RelativeLayout time_rl;
	private TextView time_tv;//时间
	private RelativeLayout duration_rl;
	private TextView duration_tv;//租期
	private RelativeLayout car_rl;
	private TextView car_tv;//车型
	private TextView add_tv;//添加
	private TextView remove_tv;//减少
	private TextView num_tv;//数量
	/**
	 * Quantity shown in num_tv; starts at 1, the remove branch keeps it at 1 or more, and the add
	 * branch has no upper bound.
	 */
	private int num=1;
	private Context mContext;
	private String currentTime;//当前时间
	public static basics basicsData = new basics();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_longrent);
		mContext = this;
		initView();
		initData();
		setOnClickListener();
	}
	
	private void initData() {
		// next() compares against this exact prompt text to tell that no date was picked, so both
		// strings must change together.
		time_tv.setText("请选择日期");
		// When the caller passes a "type" extra, the car label is preset, so next() accepts it
		// without opening the car list.
		String carType = getIntent().getStringExtra("type");
		if (carType!=null) {
			car_tv.setText(carType);
		}
		
	}
	private void initView() {
		city_rl = (RelativeLayout) findViewById(R.id.longrent_city_rl);
		city_tv = (TextView) findViewById(R.id.longrent_city_tv);
		time_rl = (RelativeLayout) findViewById(R.id.longrent_time_rl);
		time_tv = (TextView) findViewById(R.id.longrent_time_tv);
		duration_rl = (RelativeLayout) findViewById(R.id.longrent_duration_rl);
		duration_tv = (TextView) findViewById(R.id.longrent_duration_tv);
		car_rl = (RelativeLayout) findViewById(R.id.longrent_car_rl);
		car_tv = (TextView) findViewById(R.id.longrent_car_tv);
		add_tv = (TextView) findViewById(R.id.longrent_add_tv);
		remove_tv = (TextView) findViewById(R.id.longrent_remove_tv);
		num_tv = (TextView) findViewById(R.id.longrent_num_tv);
	}
	private void setOnClickListener() {
		city_rl.setOnClickListener(this);
		time_rl.setOnClickListener(this);
		duration_rl.setOnClickListener(this);
		car_rl.setOnClickListener(this);
		add_tv.setOnClickListener(this);
		remove_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields, so only the views registered in
		// setOnClickListener reach a branch.
		if(v == city_rl){			
			Intent intent = new Intent(this, ChangeCityActivity.class);
			intent.putExtra("flag", "fromMonkeyMain");
			// Request code 123 is what onActivityResult matches to read "result_city" into
			// city_tv.
			startActivityForResult(intent, 123);
		} else if(v == time_rl){//开始日期
			// The current time in year-month-day hour:minute form is sent as the start value;
			// request code 2 routes the picked date back to time_tv.
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
	        currentTime = dateformat.format(new Date());
			Intent startIntent = new Intent(this, SelectDateTimeActivity.class);
			startIntent.putExtra("EXTEA_START_TIME", currentTime);
			startIntent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_START"); //开始日期
			startActivityForResult(startIntent, 2);
		} else if(v == duration_rl){//租期
			Intent intent = new Intent(this, SelectDurationActivity.class);
			startActivityForResult(intent, MyCarEntity.LONG_DURATION_CODE);//返回租期							
		}else if(v == car_rl) {
			Intent intent = new Intent(this, CarSortListActivity.class);
			intent.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CAR_NO_PART");
			startActivityForResult(intent, MyCarEntity.LONG_CAR_TYPE_CODE);//返回车型	
		}else if (v==add_tv) {
			// The label is rewritten from num on every tap rather than parsed, so num is the
			// single source of the count.
			num+=1;
			num_tv.setText(num+"");
		}else if (v==remove_tv) {
			// Example: at num 1, remove leaves num at 1 but still rewrites the label.
			if (num>1) {
				num-=1;
			}
			num_tv.setText(num+"");
		}
	}
	
	/**下一步**/
	public void next(View v){
		// Only the date and car labels are validated; the city and period labels are forwarded
		// with whatever text they hold.
		if (time_tv.getText().toString().equals("请选择日期")) {
			Toast.makeText(LongRentActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
		} else if (car_tv.getText().toString().equals("请选择车型")) {
			Toast.makeText(LongRentActivity.this, "请选择车型", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, LongRentActivity2.class);
			intent.putExtra("city", city_tv.getText().toString());
			intent.putExtra("time", time_tv.getText().toString());
			intent.putExtra("duration", duration_tv.getText().toString());
			intent.putExtra("car", car_tv.getText().toString());
			intent.putExtra("num", num_tv.getText().toString());
			// Waiting under LONG_NEXT_CODE lets onActivityResult close this screen once the second
			// step sends back an Intent.
			startActivityForResult(intent, MyCarEntity.LONG_NEXT_CODE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no Intent are ignored, so every label keeps its previous value.
		if(data!=null){
			Bundle bundle=data.getExtras();
			if (requestCode==2) {
				String realTime = null;
				if (bundle != null && bundle.containsKey("DATE_KEY")) {
					realTime = bundle.getString("DATE_KEY");
				}
				// A missing or empty date leaves the prompt in place, so next() keeps blocking.
				if (realTime != null && realTime.length() > 0) {
					time_tv.setText(realTime);
				}
			}else if (requestCode==MyCarEntity.LONG_DURATION_CODE) {
				String realDuration = data.getStringExtra("result_duration");
				if (!TextUtils.isEmpty(realDuration)) {
					duration_tv.setText(realDuration);
				}
			} else if (requestCode==123) {
				String realCity = data.getStringExtra("result_city");
				if (!TextUtils.isEmpty(realCity)) {
					city_tv.setText(realCity);
				}
			}else if (requestCode == MyCarEntity.LONG_CAR_TYPE_CODE) {
				String realCity = data.getStringExtra("LONG_CAR_TYPE");
				if (!TextUtils.isEmpty(realCity)) {
					car_tv.setText(realCity);
				}
			}else if (requestCode==MyCarEntity.LONG_NEXT_CODE) {
				// The second step reported back with an Intent, so this first step is closed too
				// and the user does not return to it.
				finish();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);//百度统计
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);//百度统计
	}
}
