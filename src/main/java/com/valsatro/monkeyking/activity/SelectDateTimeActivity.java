/*
 * Runs a picker for one date and time on three wheels, whose starting value, title and limits
 * depend on the mode given by the caller. Opening the screen reads the extras, builds the wheel
 * lists for three years and loads the mode's starting time into the mYear…mMinute fields. While a
 * wheel scrolls, setScrollBetween only flags an out-of-range choice; when it settles,
 * setDateBetween moves the fields and wheels back inside the limits. Submit formats the fields as
 * yyyy-MM-dd HH:mm and either returns them as a result or, in calendar mode, takes a start and
 * then an end before booking. The calendar field is shared scratch state that many helpers
 * overwrite.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.date.LoopListener;
import com.valsatro.monkeyking.view.date.LoopView;
import com.valsatro.monkeyking.view.date.ScrollListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks one date and time on three wheels: day of last, this or next year, hour, and minute in
 * 5-minute steps. fromFlag selects the mode, and each mode has its own title, starting value and
 * limits.
 */
public class SelectDateTimeActivity extends Activity {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private LoopView dayView, hourView, minuteView;
	private Button cancel_btn;
	private View submit_btn;
	private TextView title_tv;
	private String fromFlag;
	/**
	 * Shared scratch calendar: addData, getAfterMonth, getNextMonthLastDay and the range checks
	 * all reassign it, so code must set its time before reading it.
	 */
	private Calendar calendar;
	/**
	 * The current selection, with a 1-based month; the submit and range checks build their time
	 * strings from these fields, not from the wheels.
	 */
	private int mYear = 2016, mMonth = 1, mDay = 1, mHour = 00, mMinute = 00;
	private int mFirstYear; // 日滚轮的首年

	private ArrayList<String> years = new ArrayList<String>(); // 年开始选择
	private ArrayList<String> days = new ArrayList<String>(); // 日选择
	private ArrayList<String> hours = new ArrayList<String>(); // 小时
	private ArrayList<String> minutes = new ArrayList<String>(); // 分钟

	private final int START_TIME = 0x00;
	private final int END_TIME = 0x01;
	/**
	 * Times kept as yyyy-MM-dd HH:mm strings; in calendar mode submit fills them stage by stage.
	 */
	public String cacheStartTime, cacheEndTime;
	private String cacheDefTime;
	/**
	 * Calendar-mode stage: START_TIME while the pick-up time is chosen, END_TIME after submit has
	 * moved on to the return time.
	 */
	private int TYPE = 0x00;
	private CarDetailResult cdr;
	/**
	 * Stays 0 when the caller gives no package hours; a given 0 becomes 24.
	 */
	private int mPackagesHour;

	/**
	 * 加载视图
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before preData, because preData writes the title view and the wheels
		// that initView looks up.
		setContentView(R.layout.act_select_date_time);
		// 获取携带的额外参数
		getExtra();
		// 初始化视图
		initView();
		// 页面数据准备
		preData();
	}

	/**
	 * 获取额外的参数
	 */
	private void getExtra() {
		// All extras are read only when EXTRA_BUNDLE_KEY is present; without it fromFlag stays
		// null and preData, both range checks and submit take no mode branch.
		Intent intent = getIntent();
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {
			Bundle bundle = intent.getExtras();
			fromFlag = bundle.getString("EXTRA_BUNDLE_KEY");
			cacheStartTime = bundle.getString("EXTEA_START_TIME");
			cacheEndTime = bundle.getString("EXTEA_END_TIME");
			cacheDefTime = bundle.getString("EXTEA_DEF_TIME");
			cdr = (CarDetailResult) bundle.get("EXTEA_CAR_DETAIL");

			// Both a missing value and an explicit 0 give 24 hours.
			if (intent.hasExtra("EXTRA_PACKAGE_HOUR")) {
				mPackagesHour = bundle.getInt("EXTRA_PACKAGE_HOUR", 24);
				if (mPackagesHour == 0) {
					mPackagesHour = 24;
				}
			}
		}
	}

	/**
	 * 循环器初始化
	 */
	private void initView() {
		// The day wheel must be looked up before initData, because initDays hands the day list to
		// dayView.
		title_tv = (TextView) findViewById(R.id.tv_type_time);
		cancel_btn = (Button) findViewById(R.id.btn_cancel);
		submit_btn = findViewById(R.id.btn_submit);
		dayView = (LoopView) findViewById(R.id.l_day);
		hourView = (LoopView) findViewById(R.id.l_hour);
		minuteView = (LoopView) findViewById(R.id.l_minute);
		calendar = Calendar.getInstance();
		// 设置默认年月日时分
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		// The day wheel lists last year, this year and next year, so a limit across the new year
		// can be chosen. It must be filled before any setCurrentItem below.
		initData(mYear - 1, mYear + 1);
		/**
		 * 设置日
		 */
		dayView.setTextAlign(2);
		dayView.setTextSize(17);
		dayView.setLoopListener(mLoopListener);
		dayView.setScrollListener(msScrollListener);
		// getDaysCount is 1-based from the first wheel year, so subtracting one gives the wheel
		// index.
		dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);// 当前年日

		hourView.setTextSize(17);
		hourView.setLoopListener(mLoopListener);
		hourView.setScrollListener(msScrollListener);
		hourView.setArrayList(hours);
		// The hour list holds 00 to 23 in order, so the index equals the hour.
		hourView.setCurrentItem(mHour);

