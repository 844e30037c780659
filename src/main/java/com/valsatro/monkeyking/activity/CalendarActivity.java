/*
 * Shows a car's price calendar as two month grids in a ViewPager, the current month and the next,
 * and keeps a header with the month and year of the page on screen. Tapping a day runs a chain of
 * checks: car data present, day not greyed out, network up, user logged in, car not the user's
 * own, car rentable, user certified, day not past, day not unavailable. The first check that fails
 * returns early. If all pass, SelectDateTimeActivity opens with a start time built from that day.
 * A broadcast with the finish_calendar action closes the screen; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.calendar.widget.CustomViewPagerAdapter;
import com.valsatro.monkeyking.newcalendar.CalendarAdapter;
import com.valsatro.monkeyking.newcalendar.CalendarGridView;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class CalendarActivity extends Activity {
	private CalendarAdapter calV = null;
	private TextView topText = null;
	
	
	/**
	 * Static, and nothing here assigns them, so grid i gets a month offset of jumpMonth + i: page
	 * 0 is the current month and page 1 the next.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;

	/**
	 * Month shown in the header; onPageSelected adds the page index to month_tmp, then resets it
	 * to month_c, while year_tmp stays at the current year.
	 */
	private int year_tmp = 0;
	private int month_tmp = 0;
	
	private ViewPager viewPager;
	private CustomViewPagerAdapter<CalendarGridView> viewPagerAdapter;
	private CalendarGridView[] views = new CalendarGridView[2];
	private String startTime, endTime;
	private String fromTime;
	private String toTime;
	private CarDetailResult cdr;
	
	public static final int FROM_CAR_DETAIL_CALENDAR = 300;
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * sdf is a field initializer, so it is ready before this body runs; splitting the "yyyy-MM-dd"
	 * text gives year, month 1-12 and day.
	 */
	public CalendarActivity() {
		Date date = new Date();
		String currentDate = sdf.format(date);

		year_tmp = year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_tmp = month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);

		// Without extras cdr stays null, the grids use the adapter without car data, and every tap
		// returns at the first check of the click listener.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			cdr = (CarDetailResult) b.getSerializable("cardetail");
		}
		// cdr must be read before initGridView, and views must be filled before setViewPager hands
		// them to the adapter.
		initData();
		initGridView();
		  viewPager = (ViewPager) findViewById(R.id.viewpager);
		 setViewPager();
		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText, year_tmp, month_tmp);
		
		IntentFilter filter = new IntentFilter();	
	    filter.addAction("com.valsatro.monkeyking.finish_calendar");  
	    registerReceiver(receiver, filter);	
	}
	
	private void initData() {
		Button mTitleName = (Button)findViewById(R.id.ivTitleName);
		mTitleName.setText("价格日历");
		RelativeLayout mRightLayout = (RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll);
		mRightLayout.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Both grids get the same listener body; calV is overwritten on each pass and ends as the
	 * second grid's adapter.
	 */
	private void initGridView() {
		for (int i = 0; i < 2; i++) {
			CalendarGridView gv = new CalendarGridView(this);

			if (cdr != null)
				calV = new CalendarAdapter(this, getResources(), jumpMonth + i,
						jumpYear, year_c, month_c, day_c, cdr);
			else
				calV = new CalendarAdapter(this, getResources(), jumpMonth + i,
						jumpYear, year_c, month_c, day_c);
			gv.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT));
			gv.setColumnWidth(55);
			gv.setVerticalSpacing(10);
			gv.setNumColumns(7);
			gv.setAdapter(calV);
			views[i]  = gv;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (cdr == null) {
						return;
					}

					TextView tv = (TextView) view.findViewById(R.id.day);
					// Relies on the adapter drawing days that cannot be picked in grey; the check
					// compares exact colour values.
					if (tv.getCurrentTextColor() == Color.GRAY) {
						return;
					}

					if (!NetUtil.isNetworkAvailable()) {
						Toast.makeText(CalendarActivity.this, "网络不太好哦，请稍后重试~",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 未登录状态
					if (!SharedPreferencesUtil.getInstance().isLogin()) {
						Intent it = new Intent(CalendarActivity.this,
								LoginActivity.class);
						it.putExtra(
								"EXTRA_BUNDLE_KEY",
								"EXTRA_FLAG_CARDETAIL_CALENDAR_NOLOGIN");
						// The login screen returns with request code 300, but onActivityResult
						// switches only on the result code, so nothing here reacts to that return.
						startActivityForResult(it, FROM_CAR_DETAIL_CALENDAR);
						return;
					}

					// 如果是自己的车，则不能点
					if (!TextUtils.isEmpty(cdr.getOwner())
							&& cdr.getOwner().equals(
									SharedPreferencesUtil.getInstance()
											.getUid())) {
						Toast.makeText(CalendarActivity.this, "这是您的车",
								Toast.LENGTH_SHORT).show();
						return;
					}

					if (cdr.getIs_car_rentable() == 0) {
						Toast.makeText(CalendarActivity.this, "车辆不可租",
								Toast.LENGTH_SHORT).show();
						return;
					}

					int userStatus = SharedPreferencesUtil.getInstance()
							.getUserAuth();
					// A user auth value of 0 is sent to tenant certification instead of booking.
					if (userStatus == 0) {
						Intent it = new Intent(CalendarActivity.this,
								NewTenantCerActivityA.class);
						startActivity(it);
					} else {
						// The default pickup hour is now plus two hours, and only the hour is
						// kept. At 23:10 this gives hour 1 of the next day, and that day then
						// replaces an earlier tapped day.
						Calendar cldr = Calendar.getInstance();
						cldr.add(Calendar.HOUR_OF_DAY, 2);
						int hour = cldr.get(Calendar.HOUR_OF_DAY);
						// The item text is dot-separated year.month.day with a trailing part after
						// the last dot; cutting at lastIndexOf(".") leaves "year.month.day", and
						// split needs "\\." because its argument is a regex.
						String background_string = (String) parent
								.getItemAtPosition(position);
						background_string = background_string
								.substring(
										0,
										background_string
												.lastIndexOf("."));

						int year = Integer.valueOf(background_string
								.split("\\.")[0]);
						int month = Integer.valueOf(background_string
								.split("\\.")[1]);
						int day = Integer.valueOf(background_string
								.split("\\.")[2]);
						// The tapped day at 23:59 goes to DateUtil.compareBigToCurrent; a true
						// result shows a toast and stops.
						boolean canClick = DateUtil.compareBigToCurrent(String.format(
								"%04d-%02d-%02d %02d:%02d", year, month, day,23, 59));
						if (canClick) {
							Toast.makeText(CalendarActivity.this,
									"取车时间应大于当前时间",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Zero-padded yyyy-MM-dd strings sort the same way as dates, so a tapped
						// day before the day of now plus two hours is replaced by that later day.
						if (String.format("%04d-%02d-%02d", year, month, day)
								.compareTo(sdf.format(cldr.getTime())) < 0) {
							year = cldr.get(Calendar.YEAR);
							month = cldr.get(Calendar.MONTH) + 1;
							day = cldr.get(Calendar.DAY_OF_MONTH);
						}

						String dateUn = String
								.format("%04d-%02d-%02d", year, month, day);
						// Each entry is taken as a 16-character "yyyy-MM-dd HH:mm" start, one
						// separator character, and an end running to the last character, which is
						// dropped. The inner loop starts at 1 and stops before the last date, so
						// only days strictly inside a range block the tap; its first and last days
						// pass.
						if (cdr.getUnavailables2() != null
								&& cdr.getUnavailables2().size() > 0) {
							for (int i = 0; i < cdr.getUnavailables2()
									.size(); i++) {
								List<Date> unavailables2s = DateUtil.getDatesBetweenTwoDate(cdr.getUnavailables2()
										.get(i).substring(0, 16), cdr.getUnavailables2()
										.get(i).substring(17,
												cdr.getUnavailables2()
											.get(i).length() - 1));
								for (int j = 1; j < unavailables2s.size() - 1; j++) {
									String unavailables2Time = sdf
											.format(unavailables2s.get(j));
									if (unavailables2Time.equals(dateUn)) {
										Toast.makeText(CalendarActivity.this,
												"此日期不可租", Toast.LENGTH_SHORT)
												.show();
										return;
									}
								}

							}
						}
						// The second list is matched by exact "yyyy-MM-dd" string, so its entries
						// must use that format.
						if (cdr.getUnavailables() != null
								&& cdr.getUnavailables().size() > 0
								&& cdr.getUnavailables().contains(
										dateUn)) {
							Toast.makeText(CalendarActivity.this, "此日期不可租",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent it = new Intent(CalendarActivity.this,
									SelectDateTimeActivity.class);
							// Start and end are both the chosen day at the computed hour with
							// minute 0. Only the start is sent.
							startTime = String.format("%04d-%02d-%02d %02d:%02d", year,
									month, day, hour, 0);
							endTime = String.format("%04d-%02d-%02d %02d:%02d", year,
									month, day, hour, 0);
							// These extra keys must match, letter for letter, the keys the
							// receiving screen reads.
							it.putExtra("EXTEA_START_TIME", startTime);
							it.putExtra("EXTEA_CAR_DETAIL", cdr);
							it.putExtra("EXTRA_BUNDLE_KEY",
									"EXTRA_FLAG_CALENDAR");
							startActivityForResult(it, 5);
						}
					}
				}
			});
		}
	}
	
	private void setViewPager() {
		viewPagerAdapter = new CustomViewPagerAdapter<CalendarGridView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(0);
		// Example: month_c 12 and page 1 gives month_tmp 13, so the header shows month 1 of
		// year_tmp + 1.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int page) {
				month_tmp += page;
				if(month_tmp > 12){
					addTextToTopTextView(topText,year_tmp+1,month_tmp -12);
					
				}else{
					addTextToTopTextView(topText,year_tmp,month_tmp);
				}
				// Resetting here makes each selection count from the current month, not from the
				// last page shown.
				month_tmp = month_c;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Months 1-12 map to month names; any other value leaves monthStr empty, so only the year
	 * appears. The name and year are joined with no separator.
	 */
	public void addTextToTopTextView(TextView view, int year, int month) {
		StringBuffer textDate = new StringBuffer();
		String monthStr = "";
		switch (month) {
		case 1:
			monthStr = "一月";
			break;
		case 2:
			monthStr = "二月";
			break;
		case 3:
			monthStr = "三月";
			break;
		case 4:
			monthStr = "四月";
			break;
		case 5:
			monthStr = "五月";
			break;
		case 6:
			monthStr = "六月";
			break;
		case 7:
			monthStr = "七月";
			break;
		case 8:
			monthStr = "八月";
			break;
		case 9:
			monthStr = "九月";
			break;
		case 10:
			monthStr = "十月";
			break;
		case 11:
			monthStr = "十一月";
			break;
		case 12:
			monthStr = "十二月";
			break;
		}

		textDate.append(monthStr).append(year);
		view.setText(textDate);
		view.setTextColor(Color.BLACK);
		
	}

	/**
	 * Takes a View so it can be bound as an onClick handler in layout XML.
	 */
	public void onTitleLeft(View v){
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 6 is handled; its start and end times are trimmed and kept in fromTime
		// and toTime.
		switch (resultCode) {
		case 6:
			Bundle b = data.getExtras();
			if (b != null
					&& b.containsKey("WHEEL_START_TIME")) {
				fromTime = b.getString(
						"WHEEL_START_TIME").trim();
			}

			if (b != null
					&& b.containsKey("WHEEL_END_TIME")) {
				toTime = b.getString(
						"WHEEL_END_TIME").trim();
			}
			break;
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter already limits the receiver to this action, and the string check repeats
			// that match.
			if (!TextUtils.isEmpty(action)
					&& action.equals("com.valsatro.monkeyking.finish_calendar")) {
				CalendarActivity.this.finish();
			}			
		}	
	};
	
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped and super.onDestroy still runs.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}	
		} catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// StatService page timing is paired: onPause here and onResume below.
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
}
