/*
 * Lets the user pick an admission year and month on two cyclic wheels and returns them to the
 * caller as a year/two-digit-month string. getDataPick builds the wheels and starts them at the
 * current year and month. Each finished scroll rebuilds dateTime from both wheels. onSure sends
 * dateTime back with result code 3 only when the launcher passed selectTime = formSchool, and it
 * refuses while dateTime is still empty.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.schoolwheelview.NumericWheelAdapter;
import com.valsatro.monkeyking.view.schoolwheelview.OnWheelScrollListener;
import com.valsatro.monkeyking.view.schoolwheelview.WheelView;

import java.util.Calendar;

/**
 * 入学时间选择器
 */
public class SchoolWheelViewActivity extends BaseFragmentActivity {
	private LayoutInflater inflater = null;
	private LinearLayout ll;
	private View view = null;
	private WheelView year;
	private WheelView month;
	private String fromFlag;
	private String dateTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_schoolwheel);
		// Reads the caller's flag before the wheels are built; inflater must also be set before
		// getDataPick uses it.
		this.getExtras();
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ll = (LinearLayout) findViewById(R.id.ll);
		ll.addView(this.getDataPick());
	}
	
	protected String getExtras(){
		Intent intent = getIntent();
		if(intent.hasExtra("selectTime")){
			Bundle b = intent.getExtras();
			fromFlag = b.getString("selectTime");
		}
		return fromFlag;
	}
	
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		int norMonth = c.get(Calendar.MONTH);
		int curYear = norYear;
		int curMonth = norMonth + 1;
		view = inflater.inflate(R.layout.view_schoolwheel, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the current year, so item index = year - 1950 and the current
		// year is the last item; cyclic scrolling wraps from it back to 1950.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);//是否可循环滑动
		year.addScrollingListener(scrollListener);
		month = (WheelView) view.findViewById(R.id.month);
		// Months are shown as two digits and map to item index month - 1.
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);
		year.setVisibleItems(5);
		month.setVisibleItems(5);
		year.setCurrentItem(curYear - 1950);
		// Starting on the current month does not fill dateTime, because only a finished scroll
		// does. Confirming untouched wheels therefore shows the prompt toast.
		month.setCurrentItem(curMonth - 1);
		return view;
	}
	
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {
			// Converts wheel indexes back to values by undoing the offsets used in getDataPick.
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);

		}
	};
	
	private void initDay(int yesr, int month) {
		// Pads single-digit months: month 9 gives "/09" and month 11 stays "/11", matching the
		// %02d wheel labels.
		if(month<10){
			dateTime = yesr+"/0"+month;
		}else{
			dateTime = yesr+"/"+month;
		}
	}
	
	/**
	 * 确定按钮
	 * **/
	public void onSure(View view){
		setDataAndFinish();
	}
	
	/**
	 * 取消按钮
	 * **/
	public void onFinish(View view){
		finish();
	}
	
	private String formatDate(){
		return dateTime;
	}

	/**
	 * 设置数据后退出界面
	 * **/
	private void setDataAndFinish(){
		String formatTime = formatDate();
		if(TextUtils.isEmpty(formatTime)){
			Toast.makeText(SchoolWheelViewActivity.this, "请选择入学时间", Toast.LENGTH_SHORT).show();
		}else{
			Intent it = new Intent();
			// With no flag, or any flag other than formSchool, the confirm button neither returns
			// a result nor closes the screen.
			if(fromFlag!=null){
			if(fromFlag.equals("formSchool")){
				it.putExtra("selectTime",formatTime);
				// Result code 3 is the value SchoolActivity checks in onActivityResult.
				setResult(3, it);
				finish();
			}
			}
		}
	}
	
}