		minuteView.setTextSize(17);
		minuteView.setLoopListener(mLoopListener);
		minuteView.setScrollListener(msScrollListener);
		minuteView.setArrayList(minutes);
		// Rounds the current minute up to the next 5-minute step and positions all three wheels.
		resetCurrentMin(mMinute);
		// 监听事件
		cancel_btn.setOnClickListener(new CancelClickListener());
		submit_btn.setOnClickListener(new SubmitClickListener());
	}

	/**
	 * 返回键监听
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In calendar mode, back during the end stage returns to the start stage and reloads the
		// start time; otherwise the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromFlag.equals("EXTRA_FLAG_CALENDAR")) {
				switch (TYPE) {
				case START_TIME:
					finish();
					break;
				case END_TIME:
					TYPE = 0x00;
					preData();
					break;
				default:
					break;
				}
			} else {
				finish();
			}
		}
		return false;
	}

	/**
	 * Moves calendar mode from the start stage to the end stage, offering a default end 24 hours
	 * after the chosen start.
	 */
	private void toEndTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// 86400000 ms is 24 hours, so 2016-03-01 10:00 becomes 2016-03-02 10:00; if the start
			// cannot be parsed, cacheEndTime keeps its old value.
			Date d = new Date(sdf.parse(cacheStartTime).getTime() + 86400000);
			cacheEndTime = sdf.format(d);
		} catch (Exception e) {
		}
		TYPE = 0x01;
		preData();
	}

	/**
	 * Does nothing unless the user is logged in; otherwise it passes the car, site and chosen
	 * times to BookActivity and stores the fee values in preferences.
	 */
	private void clickBook() {
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			Intent intent = new Intent(this, BookActivity.class);
			if (!TextUtils.isEmpty(cdr.getCarid())) {
				intent.putExtra("BOOK_CARID", cdr.getCarid());
			}
			if (cdr != null) {
				intent.putExtra("BOOK_LIMIT", cdr.getLimit());
				intent.putExtra("CAR_IMG_URL", cdr.getPics().getPic1());
				intent.putExtra("CAR_TRANSMISSION", cdr.getBasics()
						.getTransmission());
				Site site = cdr.getSite();
				if (site != null) {
					// If either site hour is null or empty, both fall back to 09:00 and 20:00
					// together.
					if (site.getFrom_time() == null
							|| site.getFrom_time().length() <= 0
							|| site.getTo_time() == null
							|| site.getTo_time().length() <= 0) {
						intent.putExtra("FROM_TIME", "09:00");
						intent.putExtra("TO_TIME", "20:00");
					} else {
						intent.putExtra("FROM_TIME", site.getFrom_time());
						intent.putExtra("TO_TIME", site.getTo_time());
					}
				}
				intent.putExtra("START_TIME_FROM_CALENDAR", this.cacheStartTime);
				intent.putExtra("END_TIME_FROM_CALENDAR", this.cacheEndTime);
				if (cdr.getSite() != null) {
					intent.putExtra("SITE_ID", cdr.getSite().getSiteid());
					intent.putExtra("SITE_NAME", cdr.getSite().getName());
					intent.putExtra("SITE_LAT", cdr.getSite().getLocation()
							.getLat());
					intent.putExtra("SITE_LNG", cdr.getSite().getLocation()
							.getLng());
					intent.putExtra("SITE_ADDR", cdr.getSite().getAddress());
					intent.putExtra("SITE_RADIUS", cdr.getSite().getRadius());
					intent.putExtra("SITE_PHONE", cdr.getSite().getPhone());
				}
			}
			// Each fee is written under its own preferences key.
			if (cdr != null && cdr.getPays() != null) {
				SharedPreferencesUtil spUtil = SharedPreferencesUtil
						.getInstance();
				spUtil.setFloat("CAR_DEPOSIT_KEY", cdr.getPays()
						.getCar_deposit());
				spUtil.setFloat("ILLEGAL_DEPOSIT_KEY", cdr.getPays()
						.getIllegal_deposit());
				spUtil.setFloat("BASIC_INSURANCE_KEY", cdr.getPays()
						.getBasic_insurance());
				spUtil.setFloat("ADDITIONAL_INSURANCE_KEY", cdr.getPays()
						.getAdditional_insurance());
				spUtil.setFloat("HOUR_INSURANCE_KEY", cdr.getPays()
						.getHour_insurance());
				spUtil.setFloat("SEND_SERVICE_KEY", cdr.getPays()
						.getSend_service());
				spUtil.setFloat("RETURN_SERVICE_KEY", cdr.getPays()
						.getReturn_service());
			}
			if (cdr.getPrices() != null) {
				SharedPreferencesUtil spUtil = SharedPreferencesUtil
						.getInstance();
				spUtil.setFloat("HOUR_RENT", cdr.getPrices().getHour());
				spUtil.setFloat("DAY_RENT", cdr.getPrices().getDay());
			}
			if (cdr != null && cdr.getAddress() != null)
				SharedPreferencesUtil.getInstance().setString(
						"CAR_DETAIL_ADDR_KEY", cdr.getAddress());

			// Goes through the startActivity override below, so the bottom slide-in animation
			// applies.
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Puts the wheels on mYear, mMonth, mDay, mHour and the first 5-minute step at or after
	 * currMinute, and stores that rounded minute in mMinute.
	 */
	private void resetCurrentMin(int currMinute) {
		// 取出时间合法的分钟索引
		int minIndex = getSelectMinIndex(currMinute);
		if (minIndex >= 0) {
			dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
			hourView.setCurrentItem(mHour);
			minuteView.setCurrentItem(minIndex);

			// The size check keeps the lookup from going past the end of the minute list.
			if (minutes.size() - 1 >= minIndex)
				mMinute = Integer.parseInt(minutes.get(minIndex));
		} else {
			// 算当前时间为之后的1个小时
			String parten = "00";
			DecimalFormat decimal = new DecimalFormat(parten);
			// No step exists for minutes 56 to 59, so the time moves one hour forward and the
			// minute becomes 00: 2016-12-31 23:57 becomes 2017-01-01 00:00, with the rollover
			// through Calendar.add.
			String newTime = new StringBuilder().append(mYear).append("-")
					.append(decimal.format(mMonth)).append("-")
					.append(decimal.format(mDay)).append(" ")
					.append(decimal.format(mHour)).append(":")
					.append(decimal.format(mMinute)).toString();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			calendar = Calendar.getInstance();
			try {
				Date newDate = format.parse(newTime);
				calendar.setTime(newDate);
				calendar.add(Calendar.HOUR_OF_DAY, 1);
				// 拿出新的时间
				mYear = calendar.get(Calendar.YEAR);
				mMonth = calendar.get(Calendar.MONTH) + 1;
				mDay = calendar.get(Calendar.DAY_OF_MONTH);
				mHour = calendar.get(Calendar.HOUR_OF_DAY);

				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				hourView.setCurrentItem(mHour);
				minuteView.setCurrentItem(0);

				if (minutes.size() - 1 >= 0)
					mMinute = Integer.parseInt(minutes.get(0));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the index of the first minute entry that is at least currMinute, or -1 when none is.
	 * With steps 00 to 55, 37 gives index 8 ("40") and 56 gives -1.
	 */
	private int getSelectMinIndex(int currMinute) {
		int index = 0;
		boolean isExist = false;
		for (int i = 0; i < minutes.size(); i++) {
			if (Integer.parseInt(minutes.get(i)) >= currMinute) {
				index = i;
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			index = -1;
		}
		return index;
	}

	/**
	 * Sets the title and loads the starting time for the current mode into the fields, then moves
	 * the wheels there. If the source time is empty or fails to parse, the fields keep their
	 * earlier values, which initView set to now.
	 */
	@SuppressLint("SimpleDateFormat")
	private void preData() {
		if (fromFlag != null) {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			if (fromFlag.equals("EXTRA_FLAG_START")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == START_TIME)) {
				// 取车时间
				title_tv.setText("取车时间");
				// The start stage reloads cacheStartTime, so cancelling out of the end stage shows
				// the start time that was chosen before.
				if (!TextUtils.isEmpty(cacheStartTime)) {
					try {
						Date timeDate = dfs.parse(cacheStartTime);
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (fromFlag.equals("EXTRA_FLAG_BACK")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == END_TIME)) {
				// 还车时间
				title_tv.setText("还车时间");
				if (!TextUtils.isEmpty(cacheEndTime)) {
					try {
						Date timeDate = dfs.parse(cacheEndTime);
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					// Without an end time, the default is the current time plus one day and two
					// hours; the minute is rounded up later by resetCurrentMin.
					Date now;
					try {
						now = new Date();
						calendar.setTime(now);
						calendar.add(Calendar.DAY_OF_YEAR, 1);// 还车是用的是明天两个小时以后的时间
						calendar.add(Calendar.HOUR_OF_DAY, 2);
						// 拿出新的时间
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (fromFlag.equals("advance_back")) {
				// 预约还车
				title_tv.setText("还车时间");
				if (!TextUtils.isEmpty(cacheDefTime)) {
					try {
						Date timeDate = dfs.parse(cacheDefTime);
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (fromFlag.equals("relet")) {
				// 续租
				title_tv.setText("还车时间");
				if (!TextUtils.isEmpty(cacheDefTime)) {
					try {
						Date timeDate = dfs.parse(cacheDefTime);
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if (fromFlag.equals("offline_pay")) {
				// 线下支付
				title_tv.setText("交易时间");
				if (!TextUtils.isEmpty(cacheDefTime)) {
					try {
						// cacheDefTime goes through GetTimeUtils.getResultTime2 before parsing, so
						// its output must match yyyy-MM-dd HH:mm.
						Date timeDate = dfs.parse(GetTimeUtils
								.getResultTime2(cacheDefTime));
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// resetCurrentMin sets the day and hour wheels again as well, and may move them
			// forward an hour when the minute is above 55.
			dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
			hourView.setCurrentItem(mHour);
			resetCurrentMin(mMinute);
		}
	}

	/**
	 * Passes one flag to all three wheels; both listeners reset it to true before any range check
	 * can set it to false.
	 */
	private void setSelectTextColor(boolean flag) {
		dayView.setSelectTextColor(flag);
		hourView.setSelectTextColor(flag);
		minuteView.setSelectTextColor(flag);
	}

	/**
	 * Runs while a wheel is still moving. It only marks the selection with
	 * setSelectTextColor(false) when it breaks the mode's limits, and leaves the fields and wheels
	 * alone; setDateBetween applies the same limits when the wheel stops.
	 */
	private void setScrollBetween() {
		DecimalFormat decimal = new DecimalFormat("00");
		String selectTime = new StringBuilder().append(mYear).append("-")
				.append(decimal.format(mMonth)).append("-")
				.append(decimal.format(mDay)).append(" ")
				.append(decimal.format(mHour)).append(":")
				.append(decimal.format(mMinute)).toString();

		// The start stage of calendar mode uses the same limits as the start mode; its end stage
		// uses the same limits as the back mode.
		if (fromFlag != null) {
			if (fromFlag.equals("EXTRA_FLAG_START")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == START_TIME)) {
				if (DateUtil.compareBigToCurrent(selectTime)) {// 小于当前时间
					setSelectTextColor(false);
				}
				if (DateUtil.compareBigToDuration(getNextMonthLastDay(),
						selectTime)) {
					setSelectTextColor(false);
				}
			} else if (fromFlag.equals("EXTRA_FLAG_BACK")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == END_TIME)) {
				// Without a start time, the lower limit is measured from the current time instead.
				if (!TextUtils.isEmpty(cacheStartTime)) {
					if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime,
							selectTime)) {
						setSelectTextColor(false);
					}
				} else {
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					String currTime = dfs.format(new Date());
					if (!DateUtil.compareBigToDurationToOneHour(currTime,
							selectTime)) {
						setSelectTextColor(false);
					}
				}
				if (DateUtil.compareBigToDuration(getNextMonthLastDay(),
						selectTime)) {
					setSelectTextColor(false);
				}
			} else if (fromFlag.equals("advance_back")) {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String currentTime = dateformat.format(new Date());
				// advance_back is limited on one side by the current time and on the other by
				// cacheEndTime.
				if (DateUtil.compareBigToDuration(selectTime, currentTime)) {
					setSelectTextColor(false);
				} else if (DateUtil.compareBigToDuration(cacheEndTime,
						selectTime)) {
					setSelectTextColor(false);
				}
			} else if (fromFlag.equals("relet")) {
				// relet is limited on one side by cacheEndTime and on the other by one month after
				// cacheDefTime, and only when that month can be computed.
				if (DateUtil.compareBigToDuration(selectTime, cacheEndTime)) {
					setSelectTextColor(false);
				}
				if (!TextUtils.isEmpty(cacheDefTime)) {
					if (!TextUtils.isEmpty(getAfterMonth(cacheDefTime))) {
						if (DateUtil.compareBigToDuration(
								getAfterMonth(cacheDefTime), selectTime)) {
							setSelectTextColor(false);
						}
					}
				}
			} else if (fromFlag.equals("offline_pay")) {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String currentTime = dateformat.format(new Date());
				// offline_pay compares the choice with the current time after it has passed
				// through GetTimeUtils.getResultTime2.
				if (!DateUtil.compareBigToDuration(selectTime,
						GetTimeUtils.getResultTime2(currentTime))) {
					setSelectTextColor(false);
				}
			}
		}

	}

	/**
	 * Runs when a wheel stops. It moves the fields to the nearest limit when the selection breaks
	 * one, then repositions every wheel; the limits are the ones setScrollBetween flags.
	 */
	private void setDateBetween() {
		DecimalFormat decimal = new DecimalFormat("00");
		String selectTime = new StringBuilder().append(mYear).append("-")
				.append(decimal.format(mMonth)).append("-")
				.append(decimal.format(mDay)).append(" ")
				.append(decimal.format(mHour)).append(":")
				.append(decimal.format(mMinute)).toString();
		if (fromFlag != null) {
			if (fromFlag.equals("EXTRA_FLAG_START")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == START_TIME)) {
				// 小于当前时间则取当前时间
				if (DateUtil.compareBigToCurrent(selectTime)) {
					// A start before now snaps to the current time; for example, 10:03 later
					// becomes 10:05 when resetCurrentMin rounds it up.
					calendar = Calendar.getInstance();
					// 拿出新的时间
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH) + 1;
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
					mHour = calendar.get(Calendar.HOUR_OF_DAY);
					mMinute = calendar.get(Calendar.MINUTE);
				}
				// This check still uses selectTime, the string built before any snap above, and
				// not the updated fields.
				if (!DateUtil.compareBigToDuration(selectTime,
						getNextMonthLastDay())) {
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date timeDate = dfs.parse(getNextMonthLastDay());
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 判断出来的值在指定的值域范围
				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				// The same repositioning ends every branch, so the wheels always show the
				// corrected fields.
				hourView.setCurrentItem(mHour);
				resetCurrentMin(mMinute);
			} else if (fromFlag.equals("EXTRA_FLAG_BACK")
					|| (fromFlag.equals("EXTRA_FLAG_CALENDAR") && TYPE == END_TIME)) {

				// The end must be at least one hour after the start. With start 2016-03-01 10:00,
				// choosing 10:30 snaps to 11:00.
				if (!TextUtils.isEmpty(cacheStartTime)) {
					// 判断时间是上车时间的加1小时
					if (!DateUtil.compareBigToDurationToOneHour(cacheStartTime,
							selectTime)) {
						SimpleDateFormat dfs = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						try {
							Date timeDate = dfs.parse(cacheStartTime);
							calendar = Calendar.getInstance();
							calendar.setTime(timeDate);
							calendar.add(Calendar.HOUR_OF_DAY, 1);
							mYear = calendar.get(Calendar.YEAR);
							mMonth = calendar.get(Calendar.MONTH) + 1;
							mDay = calendar.get(Calendar.DAY_OF_MONTH);
							mHour = calendar.get(Calendar.HOUR_OF_DAY);
							mMinute = calendar.get(Calendar.MINUTE);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} else {// 没有上车时间
				// 默认当前时间加一个小时
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// Without a start time, the lower limit is one hour from now.
					String currTime = dfs.format(new Date());
					if (!DateUtil.compareBigToDurationToOneHour(currTime,
							selectTime)) {
						calendar = Calendar.getInstance();
						calendar.add(Calendar.HOUR_OF_DAY, 1);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					}
				}
				// Both end-time modes also share the upper limit of getNextMonthLastDay.
				if (!DateUtil.compareBigToDuration(selectTime,
						getNextMonthLastDay())) {
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date timeDate = dfs.parse(getNextMonthLastDay());
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 判断出来的值在指定的值域范围
				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				hourView.setCurrentItem(mHour);
				resetCurrentMin(mMinute);
			} else if (fromFlag.equals("advance_back")) {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String currentTime = dateformat.format(new Date());
				// The current time wins over cacheEndTime because of the else-if: the second limit
				// is checked only when the first passes.
				if (!DateUtil.compareBigToDuration(currentTime, selectTime)) {
					calendar = Calendar.getInstance();
					mYear = calendar.get(Calendar.YEAR);
					mMonth = calendar.get(Calendar.MONTH) + 1;
					mDay = calendar.get(Calendar.DAY_OF_MONTH);
					mHour = calendar.get(Calendar.HOUR_OF_DAY);
					mMinute = calendar.get(Calendar.MINUTE);
				} else if (!DateUtil.compareBigToDuration(selectTime,
						cacheEndTime)) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date BottomDate = sdf.parse(cacheEndTime);
						calendar = Calendar.getInstance();
						calendar.setTime(BottomDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 判断出来的值在指定的值域范围
				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				hourView.setCurrentItem(mHour);
				resetCurrentMin(mMinute);
			} else if (fromFlag.equals("relet")) {
				// relet cannot go earlier than cacheEndTime, and snaps back to it.
				if (!DateUtil.compareBigToDuration(cacheEndTime, selectTime)) {
					// 小于还车时间
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date upDate = sdf.parse(cacheEndTime);
						calendar = Calendar.getInstance();
						calendar.setTime(upDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// The later limit is one calendar month after cacheDefTime; it is skipped when
				// cacheDefTime is empty or cannot be parsed.
				if (!TextUtils.isEmpty(cacheDefTime)) {
					if (!TextUtils.isEmpty(getAfterMonth(cacheDefTime))) {
						if (!DateUtil.compareBigToDuration(selectTime,
								getAfterMonth(cacheDefTime))) {
							SimpleDateFormat dfs = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							try {
								Date timeDate = dfs
										.parse(getAfterMonth(cacheDefTime));
								calendar = Calendar.getInstance();
								calendar.setTime(timeDate);
								mYear = calendar.get(Calendar.YEAR);
								mMonth = calendar.get(Calendar.MONTH) + 1;
								mDay = calendar.get(Calendar.DAY_OF_MONTH);
								mHour = calendar.get(Calendar.HOUR_OF_DAY);
								mMinute = calendar.get(Calendar.MINUTE);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
				}
				// 判断出来的值在指定的值域范围
				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				hourView.setCurrentItem(mHour);
				resetCurrentMin(mMinute);
			} else if (fromFlag.equals("offline_pay")) {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				String currentTime = dateformat.format(new Date());
				// A failed check snaps to the adjusted current time itself.
				if (!DateUtil.compareBigToDuration(selectTime,
						GetTimeUtils.getResultTime2(currentTime))) {
					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						Date timeDate = dfs.parse(GetTimeUtils
								.getResultTime2(currentTime));
						calendar = Calendar.getInstance();
						calendar.setTime(timeDate);
						mYear = calendar.get(Calendar.YEAR);
						mMonth = calendar.get(Calendar.MONTH) + 1;
						mDay = calendar.get(Calendar.DAY_OF_MONTH);
						mHour = calendar.get(Calendar.HOUR_OF_DAY);
						mMinute = calendar.get(Calendar.MINUTE);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// 判断出来的值在指定的值域范围
				dayView.setCurrentItem(getDaysCount(mYear, mMonth, mDay) - 1);
				hourView.setCurrentItem(mHour);
				resetCurrentMin(mMinute);
			}
		}
	}

	/**
	 * 根据起始时间计算结束时间
	 * 
	 * @param resultTime
	 */
	private String getEndTimeAboutPackages(String resultTime) {
		// Returns the chosen start plus mPackagesHour hours as yyyy-MM-dd HH:mm, only in
		// EXTRA_FLAG_START mode when resultTime differs from cacheStartTime; every other case, and
		// any parse failure, gives null.
		if (fromFlag != null && fromFlag.equals("EXTRA_FLAG_START")
				&& !resultTime.equals(cacheStartTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				Date date = sdf.parse(resultTime);
				calendar.setTime(date);
				// Adding to Calendar.HOUR moves the time by whole hours, for example 2016-03-01
				// 10:00 plus 24 gives 2016-03-02 10:00.
				calendar.add(Calendar.HOUR, mPackagesHour);

				int yearEnd = calendar.get(Calendar.YEAR);
				int monthEnd = calendar.get(Calendar.MONTH);
				int dayEnd = calendar.get(Calendar.DATE);
				int hourEnd = calendar.get(Calendar.HOUR_OF_DAY);
				int minEnd = calendar.get(Calendar.MINUTE);

				// Calendar months count from 0, so 1 is February, and the output adds 1 back to
				// the month.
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

				return String.format("%04d-%02d-%02d %02d:%02d", yearEnd,
						monthEnd + 1, dayEnd, hourEnd, minEnd);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 确认事件
	 */
	class SubmitClickListener implements View.OnClickListener {
		/**
		 * Builds resultTime from the fields, which mLoopListener has already corrected, since both
		 * buttons stay disabled while a wheel scrolls.
		 */
		@Override
		public void onClick(View v) {
			String parten = "00";
			DecimalFormat decimal = new DecimalFormat(parten);
			String resultTime = new StringBuilder().append(mYear).append("-")
					.append(decimal.format(mMonth)).append("-")
					.append(decimal.format(mDay)).append(" ")
					.append(decimal.format(mHour)).append(":")
					.append(decimal.format(mMinute)).toString();

			if (fromFlag != null) {
				// Start mode returns result code 2; back mode, and every other mode that is not
				// calendar mode, returns 4, all under DATE_KEY.
				if (fromFlag.equals("EXTRA_FLAG_START")) {
					Intent intent = new Intent();
					intent.putExtra("DATE_KEY", resultTime);
					setResult(2, intent);
					finish();
				} else if (fromFlag.equals("EXTRA_FLAG_BACK")) {
					Intent intent = new Intent();
					intent.putExtra("DATE_KEY", resultTime);
					setResult(4, intent); // 返回结果码 = 4
					finish();
				} else if (fromFlag.equals("EXTRA_FLAG_CALENDAR")) {
					// In the start stage the time is kept and the screen stays open for the end
					// stage.
					if (TYPE == START_TIME) {
						cacheStartTime = resultTime;
						toEndTime();
					} else if (TYPE == END_TIME) {
						// The availability checks run only when a start time exists; then booking
						// and the finish_calendar broadcast follow.
						if (!TextUtils.isEmpty(cacheStartTime)) {
							cacheEndTime = resultTime;
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							try {
								Date mStartDate = sdf.parse(cacheStartTime);
								Date mEndDate = sdf.parse(cacheEndTime);
								long mStartTime = mStartDate.getTime();
								long mEndTime = mEndDate.getTime();
								// 判断租车区间是否与不可租时段重叠
								if (cdr != null
										&& cdr.getUnavailables2() != null
										&& cdr.getUnavailables2().size() > 0) {
									for (int i = 0; i < cdr
											.getUnavailables2().size(); i++) {
										// Each unavailable period is one string: the first 16
										// characters are the start, the character at index 16 is
										// skipped, and the rest is the end, all as yyyy-MM-dd
										// HH:mm.
										String unavailables2Start = cdr
												.getUnavailables2().get(i)
												.substring(0, 16);
										String unavailables2End = cdr
												.getUnavailables2()
												.get(i)
												.substring(
														17,
														cdr.getUnavailables2()
																.get(i)
																.length());
										Date mUnavailables2StartDate = sdf
												.parse(unavailables2Start);
										Date mUnavailables2EndDate = sdf
												.parse(unavailables2End);
										long mUnavailables2StartTime = mUnavailables2StartDate
												.getTime();
										long mUnavailables2EndTime = mUnavailables2EndDate
												.getTime();
										// A period is rejected when its start or end falls inside
										// the chosen range (ends included), or when it covers the
										// whole range. A parse failure stops the scan and goes on
										// to the day checks.
										if ((mUnavailables2StartTime >= mStartTime && mUnavailables2StartTime <= mEndTime)
												|| (mUnavailables2EndTime >= mStartTime && mUnavailables2EndTime <= mEndTime)) {// 区间里面有不可租时段
											Toast.makeText(
													SelectDateTimeActivity.this,
													"您租车区间内有不可租时段",
													Toast.LENGTH_SHORT).show();
											return;
										} else if (mUnavailables2StartTime <= mStartTime
												&& mUnavailables2EndTime >= mEndTime) { // 区间里面有不可租时段
											// This message and return handle the period that
											// covers the whole range.
											Toast.makeText(
													SelectDateTimeActivity.this,
													"您租车区间内有不可租时段",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// An entry matches when it is a substring of a date from this list
							// formatted as yyyy-MM-dd HH:mm, so an entry holding only a date part
							// matches any time on that day.
							List<Date> dates = DateUtil
									.getDatesBetweenTwoDate(cacheStartTime,
											cacheEndTime);
							if (cdr != null && cdr.getUnavailables() != null
									&& cdr.getUnavailables().size() > 0) {
								for (Date dd : dates) {
									String newTime = sdf.format(dd);
									for (int i = 0; i < cdr.getUnavailables()
											.size(); i++) {
										if (newTime.contains(cdr
												.getUnavailables().get(i))) {
											Toast.makeText(
													SelectDateTimeActivity.this,
													"您租车区间内有不可租时段",
													Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
							}

						}
						// clickBook does nothing when the user is not logged in, but the broadcast
						// and finish below still run.
						clickBook();
						Intent intent = new Intent();
						intent.setAction("com.valsatro.monkeyking.finish_calendar");
						sendBroadcast(intent);
						finish();
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("DATE_KEY", resultTime);
					setResult(4, intent); // 返回结果码 = 4
					finish();
				}
			}
		}

	}

	/**
	 * 取消事件
	 */
	class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same handling as the back key: in the end stage of calendar mode, cancel returns to
			// the start stage.
			if (fromFlag.equals("EXTRA_FLAG_CALENDAR")) {
				switch (TYPE) {
				case START_TIME:
					finish();
					break;
				case END_TIME:
					TYPE = 0x00;
					preData();
					break;
				default:
					break;
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * 取回现在的年月日时分
	 */
	private void getCurrentItem() {
		// Turns the three wheel indices back into the fields. The day index gives the year by
		// counting past whole years from mFirstYear, and the day label gives month and day.
		int mDayIndex = LoopView.getSelectedItem(dayView);
		// The wheel lists its years one after another, so the index also tells the year.
		mYear = mFirstYear;
		// getDaysCount(mYear + 1, 1, 1) - 1 is the index of 1 January of the next year. With
		// mFirstYear 2015 and index 400: 400 >= 365 makes the year 2016, then 400 < 731 stops.
		while (mDayIndex >= getDaysCount(mYear + 1, 1, 1) - 1) {
			mYear++;
		}

		// The index is the hour directly, because the hour list runs from 00 to 23.
		mHour = LoopView.getSelectedItem(hourView);

		int minIndex = LoopView.getSelectedItem(minuteView);
		if (minutes.size() - 1 >= minIndex)
			mMinute = Integer.valueOf(minutes.get(minIndex));

		// Date labels look like 02月05日 followed by the weekday, so the part before the first space
		// is the date. Index 400 above gives 2016年02月05日, which is 5 February.
		if ((days.get(mDayIndex)).contains(" ")) {
			String str = mYear + "年" + (days.get(mDayIndex)).split(" ")[0];
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			try {
				Date date = format.parse(str);
				mMonth = date.getMonth() + 1;
				mDay = date.getDate();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Only today's entry, 今天, has no space, so the current month and day are used for it.
			calendar = Calendar.getInstance();
			mMonth = calendar.get(Calendar.MONTH) + 1;
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
	}

	/**
	 * 获取指定时间后一个月的时间
	 * 
	 * @return
	 */
	private String getAfterMonth(String cacheDefTime) {
		// Adds one calendar month to a yyyy-MM-dd HH:mm time. Calendar.add pins the day to the
		// month's last day, so 2016-01-31 10:00 gives 2016-02-29 10:00. Returns null if the input
		// cannot be parsed.
		DecimalFormat decimal = new DecimalFormat("00");
		int tempYear, tempMonth, tempDay, tempHour, tempMinute;
		String s = null;

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date tempDate = dfs.parse(cacheDefTime);
			calendar = Calendar.getInstance();
			calendar.setTime(tempDate);
			calendar.add(Calendar.MONTH, 1);
			tempYear = calendar.get(Calendar.YEAR);
			tempMonth = calendar.get(Calendar.MONTH) + 1;
			tempDay = calendar.get(Calendar.DAY_OF_MONTH);
			tempHour = calendar.get(Calendar.HOUR_OF_DAY);
			tempMinute = calendar.get(Calendar.MINUTE);
			s = new StringBuilder().append(tempYear).append("-")
					.append(decimal.format(tempMonth)).append("-")
					.append(decimal.format(tempDay)).append(" ")
					.append(decimal.format(tempHour)).append(":")
					.append(decimal.format(tempMinute)).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * 获取下个月最后一天的23:55
	 * 
	 * @return
	 */
	private String getNextMonthLastDay() {
		DecimalFormat decimal = new DecimalFormat("00");
		calendar = Calendar.getInstance();
		// Two months ahead, then the first of that month at 00:00, then minus five minutes, gives
		// the last day of next month at 23:55. From 2016-01-15: 2016-03-15, then 2016-03-01 00:00,
		// then 2016-02-29 23:55.
		calendar.add(Calendar.MONTH, 2);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String newDate = new StringBuilder().append(year).append("-")
				.append(decimal.format(month)).append("-")
				.append(decimal.format(1)).append(" ")
				.append(decimal.format(0)).append(":")
				.append(decimal.format(0)).toString();
		String resultDate = null;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			calendar.setTime(dfs.parse(newDate));
			calendar.add(Calendar.MINUTE, -5);
			int resultYear, resultMonth, resultDay, resultHour, resultMin;
			resultYear = calendar.get(Calendar.YEAR);
			resultMonth = calendar.get(Calendar.MONTH) + 1;
			resultDay = calendar.get(Calendar.DAY_OF_MONTH);
			resultHour = calendar.get(Calendar.HOUR_OF_DAY);
			resultMin = calendar.get(Calendar.MINUTE);
			resultDate = new StringBuilder().append(resultYear).append("-")
					.append(decimal.format(resultMonth)).append("-")
					.append(decimal.format(resultDay)).append(" ")
					.append(decimal.format(resultHour)).append(":")
					.append(decimal.format(resultMin)).toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return resultDate;
	}

	/**
	 * 年月日时分加载
	 * 
	 * @param minYear
	 *            年份最小值
	 * @param maxYear
	 *            年份最大值
	 */
	public void initData(int minYear, int maxYear) {
		// Refills every list from scratch, so calling it again does not duplicate entries.
		years.clear();
		days.clear();
		hours.clear();
		minutes.clear();

		// getDaysCount and getCurrentItem count wheel indices from this year, so it must match the
		// first year added below.
		mFirstYear = minYear;
		for (int i = minYear; i <= maxYear; i++) {
			years.add(i + "年");
			initDays(i);
		}

		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		// Twenty-four hour entries, so a wheel index equals the hour.
		for (int i = 0; i < 24; i++) {
			hours.add(decimal.format(i));
		}

		// Twelve entries, 00 to 55; any minute above 55 has no step, which resetCurrentMin
		// handles.
		for (int j = 0; j < 60; j = j + 5) {// 5分钟为一步
			minutes.add(decimal.format(j));
		}
	}

	/**
	 * 日加载
	 * 
	 * @param targetYear
	 *            年份
	 */
	private void initDays(int targetYear) {
		// Appends the year's 365 or 366 entries in calendar order, so an entry's index is its day
		// counted from the wheel's first year minus one, matching getDaysCount.
		for (int j = 1; j <= 12; j++) {
			switch (j) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				addData(targetYear, j, 31);// 大月
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				addData(targetYear, j, 30);// 小月
				break;
			case 2:
				if (isLeapYear(targetYear)) {
					addData(targetYear, j, 29);// 闰年
				} else {
					addData(targetYear, j, 28);// 非闰年
				}
				break;
			}
		}
		// Called after every year, so the wheel only holds all three years after the last call in
		// initData.
		dayView.setArrayList(days);
	}

	/**
	 * 是否是闰年
	 * 
	 * @param targetYear
	 *            年
	 * @return
	 */
	private boolean isLeapYear(int targetYear) {
		// The Gregorian rule: 2016 and 2000 are leap years, 1900 is not.
		return ((targetYear % 4 == 0) && (targetYear % 100 != 0))
				|| (targetYear % 400 == 0);
	}

	/**
	 * 往日加载数据
	 * 
	 * @param targetYear
	 *            年
	 * @param targetMonth
	 *            月
	 * @param dayCount
	 *            当月总共有多少日
	 */
	private void addData(int targetYear, int targetMonth, int dayCount) {
		// Adds one label per day of the month. Today's date gets 今天 instead of a label, and
		// getCurrentItem depends on that label having no space.
		String parten = "00";
		DecimalFormat decimal = new DecimalFormat(parten);
		calendar = Calendar.getInstance();
		for (int i = 0; i < dayCount; i++) {// 日
			// calendar was reset to now just above, so this compares each day with today.
			if (targetYear == calendar.get(Calendar.YEAR)
					&& targetMonth == calendar.get(Calendar.MONTH) + 1
					&& i == calendar.get(Calendar.DAY_OF_MONTH) - 1) {
				days.add("今天");
			} else {
				String str = decimal.format(targetMonth)
						+ "月"
						+ decimal.format(i + 1)
						+ "日";
				// Two spaces separate the date from the weekday; getCurrentItem splits on the
				// first space.
				days.add(str
						+ "  "
						+ getWeekOfDate(targetYear, targetMonth, i + 1));// 周
			}
		}
	}

	private String getWeekOfDate(int year, int mounth, int day) {

		Calendar cal = Calendar.getInstance();
		cal.set(year, mounth - 1, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives an index from 0 to 6
		// into weekDays.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return weekDays[w];
	}

	/**
	 * 计算指定日期是日滚轮首年起的第几天
	 */
	private int getDaysCount(int targetYear, int targetMonth, int targetDay) {
		// Returns the 1-based day number from 1 January of mFirstYear. With mFirstYear 2015,
		// 2016-03-01 gives 365 + 31 + 29 + 1 = 426, which is wheel index 425.
		boolean yn = (targetYear % 4 == 0 && targetYear % 100 != 0)
				|| (targetYear % 400 == 0);
		int totalDays = 0;
		// Adds whole years before the target year; a target year at or before mFirstYear adds
		// nothing here.
		for (int y = mFirstYear; y < targetYear; y++) {
			totalDays = totalDays + (isLeapYear(y) ? 366 : 365);
		}

		for (int i = 1; i < targetMonth; i++) {
			int everyMonthDay;
			switch (i) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				everyMonthDay = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				everyMonthDay = 30;
				break;
			case 2:
				if (yn) {
					everyMonthDay = 29;
				} else {
					everyMonthDay = 28;
				}
				break;
			default:
				everyMonthDay = 31;
			}
			totalDays = totalDays + everyMonthDay;
		}

		// The day itself is added last, which makes the count 1-based.
		totalDays = totalDays + targetDay;
		return totalDays;
	}

	@Override
	public void startActivity(Intent intent) {
		// Every activity this screen starts slides in from the bottom.
		super.startActivity(intent);
		this.overridePendingTransition(R.anim.push_bottom_in, 0);
	}

	@Override
	public void finish() {
		// Every close of this screen, including the ones in clickBook and submit, slides out to
		// the bottom.
		super.finish();
		this.overridePendingTransition(0, R.anim.push_bottom_out);
	}

	/**
	 * While any wheel moves, both buttons are disabled and the selection is only flagged, never
	 * moved; getCurrentItem must run first because the check reads the fields.
	 */
	ScrollListener msScrollListener = new ScrollListener() {
		@Override
		public void onScroll() {
			cancel_btn.setEnabled(false);
			submit_btn.setEnabled(false);
			setSelectTextColor(true);
			getCurrentItem();
			setScrollBetween();
		}
	};

	/**
	 * When a wheel settles, the buttons are enabled again and setDateBetween snaps the fields and
	 * wheels into range, so submit reads a corrected time.
	 */
	LoopListener mLoopListener = new LoopListener() {
		@Override
		public void onItemSelect(int item) {
			cancel_btn.setEnabled(true);
			submit_btn.setEnabled(true);
			setSelectTextColor(true);
			getCurrentItem();
			setDateBetween();
		}
	};
}
