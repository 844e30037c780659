/*
 * Builds five CalendarView pages with CalendarViewBuilder, puts them in a ViewPager that starts at
 * item 498, and leaves page changes to CalendarViewPagerLisenter. Each view reports back through
 * CalendarView.CallBack: changeDate updates the year, month and weekday header, and the other
 * callbacks do nothing. mSelectList is static and is refilled with fixed dates before the layout
 * is built, so its contents are in place when setViewPager logs them. The month and week buttons
 * get click listeners, but neither case in onClick acts.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.caledar.util.CarDate;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.calendar.doim.CalendarViewBuilder;
import com.valsatro.monkeyking.calendar.doim.CustomDate;
import com.valsatro.monkeyking.calendar.widget.CalendarView;
import com.valsatro.monkeyking.calendar.widget.CalendarViewPagerLisenter;
import com.valsatro.monkeyking.calendar.widget.CustomViewPagerAdapter;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;

public class CalenderActivity extends BaseFragmentActivity implements View.OnClickListener,CalendarView.CallBack {
	private static final String TAG = "CalenderActivity";
	
	private CalendarView [] views;
	private ViewPager viewPager;
	private CalendarViewBuilder builder =new CalendarViewBuilder();
	private TextView monthCalendarView;
	private TextView weekCalendarView;
	private TextView showMonthView;
	private TextView showYearView;
	private TextView showWeekView;
	/**
	 * Static, so every onCreate clears it and then adds the three fixed dates again.
	 */
	public static ArrayList<CarDate> mSelectList = new ArrayList<CarDate>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CarDate cd1 = new CarDate(2014, 12, 11);
		CarDate cd2 = new CarDate(2014, 12, 22);
		CarDate cd3 = new CarDate(2014, 12, 25);
		mSelectList.clear();
		mSelectList.add(cd1);
		mSelectList.add(cd2);
		mSelectList.add(cd3);
		
		setContentView(R.layout.act_calender);
		findViewbyId();
	}
	
	private void findViewbyId() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		showMonthView = (TextView) findViewById(R.id.show_month_view);
		showYearView = (TextView) findViewById(R.id.show_year_view);
		showWeekView = (TextView) findViewById(R.id.show_week_view);
		// The last argument registers this activity as the callback that every created view uses.
		views = builder.createMassCalendarViews(this,5,this);
		monthCalendarView = (TextView) findViewById(R.id.month_calendar_button);
		weekCalendarView = (TextView) findViewById(R.id.week_calendar_button);
		monthCalendarView.setOnClickListener(this);
		weekCalendarView.setOnClickListener(this);
		setViewPager();
	}
	
	CustomViewPagerAdapter<CalendarView> viewPagerAdapter;

	

	
	private void setViewPager() {
		LogUtil.printError(TAG, "initDate : " + mSelectList);

		viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		// The starting item and the listener's handling of later pages both depend on the
		// builder's views; only the count of five is visible here.
		viewPager.setCurrentItem(498);
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}
	
	/**
	 * Public with a View argument so a layout onClick can call it; the builder moves its views
	 * back to today.
	 */
	public void resetToday(View view){
		this.builder.backTodayCalendarViews();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void  setShowDateViewText(int year,int month){
		showYearView.setText(new StringBuilder().append(year).toString());
		showMonthView.setText(new StringBuilder().append(month).append("月").toString());
		// The weekday comes from DateUtil.getWeekDay() with no arguments, not from the year and
		// month passed in. It is used as a 1-based index into weekName.
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay()-1]);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.month_calendar_button:
			break;
		case R.id.week_calendar_button:
			break;
		
		}
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {
		
	}

	@Override
	public void clickDate(CustomDate date) {
		
	}

	@Override
	public void changeDate(CustomDate date) {
		setShowDateViewText(date.year ,date.month);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
