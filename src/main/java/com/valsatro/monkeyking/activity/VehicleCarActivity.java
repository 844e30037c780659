/*
 * Shows a read-only view of one rental order, passed in by intent as a serialized
 * GetOrderDetailResult: basic trip data, the accessory checklist, two car diagrams with damage
 * markers, and the bill with its payment split. onCreate reads the extras, measures the screen,
 * then runs initView, initData and setListener in that order, because the layout code needs both
 * the order and the screen size. initView places one MyImageButton per diagram position and fills
 * the left/right/top/front/back lists with placeholder marks. initCarImg later swaps in the
 * server's marks and initButton restyles the buttons through their numeric view ids. The four
 * section headers fold and unfold their content on click.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.ActivitysAdapter;
import com.valsatro.monkeyking.adapter.ItemsListAdapter;
import com.valsatro.monkeyking.bean.ActivitiesResult;
import com.valsatro.monkeyking.bean.ActivityId;
import com.valsatro.monkeyking.bean.Bill;
import com.valsatro.monkeyking.bean.Coupons;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.MyImageButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Silences lint warnings about calls newer than the minimum API level, such as View.setBackground
 * and View.setX, which this class uses throughout.
 */
@SuppressLint("NewApi")
public class VehicleCarActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Parses both the scheduled and the actual times in setTenerStatus; any time string not in
	 * this pattern makes the overtime figure stay 0.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LinearLayout lBasicContentLinear, lItemsContentLinear,
			lCarImgContentLinear, lCloseAccContentLinear;
	private ImageView imgBasic, imgItems, imgCarImg, imgCloseAcc;
	/**
	 * Track whether each of the four sections is expanded; all start true, so the first click on a
	 * header collapses its section.
	 */
	private boolean showBasic = true, showItems = true, showCarImg = true,
			showCloseAcc = true;
	private RelativeLayout rBasicTitleRelative, rItemsTitleRelative,
			carImgRela, rCarImgTitleRelative, rCloseAccTitleRelative,
			carImgRela2;
	private Context mContext;
	/**
	 * The order being shown; set only by getExtras and read by every init method, most of which
	 * use it without a null check.
	 */
	private GetOrderDetailResult mGodr;
	/**
	 * screenHeight is not measured: it is derived from the width as a 9:16 frame, and all marker
	 * positions are scaled against these two values.
	 */
	private int screenWidth, screenHeight;
	private ItemsListAdapter mAdapter;
	/**
	 * Accessory lists for pick-up and return, handed to ItemsListAdapter; they are replaced by the
	 * order's own lists in initView.
	 */
	List<String> takeacc = new ArrayList<String>();
	List<String> reacc = new ArrayList<String>();
	List<String> accessories = new ArrayList<String>();
	/**
	 * Accessory names from the string array resource; its length sets how many "N" entries
	 * accessories gets.
	 */
	private String itemList[];
	private MyImageButton imgBtn;
	private ImageView carImg;
	private ImageView carImg_2;
	private Button bottomBtn;
	/**
	 * Marker layout for the first diagram, '&'-separated entries of "id,x%,y%,width%,height%" that
	 * setView parses; ids in the 1000s and 2000s belong here.
	 */
	private String imageXY1 = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543";
	/**
	 * Marker layout for the second diagram, with ids in the 3000s, 4000s and 5000s.
	 */
	private String imageXY2 = "3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	/**
	 * Holds the entries of imageXY1 followed by those of imageXY2; initList uses only the ids, to
	 * size the five placeholder lists.
	 */
	private String strXY = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543&3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	private TextView mOrderId;
	private TextView mTakeSite, mRetunSite, mCarType, mCarNum, mTakeCarTime,
			mReturnCarTime, mUseTime, mTimeOut;
	private TextView mRentCost, mRentTimeOutCost, mInsuranceCost,
			mInsuranceTimeOutCost, mSendCost, mReturnCost, mBeyondCost,
			mFuelOilCost, mDisCost, mPenalty, mDealwithCost, mActivity;
	private EditText mOtherCost;
	private ArrayList<ActivityId> activitys = new ArrayList<ActivityId>();
	private EditText mComment;
	private TextView mDeposit, mAccount, mCoupons, mWookongCoin, mTotalAmount,
			mDeposit_left, mAccount_left, mCoupons_left, mWookongCoin_left;
	private String thirdPay_name;
	private TextView mThirdPay;
	private RelativeLayout third_relative;
	protected static final String TAG = "VehicleCarActivity";
	private CheckBox cb1, cb2, cb3, cb4;
	private EditText mReturnElectricity;
	private TextView mReturnFuleDes;
	private RelativeLayout mRlTakeOil;
	private RelativeLayout mRlTakeElectric;
	private RelativeLayout mRlReturnElectric;
	private RelativeLayout mRlReturnOil;
	private ActivitysAdapter mActivitysAdapter;
	private ActivitiesResult ar;
	private ActivityId mSelectActivity;
	private EditText mReturnMiles;
	private SeekBar mReturnSeekBar;
	private TextView mReturnSeekBarTextView;
	private SeekBar mTakeSeekBar;
	private TextView mTakeSeekBarTextView;
	private EditText mTakeMiles;
	private LinearLayout activitys_ll;
	private ListView activityList;
	private EditText mTakeElectricity;
	private ArrayList<String> chooseCouponsIds = new ArrayList<String>();
	private ArrayList<Coupons> chooseCoupons = new ArrayList<Coupons>();
	/**
	 * Key read from the intent extras; the order is loaded only when it equals "vehiclecar".
	 */
	private String fromFlag = "";

	/**
	 * The order matters: extras first so mGodr is set, then the layout, then the screen size,
	 * because initView sizes and places views from screenWidth and screenHeight and reads mGodr.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		setContentView(R.layout.act_closeacct);
		mContext = this;

		WindowManager wm = this.getWindowManager();
		// Uses the deprecated Display.getWidth, which gives the display width in pixels.
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Integer division runs first, so a 1000-pixel width gives 1000 / 9 = 111, then 111 * 16 =
		// 1776, not 1777.
		screenHeight = screenWidth / 9 * 16;

		// initView must precede initData: initButton in initData finds the marker buttons by id,
		// and those exist only after setView has added them.
		initView();
		initData();
		setListener();
	}

	/**
	 * Reads the caller's flag and, for "vehiclecar", the serialized order under key "data";
	 * returns the flag. getExtras() must hold a Bundle and the flag must be present, since both
	 * are dereferenced directly.
	 */
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		fromFlag = b.getString("EXTRA_BUNDLE_KEY");
		if (fromFlag.equals("vehiclecar")) {
			GetOrderDetailResult mGodr = (GetOrderDetailResult) b
					.getSerializable("data");
			this.mGodr = mGodr;
		}
		return fromFlag;
	}

	/**
	 * Only the four section headers get click handling here; all of it goes to onClick.
	 */
	private void setListener() {
		rBasicTitleRelative.setOnClickListener(this);
		rItemsTitleRelative.setOnClickListener(this);
		rCarImgTitleRelative.setOnClickListener(this);
		rCloseAccTitleRelative.setOnClickListener(this);
	}

	/**
	 * Sets the title bar text, hides its right button, then fills the bill, the mileage/fuel rows,
	 * the diagram markers and the payment split.
	 */
	private void initData() {
		Button title = (Button) findViewById(R.id.ivTitleName);
		title.setText(getResources().getString(R.string.title_vehiclecar));
		RelativeLayout right = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		right.setVisibility(View.INVISIBLE);
		setTenerStatus();

		initExcuteView();
		initCarImg();
		initUnChangePayAmount();
	}

	/**
	 * Binds every view and builds the data-driven parts that need mGodr: the accessory adapter and
	 * both car diagrams with their markers.
	 */
	private void initView() {
		bottomBtn = (Button) findViewById(R.id.bottomBtn);
		bottomBtn.setVisibility(View.GONE);
		rBasicTitleRelative = (RelativeLayout) findViewById(R.id.title_basic);
		lBasicContentLinear = (LinearLayout) findViewById(R.id.content_basic);
		imgBasic = (ImageView) findViewById(R.id.iv_basic);
		mOrderId = (TextView) findViewById(R.id.orderNo);
		mTakeSite = (TextView) findViewById(R.id.site_take);
		mRetunSite = (TextView) findViewById(R.id.site_return);
		mCarType = (TextView) findViewById(R.id.car_model);

		mCarNum = (TextView) findViewById(R.id.car_number);
		mTakeCarTime = (TextView) findViewById(R.id.tv_taketime);
		mReturnCarTime = (TextView) findViewById(R.id.tv_returntime);
		mUseTime = (TextView) findViewById(R.id.tv_usetime);
		mTimeOut = (TextView) findViewById(R.id.tv_timeout);
		mRlTakeOil = (RelativeLayout) findViewById(R.id.rl_take_oil);
		mRlTakeElectric = (RelativeLayout) findViewById(R.id.rl_take_electric);
		mRlReturnElectric = (RelativeLayout) findViewById(R.id.rl_return_electric);
		mRlReturnOil = (RelativeLayout) findViewById(R.id.rl_return_oil);
		mTakeMiles = (EditText) findViewById(R.id.et_takemiles);
		mTakeSeekBar = (SeekBar) findViewById(R.id.take_seekbar);
		mTakeSeekBarTextView = (TextView) findViewById(R.id.tv_take_seekbar);
		mTakeElectricity = (EditText) findViewById(R.id.et_take_electric);
		// The pick-up readings are display-only; the return readings are disabled later in
		// initExcuteView.
		mTakeMiles.setEnabled(false);
		mTakeSeekBar.setEnabled(false);
		mReturnMiles = (EditText) findViewById(R.id.et_return_miles);
		mReturnSeekBar = (SeekBar) findViewById(R.id.return_seekbar);
		mReturnSeekBarTextView = (TextView) findViewById(R.id.tv_return_seekbar);
		mReturnElectricity = (EditText) findViewById(R.id.et_return_electric);
		mReturnFuleDes = (TextView) findViewById(R.id.tv_fueldes);

		rItemsTitleRelative = (RelativeLayout) findViewById(R.id.title_items);
		lItemsContentLinear = (LinearLayout) findViewById(R.id.content_items);
		imgItems = (ImageView) findViewById(R.id.iv_items);
		itemLv = (ListView) findViewById(R.id.lv);
		itemList = getResources().getStringArray(R.array.itemArray);
		// Adds one "N" per accessory name, so accessories has exactly itemList.length entries.
		for (int i = 0; i < itemList.length; i++) {
			accessories.add(i, "N");
		}
		if (mGodr.getUsage() != null) {
			if (mGodr.getUsage().getTake() != null) {
				takeacc = mGodr.getUsage().getTake().getAccessories();
			}
		}
		if (mGodr != null) {
			// Status 6 and above shows return accessories next to the pick-up ones, but only when
			// return usage data exists; below 6, or without it, the adapter gets null for the
			// return side.
			if (mGodr.getStatus() >= 6) {
				if (mGodr.getUsage() != null) {
					if (mGodr.getUsage().getReturns() != null) {
						reacc = mGodr.getUsage().getReturns().getAccessories();
						// This branch and the one below create the adapter only when none exists;
						// the else branch at 207 always creates a new one.
						if (mAdapter == null) {
							mAdapter = new ItemsListAdapter(mContext, itemList,
									takeacc, reacc);
						}
					} else {
						mAdapter = new ItemsListAdapter(mContext, itemList,
								takeacc, null);
					}
				} else {
					if (mAdapter == null) {
						mAdapter = new ItemsListAdapter(mContext, itemList, takeacc,
								null);
					}
				}
			} else {
				if (mAdapter == null) {
					mAdapter = new ItemsListAdapter(mContext, itemList, takeacc, null);
				}
			}
		}
		// If mGodr was null no adapter is built and the list is given null.
		itemLv.setAdapter(mAdapter);

		rCarImgTitleRelative = (RelativeLayout) findViewById(R.id.title_carImg);
		lCarImgContentLinear = (LinearLayout) findViewById(R.id.content_carImg);
		imgCarImg = (ImageView) findViewById(R.id.iv_carImg);
		carImgRela = (RelativeLayout) findViewById(R.id.rela_img);
		carImgRela2 = (RelativeLayout) findViewById(R.id.rela_img1);

		// Each diagram is a full-width 9:16 image in its own RelativeLayout; the marker buttons
		// are then added on top of it in the same layout.
		carImg = new ImageView(mContext);
		addImgView(screenWidth, carImg);
		carImgRela.addView(carImg);
		carImg.setBackgroundResource(R.drawable.che1);
		// Adds the first diagram's markers, whose view ids 1001 to 1011 and 2001 to 2011
		// initButton later looks up.
		setView(carImgRela, imageXY1);

		carImg_2 = new ImageView(mContext);
		addImgView(screenWidth, carImg_2);
		carImgRela2.addView(carImg_2);
		carImg_2.setBackgroundResource(R.drawable.che2);
		setView(carImgRela2, imageXY2);
		// Fills the five side lists with "M" placeholders, one per marker: 11 left, 11 right, 5
		// top, 8 front and 6 back, matching the ids in strXY.
		initList(strXY);

		rCloseAccTitleRelative = (RelativeLayout) findViewById(R.id.title_close);
		lCloseAccContentLinear = (LinearLayout) findViewById(R.id.content_close);
		imgCloseAcc = (ImageView) findViewById(R.id.iv_close);

		mRentCost = (TextView) findViewById(R.id.tv_rent);
		mRentTimeOutCost = (TextView) findViewById(R.id.tv_timeoutrent);
		mInsuranceCost = (TextView) findViewById(R.id.tv_insurance);
		mInsuranceTimeOutCost = (TextView) findViewById(R.id.tv_timeoutinsurance);
		mSendCost = (TextView) findViewById(R.id.tv_send);
		mReturnCost = (TextView) findViewById(R.id.tv_return);
		mBeyondCost = (TextView) findViewById(R.id.tv_beyondmiles);
		mFuelOilCost = (TextView) findViewById(R.id.tv_fuel);
		mOtherCost = (EditText) findViewById(R.id.et_other);
		mDisCost = (TextView) findViewById(R.id.tv_dis);
		mPenalty = (TextView) findViewById(R.id.tv_penalty);
		mDealwithCost = (TextView) findViewById(R.id.tv_dealwith);
		activityList = (ListView) findViewById(R.id.activity_list);
		mActivity = (TextView) findViewById(R.id.tv24_context);
		activitys_ll = (LinearLayout) findViewById(R.id.activitys_ll);
		mComment = (EditText) findViewById(R.id.et_comment);
		// Comment field and signature area stay hidden; the screen only displays the order.
		mComment.setVisibility(View.GONE);
		RelativeLayout relative_sign = (RelativeLayout) findViewById(R.id.relative_sign);
		relative_sign.setVisibility(View.GONE);

		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		mDeposit = (TextView) findViewById(R.id.tv14);
		mAccount = (TextView) findViewById(R.id.tv15);
		mCoupons = (TextView) findViewById(R.id.tv16);
		mWookongCoin = (TextView) findViewById(R.id.tv21);
		mTotalAmount = (TextView) findViewById(R.id.tv18);
		mDeposit_left = (TextView) findViewById(R.id.tv14_left);
		mAccount_left = (TextView) findViewById(R.id.tv15_left);
		mCoupons_left = (TextView) findViewById(R.id.tv16_left);
		mWookongCoin_left = (TextView) findViewById(R.id.tv21_left);
		mThirdPay = (TextView) findViewById(R.id.tv_third_pay);
		third_relative = (RelativeLayout) findViewById(R.id.third_relative);
	}

	/**
	 * Fills the basic-info and cost rows from the order's Bill; it returns early without a bill.
	 * Any exception, such as a missing site, is logged and leaves the rows set so far in place.
	 */
	private void setTenerStatus() {
		if (mGodr == null)
			return;
		if (mGodr.getBill() == null)
			return;
		Bill billData = mGodr.getBill();
		if (billData == null)
			return;
		try {
			if (null != mOrderId) {
				mOrderId.setText(mGodr.getOrderid());
			}
			if (null != mTakeSite) {
				mTakeSite.setText(mGodr.getSite().getName());
			}
			if (null != mRetunSite) {
				mRetunSite.setText(mGodr.getReturn_site().getName());
			}
			if (null != mCarType) {
				mCarType.setText(mGodr.getType());
			}
			if (null != mCarNum) {
				mCarNum.setText(mGodr.getNumber());
			}
			if (null != mTakeCarTime) {
				// Clearing the background makes the time fields look like plain text rather than
				// input boxes.
				mTakeCarTime.setBackground(null);
				mTakeCarTime.setText(billData.getReal_start_time());
			}
			if (null != mReturnCarTime) {
				mReturnCarTime.setBackground(null);
				mReturnCarTime.setText(billData.getReal_end_time());
			}
			if (null != mUseTime) {
				mUseTime.setText(DateUtil.calcDuration(
						billData.getReal_start_time(),
						billData.getReal_end_time()));
			}
			// Overtime adds time taken early and time returned late. For a schedule of 10:00 to
			// 18:00 with actual 09:30 to 18:45, between_start is 30 minutes and between_end 45, so
			// 75 minutes shows.
			if (null != mTimeOut) {
				long between_start, between_end;

				between_start = 0;
				between_end = 0;
				long between = 0;
				try {
					Date begin_start = sdf.parse(mGodr.getStart_time());
					Date end_start = sdf.parse(billData.getReal_start_time());
					Date begin_end = sdf.parse(mGodr.getEnd_time());
					Date end_end = sdf.parse(billData.getReal_end_time());
					// between is assigned only after all four parses succeed, so one bad time
					// string leaves it at 0.
					between_start = begin_start.getTime() - end_start.getTime();
					between_end = end_end.getTime() - begin_end.getTime();
					between = between_start + between_end;

				} catch (Exception e) {
					e.printStackTrace();
				}

				mTimeOut.setText(DateUtil.calcDuration(between));
			}
			// One decimal place, so an amount of 5 shows as "5.0".
			DecimalFormat decimalFormat = new DecimalFormat("0.0");
			if (null != mRentCost) {
				mRentCost.setText("￥"
						+ decimalFormat.format(billData.getRent_amount()));
			}
			if (null != mRentTimeOutCost) {
				mRentTimeOutCost
						.setText("￥"
								+ decimalFormat.format(billData
										.getOvertime_rent_amount()));
			}
			if (null != mInsuranceCost) {
				mInsuranceCost.setText("￥"
						+ decimalFormat.format(billData.getInsurance_amount()));
			}
			if (null != mInsuranceTimeOutCost) {
				// Negative overtime insurance, and below negative delivery, return, mileage and
				// penalty amounts, show as ￥0.0 instead of a minus sign.
				if (billData.getOvertime_insurance_amount() >= 0.0f) {
					mInsuranceTimeOutCost
							.setText("￥"
									+ decimalFormat.format(billData
											.getOvertime_insurance_amount()));
				} else {
					mInsuranceTimeOutCost.setText("￥0.0");
				}

			}

			if (null != mSendCost) {
				if (billData.getSend_service_amount() >= 0.0f) {
					mSendCost.setText("￥"
							+ decimalFormat.format(billData
									.getSend_service_amount()));
				} else {
					mSendCost.setText("￥0.0");
				}

			}

			if (null != mReturnCost) {
				if (billData.getReturn_service_amount() >= 0.0f) {
					mReturnCost.setText("￥"
							+ decimalFormat.format(billData
									.getReturn_service_amount()));
				} else {
					mReturnCost.setText("￥0.0");
				}
			}
			if (null != mBeyondCost) {
				if (billData.getMiles_amount() >= 0.0f) {
					mBeyondCost.setText("￥"
							+ decimalFormat.format(billData.getMiles_amount()));
				} else {
					mBeyondCost.setText("￥0.0");
				}

			}
			if (null != mFuelOilCost) {
				mFuelOilCost.setText("￥"
						+ decimalFormat.format(billData.getFuel_amount()));
			}
			if (null != mPenalty) {
				if (billData.getPenalty_amount() >= 0.0f) {
					mPenalty.setText("￥"
							+ decimalFormat.format(billData.getPenalty_amount()));
				} else {
					mPenalty.setText("￥0.0");
				}

			}

			// Other cost is an EditText here, so it is disabled, made unfocusable and stripped of
			// its box to act as a label.
			if (null != mOtherCost) {
				mOtherCost.setEnabled(false);
				mOtherCost.setFocusable(false);
				mOtherCost.setBackground(null);
				mOtherCost.setText("￥"
						+ decimalFormat.format(billData.getOther_amount()));
			}

			if (null != mDisCost) {
				mDisCost.setText("￥"
						+ decimalFormat.format(billData.getDiscount_amount()));
			}

			// The amount-payable row shows the bill's total.
			if (null != mDealwithCost) {
				mDealwithCost.setText("￥"
						+ decimalFormat.format(billData.getTotal_amount()));
			}
		} catch (Exception e) {
			LogUtil.printError(TAG, "initData Error : " + e.toString());
		}
	}

	/**
	 * Picks the rows by transmission: "ET" shows electric-charge rows with plain text readings,
	 * anything else shows fuel rows with seekbars. With no transmission value none of the
	 * visibilities are changed.
	 */
	private void initExcuteView() {
		if (!TextUtils.isEmpty(mGodr.getTransmission())) {
			if (mGodr.getTransmission().equals("ET")) {
				mRlTakeOil.setVisibility(View.GONE);
				mRlReturnOil.setVisibility(View.GONE);
				mRlTakeElectric.setVisibility(View.VISIBLE);
				mRlReturnElectric.setVisibility(View.VISIBLE);
				if (mGodr.getUsage() == null) {
					mTakeMiles.setText("0");
					mTakeElectricity.setText("0");
					// Without usage data the pick-up readings default to "0" and the return
					// readings stay blank.
					mReturnMiles.setText("");
					mReturnElectricity.setText("");
				} else {
					mTakeMiles.setText(new StringBuilder().append(
							mGodr.getUsage().getTake_miles()).toString());
					if (!TextUtils.isEmpty(mGodr.getUsage().getTake_fuel())) {
						mTakeElectricity.setText(mGodr.getUsage()
								.getTake_fuel());
					} else {
						mTakeElectricity.setText("0");
					}
					String returnMiles = new StringBuilder().append(
							mGodr.getUsage().getReturn_miles()).toString();
					// A return mileage of 0 is shown blank, so an unreturned car does not read as
					// having 0 miles.
					if (returnMiles.equals("0")
							|| TextUtils.isEmpty(returnMiles)) {
						mReturnMiles.setText("");
					} else {
						mReturnMiles.setText(new StringBuilder().append(
								mGodr.getUsage().getReturn_miles()).toString());
					}

					if (!TextUtils.isEmpty(mGodr.getUsage().getReturn_fuel())) {
						mReturnElectricity.setText(mGodr.getUsage()
								.getReturn_fuel());
					} else {
						mReturnElectricity.setText("");
					}
				}
				// The electric branch always disables the return fields; the fuel branch below
				// does so only when usage data exists.
				mReturnMiles.setEnabled(false);
				mReturnMiles.setBackground(null);
				mReturnElectricity.setEnabled(false);
				mReturnElectricity.setBackground(null);
			} else {
				mRlTakeOil.setVisibility(View.VISIBLE);
				mRlReturnOil.setVisibility(View.VISIBLE);
				mRlTakeElectric.setVisibility(View.GONE);
				mRlReturnElectric.setVisibility(View.GONE);
				if (mGodr.getUsage() == null) {
					mTakeMiles.setText("0");
					mReturnMiles.setText("");
					mTakeSeekBar.setProgress(0);
					// Fuel is in sixteenths; with no data both the seekbar and its label read 0 of
					// 16.
					mTakeSeekBarTextView.setText("0/16");
					mReturnSeekBar.setProgress(0);
					mReturnSeekBarTextView.setText("0/16");
				} else {
					mTakeMiles.setText(new StringBuilder().append(
							mGodr.getUsage().getTake_miles()).toString());
					if (!TextUtils.isEmpty(mGodr.getUsage().getTake_fuel())) {
						// The fuel string is "level/16"; for "8/16" the part before '/' gives
						// progress 8, while the label shows the full string. A string without a
						// leading number makes Integer.valueOf throw.
						mTakeSeekBar.setProgress(Integer.valueOf(mGodr
								.getUsage().getTake_fuel().split("/")[0]));
						mTakeSeekBarTextView.setText(mGodr.getUsage()
								.getTake_fuel());
					} else {
						mTakeSeekBar.setProgress(0);
						mTakeSeekBarTextView.setText("0/16");
					}
					String returnMiles = new StringBuilder().append(
							mGodr.getUsage().getReturn_miles()).toString();
					if (returnMiles.equals("0")
							|| TextUtils.isEmpty(returnMiles)) {
						mReturnMiles.setText("");
					} else {
						mReturnMiles.setText(new StringBuilder().append(
								mGodr.getUsage().getReturn_miles()).toString());
					}

					if (!TextUtils.isEmpty(mGodr.getUsage().getReturn_fuel())) {
						mReturnSeekBar.setProgress(Integer.valueOf(mGodr
								.getUsage().getReturn_fuel().split("/")[0]));
						mReturnSeekBarTextView.setText(mGodr.getUsage()
								.getReturn_fuel());
					} else {
						mReturnSeekBar.setProgress(0);
						mReturnSeekBarTextView.setText("0/16");
					}

					// These disables sit inside the usage branch, so with no usage data the return
					// fields keep their layout state.
					mReturnMiles.setEnabled(false);
					mReturnMiles.setBackground(null);
					mReturnSeekBar.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Gives a view the full screen width and a 9:16 height using the same integer arithmetic as
	 * screenHeight, so diagram and markers share one frame; returns the same view.
	 */
	private View addImgView(int screenWidth, View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth / 9 * 16);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Parses "id,x%,y%,width%,height%" entries split on '&' and adds one MyImageButton per entry
	 * to layout. The id becomes the view id and picks the label prefix; each percentage is divided
	 * by 100 and scaled by screenWidth or screenHeight.
	 */
	private void setView(RelativeLayout layout, String imageXY) {
		String[] imageBtn = imageXY.split("&");
		for (int i = 0; i < imageBtn.length; i++) {
			imgBtn = new MyImageButton(this);
			String[] xy = imageBtn[i].split(",");
			String id = xy[0];
			String x = xy[1];
			String y = xy[2];
			String width = xy[3];
			String height = xy[4];
			// On a 720-pixel screen (height 1280), entry 1001 lands at x = 720 * 0.1736 = 125 and
			// y = 1280 * 0.0039 = 5, sized 87 by 182 pixels after truncation.
			float x_loc = Float.parseFloat(x) / 100;
			float y_loc = Float.parseFloat(y) / 100;
			float v_width = Float.parseFloat(width) / 100;
			float v_height = Float.parseFloat(height) / 100;

			// The view id carries the marker's side and index, which lets initButton find it again
			// with findViewById.
			imgBtn.setId(Integer.valueOf(id));
			imgBtn.setX(screenWidth * x_loc);
			imgBtn.setY(screenHeight * y_loc);
			imgBtn.setBackground(null);
			imgBtn.setImageResource(R.drawable.b_001);
			imgBtn.setColor(Color.rgb(203, 42, 30));
			// Text size scales with width, about 22 for a 720-pixel screen after truncation.
			imgBtn.setTextSize((int) (screenWidth * 0.03055556));
			// Labels come from the id band: 1001 shows "L1", 2003 "R3", 3001 "T1", 4005 "F5", 5002
			// "B2". An id of exactly 2000, 3000, 4000 or 5000 matches no band and gets no text.
			if (Integer.valueOf(id) < 2000) {
				imgBtn.setText("L" + (Integer.valueOf(id) - 1000));
			} else if (2000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 3000) {
				imgBtn.setText("R" + (Integer.valueOf(id) - 2000));
			} else if (3000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 4000) {
				imgBtn.setText("T" + (Integer.valueOf(id) - 3000));
			} else if (4000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 5000) {
				imgBtn.setText("F" + (Integer.valueOf(id) - 4000));
			} else if (Integer.valueOf(id) > 5000) {
				imgBtn.setText("B" + (Integer.valueOf(id) - 5000));
			}

			imgBtn.setViewWidth((int) (screenWidth * v_width));
			imgBtn.setViewHeight((int) (screenHeight * v_height));

			// The button goes in at its scaled size, and setViewWidth/setViewHeight above set the
			// same values on the button itself.
			layout.addView(imgBtn, (int) (screenWidth * v_width),
					(int) (screenHeight * v_height));
		}
	}

	/**
	 * Uses the same id bands as setView's labels, adding one "M" per entry to the matching side
	 * list; the coordinates are ignored.
	 */
	private void initList(String nImageId) {
		String[] arr = nImageId.split("&");
		for (int i = 0; i < arr.length; i++) {
			String xy = arr[i];
			String id = xy.split(",")[0];
			if (Integer.valueOf(id) < 2000) {
				left.add("M");
			} else if (2000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 3000) {
				right.add("M");
			} else if (3000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 4000) {
				top.add("M");
			} else if (4000 < Integer.valueOf(id)
					&& Integer.valueOf(id) < 5000) {
				front.add("M");
			} else if (Integer.valueOf(id) > 5000) {
				back.add("M");
			}
		}
	}

	/**
	 * Replaces each side list with the order's marks, from the return inspection at status 6 and
	 * above and from the pick-up inspection below it, then restyles the buttons.
	 */
	private void initCarImg() {
		if (mGodr != null) {
			if (mGodr.getStatus() >= 6) {
				if (mGodr.getUsage() != null) {
					if (mGodr.getUsage().getReturns() != null) {
						// A list is taken only if it is non-null and non-empty, so a missing side
						// keeps its "M" placeholders.
						if ((mGodr.getUsage().getReturns().getLeft() != null)
								&& (mGodr.getUsage().getReturns().getLeft()
										.size() > 0)) {
							left = mGodr.getUsage().getReturns().getLeft();
						}
						if ((mGodr.getUsage().getReturns().getRight() != null)
								&& (mGodr.getUsage().getReturns().getRight()
										.size() > 0)) {
							right = mGodr.getUsage().getReturns().getRight();
						}
						if ((mGodr.getUsage().getReturns().getFront() != null)
								&& (mGodr.getUsage().getReturns().getFront()
										.size() > 0)) {
							front = mGodr.getUsage().getReturns().getFront();
						}
						if ((mGodr.getUsage().getReturns().getBack() != null)
								&& (mGodr.getUsage().getReturns().getBack()
										.size() > 0)) {
							back = mGodr.getUsage().getReturns().getBack();
						}
						if ((mGodr.getUsage().getReturns().getTop() != null)
								&& (mGodr.getUsage().getReturns().getTop()
										.size() > 0)) {
							top = mGodr.getUsage().getReturns().getTop();
						}
						// initButton is called only when the chosen inspection record exists;
						// otherwise the buttons keep the default image and labels from setView.
						initButton();
					}
				}
			} else {
				if (mGodr.getUsage() != null) {
					if (mGodr.getUsage().getTake() != null) {
						if ((mGodr.getUsage().getTake().getLeft() != null)
								&& (mGodr.getUsage().getTake().getLeft()
										.size() > 0)) {
							left = mGodr.getUsage().getTake().getLeft();
						}
						if ((mGodr.getUsage().getTake().getRight() != null)
								&& (mGodr.getUsage().getTake().getRight()
										.size() > 0)) {
							right = mGodr.getUsage().getTake().getRight();
						}
						if ((mGodr.getUsage().getTake().getFront() != null)
								&& (mGodr.getUsage().getTake().getFront()
										.size() > 0)) {
							front = mGodr.getUsage().getTake().getFront();
						}
						if ((mGodr.getUsage().getTake().getBack() != null)
								&& (mGodr.getUsage().getTake().getBack()
										.size() > 0)) {
							back = mGodr.getUsage().getTake().getBack();
						}
						if ((mGodr.getUsage().getTake().getTop() != null)
								&& (mGodr.getUsage().getTake().getTop().size() > 0)) {
							top = mGodr.getUsage().getTake().getTop();
						}
						initButton();
					}
				}
			}
		}
	}

	/**
	 * For each side, entry i of its list restyles the button with id base + i, where the bases are
	 * 1001, 2001, 3001, 4001 and 5001. "H", "G", "B" and "T" each get their own image and lose the
	 * label; any other value, including the "M" placeholder, leaves the button as setView made it.
	 */
	private void initButton() {
		if (left != null && left.size() > 0) {
			for (int i = 0; i < left.size(); i++) {
				String take = left.get(i);
				int id = 1001;
				// Relies on the list being no longer than the markers on that side (11 left); an
				// extra entry asks for an id setView never assigned, and findViewById returns
				// null.
				MyImageButton bt = (MyImageButton) findViewById(id + i);
				if (take.equals("H")) {
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if (take.equals("G")) {
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if (take.equals("B")) {
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if (take.equals("T")) {
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if (right != null && right.size() > 0) {
			for (int i = 0; i < right.size(); i++) {
				String take = right.get(i);
				int id = 2001;
				MyImageButton bt = (MyImageButton) findViewById(id + i);

				if (take.equals("H")) {
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if (take.equals("G")) {
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if (take.equals("B")) {
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if (take.equals("T")) {
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if (top != null && top.size() > 0) {
			for (int i = 0; i < top.size(); i++) {
				String take = top.get(i);

				int id = 3001;
				MyImageButton bt = (MyImageButton) findViewById(id + i);

				if (take.equals("H")) {
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if (take.equals("G")) {
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if (take.equals("B")) {
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if (take.equals("T")) {
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if (front != null && front.size() > 0) {
			for (int i = 0; i < front.size(); i++) {
				String take = front.get(i);

				int id = 4001;
				MyImageButton bt = (MyImageButton) findViewById(id + i);

				if (take.equals("H")) {
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if (take.equals("G")) {
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if (take.equals("B")) {
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if (take.equals("T")) {
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}

		if (back != null && back.size() > 0) {
			for (int i = 0; i < back.size(); i++) {
				String take = back.get(i);

				int id = 5001;
				MyImageButton bt = (MyImageButton) findViewById(id + i);

				if (take.equals("H")) {
					bt.setImageResource(R.drawable.b_002);
					bt.setText("");
				} else if (take.equals("G")) {
					bt.setImageResource(R.drawable.b_003);
					bt.setText("");
				} else if (take.equals("B")) {
					bt.setImageResource(R.drawable.b_004);
					bt.setText("");
				} else if (take.equals("T")) {
					bt.setImageResource(R.drawable.b_005);
					bt.setText("");
				}
			}
		}
	}

	/**
	 * Per-side mark lists shared by initList, initCarImg and initButton; index i maps to the
	 * marker button with id side base + i.
	 */
	private List<String> front = new ArrayList<String>();
	private List<String> back = new ArrayList<String>();
	private List<String> left = new ArrayList<String>();
	private List<String> right = new ArrayList<String>();
	private List<String> top = new ArrayList<String>();
	private ListView itemLv;

	/**
	 * Shows the payment breakdown only for orders at status 7 or higher; below that the
	 * payChoiceLinear visibility is not touched here.
	 */
	private void initUnChangePayAmount() {
		if (mGodr != null) {
			// Each method row's checkbox is ticked when its amount is above zero; cb3 goes with
			// the coin row and cb4 with the coupon row.
			if (mGodr.getStatus() >= 7) {
				LinearLayout payChoiceLinear = (LinearLayout) findViewById(R.id.payChoiceLinear);
				payChoiceLinear.setVisibility(View.VISIBLE);
				if (mDeposit_left != null) {
					mDeposit_left.setText("押金支付");

				}
				if (mAccount_left != null) {
					mAccount_left.setText("账户余额支付");
				}
				if (mCoupons_left != null) {
					mCoupons_left.setText("优惠券支付");
				}
				if (mWookongCoin_left != null) {
					mWookongCoin_left.setText("悟空币支付");
				}
				DecimalFormat decimalFormat = new DecimalFormat("0.0");
				mGodr.getBill();
				if (mGodr.getBill() == null) {
					return;
				} else {
					if (null != mDeposit) {
						if (mGodr.getBill().getDeposit_pay() > 0.0f) {
							cb1.setChecked(true);
						} else {
							cb1.setChecked(false);
						}
					}
					// Deposit, account, coupon and total amounts are appended as raw numbers, not
					// through decimalFormat, so their decimal places follow Java's default
					// number-to-string output.
					mDeposit.setText("￥" + mGodr.getBill().getDeposit_pay());

					if (null != mAccount) {
						if (mGodr.getBill().getAccount_pay() > 0.0f) {
							cb2.setChecked(true);
						} else {
							cb2.setChecked(false);
						}
					}
					mAccount.setText("￥" + mGodr.getBill().getAccount_pay());

					if (null != mCoupons) {
						if (mGodr.getBill().getCoupon_pay() > 0.0f) {
							cb4.setChecked(true);
						} else {
							cb4.setChecked(false);
						}
					}
					mCoupons.setText("￥" + mGodr.getBill().getCoupon_pay());
					if (null != mWookongCoin) {
						if (mGodr.getBill().getWkcoin_pay() > 0.0f) {
							cb3.setChecked(true);
						} else {
							cb3.setChecked(false);
						}
					}
					mWookongCoin.setText("￥"
							+ decimalFormat.format(mGodr.getBill()
									.getWkcoin_pay()));
					// A third-party amount of exactly 0 hides that row; otherwise it shows, with
					// the bill's provider name or a fixed fallback label.
					if (mGodr.getBill().getThird_pay() == 0) {
						third_relative.setVisibility(View.GONE);
					} else {
						third_relative.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(mGodr.getBill()
								.getThird_pay_name())) {
							TextView third_pay = (TextView) findViewById(R.id.tv_third_pay_left);
							third_pay.setText(mGodr.getBill()
									.getThird_pay_name());
						} else {
							TextView third_pay = (TextView) findViewById(R.id.tv_third_pay_left);
							third_pay.setText("第三方预付");
						}
						mThirdPay.setText("￥"
								+ decimalFormat.format(mGodr.getBill()
										.getThird_pay()));

					}

					if (null != mTotalAmount) {
						mTotalAmount.setText("￥"
								+ mGodr.getBill().getTotal_amount());
					}

				}
			}
		}
	}

	/**
	 * Every header toggles its content the same way: collapse and show the down arrow, or expand
	 * and show the up arrow, flipping its flag to match.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_basic:
			if (showBasic) {
				lBasicContentLinear.setVisibility(View.GONE);
				imgBasic.setBackgroundResource(R.drawable.order_down);
				showBasic = false;
			} else {
				lBasicContentLinear.setVisibility(View.VISIBLE);
				imgBasic.setBackgroundResource(R.drawable.order_up);
				showBasic = true;
			}
			break;
		case R.id.title_items:
			if (showItems) {
				lItemsContentLinear.setVisibility(View.GONE);
				imgItems.setBackgroundResource(R.drawable.order_down);
				showItems = false;
			} else {
				lItemsContentLinear.setVisibility(View.VISIBLE);
				imgItems.setBackgroundResource(R.drawable.order_up);
				showItems = true;
			}
			break;
		case R.id.title_carImg:
			if (showCarImg) {
				lCarImgContentLinear.setVisibility(View.GONE);
				imgCarImg.setBackgroundResource(R.drawable.order_down);
				showCarImg = false;
			} else {
				lCarImgContentLinear.setVisibility(View.VISIBLE);
				imgCarImg.setBackgroundResource(R.drawable.order_up);
				showCarImg = true;
			}
			break;
		case R.id.title_close:
			if (showCloseAcc) {
				lCloseAccContentLinear.setVisibility(View.GONE);
				imgCloseAcc.setBackgroundResource(R.drawable.order_down);
				showCloseAcc = false;
			} else {
				lCloseAccContentLinear.setVisibility(View.VISIBLE);
				imgCloseAcc.setBackgroundResource(R.drawable.order_up);
				showCloseAcc = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each takes a single View, the signature Android requires for click handlers named in a
	 * layout's onClick attribute; all four bodies are empty.
	 */
	public void onTab1(View view) {
	}

	public void onTab2(View view) {

	}

	public void onTab3(View view) {
	}

	public void onTab4(View view) {
	}
}
