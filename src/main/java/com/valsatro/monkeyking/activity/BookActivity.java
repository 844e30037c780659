/*
 * Drives the rental order screen, from the chosen car, site and time range to a placed order.
 * getExtras fills the booking fields from the launching intent, then initView, initData and
 * setListener bind the widgets, pick the start and end times and wire the clicks. Every resume and
 * every change of time, return site or door service starts a CalcAsyncTask that posts to
 * /order/calc. A successful quote enables the book button, and setCalcData keeps the door-service
 * fees that BookAsyncTask later posts to /order/add. Child screens report back through
 * onActivityResult by request code, and both tasks read the shared time, site, mileage and fee
 * fields from their background threads.
 */
package com.valsatro.monkeyking.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mobstat.StatService;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.MealAdapter;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.CarDetailJsonBean;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarDetailResultForH5;
import com.valsatro.monkeyking.bean.Meal;
import com.valsatro.monkeyking.bean.OrderAddEntity;
import com.valsatro.monkeyking.bean.OrderAddResult;
import com.valsatro.monkeyking.bean.Site;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.choosepoi.ChoosePoiActivity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.DialogUtil;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.UserManager;
import com.valsatro.monkeyking.view.EditTextPreIme;
import com.valsatro.library.widget.ReboundScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * 预订下单Activity
 */
public class BookActivity extends BaseFragmentActivity {

	/**
	 * Request code for the login screen opened when the server answers code "3". onActivityResult
	 * reruns the quote for it, but only when the login screen returns a data intent.
	 */
	public static final int FROM_BOOK = 300;

	private static final String TAG = "BookActivity";

	private TextView mIllegalDeposit, mCarName;
	private TextView mVehicleDeposit, mTakeOil, mReturnOil;
	private TextView mTakeTime, mReturnTime, mUseTime;
	private TextView mTakeBusinessTime, mReturnBusinessTime;
	private TextView mTakeSite, mReturnSite, mTotalCash, mCarTransmission,
			mTakeWeek, mReturnWeek;
	private CheckBox mTakeCheckBox, mReturnCheckBox, mProtocolCheckBox;
	private ImageView mCarImg;
	private Context mContext;
	private MealAdapter mAdapter;
	private Meal mSelectMeal;
	private EditTextPreIme etAddress, etReturnAddress;
	/**
	 * The "0" pattern formats money as a whole number with the default half-even rounding, so
	 * 1500.6 shows as "1501".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0");

	private ReboundScrollView mScrollView;

	/**
	 * Return site id. It starts equal to get_id and changes only when a site comes back under
	 * request code 0; CalcAsyncTask sends it as is and BookAsyncTask falls back to get_id when it
	 * is empty.
	 */
	private String return_id;
	private String carId;

	private TextView mAgreements;
	private Site site, return_site;
	private String get_id;
	private LinearLayout mPackageLinear;
	private ListView mPackageListView;
	private DisplayImageOptions options;
	private LinearLayout mTakeTimeLinear, mReturnTimeLinear;
	private RelativeLayout mCostDetails;
	private Button mBookBtn;
	private LinearLayout mService_Phone;

	/**
	 * fromtime and totime hold the site's business hours as "HH:mm:ss". startTime and endTime hold
	 * the booking range, which book() parses as "yyyy-MM-dd HH:mm".
	 */
	private String fromtime, totime, startTime = null, endTime = null;
	private String car_img_url = "", transmission = "", hour_price = "",
			day_price = "";

	/**
	 * Deposits shown in initData, read from preferences for a detail launch and from the car's
	 * pays for an H5 launch.
	 */
	float mCarDetailDeposit, mCarDetailIllegaDeposit;

	private CarLib mCarLib;

	/**
	 * Door-service radius of each site, in the kilometres used by the prompts. A value of zero or
	 * less turns the matching door service off.
	 */
	private int returnSiteRadius, sendSiteRadius;
	private String book_site_id, book_site_name, book_site_phone;

	/**
	 * Gate the onSendService and onReturnService toggles, set from the site radii in initData and
	 * in the request-0 result.
	 */
	private boolean isSendClickable = true;
	private boolean isReturnClickable = true;

	/**
	 * Last quote whose code was "0"; the cost-detail click passes it on, and it stays null until
	 * such a quote arrives.
	 */
	private CalcResult calcResult;
	CarDetailResultForH5 mCarDetailResultForH5;

	private CarDetailResult mCarDetailResult;
	/**
	 * sf parses the site hours and msf prints them, so "08:00:00" is shown as "08:00".
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat msf = new SimpleDateFormat("HH:mm");
	private String mStartTimeFormCalendar, mEndTimeFormCalendar;

	/**
	 * mMeals holds every package of the car and mSamllMeals only the selected one, which is the
	 * single row the package list shows.
	 */
	private List<Meal> mMeals = new ArrayList<Meal>();
	private List<Meal> mSamllMeals = new ArrayList<Meal>();
	/**
	 * Filled with each day of the booking when the traffic-restriction check runs in the book
	 * button click.
	 */
	private List<Date> bookDates = new ArrayList<Date>();
	/**
	 * Traffic restriction of the car: 1 to 7 name a weekday with Monday as 1, 8 and 9 name odd or
	 * even days of the month, and zero or less skips the check.
	 */
	private int limit = -1;

	private String ed_addr, re_ed_addr;
	/**
	 * Index of the selected package in mMeals; -1 means no package and hides the package row.
	 */
	private int mMealIndex = -1;
	/**
	 * -1 marks a coordinate that is not set yet, and BookAsyncTask sends a location only when both
	 * of its values differ from -1.
	 */
	private double get_lat = -1, get_lng = -1, user_get_lat = -1,
			user_get_lng = -1, return_lat = -1, return_lng = -1,
			user_return_lat = -1, user_return_lng = -1;
	private String user_ed_addr, user_return_ed_addr, return_fromTime = "",
			return_toTime = "";

	/**
	 * Door-service distances in kilometres with one decimal, and the matching fees taken from the
	 * last successful quote.
	 */
	private float takeMile, returnMile;
	private float sendService, returnService;
	private boolean isPackage = false;

	/**
	 * Picked address text and the out-of-range flag returned by the point picker for delivery
	 * (poi, isOut) and for collection (return_poi, isreOut).
	 */
	private String poi = null;
	private String return_poi = null;
	private boolean isOut = false;
	private boolean isreOut = false;

