/*
 * Lets the user pick a start date-time and then an end date-time on five wheels (day, month, year,
 * hour, five-minute slot), checks the range, and hands both times to a booking screen. onCreate
 * wires the wheels and calls prepareData, which rebuilds the wheel lists and their selection from
 * the current time, from cacheStartTime in start mode, or from mEndTime in end mode. Fling events
 * update the mCur* fields. onSure runs setDataAndFinish, which builds a "yyyy-MM-dd HH:mm" string
 * with formatDate. In start mode an accepted time switches TYPE to END_TIME through toEndTime. In
 * end mode the range is checked against cdr's unavailable periods before clickBook opens the
 * booking screen.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.TextInfo;
import com.valsatro.monkeyking.view.widgt.TosGallery;
import com.valsatro.monkeyking.view.widgt.Utils;
import com.valsatro.monkeyking.view.widgt.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarDetailWheelViewDateActivity extends BaseFragmentActivity {
	
	protected static final String TAG = "CenterWheelViewDateActivity";
	/**
	 * Indexed by the zero-based Calendar month; prepareDayData raises February's 28 to 29 in leap
	 * years.
	 */
	private static final int[] DAYS_PER_MONTH = new int[] { 31, 28, 31, 30, 31,
		30, 31, 31, 30, 31, 30, 31 };
	private static final String[] MONTH_NAME = { "1月", "2月", "3月", "4月", "5月",
		"6月", "7月", "8月", "9月", "10月", "11月", "12月" };
	/**
	 * Twelve five-minute labels. formatDate indexes this array with the minute-wheel position, so
	 * position 3 gives "15".
	 */
	private static final String[] MIN_NAME = { "00", "05", "10", "15", "20",
		"25", "30", "35", "40", "45", "50", "55" };
	/**
	 * Maps each position to the same hour, so hour-wheel position 9 becomes "09" in formatDate.
	 */
	private static final int[] HOUR_NAME = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
		11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
	/**
	 * Backing array for NumberAdapter, giving the hour wheel 24 rows.
	 */
	private static int[]  mData = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
		13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 };
	/**
	 * Lists backing the text wheels. onEndFling maps a wheel position to the list entry at that
	 * index and reads its mIndex as the chosen value.
	 */
	ArrayList<TextInfo> mMonths = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mYears = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mDates = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mMins = new ArrayList<TextInfo>();

	WheelView mDateWheel = null;
	WheelView mMonthWheel = null;
	WheelView mYearWheel = null;
	WheelView mHourWheel = null;
	WheelView mMinWheel = null;

	/**
	 * Currently chosen values. mCurMonth is zero-based, mCurDate is 1-based, and mCurMin holds a
	 * slot index (0..11) rather than minutes.
	 */
	int mCurDate = 0;
	int mCurMonth = 0;
	int mCurYear = 0;
	int mCurHour = 0;
	int mCurMin = 0;

	/**
	 * Times in sdf's format. mStartTime is set once a start time is accepted; mEndTime is seeded
	 * by toEndTime and read back by prepareData in end mode.
	 */
	private String mStartTime;
	private String mEndTime;
	/**
	 * Car detail from the intent extras. Its unavailable lists drive the end-time checks and its
	 * fields fill the booking intent.
	 */
	private CarDetailResult cdr;

	//type：START_TIME == 0   END_TIME == 1
	private int TYPE = 0;
	/**
	 * prepareData, onFinish, onKeyDown and setDataAndFinish all branch on TYPE against these two
	 * values.
	 */
	private final int START_TIME = 0;
	private final int END_TIME = 1;
	
	/**
	 * Start time passed in by the caller. prepareData uses it to preset the wheels, and formatDate
	 * compares the new start against it.
	 */
	public String cacheStartTime;
	/**重新设置的还车时间**/
	public static String resetEndTime;
	
	/**
	 * Values resolved by prepareData, which resetWheelSelection uses to place the wheels.
	 * showMonth is the real current month and always appears as the first month entry.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int showMonth;
	/**
	 * Scratch view reused by WheelTextAdapter.getView on every call.
	 */
	private TextView textView;
	TextView tital_time;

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
	/**
	 * Shared pattern for parsing and formatting. Text that does not match it makes parse throw
	 * ParseException.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the static value so a value left by an earlier instance is not reused.
		resetEndTime = null;
		
		// The year wheel spans this year and the next; in 2024 that gives startYear 2024 and
		// endYear 2025, replacing the field defaults.
		Calendar c = Calendar.getInstance();//只是为了去年份变量
		startYear =c.get(Calendar.YEAR);
		c.add(Calendar.YEAR,1);
		endYear =c.get(Calendar.YEAR);
		
		
		setContentView(R.layout.center_wheel_date);
		// Must run before prepareData so cacheStartTime and cdr are already set.
		getExtra();
		mDateWheel = (WheelView) findViewById(R.id.wheel_date);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
		mYearWheel = (WheelView) findViewById(R.id.wheel_year);
		mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
		mMinWheel = (WheelView) findViewById(R.id.wheel_min);
		tital_time = (TextView) findViewById(R.id.tital_time);

		// One listener serves all five wheels and tells them apart by identity.
		mDateWheel.setOnEndFlingListener(mListener);
		mMonthWheel.setOnEndFlingListener(mListener);
		mYearWheel.setOnEndFlingListener(mListener);
		mHourWheel.setOnEndFlingListener(mListener);
		mMinWheel.setOnEndFlingListener(mListener);
		
		// The year wheel is left non-cyclic.
		mMonthWheel.setScrollCycle(true);
		mDateWheel.setScrollCycle(true);
		mHourWheel.setScrollCycle(true);
		mMinWheel.setScrollCycle(true);

		mDateWheel.setSoundEffectsEnabled(true);
		mMonthWheel.setSoundEffectsEnabled(true);
		mYearWheel.setSoundEffectsEnabled(true);

		// prepareData casts these adapters to WheelTextAdapter, so they must be set before it
		// runs; the hour wheel instead uses the fixed NumberAdapter.
		mDateWheel.setAdapter(new WheelTextAdapter(this));
		mMonthWheel.setAdapter(new WheelTextAdapter(this));
		mYearWheel.setAdapter(new WheelTextAdapter(this));
		mHourWheel.setAdapter(new NumberAdapter());
		mMinWheel.setAdapter(new WheelTextAdapter(this));
		TYPE = START_TIME;
		prepareData();
	}

	/**
	 * Clears the lists and drops the wheel references. After this runs, prepareData and the fling
	 * listener must not be called, because the lists they use are null.
	 */
	private void release(){
		if(cacheStartTime != null){
			cacheStartTime = null;
		}
		if(mMonths != null){
			mMonths.clear();
			mMonths = null;
		}
		if(mYears != null){
			mYears.clear();
			mYears = null;
		}
		if(mDates != null){
			mDates.clear();
			mDates = null;
		}
		if(mMins != null){
			mMins.clear();
			mMins = null;
		}
		if(mDateWheel != null){
			mDateWheel = null;
		}
		if(mDateWheel != null){
			mDateWheel = null;
		}
		if(mMonthWheel != null){
			mMonthWheel = null;
		}
		if(mYearWheel != null){
			mYearWheel = null;
		}
		if(mHourWheel != null){
			mHourWheel = null;
		}
		if(mMinWheel != null){
			mMinWheel = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	/**
	 * Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
	 */
	private boolean isLeapYear(int fullYear) {
		return (0 == (fullYear % 4) && 0 != (fullYear % 100))
				|| (0 == (fullYear % 400));
	}

	/**
	 * Rebuilds the month, year, minute and day lists and resolves the selected date-time. It
	 * defaults to now; a parse failure of the cached string also leaves the current time in place.
	 */
	private void prepareData() {
		mMonths.clear();
		mYears.clear();
		mMins.clear();
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DATE);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		if(TYPE == START_TIME){
			tital_time.setText("取车时间");
			if(!TextUtils.isEmpty(cacheStartTime)){
				try {
					Date timeDate = sdf.parse(cacheStartTime);
					calendar.setTime(timeDate);
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DATE);
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					min = calendar.get(Calendar.MINUTE);
					LogUtil.printW(TAG, "prepareDayData : " + year + "-" + month + 
							"-" + day + " " + hour + ":" + min);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}else if(TYPE == END_TIME){
			tital_time.setText("还车时间");
			if(!TextUtils.isEmpty(mEndTime)){
				try {
					Date timeDate = sdf.parse(mEndTime);
					calendar.setTime(timeDate);
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DATE);
					hour = calendar.get(Calendar.HOUR_OF_DAY);
					min = calendar.get(Calendar.MINUTE);
					LogUtil.printW(TAG, "prepareDayData end : " + year + "-" + month + 
							"-" + day + " " + hour + ":" + min);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		
		// Seeds the chosen values so that formatDate works even if no wheel is flung.
		mCurDate = day;
		mCurMonth = month;
		mCurYear = year;
		mCurHour = hour;
		mCurMin = min;
		// The month wheel offers only two entries: the real current month and the month after it.
		Calendar showCalendar = Calendar.getInstance();
		showMonth = showCalendar.get(Calendar.MONTH);
		//12月时，下一个月为次年1月
		if (showMonth <11) {
			mMonths.add(new TextInfo(this, showMonth ,MONTH_NAME[showMonth], month == showMonth, false));
			mMonths.add(new TextInfo(this, showMonth + 1 ,MONTH_NAME[showMonth + 1], month == showMonth + 1, false));
		}else if (showMonth == 11) {
			mMonths.add(new TextInfo(this, 11 ,MONTH_NAME[11], month == showMonth, false));
			mMonths.add(new TextInfo(this, 0 ,MONTH_NAME[0], month == 0, true));
		}

		// One entry per year from startYear to endYear inclusive, with mIndex holding the year
		// itself.
		for(int i =startYear;i <= endYear;i++){
			mYears.add(new TextInfo(this, i, String.valueOf(i), i==year  , false));
		}

		// mIndex here is the slot position 0..11, not a minute count.
		for (int i = 0; i < MIN_NAME.length; i++) {
			mMins.add(new TextInfo(this, i, MIN_NAME[i], false, false));
		}

		((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonths);
		((WheelTextAdapter) mYearWheel.getAdapter()).setData(mYears);
		((WheelTextAdapter) mMinWheel.getAdapter()).setData(mMins);

		// The day list is built last because its length depends on the resolved year and month.
		prepareDayData(year, month, day);
		resetWheelSelection();
	}

	private void resetWheelSelection() {
		// Position 0 when the resolved month is the real current month, otherwise 1. A resolved
		// month outside the two shown still lands on position 1.
		mMonthWheel.setSelection(showMonth == month ? 0 : 1);
		mYearWheel.setSelection(year - startYear);
		mDateWheel.setSelection(day - 1);
		mHourWheel.setSelection(hour);
		// Minutes round up to the next slot, so 7 gives position 2 ("10"). Minutes 56–59 and 0
		// give position 0 ("00") without moving the hour.
		if ((min > 55 && min < 60) || min == 0) {
			mMinWheel.setSelection(0);
		} else if (min > 0 && min <= 5) {
			mMinWheel.setSelection(1);
		} else if (min > 5 && min <= 10) {
			mMinWheel.setSelection(2);
		} else if (min > 10 && min <= 15) {
			mMinWheel.setSelection(3);
		} else if (min > 15 && min <= 20) {
			mMinWheel.setSelection(4);
		} else if (min > 20 && min <= 25) {
			mMinWheel.setSelection(5);
		} else if (min > 25 && min <= 30) {
			mMinWheel.setSelection(6);
		} else if (min > 30 && min <= 35) {
			mMinWheel.setSelection(7);
		} else if (min > 35 && min <= 40) {
			mMinWheel.setSelection(8);
		} else if (min > 40 && min <= 45) {
			mMinWheel.setSelection(9);
		} else if (min > 45 && min <= 50) {
			mMinWheel.setSelection(10);
		} else if (min > 50 && min <= 55) {
			mMinWheel.setSelection(11);
		}

	}

	/**
	 * Builds entries 1..N for the month and highlights curDate. For example, month 1 in 2024 gives
	 * 29 entries.
	 */
	private void prepareDayData(int year, int month, int curDate) {
		mDates.clear();
		int days = DAYS_PER_MONTH[month];
		if (1 == month) {
			if (isLeapYear(year)) {
				days += 1;
			}
		}

		for (int i = 1; i <= days; i++) {
			mDates.add(new TextInfo(this, i, String.valueOf(i) + "日",
					i == curDate, false));
		}
		((WheelTextAdapter) mDateWheel.getAdapter()).setData(mDates);
	}


	/**
	 * Acts only when the year changes. A remembered February day is clamped to the month's length
	 * (30 in a non-leap year becomes 28) for the highlight only; mCurDate itself is clamped later
	 * in formatDate.
	 */
	private void setYear(int year) {
		if (year != mCurYear) {
			mCurYear = year;
			int date = mCurDate;
			if (mCurMonth == 1) {
				if (isLeapYear(mCurYear)) {
					if (date >= 29) {
						date = 29;
					}
				} else {
					if (date >= 28) {
						date = 28;
					}
				}
			}
			LogUtil.printError(TAG, "setYear mCurMonth : "+mCurMonth+";  date : "+date);
			prepareDayData(mCurYear, mCurMonth, date);
		}
	}

	/**
	 * Stores the 1-based day taken from the entry's mIndex.
	 */
	private void setDate(int date) {
		if (date != mCurDate) {
			mCurDate = date;			
		}
	}
	
	/**
	 * Placeholders; onCreate replaces both with the current year and the next.
	 */
	private int startYear = 2015;
	private int endYear = 2017 ;
	
	/**
	 * Rebuilds the day list for the new month, highlighting today's day of the month rather than
	 * mCurDate.
	 */
	private void setMonth(int month) {
		if (month != mCurMonth) {
			mCurMonth = month;
			int date = Calendar.getInstance().get(Calendar.DATE);
			prepareDayData(mCurYear, month, date);
		}
	}
	
	private void setMin(int min) {
		if (min != mCurMin) {
			mCurMin = min;
			
		}
	}

	/**
	 * Maps the settled wheel position to its list entry. The month wheel also sets the year: an
	 * entry flagged as next year gives startYear+1, any other entry gives startYear. setMonth runs
	 * before setYear, so the day list is built for the new month first.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();
			if (v == mDateWheel) {
				TextInfo info = mDates.get(pos);
				setDate(info.mIndex);
			} else if (v == mMonthWheel) {
				TextInfo info = mMonths.get(pos);
				setMonth(info.mIndex);
				if(info.mIsNextYear){
					setYear(startYear+1);
				}else{
					setYear(startYear);
				}
			} else if (v == mYearWheel) {
				TextInfo info = mYears.get(pos);
				setYear(info.mIndex);
			} else if (v == mHourWheel) {
				// The hour-wheel position is the hour itself.
				mCurHour =mHourWheel.getSelectedItemPosition();
			} else if (v == mMinWheel) {
				TextInfo info = mMins.get(pos);
				setMin(info.mIndex);
			}
		}
	};
	
	/**
	 * Confirms the current step: it accepts the start time, or validates the end time and books.
	 */
	public void onSure(View view) {
		setDataAndFinish();
	}

	/**
	 * In start mode this closes the screen; in end mode it returns to start selection and rebuilds
	 * the wheels from cacheStartTime.
	 */
	public void onFinish(View view) {
		switch (TYPE) {
		case START_TIME:
			finish();
			break;
		case END_TIME:
			TYPE = START_TIME;
			prepareData();
			break;

		default:
			break;
		}
	}

	/**
	 * In start mode, the start time is rejected with a toast when DateUtil.compareBigToCurrent
	 * returns true; otherwise it is stored and end selection begins. In end mode, each failed
	 * check shows a toast and returns, leaving the screen open.
	 */
	private void setDataAndFinish(){
		String formatTime = formatDate();

		if(!TextUtils.isEmpty(formatTime)){
			if (TYPE == START_TIME){
				if (DateUtil.compareBigToCurrent(formatTime)) {
					Toast.makeText(this, "取车时间应大于当前时间", Toast.LENGTH_SHORT).show();
				} else {
					mStartTime = formatTime;
					toEndTime();
				}
			}else if (TYPE == END_TIME) {
				// With no stored start time, every range check is skipped and booking proceeds
				// directly.
				if (!TextUtils.isEmpty(mStartTime)) {
					//检查使用时长
					if(!DateUtil.compareBigToDurationToOneHour(mStartTime,formatTime)){
						Toast.makeText(this, "还车时间请设置为一小时之后", Toast.LENGTH_SHORT).show();
						return ;
					}

					mEndTime = formatDate();
					// Rejects the end time when DateUtil reports it is beyond the 12-month window
					// derived from the start.
					if(DateUtil.compareBigToDuration(DateUtil.getHistoryBelow12Month(mStartTime),formatTime)){
						Toast.makeText(this, "限于订车时间起的12个月之内", Toast.LENGTH_SHORT).show();
						return ;
					}
					Date mStartDate,mEndDate;
					try {
						mStartDate = sdf.parse(mStartTime);
						mEndDate = sdf.parse(mEndTime);
						long mStartTime = mStartDate.getTime();
						long mEndTime = mEndDate.getTime();
						// Within this block, the long locals hide the string fields of the same
						// name.
						if(cdr != null && cdr.getUnavailables2()!=null && cdr.getUnavailables2().size()>0){
							String unavailables2Start,unavailables2End;
							Date mUnavailables2StartDate,mUnavailables2EndDate;
							for(int i=0;i<cdr.getUnavailables2().size();i++){

								// Each entry holds a 16-character start in sdf's format, one
								// separator character, then the end.
								unavailables2Start = cdr.getUnavailables2().get(i).substring(0, 16);
								unavailables2End = cdr.getUnavailables2().get(i).substring(17, cdr.getUnavailables2().get(i).length());
								mUnavailables2StartDate = sdf.parse(unavailables2Start);
								mUnavailables2EndDate = sdf.parse(unavailables2End);
								long mUnavailables2StartTime = mUnavailables2StartDate.getTime();
								long mUnavailables2EndTime = mUnavailables2EndDate.getTime();
								/**
								 * 不可租时间段在所选日期期间内
								 */
								if((mUnavailables2StartTime >= mStartTime && mUnavailables2StartTime <= mEndTime) || mUnavailables2EndTime >= mStartTime && mUnavailables2EndTime <= mEndTime){
									Toast.makeText(this, "您租车区间内有不可租时段", Toast.LENGTH_SHORT).show();
									return ;
								}
								/**
								 * 所选日期在不可租时间段期间内
								 */
								if(mUnavailables2StartTime <= mStartTime && mUnavailables2EndTime >= mEndTime){
									Toast.makeText(this, "您租车区间内有不可租时段", Toast.LENGTH_SHORT).show();
									return ;
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// Each entry of the second list is matched as a substring of every
					// sdf-formatted date between start and end.
					List<Date> selectTime = DateUtil.getDatesBetweenTwoDate(mStartTime, mEndTime);
					if(cdr != null && cdr.getUnavailables() != null && cdr.getUnavailables().size() > 0){
						//判断是否在不可租区间内
						for(Date date:selectTime){
							String time = sdf.format(date);
							for(int i=0;i<cdr.getUnavailables().size();i++){
								if(time.contains(cdr.getUnavailables().get(i))){
									Toast.makeText(this, "您租车区间内有不可租时段", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}
					}

				}
				// clickBook acts only for a logged-in user, but the broadcast and finish run
				// either way.
				clickBook();
				Intent intent = new Intent();
				intent.setAction("com.valsatro.monkeyking.finish_calendar");
				sendBroadcast(intent);
				finish();
			}
		}
	}

	/**
	 * Sets the default end to the start plus 24 hours (86,400,000 ms). A parse failure leaves
	 * mEndTime unchanged. The mode switch must come before prepareData so the wheels load
	 * mEndTime.
	 */
	private void toEndTime() {
		try {
			Date d = new Date(sdf.parse(mStartTime).getTime() + 1 * 60 * 60 * 24 * 1000);
			mEndTime = sdf.format(d);
		} catch (Exception e) {
		}
		TYPE = END_TIME;
		prepareData();
	}

	/**
	 * Clamps mCurDate in place and builds the time string from the wheel positions. For example,
	 * year 2024, month 1, day 31, hour position 9 and minute position 6 make mCurDate 29 and give
	 * "2024-02-29 09:30".
	 */
	private String formatDate() {
		Calendar calendar = Calendar.getInstance();
		// February is clamped here to 28, or to 29 in a leap year; other months to their length.
		if (mCurMonth == 1) {
			if (isLeapYear(mCurYear)) {
				if (mCurDate >= 29) {
					mCurDate = 29;
				}
			} else {
				if (mCurDate >= 28) {
					mCurDate = 28;
				}
			}
		} else if (mCurDate > DAYS_PER_MONTH[mCurMonth]) {
			mCurDate = DAYS_PER_MONTH[mCurMonth];
		}
		String time = String.format("%04d-%02d-%02d %02d:%s", (mCurYear),
				(mCurMonth + 1), (mCurDate),
				HOUR_NAME[mHourWheel.getSelectedItemPosition()],
				MIN_NAME[mMinWheel.getSelectedItemPosition()]);
		String resultTime = String.format(time);
		//取车时间变化时，按取车时间加一天重新设置还车时间
		if(TYPE == START_TIME){
			// Runs only when the start differs from cacheStartTime; then resetEndTime is the start
			// plus one day, so "2024-02-28 09:30" gives "2024-02-29 09:30".
			if(!resultTime.equals(cacheStartTime)){
				Date date;
				try {
					date = sdf.parse(time);
					
					calendar.setTime(date);
					calendar.add(Calendar.DATE, 1);
					int yearEnd = calendar.get(Calendar.YEAR);
					int monthEnd = calendar.get(Calendar.MONTH);
					int dayEnd = calendar.get(Calendar.DATE);
					int hourEnd = calendar.get(Calendar.HOUR_OF_DAY);
					int minEnd = calendar.get(Calendar.MINUTE);
					if (monthEnd == 1) {
						if (isLeapYear(yearEnd)) {
							if (dayEnd >= 29) {
								dayEnd = 29;
							}
						} else {
							if (dayEnd >= 28) {
								dayEnd = 28;
							}
						}
					}
					
					resetEndTime = String.format("%04d-%02d-%02d %02d:%02d", (yearEnd),
							(monthEnd + 1), (dayEnd), hourEnd, minEnd);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		LogUtil.printError(TAG, "formatDate resetEndTime : "+resetEndTime);
		return resultTime;
	}



	/**
	 * Does nothing unless the user is logged in. It fills the booking intent with the car id,
	 * limit, site hours, chosen times and site details, and stores deposit, insurance, service and
	 * address values in preferences before starting the next screen.
	 */
	private void clickBook(){
		if(SharedPreferencesUtil.getInstance().isLogin()){
			Intent intent = new Intent(this,BookActivity.class);
			if(cdr != null && !TextUtils.isEmpty(cdr.getCarid())){
				intent.putExtra("BOOK_CARID",cdr.getCarid());
			}
			if(cdr != null){
				intent.putExtra("BOOK_LIMIT",cdr.getLimit());
				Site site = cdr.getSite();
				if(site != null){
					// Both site hours must be non-empty to be used; otherwise the booking screen
					// gets 09:00 and 20:00.
					if (site.getFrom_time() != null && site.getFrom_time().length()>0 && site.getTo_time()!=null && site.getTo_time().length()>0) {
						intent.putExtra("FROM_TIME", site.getFrom_time());
						intent.putExtra("TO_TIME", site.getTo_time());
					} else {
						intent.putExtra("FROM_TIME", "09:00");
						intent.putExtra("TO_TIME", "20:00");
					}
				}
				intent.putExtra("START_TIME_FROM_CALENDAR",mStartTime);
				intent.putExtra("END_TIME_FROM_CALENDAR", mEndTime);
				if(cdr.getSite() != null){
					intent.putExtra("SITE_ID",cdr.getSite().getSiteid());
					intent.putExtra("SITE_NAME",cdr.getSite().getName());
					intent.putExtra("SITE_LAT",cdr.getSite().getLocation().getLat());
					intent.putExtra("SITE_LNG",cdr.getSite().getLocation().getLng());
					intent.putExtra("SITE_ADDR",cdr.getSite().getAddress());
					intent.putExtra("SITE_RADIUS",cdr.getSite().getRadius());
					intent.putExtra("SITE_PHONE",cdr.getSite().getPhone());
				}
			}
			if (cdr!=null && cdr.getPays()!=null ) {
				SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
				spUtil.setFloat("CAR_DEPOSIT_KEY", cdr.getPays().getCar_deposit());
				spUtil.setFloat("ILLEGAL_DEPOSIT_KEY", cdr.getPays().getIllegal_deposit());
				spUtil.setFloat("BASIC_INSURANCE_KEY", cdr.getPays().getBasic_insurance());
				spUtil.setFloat("ADDITIONAL_INSURANCE_KEY", cdr.getPays().getAdditional_insurance());
				spUtil.setFloat("HOUR_INSURANCE_KEY", cdr.getPays().getHour_insurance());
				spUtil.setFloat("SEND_SERVICE_KEY", cdr.getPays().getSend_service());
				spUtil.setFloat("RETURN_SERVICE_KEY", cdr.getPays().getReturn_service());
			}
			if (cdr!=null && cdr.getAddress()!=null ) {
				SharedPreferencesUtil.getInstance().setString("CAR_DETAIL_ADDR_KEY",cdr.getAddress());
			}
			startActivity(intent);
			finish();
		}
	}
	
	
	/**
	 * The back key mirrors onFinish: it closes the screen in start mode and returns to start
	 * selection in end mode.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			switch (TYPE) {
			case START_TIME:
				finish();
				break;
			case END_TIME:
				TYPE = START_TIME;
				prepareData();
				break;

			default:
				break;
			}
		
		}
		return false;
	}
	
	/**
	 * Supplies the 24 hour rows from mData, with the row height passed through Utils.pixelToDp at
	 * construction.
	 */
	private class NumberAdapter extends BaseAdapter {
		int mHeight = 40;

		public NumberAdapter(){
			mHeight = (int) Utils.pixelToDp(CarDetailWheelViewDateActivity.this, mHeight);
		}
		
		@Override
		public int getCount() {
			return mData != null ? mData.length : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txtView = null;
			// Only newly created views are sized and styled; recycled views just get new text.
			if (convertView == null) {
				convertView = new TextView(
						CarDetailWheelViewDateActivity.this);
				convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						mHeight));
				txtView = (TextView) convertView;
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				txtView.setTextColor(getResources().getColor(R.color.color_black_28));
				txtView.setGravity(Gravity.CENTER);
			}
			String text = String.valueOf(mData[position]);
			if (txtView == null) {
				txtView = (TextView) convertView;
			}
			txtView.setText(text);
			return convertView;
		}

	}

	/**
	 * Shows each TextInfo entry's text and colour on a wheel row.
	 */
	protected class WheelTextAdapter extends BaseAdapter {

		ArrayList<TextInfo> mData = null;
		int mWidth = TosGallery.LayoutParams.MATCH_PARENT;
		int mHeight = 40;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		/**
		 * Replaces the list reference and redraws; the caller keeps ownership of the list.
		 */
		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		/**
		 * The new size applies only to rows created after this call.
		 */
		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			textView = null;
			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));
				textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setTextColor(getResources().getColor(R.color.color_black_28));
			}
			if (textView == null) {
				textView = (TextView) convertView;
			}
			// With null or empty data, a recycled view keeps whatever text it showed before.
			if (mData != null && mData.size() > 0) {
				TextInfo info = mData.get(position);
				textView.setText(info.mText);
				textView.setTextColor(info.mColor);
			}
			return convertView;
		}

	}
	
	/**
	 * Reads the start time and car detail only when the start-time extra is present; otherwise
	 * both stay null and prepareData starts from the current time.
	 */
	protected void getExtra() {
		Intent intent = getIntent();
		if(intent.hasExtra("EXTEA_START_TIME")){
			Bundle b = intent.getExtras();
			cacheStartTime = b.getString("EXTEA_START_TIME");
			cdr = (CarDetailResult) b.get("EXTEA_CAR_DETAIL");
		}
	}
}