	/**
	 * Reads the booking data from one of three launches: detail extras under "BOOK_CARID", an H5
	 * configuration under "BOOK_ACTIVITY_CONFIG", or "BOOK_CARID" "FromCarDetail"/"FromIdenti", whose
	 * car the car-type pages stored under CAR_DETAIL_JSON and which is read as an H5 configuration.
	 * With none, all fields keep their defaults and null is returned.
	 */
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Log.e(TAG, "intent =" + intent.toString());
		String bookCarId = intent.getStringExtra("BOOK_CARID");
		// A car id other than the two marker values means the car-detail page sent every field as
		// a separate extra.
		if (intent.hasExtra("BOOK_CARID") && !"FromCarDetail".equals(bookCarId) && !"FromIdenti".equals(bookCarId)) {
			Bundle b = intent.getExtras();
			mCarDetailResult = (CarDetailResult) b.get("car_detail_result");
			carId = b.getString("BOOK_CARID");
			car_img_url = b.getString("CAR_IMG_URL");
			transmission = b.getString("CAR_TRANSMISSION");
			this.limit = b.getInt("BOOK_LIMIT");
			site = (Site) b.getSerializable("site_carDetail");
			fromtime = b.getString("FROM_TIME");
			totime = b.getString("TO_TIME");
			get_id = b.getString("SITE_ID");
			return_id = b.getString("SITE_ID");
			get_lat = b.getDouble("SITE_LAT");
			get_lng = b.getDouble("SITE_LNG");
			return_lat = b.getDouble("SITE_LAT");
			return_lng = b.getDouble("SITE_LNG");
			ed_addr = b.getString("SITE_ADDR");
			re_ed_addr = b.getString("SITE_ADDR");
			// One site serves both pickup and return at first, so its radius also seeds both
			// door-service radii.
			returnSiteRadius = sendSiteRadius = b.getInt("SITE_RADIUS");
			book_site_id = b.getString("SITE_ID");
			book_site_name = b.getString("SITE_NAME");
			book_site_phone = b.getString("SITE_PHONE");

			if (intent.hasExtra("car_package")) {
				mMeals = (ArrayList<Meal>) b.get("car_package");
				mMealIndex = b.getInt("car_package_index");
				isPackage = true;
			}

			if (intent.hasExtra("FROM_TIME")
					&& intent.hasExtra("TO_TIME")) {
				fromtime = b.getString("FROM_TIME");
				totime = b.getString("TO_TIME");
			}
			if (intent.hasExtra("START_TIME_FROM_CALENDAR")
					&& intent.hasExtra("END_TIME_FROM_CALENDAR")) {
				mStartTimeFormCalendar = b
						.getString("START_TIME_FROM_CALENDAR");
				mEndTimeFormCalendar = b
						.getString("END_TIME_FROM_CALENDAR");
			}
			// This path takes the deposits from preferences, not from the extras.
			mCarDetailDeposit = SharedPreferencesUtil.getInstance().getFloat(
					"CAR_DEPOSIT_KEY");
			mCarDetailIllegaDeposit = SharedPreferencesUtil.getInstance()
					.getFloat("ILLEGAL_DEPOSIT_KEY");
		} else if (intent.hasExtra("BOOK_ACTIVITY_CONFIG") || intent.hasExtra("BOOK_CARID")) {
			Bundle b = intent.getExtras();
			mCarDetailResultForH5 = (CarDetailResultForH5) b
					.get("BOOK_ACTIVITY_CONFIG");
			// With no configuration object in the extras, the car is rebuilt from the JSON kept
			// under CAR_DETAIL_JSON.
			if (mCarDetailResultForH5 == null) {
				mCarDetailResultForH5 = new CarDetailResultForH5();
				mCarDetailResultForH5.setCarDic(JsonUtils.fromJson(UserManager.getInstance().getString("CAR_DETAIL_JSON"), CarDetailJsonBean.class).getCarDetail());
			}
			mCarDetailResult = mCarDetailResultForH5.getCarDic();
			carId = mCarDetailResult.getCarid();
			Log.e(TAG, "Enter CarEntity.BOOK_ACTIVITY_CONFIG, mCarDetailResult="
					+ mCarDetailResult.toString());

			car_img_url = mCarDetailResult.getPics().getPic1();
			transmission = mCarDetailResult.getBasics().getTransmission();
			this.limit = mCarDetailResult.getLimit();
			site = mCarDetailResult.getSite();
			fromtime = mCarDetailResult.getSite().getFrom_time();
			totime = mCarDetailResult.getSite().getTo_time();
			get_id = mCarDetailResult.getSite().getSiteid();
			return_id = get_id;
			get_lat = mCarDetailResult.getSite().getLocation().getLat();
			get_lng = mCarDetailResult.getSite().getLocation().getLng();
			return_lat = get_lat;
			return_lng = get_lng;
			ed_addr = mCarDetailResult.getSite().getAddress();
			re_ed_addr = ed_addr;
			returnSiteRadius = sendSiteRadius = mCarDetailResult.getSite()
					.getRadius();
			book_site_id = mCarDetailResult.getSite().getSiteid();
			book_site_name = mCarDetailResult.getSite().getName();
			book_site_phone = mCarDetailResult.getSite().getPhone();
			if (mCarDetailResult.getPackages() != null) {
				mMeals = mCarDetailResult.getPackages();
				isPackage = true;
			}
			if (intent.hasExtra("START_TIME_FROM_CALENDAR")
					&& intent.hasExtra("END_TIME_FROM_CALENDAR")) {
				mStartTimeFormCalendar = b
						.getString("START_TIME_FROM_CALENDAR");
				mEndTimeFormCalendar = b
						.getString("END_TIME_FROM_CALENDAR");
			}
			// The configuration's own start and end times replace any calendar extras read just
			// above.
			mStartTimeFormCalendar = mCarDetailResultForH5.getStartTime();
			mEndTimeFormCalendar = mCarDetailResultForH5.getEndTime();
			mCarDetailDeposit = mCarDetailResult.getPays().getCar_deposit();
			mCarDetailIllegaDeposit = mCarDetailResult.getPays()
					.getIllegal_deposit();
			// The insurance amounts are stored in preferences because both tasks read them from
			// there, and the car type is stored because initData shows it as the car name.
			SharedPreferencesUtil
					.getInstance()
					.setFloat(
							"BASIC_INSURANCE_KEY",
							mCarDetailResult.getPays()
									.getBasic_insurance());
			SharedPreferencesUtil
					.getInstance()
					.setFloat(
							"ADDITIONAL_INSURANCE_KEY",
							mCarDetailResult.getPays()
									.getAdditional_insurance());
			SharedPreferencesUtil.getInstance().saveCarType(
					mCarDetailResult.getBasics().getType());

			book_site_id = mCarDetailResult.getSite().getSiteid();
			carId = mCarDetailResult.getCarid();
			SharedPreferencesUtil.getInstance().saveGroupId(
					mCarDetailResult.getGroupid());
		}
		// Null when neither launch form matched.
		return carId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_book);
		mContext = this;

		// Must run before initView and initData, which read mMealIndex, the site fields and the
		// prices this call fills.
		getExtras();

		initView();
		initData();
		setListener();
		// Records time spent on the order-add page for the app's report data.
		ReportDataManager.getInstance(mContext).addUserTime(
				ReportContants.PAGE_ORDER_ADD);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);
		// Requotes on every resume, the first one included. The book button stays gray and
		// unclickable until a quote returns code "0".
		new CalcAsyncTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mScrollView = (ReboundScrollView) findViewById(R.id.mScrollView);
		this.mCarImg = (ImageView) findViewById(R.id.car_img); // 填充车辆动态图片
		this.mCarName = (TextView) findViewById(R.id.tv_carname); // 填充车辆动态名称
		this.mCarTransmission = (TextView) findViewById(R.id.transmission); // 填充手自动标志

		this.mVehicleDeposit = (TextView) findViewById(R.id.tv_vehiclecash);
		this.mIllegalDeposit = (TextView) findViewById(R.id.tv_illegalcash);
		mPackageLinear = (LinearLayout) findViewById(R.id.package_ll);
		// The package row is shown only for a detail launch that carried a package index.
		if (mMealIndex == -1) {
			mPackageLinear.setVisibility(View.GONE);
		} else {
			mPackageLinear.setVisibility(View.VISIBLE);
		}

		mPackageListView = (ListView) findViewById(R.id.package_lv);

		// The adapter is created once and is filled with the selected package in initData.
		if (mAdapter == null) {
			mAdapter = new MealAdapter(mContext);
			mPackageListView.setAdapter(mAdapter);
		}
		mPackageListView.setClickable(false);

		mTakeTimeLinear = (LinearLayout) findViewById(R.id.gotaketime_relative); // 选择取车时间段
		mTakeWeek = (TextView) findViewById(R.id.tv_takeweek);
		mTakeTime = (TextView) findViewById(R.id.tv_taketime);
		mTakeBusinessTime = (TextView) findViewById(R.id.tv_takebusinesstime); // 取车时间段
		mReturnTimeLinear = (LinearLayout) findViewById(R.id.goreturntime_relative);// 选择还车时间段
		mReturnWeek = (TextView) findViewById(R.id.tv_returnweek);
		mReturnTime = (TextView) findViewById(R.id.tv_returntime); // 还车时间段
		mReturnBusinessTime = (TextView) findViewById(R.id.tv_returnbusinesstime);
		mUseTime = (TextView) findViewById(R.id.tv_usetime); // 用车时长
		mTakeSite = (TextView) findViewById(R.id.addr);
		mTakeCheckBox = (CheckBox) findViewById(R.id.send_cb);
		etAddress = (EditTextPreIme) findViewById(R.id.ed_address);
		etAddress.setClickable(false);
		mTakeOil = (TextView) findViewById(R.id.take_des);
		mReturnSite = (TextView) findViewById(R.id.return_addr);
		mReturnCheckBox = (CheckBox) findViewById(R.id.return_cb);
		etReturnAddress = (EditTextPreIme) findViewById(R.id.return_ed_address);
		mReturnOil = (TextView) findViewById(R.id.return_des);
		mService_Phone = (LinearLayout) findViewById(R.id.service_phone_ll); // 拨打电话
		mProtocolCheckBox = (CheckBox) findViewById(R.id.cb3);
		mAgreements = (TextView) findViewById(R.id.content3);
		mAgreements.setText("<用车服务协议>");

		mTotalCash = (TextView) findViewById(R.id.tv_cash);
		mCostDetails = (RelativeLayout) findViewById(R.id.detail_relative); // 费用明细
		mBookBtn = (Button) findViewById(R.id.bookbtn);
		// Disabled until CalcAsyncTask gets a successful quote.
		mBookBtn.setClickable(false);
		mBookBtn.setBackgroundColor(getResources().getColor(
				R.color.color_gray_b8));
		// Car pictures are also cached on disk.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.build();

		// Hourly and daily prices come from preferences as whole numbers and are passed on only to
		// the cost-detail screen.
		hour_price = decimalFormat.format(SharedPreferencesUtil.getInstance()
				.getFloat("HOUR_RENT"));
		day_price = decimalFormat.format(SharedPreferencesUtil.getInstance()
				.getFloat("DAY_RENT"));
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources()
				.getString(R.string.book));

		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.ivTitleRightText)).setText("退改规则");
		Drawable drawable = getResources().getDrawable(R.drawable.my_question1);
		// Shrinks the help icon beside the title text to two fifths of its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 5,
				drawable.getMinimumHeight() * 2 / 5);
		((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(
				null, null, drawable, null);

		// Only a non-empty package list with a chosen index selects a package, and that single
		// meal becomes the list's only row.
		if (mMeals != null && mMeals.size() > 0 && mMealIndex != -1) {
			mSelectMeal = mMeals.get(mMealIndex);
			mSamllMeals.add(mSelectMeal);
		}

		if (mAdapter != null) {
			mAdapter.addItems(mSamllMeals);
			mAdapter.setCurposition(0);
		}

		if (mCarName != null) {
			// The car name is the car type saved in preferences, which the H5 branch of getExtras
			// writes.
			mCarName.setText(SharedPreferencesUtil.getInstance().getCarType());
		}
		if (mCarImg != null && !TextUtils.isEmpty(car_img_url)) {
			// The image URL is signed by CarLib.addSign20 before loading.
			StringBuffer actionSB = new StringBuffer(car_img_url);
			actionSB = CarLib.addSign20(actionSB);
			ImageLoader.getInstance().displayImage(actionSB.toString(),
					mCarImg, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The default picture stays on while loading and after a failure; a
							// finished load replaces it with the loaded bitmap.
							mCarImg.setScaleType(ScaleType.CENTER_CROP);
							mCarImg.setImageResource(R.drawable.ihimg_default_no_photo);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							mCarImg.setScaleType(ScaleType.CENTER_CROP);
							mCarImg.setImageResource(R.drawable.ihimg_default_no_photo);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}

					});
		}
		if (mCarTransmission != null && !TextUtils.isEmpty(transmission)) {
			// "AT" shows the automatic mark and "ET" the electric mark; any other value is shown
			// as manual.
			if (transmission.equals("AT")) {
				mCarTransmission.setText("自");
			} else if (transmission.equals("ET")) {
				mCarTransmission.setText("电");
			} else {
				mCarTransmission.setText("手");
			}
		}
		if (mVehicleDeposit != null) {
			mVehicleDeposit.setText("￥"
					+ decimalFormat.format(mCarDetailDeposit));
		}

		if (mIllegalDeposit != null) {
			mIllegalDeposit.setText("￥"
					+ decimalFormat.format(mCarDetailIllegaDeposit));
		}

		// With no site name, the pickup row shows a placeholder text that the book button later
		// treats as a car that cannot be rented.
		if (!TextUtils.isEmpty(book_site_name)) {
			mTakeSite.setText(book_site_name);
			mReturnSite.setText(book_site_name + "\t>>");
		} else {
			mTakeSite.setText("没有网点信息");
			mReturnSite.setText("请选择网点信息");
		}
		// Both address fields show the pickup site address first, or the cached detail address
		// when that is empty.
		if (!TextUtils.isEmpty(ed_addr)) {
			etAddress.setText(ed_addr);
			etReturnAddress.setText(ed_addr);
		} else {
			String addr = SharedPreferencesUtil.getInstance().getString(
					"CAR_DETAIL_ADDR_KEY");
			etAddress.setText(addr);
			etReturnAddress.setText(addr);
		}
		// A selected package's own dates take the place of any chosen times.
		if(isPackage && mMealIndex != -1){
			if (!TextUtils.isEmpty(mSelectMeal.getStart_date())) {
				startTime = mSelectMeal.getStart_date();
			}
			if (!TextUtils.isEmpty(mSelectMeal.getEnd_date())) {
				endTime = mSelectMeal.getEnd_date();
			}
		}else{
			// Order of choice: calendar times from the intent, then default times while the
			// CarEntity constants still equal their own names, then those constants when both are
			// set, else default times.
			if (!TextUtils.isEmpty(mStartTimeFormCalendar)
					&& !TextUtils.isEmpty(mEndTimeFormCalendar)) {
				startTime = mStartTimeFormCalendar;
				endTime = mEndTimeFormCalendar;
			} else if (CarEntity.MAIN_START_TIME
					.equals("MAIN_START_TIME")
					&& CarEntity.MAIN_END_TIME
							.equals("MAIN_END_TIME")) {
				startTime = GetTimeUtils.getStartTime();
				endTime = GetTimeUtils.getEndTime(startTime);
			} else {
				if (!TextUtils
						.isEmpty(CarEntity.MAIN_START_TIME)
						&& !TextUtils
								.isEmpty(CarEntity.MAIN_END_TIME)) {
					startTime = CarEntity.MAIN_START_TIME;
					endTime = CarEntity.MAIN_END_TIME;
				} else {
					startTime = GetTimeUtils.getStartTime();
					endTime = GetTimeUtils.getEndTime(startTime);
				}
			}
		}
		GetTimeUtils.setTimeText(mTakeTime, mTakeWeek, mReturnTime, mReturnWeek,
				startTime, endTime);
		mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
		// A missing or unparsable business hour leaves both hint texts unset; the failure is only
		// printed.
		try {
			long from = sf.parse(fromtime).getTime();
			long to = sf.parse(totime).getTime();
			mTakeBusinessTime.setText("请在" + msf.format(from) + "-"
					+ msf.format(to) + "内取车");
			mReturnBusinessTime.setText("请在" + msf.format(from) + "-"
					+ msf.format(to) + "内还车");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A site with no door-service radius locks both toggles and unchecks delivery.
		if (sendSiteRadius <= 0) {
			isSendClickable = false;
			isReturnClickable = false;
			mTakeCheckBox.setChecked(false);
		} else {
			isSendClickable = true;
			isReturnClickable = true;
		}
	}

	private void setListener() {

		mCostDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CostActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY", "calc");
				// Passes the last successful quote, which is null until one arrives.
				intent.putExtra("calc", calcResult);
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.putExtra("hourPrice", hour_price);
				intent.putExtra("dayPrice", day_price);
				startActivity(intent);
			}
		});

		mAgreements.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement page address is read from preferences, with a built-in address as
				// fallback.
				String serviceHtml = SharedPreferencesUtil.getInstance()
						.getString(
								"SERVICE_HTML",
								"http://m.rental.example/download/RegisterTerm.html");
				WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
				webViewConfigEntity.setUrl(serviceHtml);
				webViewConfigEntity.setTitle("用车服务协议");
				webViewConfigEntity.setNeedProgressBar(true);
				webViewConfigEntity.setNeedShareButton(false);
				webViewConfigEntity.setImageUrl("");
				webViewConfigEntity.setDescription("");

				Intent intent = new Intent(mContext,
						GeneralWebViewActivity.class);
				intent.putExtra("featureItem", webViewConfigEntity);
				mContext.startActivity(intent);

			}

		});
		mService_Phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.onDial(mContext);
			}

		});

		// Opens the time picker for the start, under request code 2; a package's hours go along so
		// the picker can use them.
		mTakeTimeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SelectDateTimeActivity.class);
				intent.putExtra("EXTEA_START_TIME", startTime);
				intent.putExtra("EXTEA_END_TIME", endTime);
				intent.putExtra("EXTRA_BUNDLE_KEY",
						"EXTRA_FLAG_START");
				if (mSelectMeal != null) {
					intent.putExtra("EXTRA_PACKAGE_HOUR",
							mSelectMeal.getHour());
				}
				startActivityForResult(intent, 2);
			}
		});

		// Opens the time picker for the end, under request code 4.
		mReturnTimeLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						SelectDateTimeActivity.class);
				intent.putExtra("EXTEA_START_TIME", startTime);
				intent.putExtra("EXTEA_END_TIME", endTime);
				intent.putExtra("EXTRA_BUNDLE_KEY",
						"EXTRA_FLAG_BACK");
				startActivityForResult(intent, 4);
			}
		});

		// Checks run in order, and the first to fail stops the booking: certification, a rentable
		// site, the agreement box, and then the traffic restriction days.
		mBookBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int userStatus = SharedPreferencesUtil.getInstance()
						.getUserAuth();
				// An auth status of 0 sends the user to tenant certification instead of booking.
				if (userStatus == 0) {
					Intent intent = new Intent(mContext,
							NewTenantCerActivityA.class);
					startActivity(intent);
					return;
				}

				// The placeholder site name set in initData marks a car with no site.
				String addr = mTakeSite.getText().toString();
				if (!TextUtils.isEmpty(addr)) {
					if (addr.equals("没有网点信息")) {
						Toast.makeText(getApplicationContext(), "抱歉此车不可租",
								Toast.LENGTH_SHORT).show();
						mScrollView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mScrollView.fullScroll(ScrollView.FOCUS_UP);
							}
						}, 300);
						return;
					}
				}
				String return_addr = mReturnSite.getText().toString();
				if (!TextUtils.isEmpty(return_addr)) {
					if (addr.equals("请选择网点信息")) {
						Toast.makeText(getApplicationContext(), "抱歉此车不可租",
								Toast.LENGTH_SHORT).show();
						mScrollView.postDelayed(new Runnable() {

							@Override
							public void run() {
								mScrollView.fullScroll(ScrollView.FOCUS_UP);
							}
						}, 300);
						return;
					}
				}
				// The agreement box must be ticked; if not, the page scrolls down to it.
				CheckBox cb3 = (CheckBox) findViewById(R.id.cb3);
				boolean flag = cb3.isChecked();
				if (!flag) {
					Toast.makeText(getApplicationContext(), "请确认同意用户租车协议",
							Toast.LENGTH_SHORT).show();
					mScrollView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					}, 300);
					return;
				}
				// Only the date part of each time is parsed, so every calendar day of the range is
				// tested.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if(limit>0){
					Date dBegin = null;
					Date dEnd = null;
					try {
						dBegin = sdf.parse(startTime);
						dEnd = sdf.parse(endTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if (dBegin != null && dEnd != null) {
						bookDates = DateUtil.getDatesBetweenTwoDate(dBegin, dEnd);
						for (Date date : bookDates) {
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							// DAY_OF_WEEK counts Sunday as 1, so the shift gives Monday 1 to
							// Saturday 6 and Sunday 0, which is then mapped to 7.
							int dateint = calendar.get(Calendar.DAY_OF_WEEK) - 1;
							dateint = dateint == 0 ? 7 : dateint;
							// With limit 8, day 15 gives mdate 14, which is even, so the dialog
							// shows; 8 catches odd days of the month and 9 catches even ones.
							int mdate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
							if (limit == 8) {
								if (mdate % 2 == 0) {
									showLimitDialog();
									return;
								}
							} else if (limit == 9) {
								if (mdate % 2 == 1) {
									showLimitDialog();
									return;
								}
							}
							// Weekday rule for limit 1 to 7; limits 8 and 9 never match here
							// because dateint is at most 7.
							if (dateint == limit) {
								showLimitDialog();
								return;
							}
						}
					}
				}
				// Reached only when no restriction day was found or the car has no limit.
				book();
			}
		});

	}

	/**
	 * Validates the addresses and the start time, then starts the order task; the restriction
	 * dialog's continue button also lands here.
	 */
	private void book() {
		String addr = etAddress.getText().toString().trim();
		String returnaddr = etReturnAddress.getText().toString().trim();

		// Both address fields must have text; the prompts quote the site radius.
		if (TextUtils.isEmpty(addr)) {
			Toast.makeText(getApplicationContext(),
					"请选择送车上门地址(仅限" + sendSiteRadius + "公里内)", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (TextUtils.isEmpty(returnaddr)) {
			Toast.makeText(getApplicationContext(),
					"请选择上门取车地址(仅限" + returnSiteRadius + "公里内)",
					Toast.LENGTH_SHORT).show();
			return;
		}

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time = 0;
		// An unparsable start leaves time at 0, so the current time is always later and the order
		// is refused.
		try {
			time = dfs.parse(startTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date curDate = new Date(System.currentTimeMillis());
		long time1 = curDate.getTime();

		if (time1 > time) {
			Toast.makeText(getApplicationContext(), "起始时间需要在当前时间之后",
					Toast.LENGTH_SHORT).show();
		} else {
			new BookAsyncTask(this).execute();
		}
	}

	/**
	 * Builds the order from the activity's current fields and posts it. The weak reference is used
	 * only to check that the activity is still alive before the recommendation dialog.
	 */
	class BookAsyncTask extends AsyncTask<Void, Void, OrderAddResult> {

		private final WeakReference<BookActivity> mainActivityWeakRef;

		public BookAsyncTask(BookActivity mainActivity) {
			mainActivityWeakRef = new WeakReference<BookActivity>(mainActivity);
		}

		@Override
		protected OrderAddResult doInBackground(Void... params) {
			// The client is created lazily with the application context and shared with
			// CalcAsyncTask.
			if (mCarLib == null) {
				mCarLib = CarLib
						.getInstance(CarApp.getInstance().getApplicationContext());
			}
			OrderAddEntity oae = new OrderAddEntity();
			oae.setUid(SharedPreferencesUtil.getInstance().getUid());

			if (carId != null) {
				oae.setCarid(carId);
			}

			// Sets the picked point as address; the non-empty text of the address field set
			// further down replaces it.
			if (!TextUtils.isEmpty(poi) && poi.length() > 0) {
				oae.setAddress(poi);
			}

			if (!TextUtils.isEmpty(startTime)) {
				oae.setStart_time(startTime);

			}
			if (!TextUtils.isEmpty(endTime)) {
				oae.setEnd_time(endTime);
			}

			oae.setFuel("2");
			oae.setBounds("0");

			DecimalFormat decimalFormat = new DecimalFormat("0");

			// The insurance amounts come from preferences as whole numbers; the hourly insurance
			// key is sent here but is not part of the quote.
			float basicInsurance = SharedPreferencesUtil.getInstance()
					.getFloat("BASIC_INSURANCE_KEY");
			float addInsurance = SharedPreferencesUtil.getInstance().getFloat(
					"ADDITIONAL_INSURANCE_KEY");
			float hourInsurance = SharedPreferencesUtil.getInstance().getFloat(
					"HOUR_INSURANCE_KEY");
			oae.setBasic_insurance(decimalFormat.format(basicInsurance));
			oae.setAdditional_insurance(decimalFormat.format(addInsurance));
			oae.setHour_insurance(decimalFormat.format(hourInsurance));

			// A package id is sent only while a package is still selected; deletePackage clears
			// that state.
			if (isPackage && mMealIndex != -1 && mSelectMeal != null)
				oae.setPackageid(mSelectMeal.getPackageid());

			// Door-service fees are sent only for ticked services and come from the last quote
			// through setCalcData.
			if (mReturnCheckBox.isChecked()) {
				oae.setReturn_service(decimalFormat.format(returnService));
			}

			if (mTakeCheckBox.isChecked()) {
				oae.setSend_service(decimalFormat.format(sendService));
			}
			// With delivery ticked the user's picked point is the location, otherwise the pickup
			// site's coordinates; a pair left at -1 is not sent.
			if (mTakeCheckBox.isChecked()) {
				if (user_get_lat != -1 && user_get_lng != -1) {
					location location = new location();
					location.setLat(user_get_lat);
					location.setLng(user_get_lng);
					oae.setLocation(location);
				}
			} else {
				if (get_lat != -1 && get_lng != -1) {
					location location = new location();
					location.setLat(get_lat);
					location.setLng(get_lng);
					oae.setLocation(location);
				}
			}

			// The same choice for the return location, between the picked collection point and the
			// return site.
			if (mReturnCheckBox.isChecked()) {
				if (user_return_lat != -1 && user_return_lng != -1) {
					location location = new location();
					location.setLat(user_return_lat);
					location.setLng(user_return_lng);
					oae.setReturn_location(location);
				}

			} else {
				if (return_lat != -1 && return_lng != -1) {
					location location = new location();
					location.setLat(return_lat);
					location.setLng(return_lng);
					oae.setReturn_location(location);
				}

			}

			SharedPreferencesUtil.getInstance().getString("CAR_DETAIL_SITE_ID");
			if (!TextUtils.isEmpty(get_id) && get_id != null) {
				oae.setSiteid(get_id);
			}

			// An empty return site falls back to the pickup site.
			if (!TextUtils.isEmpty(return_id) && return_id != null) {
				oae.setReturn_siteid(return_id);
			} else {
				oae.setReturn_siteid(get_id);
			}

			if (!TextUtils.isEmpty(get_id)) {
				oae.setSiteid(get_id);
			}

			String addr = etAddress.getText().toString().trim();
			if (!TextUtils.isEmpty(addr)) {
				oae.setAddress(addr);
			}

			String returnaddr = etReturnAddress.getText().toString().trim();
			if (!TextUtils.isEmpty(returnaddr)) {
				oae.setReturn_address(returnaddr);
			}

			// Mileage is sent even when the services are off, in which case the toggles have reset
			// it to 0.
			oae.setSend_service_mile(takeMile);
			oae.setReturn_service_mile(returnMile);

			// Device, version and city details come from preferences, with empty strings as
			// defaults for most keys.
			oae.setDeviceId(SharedPreferencesUtil.getInstance().getString(
					"IMEI", ""));
			oae.setDeviceType(SharedPreferencesUtil.getInstance().getString(
					"DEVICE", ""));
			oae.setDeviceOSVersion("Android"
					+ SharedPreferencesUtil.getInstance().getString(
							"SYSTEM_VERSION"));
			oae.setAppVersion(SharedPreferencesUtil.getInstance().getString(
					"VERSION_NAME_KEY", ""));
			oae.setCity_user(SharedPreferencesUtil.getInstance().getCityName());
			// The user's first known location is sent as well as the booking locations.
			location user = new location();
			user.setLat(SharedPreferencesUtil.getInstance()
					.getInitLocationPointLat());
			user.setLng(SharedPreferencesUtil.getInstance()
					.getInitLocationPointLng());
			oae.setLocation_user(user);
			oae.setCity(SharedPreferencesUtil.getInstance().getUserCityName());
			if(mCarDetailResultForH5!=null&&!TextUtils.isEmpty(mCarDetailResultForH5.getActivityCode())){
				oae.setActivity_code(mCarDetailResultForH5.getActivityCode());
			}
			// Network, timeout and JSON errors all end in a null result, which onPostExecute
			// reports as a bad network.
			try {
				OrderAddResult oar = mCarLib.postRequest(oae.toJson(oae),
						"/order/add", OrderAddResult.class);
				return oar;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(OrderAddResult oar) {
			super.onPostExecute(oar);
			if (oar != null) {
				// Code "0" opens the order detail, with the order id when there is one, and closes
				// this page.
				if (oar.getCode().equals("0")) {
					Intent intent = new Intent(mContext,
							OrderDetailActivityNew.class);
					if (oar.getOrderid() != null && oar.getOrderid().length() > 0) {
						intent.putExtra("ORDER_ID", oar.getOrderid());
					}
					startActivity(intent);
					finish();
				} else if (oar.getCode().equals("2")) {
					if (!TextUtils.isEmpty(oar.getMsg())) {
						if (oar.getMsg().contains("[")) {
							if (oar.getMsg().substring(
									oar.getMsg().lastIndexOf("["),
									oar.getMsg().length()).equals("[200001]")
									&& mainActivityWeakRef.get() != null
									&& !mainActivityWeakRef.get().isFinishing()) {
								createRecommendDialog(mainActivityWeakRef.get());
							}
						} else {
							Toast.makeText(getApplicationContext(),
									oar.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (oar.getCode().equals("3")) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY",
							"EXTRA_FLAG_BOOK_NOLOGIN");
					startActivityForResult(intent, FROM_BOOK);
				} else {
					Toast.makeText(getApplicationContext(), oar.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks the server for a price quote with the current times, sites, insurances and door
	 * services, and turns the answer into the book button's state and the price texts.
	 */
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult> {

		@Override
		protected CalcResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib
						.getInstance(CarApp.getInstance().getApplicationContext());
			}
			CalcEntity ce = new CalcEntity();
			ce.setUid(SharedPreferencesUtil.getInstance().getUid());
			// The quote is requested with type "INSERT".
			ce.setType("INSERT");
			if (carId != null) {
				ce.setCarid(carId);
			}

			if (!TextUtils.isEmpty(startTime)) {
				ce.setStart_time(startTime);

			}
			if (!TextUtils.isEmpty(endTime)) {
				ce.setEnd_time(endTime);
			}

			DecimalFormat decimalFormat = new DecimalFormat("0");
			float basicInsurance = SharedPreferencesUtil.getInstance()
					.getFloat("BASIC_INSURANCE_KEY");
			float addInsurance = SharedPreferencesUtil.getInstance().getFloat(
					"ADDITIONAL_INSURANCE_KEY");
			// Insurances are sent only when greater than zero.
			if (basicInsurance > 0) {
				ce.setBasic_insurance(decimalFormat.format(basicInsurance));
			}
			if (addInsurance > 0) {
				ce.setAdditional_insurance(decimalFormat.format(addInsurance));
			}

			ce.setSiteid(get_id);

			// A ticked delivery with a distance above zero sends its mileage and fee; a ticked
			// delivery with no distance yet sends neither, and an unticked one sends a fee of
			// "0.00".
			if (mTakeCheckBox.isChecked()) {
				if (takeMile > 0) {
					ce.setSend_service_mile(takeMile);
					ce.setSend_service(decimalFormat.format(sendService));
				}
			} else {
				ce.setSend_service("0.00");
			}

			ce.setReturn_siteid(return_id);

			// The same rule for collection at the return site.
			if (mReturnCheckBox.isChecked()) {
				if (returnMile > 0) {
					ce.setReturn_service_mile(returnMile);
					ce.setReturn_service(decimalFormat.format(returnService));
				}
			} else {
				ce.setReturn_service("0.00");
			}

			if (isPackage && mMealIndex != -1 && mSelectMeal != null)
				ce.setPackageid(mSelectMeal.getPackageid());
			if(mCarDetailResultForH5!=null&&!TextUtils.isEmpty(mCarDetailResultForH5.getActivityCode())){
				ce.setActivity_code(mCarDetailResultForH5.getActivityCode());
			}
			try {
				CalcResult oar = mCarLib.postRequest(ce.toJson(ce),
						"/order/calc", CalcResult.class);
				return oar;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(CalcResult cr) {
			super.onPostExecute(cr);
			if (cr != null) {
				// Only a code "0" quote is kept and enables the booking.
				if (cr.getCode().equals("0")) {
					calcResult = cr;
					if (mBookBtn != null) {
						mBookBtn.setClickable(true);
						mBookBtn.setBackgroundColor(getResources().getColor(
								R.color.orange));
					}
					setCalcData(cr);
				} else if (cr.getCode().equals("3")) {
					SharedPreferencesUtil.getInstance().logout();
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY",
							"EXTRA_FLAG_BOOK_NOLOGIN");
					startActivityForResult(intent, FROM_BOOK);
				} else {
					Toast.makeText(getApplicationContext(), cr.getMsg(),
							Toast.LENGTH_SHORT).show();
					// Any other code, or no answer at all, disables the booking again, so a stale
					// earlier quote cannot be ordered.
					if (mBookBtn != null) {
						mBookBtn.setClickable(false);
						mBookBtn.setBackgroundColor(getResources().getColor(
								R.color.color_gray_b8));
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				if (mBookBtn != null) {
					mBookBtn.setClickable(false);
					mBookBtn.setBackgroundColor(getResources().getColor(
							R.color.color_gray_b8));
				}
			}
		}
	}

	/**
	 * Toggles door delivery when the site allows it. Turning it off resets the distance and fee,
	 * restores the site address and requotes; turning it on clears the address so a point must be
	 * picked through onAddr before the next quote counts the service.
	 */
	public void onSendService(View view) {
		if (isSendClickable) {
			mTakeCheckBox.setChecked(!mTakeCheckBox.isChecked());
			if (!mTakeCheckBox.isChecked()) {
				// With no site address known, the distance, fee and address field are left as they
				// were and only the requote runs.
				if (!TextUtils.isEmpty(ed_addr)) {
					takeMile = 0;
					sendService = 0;
					mTakeOil.setText("");
					mTakeOil.setVisibility(View.GONE);
					etAddress.setClickable(false);
					etAddress.setText(ed_addr);
				}
				new CalcAsyncTask().execute();
			} else {
				takeMile = 0;
				sendService = 0;
				mTakeOil.setText("");
				etAddress.setClickable(true);
				etAddress.setText("");
				etAddress.setHint("请选择地址(送车上门仅限网点"
						+ sendSiteRadius + "公里范围内)");
			}
		}
	}

	/**
	 * The collection toggle does the same for the return site, with the point picked through
	 * onAddr1.
	 */
	public void onReturnService(View view) {
		if (isReturnClickable) {
			mReturnCheckBox.setChecked(!mReturnCheckBox.isChecked());
			if (!mReturnCheckBox.isChecked()) {
				if (!TextUtils.isEmpty(re_ed_addr)) {
					returnMile = 0;
					returnService = 0;
					mReturnOil.setText("");
					mReturnOil.setVisibility(View.GONE);
					etReturnAddress.setClickable(false);
					etReturnAddress.setText(re_ed_addr);
				}
				new CalcAsyncTask().execute();
			} else {
				returnMile = 0;
				returnService = 0;
				mReturnOil.setText("");
				etReturnAddress.setClickable(true);
				etReturnAddress.setText("");
				etReturnAddress.setHint("请选择地址(上门取车仅限网点"
						+ returnSiteRadius + "公里范围内)");
			}
		}
	}

	/**
	 * Opens the site list under request code 0; the result changes only the return site.
	 */
	public void onSite(View view) {
		Intent intent = new Intent(mContext, SelectionSiteActivity.class);
		intent.putExtra("EXTRA_BUNDLE_KEY", "fromBook");
		intent.putExtra("SITE_ID", book_site_id);
		intent.putExtra("CarId", carId);
		startActivityForResult(intent, 0);
	}

	/**
	 * Tapping the agreement row toggles its box, the one the book button checks.
	 */
	public void onTab3(View view) {
		CheckBox cb = (CheckBox) findViewById(R.id.cb3);
		cb.setChecked(!cb.isChecked());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data intent are ignored, the login result included.
		if (data != null) {
			Bundle b = data.getExtras();
			String realTime = null;
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			if (b != null) {
				// Only one key is read per result, with the picked date first, then the collection
				// point, then the delivery point.
				if (b.containsKey("DATE_KEY")) {
					realTime = b.getString("DATE_KEY");
				} else if (b.containsKey("POI_RETURN_KEY")) {
					isreOut = b.getBoolean("EXTRA_CHOOSE_POI_OUT");
					return_poi = b.getString("POI_RETURN_KEY");

				} else if (b.containsKey("POI_KEY")) {
					isOut = b.getBoolean("EXTRA_CHOOSE_POI_OUT");
					poi = b.getString("POI_KEY");
				}
			}
			switch (requestCode) {
			case FROM_BOOK:
				new CalcAsyncTask().execute();
				break;
			case 17:
				if (poi != null && poi.length() > 0) {
					user_ed_addr = b.getString("POI_KEY");
					user_get_lat = b.getDouble("user_get_lat");
					user_get_lng = b.getDouble("user_get_lng");
					// A point flagged as out of range unticks both door services, sets the
					// delivery distance to 0, clears the address and requotes without measuring.
					if (isOut) {
						mTakeCheckBox.setChecked(false);
						mReturnCheckBox.setChecked(false);
						takeMile = 0;
						etAddress.setText("");
						new CalcAsyncTask().execute();
						return;
					}
					// GeoPoint takes microdegrees, so a latitude of 39.915 becomes 39915000 after
					// the cast.
					GeoPoint p1 = new GeoPoint((int) (get_lat * 1e6),
							(int) (get_lng * 1e6));
					GeoPoint p2 = new GeoPoint((int) (user_get_lat * 1e6),
							(int) (user_get_lng * 1e6));

					// The distance comes in metres and is turned into kilometres.
					double distance = DistanceUtil.getDistance(p1, p2) / 1000;
					// US symbols keep the decimal point a dot so parseFloat can read it; 3.46 km
					// gives "3.5" and 0.42 km gives ".4", read as 0.4.
					takeMile = Float.parseFloat(new DecimalFormat(".0",
							new DecimalFormatSymbols(Locale.US)).format(distance));
					etAddress.setText(user_ed_addr);
					new CalcAsyncTask().execute();
				}
				break;
			case 18:
				if (return_poi != null && return_poi.length() > 0) {
					user_return_ed_addr = b.getString("POI_RETURN_KEY");
					user_return_lat = b.getDouble("user_return_lat");
					user_return_lng = b.getDouble("user_return_lng");
					// An out-of-range collection point unticks both services the same way and
					// zeroes only the collection distance.
					if (isreOut) {
						mTakeCheckBox.setChecked(false);
						mReturnCheckBox.setChecked(false);
						returnMile = 0;
						etReturnAddress.setText("");
						new CalcAsyncTask().execute();
						return;
					}
					GeoPoint rp1 = new GeoPoint((int) (return_lat * 1e6),
							(int) (return_lng * 1e6));
					GeoPoint rp2 = new GeoPoint(
							(int) (user_return_lat * 1e6),
							(int) (user_return_lng * 1e6));

					double distance2 = DistanceUtil.getDistance(rp1, rp2) / 1000;

					returnMile = Float.parseFloat(new DecimalFormat(".0",
							new DecimalFormatSymbols(Locale.US)).format(distance2));
					etReturnAddress.setText(user_return_ed_addr);
					new CalcAsyncTask().execute();
				}
				break;
			// A new start time also moves the end to one day after it when that helper gives a
			// value, and the duration is refreshed before the requote.
			case 2:
				if (realTime != null && realTime.length() > 0) {
					startTime = realTime;
					GetTimeUtils.setTakeTimeText(mTakeTime, mTakeWeek, realTime);
				}
				if (!TextUtils.isEmpty(GetTimeUtils
						.getAfterOneDayTime(startTime))) {
					endTime = GetTimeUtils.getAfterOneDayTime(startTime);
					GetTimeUtils.setTakeTimeText(mReturnTime, mReturnWeek,
							endTime);
				}
				mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
				new CalcAsyncTask().execute();
				break;

			// A new end time changes only the end, and only when one came back.
			case 4:
				if (realTime != null && realTime.length() > 0) {

					endTime = realTime;
					GetTimeUtils.setTakeTimeText(mReturnTime, mReturnWeek,
							realTime);
					mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
					new CalcAsyncTask().execute();
				}
				break;
			// Any return from the site list first resets the collection service, even when no site
			// was chosen.
			case 0:
				returnMile = 0;
				returnService = 0;
				mReturnOil.setText("");
				mReturnOil.setVisibility(View.GONE);
				mReturnCheckBox.setChecked(false);
				etReturnAddress.setClickable(false);

				if (data.hasExtra("site")) {
					return_site = (Site) b.getSerializable("site");

					return_id = return_site.getSiteid();

					re_ed_addr = return_site.getAddress();

					return_lat = return_site.getLocation().getLat();
					return_lng = return_site.getLocation().getLng();

					mReturnSite.setText(return_site.getName() + "\t>>");
					return_fromTime = return_site.getFrom_time();
					return_toTime = return_site.getTo_time();

					etReturnAddress.setText(re_ed_addr);
					// A return site without a radius locks the collection toggle.
					returnSiteRadius = return_site.getRadius();
					if (returnSiteRadius <= 0) {
						isReturnClickable = false;
						mReturnCheckBox.setChecked(false);
					} else {
						isReturnClickable = true;
					}
					long from = 0;
					long to = 0;
					// A failed parse leaves from or to at 0, and the hint then shows that instant
					// as a local time.
					try {
						from = sf.parse(return_fromTime).getTime();
						to = sf.parse(return_toTime).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mReturnBusinessTime.setText("请在" + msf.format(from) + "-"
							+ msf.format(to) + "内还车");

				}
				
				break;
			}
		}
	}

	/**
	 * Shows the quoted total as a whole number and keeps both door-service fees for the order. The
	 * fee lines appear only for ticked services.
	 */
	private void setCalcData(CalcResult cr) {
		if (mTotalCash != null) {
			DecimalFormat decimalFormat = new DecimalFormat("0");
			mTotalCash.setText(decimalFormat.format(cr.getTotal_amount()));
		}

		sendService = cr.getSend_service_amount();

		if (mTakeOil != null && mTakeCheckBox.isChecked() && takeMile >= 0) {
			mTakeOil.setVisibility(View.VISIBLE);

			mTakeOil.setText("预计公里数" + takeMile + "km，送车上门费￥" + sendService);
		}

		returnService = cr.getReturn_service_amount();

		if (mReturnOil != null && mReturnCheckBox.isChecked() && returnMile >= 0) {
			mReturnOil.setVisibility(View.VISIBLE);
			mReturnOil.setText("预计公里数" + returnMile + "km，上门取车费￥"
					+ returnService);
		}

	}

	/**
	 * 创建推荐调车对话框
	 * 
	 */
	protected void createRecommendDialog(final BookActivity mActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("提示")
				.setMessage("此时间段不可租用，看看其他推荐?");

		builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the recommendations for the same time range that was refused.
				Intent intent = new Intent(mContext, RecommendActivity.class);
				intent.putExtra("start_time", startTime);
				intent.putExtra("end_time", endTime);
				startActivity(intent);
			}
		});

		builder.setNegativeButton("不需要", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
	}

	/**
	 * Opens the delivery point picker under request code 17, only with a network and with delivery
	 * ticked. The site's coordinates are cached in preferences and the radius is passed along.
	 */
	public void onAddr(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (mTakeCheckBox.isChecked()) {
			Intent intent = new Intent(this, ChoosePoiActivity.class);
			intent.putExtra("EXTRA_BUNDLE_KEY", "sendcarCB");
			SharedPreferencesUtil.getInstance().setCacheLat(get_lat);
			SharedPreferencesUtil.getInstance().setCacheLng(get_lng);
			intent.putExtra("EXTRA_BOOK_SEND_CAR", mTakeCheckBox.isChecked());
			intent.putExtra("site_radius", sendSiteRadius);
			startActivityForResult(intent, 17);
		}
	}

	/**
	 * The collection counterpart, using the return site's coordinates and radius under request
	 * code 18.
	 */
	public void onAddr1(View view) {
		if (!NetUtil.isNetworkAvailable()) {
			Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (mReturnCheckBox.isChecked()) {
			Intent intent = new Intent(this, ChoosePoiActivity.class);
			intent.putExtra("EXTRA_BUNDLE_KEY",
					"returnCB");
			SharedPreferencesUtil.getInstance().setCacheLat(return_lat);
			SharedPreferencesUtil.getInstance().setCacheLng(return_lng);
			intent.putExtra("EXTRA_BOOK_RETURN_CAR",
					mReturnCheckBox.isChecked());
			intent.putExtra("site_radius", returnSiteRadius);
			startActivityForResult(intent, 18);
		}
	}

	/**
	 * Continuing calls book() directly, so the rest of the range is not checked for restricted
	 * days.
	 */
	private void showLimitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示").setMessage("您预订的时间内有限行，是否继续预订?");
		builder.setPositiveButton("继续",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						book();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public void onTitleRight_ll(View view) {
		Intent intent = new Intent(mContext, HelpActivity.class);
		// Opens the help page with the flag for the change and refund rules.
		intent.putExtra("BackRules", "BackRules");
		startActivity(intent);
	}
	
	/**
	 * Drops the selected package and hides its row. Start and end are each taken from CarEntity
	 * unless that constant is empty or still equals its own name, then the texts are refreshed and
	 * the price is requoted.
	 */
	public void deletePackage(){
		isPackage = false;
		mMealIndex = -1;
		mPackageLinear.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(CarEntity.MAIN_START_TIME)&&!CarEntity.MAIN_START_TIME.equals("MAIN_START_TIME")) {
			startTime = CarEntity.MAIN_START_TIME;
		} else {
			startTime = GetTimeUtils.getStartTime();
		}
		if (!TextUtils.isEmpty(CarEntity.MAIN_END_TIME)&&!CarEntity.MAIN_END_TIME.equals("MAIN_END_TIME")) {
			endTime = CarEntity.MAIN_END_TIME;
		} else {
			endTime = GetTimeUtils.getEndTime(startTime);
		}
		GetTimeUtils.setTimeText(mTakeTime, mTakeWeek, mReturnTime, mReturnWeek,
				startTime, endTime);
		mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
		new CalcAsyncTask().execute();
	}
}
