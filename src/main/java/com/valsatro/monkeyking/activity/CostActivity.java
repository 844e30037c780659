/*
 * Shows a rental cost breakdown for either an existing order or a price estimate, chosen by a
 * string extra on the launching intent. onCreate reads the extras into fields, binds the views,
 * then fills them: the order path reads a GetOrderDetailResult and its Bill, and the estimate path
 * reads a CalcResult plus time and price strings passed alongside it. The fields filled by
 * getExtras are read later by showTextColor, setOrderDetailData, setCalcData and
 * initUnChangePayAmount, so getExtras has to run before the view setup. Cost lines are shown as
 * whole yuan, while the payment split uses one decimal place.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.OrderDetailPriceAdapter;
import com.valsatro.monkeyking.bean.Bill;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.FullGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CostActivity extends BaseFragmentActivity {

	private Context mContext;
	/**
	 * Order passed in under the "order" key; set only when fromFlag is "price" and null otherwise.
	 */
	private GetOrderDetailResult godr;
	private Bill bill;
	/**
	 * Estimate passed in under the "calc" key; set only when fromFlag is "calc".
	 */
	private CalcResult cr;

	/**
	 * Formats amounts with no decimal places, so 123.6 is shown as "124". Used for every cost
	 * line; the payment split uses its own one-decimal format instead.
	 */
	private DecimalFormat df = new DecimalFormat("0");
	private OrderDetailPriceAdapter mOrderDetailPriceAdapter;

	private FullGridView mPriceGridView;
	private TextView mTakeTime, mReturnTime, mUseTime, mTimeOut, mRent, mPrice, mAcc, mInsurance, mTimeOutRent,
			mTimeOutInsurance, mGiveCar, mTakeCar, mBeyound, mOil, mProcedures, mDiscount, mOther, mCopeWith;
	private TextView tTimeOut, tInsurance, tTimeOutRent, tTimeOutInsurance, tBeyound, tOil, tProcedures, tDiscount,
			tOther, tNote;
	private TextView mDeposit, mAccount, mThirdPay, mCoupons, mWookongCoin, mTotalAmount;
	private TextView mDeposit_left, mAccount_left, mCoupons_left, mWookongCoin_left;
	private RelativeLayout thirdPay_relative;
	private CheckBox cb1, cb2, cb3, cb4, cbThirdPay;
	private String fromFlag = "";// 标志，若=price，则显示订单的费用详情
									// 若=calc，则显示计算结果的费用详情

	private String startTime = "";
	private String endTime = "";
	/**
	 * hourPrice and dayPrice, like startTime and endTime, are filled only on the "calc" path and
	 * are used only by setCalcData.
	 */
	private String hourPrice = "";
	private String dayPrice = "";

	@Override
	protected void onCreate(Bundle arg0) {
		// The order of the three calls below matters. initView calls showTextColor, which reads
		// godr, so the extras must already be parsed. Otherwise every order would get the colours
		// used when there is no order.
		super.onCreate(arg0);
		setContentView(R.layout.act_cost);
		mContext = this;
		getExtras();
		initView();
		initData();
	}

	private void initData() {
		Button title = (Button) findViewById(R.id.ivTitleName);
		// The right title button gets a help icon sized to two fifths of its minimum size, so a
		// 60x60 drawable is drawn at 24x24.
		title.setText(getResources().getString(R.string.title_cost));
		// 计费规则按钮
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.ivTitleRightText)).setText("计费规则");
		Drawable drawable = getResources().getDrawable(R.drawable.my_question1);
		// setCompoundDrawables draws the drawable at its bounds, so the bounds have to be set
		// first. Without setBounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 5, drawable.getMinimumHeight() * 2 / 5);
		((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
		// fromFlag selects the source. Any value other than "price" or "calc" leaves every value
		// field at its layout default.
		if (fromFlag.equals("price")) {
			setOrderDetailData(godr);
			// The payment split is shown only for orders whose status is 7 or higher; lower
			// statuses keep the payChoiceLinear block hidden.
			if (null != godr && godr.getStatus() >= 7) {
				findViewById(R.id.payChoiceLinear).setVisibility(View.VISIBLE);
				initUnChangePayAmount(godr);
			}
		} else if (fromFlag.equals("calc")) {
			setCalcData(cr);
		}

	}

	@Override
	protected String getExtras() {
		// Expects the intent to carry a bundle with a string under EXTRA_BUNDLE_KEY. The method
		// dereferences both the bundle and that string without null checks.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		fromFlag = b.getString("EXTRA_BUNDLE_KEY");
		if (fromFlag.equals("price")) {
			godr = (GetOrderDetailResult) b.getSerializable("order");
		} else if (fromFlag.equals("calc")) {
			cr = (CalcResult) b.getSerializable("calc");
			// On the estimate path the pickup and return times and the unit prices arrive as
			// preformatted strings, because CalcResult is not read for them here.
			startTime = b.getString("startTime");
			endTime = b.getString("endTime");
			hourPrice = b.getString("hourPrice");
			dayPrice = b.getString("dayPrice");

		}

		// Returns the same flag it stores in fromFlag.
		return fromFlag;
	}

	private void initView() {
		mPriceGridView = (FullGridView) findViewById(R.id.price_gv);
		mTakeTime = (TextView) findViewById(R.id.tv_taketime);
		mReturnTime = (TextView) findViewById(R.id.tv_returntime);
		mUseTime = (TextView) findViewById(R.id.tv_usetime);
		mRent = (TextView) findViewById(R.id.tv_rent);
		mGiveCar = (TextView) findViewById(R.id.tv_givecar);
		mTakeCar = (TextView) findViewById(R.id.tv_takecar);
		mCopeWith = (TextView) findViewById(R.id.tv_copewith);

		mPrice = (TextView) findViewById(R.id.tv_price);
		mAcc = (TextView) findViewById(R.id.tv_acc);
		mTimeOut = (TextView) findViewById(R.id.tv_timeout);
		mInsurance = (TextView) findViewById(R.id.tv_insurance);
		mTimeOutRent = (TextView) findViewById(R.id.tv_timeoutrent);
		mTimeOutInsurance = (TextView) findViewById(R.id.tv_timeoutinsurance);
		mBeyound = (TextView) findViewById(R.id.tv_beyound);
		mOil = (TextView) findViewById(R.id.tv_oil);
		mProcedures = (TextView) findViewById(R.id.tv_procedures);
		mDiscount = (TextView) findViewById(R.id.tv_discount);
		mOther = (TextView) findViewById(R.id.tv_other);

		tTimeOut = (TextView) findViewById(R.id.title_timeout);
		tInsurance = (TextView) findViewById(R.id.title_insurance);
		tTimeOutRent = (TextView) findViewById(R.id.title_timeoutrent);
		tTimeOutInsurance = (TextView) findViewById(R.id.title_timeoutinsurance);
		tBeyound = (TextView) findViewById(R.id.title_beyound);
		tOil = (TextView) findViewById(R.id.title_oil);
		tProcedures = (TextView) findViewById(R.id.title_procedures);
		tDiscount = (TextView) findViewById(R.id.title_discount);
		tOther = (TextView) findViewById(R.id.title_other);

		// showTextColor runs here, after the extra-fee views and tNote are bound but before the
		// checkboxes and payment views are bound; it touches only the views above.
		tNote = (TextView) findViewById(R.id.tv_note);
		showTextColor();
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		cbThirdPay = (CheckBox) findViewById(R.id.cb_third_pay);

		mDeposit = (TextView) findViewById(R.id.tv14);
		mAccount = (TextView) findViewById(R.id.tv15);
		mCoupons = (TextView) findViewById(R.id.tv16);
		mWookongCoin = (TextView) findViewById(R.id.tv21);
		mThirdPay = (TextView) findViewById(R.id.tv_third_pay);
		mTotalAmount = (TextView) findViewById(R.id.tv18);

		mDeposit_left = (TextView) findViewById(R.id.tv14_left);
		mAccount_left = (TextView) findViewById(R.id.tv15_left);
		mCoupons_left = (TextView) findViewById(R.id.tv16_left);
		mWookongCoin_left = (TextView) findViewById(R.id.tv21_left);
		thirdPay_relative = (RelativeLayout) findViewById(R.id.thirdPay_relative);
	}

	private void showTextColor() {
		// Picks one colour for every extra-fee label and value. Orders with status 6 or higher get
		// color_gray_44 and the note hidden. Lower statuses, and the estimate path with no order,
		// get color_gray_b8 and the note shown.
		if (null != godr) {

			if (godr.getStatus() >= 6) {
				int color = getResources().getColor(R.color.color_gray_44);
				// 设置超时费用颜色
				mTimeOut.setTextColor(color);
				tTimeOut.setTextColor(color);

				// 设置超时租金颜色
				mTimeOutRent.setTextColor(color);
				tTimeOutRent.setTextColor(color);

				// 设置超时保险颜色
				mTimeOutInsurance.setTextColor(color);
				tTimeOutInsurance.setTextColor(color);

				// 设置超里程费用颜色
				mBeyound.setTextColor(color);
				tBeyound.setTextColor(color);

				// 设置超油费费用颜色
				mOil.setTextColor(color);
				tOil.setTextColor(color);

				// 设置手续费颜色
				mProcedures.setTextColor(color);
				tProcedures.setTextColor(color);

				// 设置折扣颜色
				mDiscount.setTextColor(color);
				tDiscount.setTextColor(color);

				// 设置其他颜色
				mOther.setTextColor(color);
				tOther.setTextColor(color);

				tNote.setVisibility(View.GONE);

			} else {
				int color = getResources().getColor(R.color.color_gray_b8);
				// 设置超时费用颜色
				mTimeOut.setTextColor(color);
				tTimeOut.setTextColor(color);

				// 设置超时租金颜色
				mTimeOutRent.setTextColor(color);
				tTimeOutRent.setTextColor(color);

				// 设置超时保险颜色
				mTimeOutInsurance.setTextColor(color);
				tTimeOutInsurance.setTextColor(color);

				// 设置超里程费用颜色
				mBeyound.setTextColor(color);
				tBeyound.setTextColor(color);

				// 设置超油费费用颜色
				mOil.setTextColor(color);
				tOil.setTextColor(color);

				// 设置手续费颜色
				mProcedures.setTextColor(color);
				tProcedures.setTextColor(color);

				// 设置折扣颜色
				mDiscount.setTextColor(color);
				tDiscount.setTextColor(color);

				// 设置其他颜色
				mOther.setTextColor(color);
				tOther.setTextColor(color);

				tNote.setVisibility(View.VISIBLE);
			}
		} else {
			int color = getResources().getColor(R.color.color_gray_b8);
			// 设置超时费用颜色
			mTimeOut.setTextColor(color);
			tTimeOut.setTextColor(color);

			// 设置超时租金颜色
			mTimeOutRent.setTextColor(color);
			tTimeOutRent.setTextColor(color);

			// 设置超时保险颜色
			mTimeOutInsurance.setTextColor(color);
			tTimeOutInsurance.setTextColor(color);

			// 设置超里程费用颜色
			mBeyound.setTextColor(color);
			tBeyound.setTextColor(color);

			// 设置超油费费用颜色
			mOil.setTextColor(color);
			tOil.setTextColor(color);

			// 设置手续费颜色
			mProcedures.setTextColor(color);
			tProcedures.setTextColor(color);

			// 设置折扣颜色
			mDiscount.setTextColor(color);
			tDiscount.setTextColor(color);

			// 设置其他颜色
			mOther.setTextColor(color);
			tOther.setTextColor(color);

			tNote.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Computes time used outside the booked window as early pickup plus late return. For a booking
	 * of 10:00–18:00 used from 09:30 to 19:00, that is 30 min + 60 min = 5,400,000 ms, which
	 * DateUtil.calcDuration formats.
	 */
	private String getTimeOut(String startTime, String endtime, String realStarttime, String realEndTime) {
		long between = 0;
		// All four strings are parsed with minute precision in this pattern.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			Date begin_start = dfs.parse(startTime);
			Date end_start = dfs.parse(realStarttime);

			Date begin_end = dfs.parse(endtime);
			Date end_end = dfs.parse(realEndTime);

			// Positive when the car was picked up before the booked start. A late pickup makes
			// this negative and reduces the total.
			long between_start = (begin_start.getTime() - end_start.getTime());
			long between_end = (end_end.getTime() - begin_end.getTime());

			// between is assigned only after all four parses succeed, so any parse failure leaves
			// it at 0 and yields the zero duration.
			between = between_start + between_end;

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return DateUtil.calcDuration(between);
	}

	/**
	 * The parameter and the startTime/endTime locals shadow the fields of the same names. The
	 * fields belong to the estimate path and are not read here.
	 */
	private void setOrderDetailData(GetOrderDetailResult godr) {
		if (null != godr) {
			String startTime = "";
			String endTime = "";
			// With a Bill the screen shows actual times and billed amounts. Without one it shows
			// the booked times and ￥0 for every charge.
			if (null != godr.getBill()) {
				bill = godr.getBill();
				startTime = bill.getReal_start_time();
				endTime = bill.getReal_end_time();
				// 取车时间
				if (null != mTakeTime && !TextUtils.isEmpty(startTime)) {
					mTakeTime.setText(startTime);
				}
				// 还车时间
				if (null != mReturnTime && !TextUtils.isEmpty(endTime)) {
					mReturnTime.setText(endTime);
				}
				// 用车时间
				if (null != mUseTime && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
					mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
				}
				// 超时用车
				if (null != mTimeOut && !TextUtils.isEmpty(godr.getStart_time())
						&& !TextUtils.isEmpty(godr.getEnd_time()) && !TextUtils.isEmpty(startTime)
						&& !TextUtils.isEmpty(endTime)) {
					// Compares the booked times on the order with the actual times from the bill.
					mTimeOut.setText(getTimeOut(godr.getStart_time(), godr.getEnd_time(), startTime, endTime));
				}
				// 车辆租金
				if (null != mRent) {
					// Amounts that are zero or negative are shown as "￥0", so a negative rent
					// never appears with a minus sign.
					if (bill.getRent_amount() > 0) {
						mRent.setText("￥" + df.format(bill.getRent_amount()));
					} else {
						mRent.setText("￥0");
					}
				}
				// 单价
				if (null != mPrice && !TextUtils.isEmpty(godr.getHour_price())
						&& !TextUtils.isEmpty(godr.getDay_price())) {
					mPrice.setText("￥" + godr.getHour_price() + "/时 ￥" + godr.getDay_price() + "/天");
				}
				// 每天单价
				if (null != godr.getPrices() && godr.getPrices().size() > 0) {
					// The per-day price grid gets an adapter only when the order has price
					// entries; otherwise the grid stays empty.
					mOrderDetailPriceAdapter = new OrderDetailPriceAdapter(mContext, godr);
					mPriceGridView.setAdapter(mOrderDetailPriceAdapter);
				}

				// 保险费用
				if (null != mInsurance) {
					if (bill.getInsurance_amount() > 0) {
						mInsurance.setText("￥" + df.format(bill.getInsurance_amount()));
					} else {
						mInsurance.setText("￥0");
					}
				}
				// 保险单价
				if (null != mAcc) {
					// The hourly rate is hour_insurance. The daily rate is basic plus additional
					// insurance, so 40 + 15 is shown as "￥55/天".
					mAcc.setText("￥" + df.format(godr.getHour_insurance()) + "/时 ￥"
							+ df.format(godr.getBasic_insurance() + godr.getAdditional_insurance()) + "/天");
				}
				// 超时租金
				if (null != mTimeOutRent) {
					if (bill.getOvertime_rent_amount() > 0) {
						mTimeOutRent.setText("￥" + df.format(bill.getOvertime_rent_amount()));
					} else {
						mTimeOutRent.setText("￥0");
					}
				}
				// 超时保险
				if (null != mTimeOutInsurance) {
					if (bill.getOvertime_insurance_amount() > 0) {
						mTimeOutInsurance.setText("￥" + df.format(bill.getOvertime_insurance_amount()));
					} else {
						mTimeOutInsurance.setText("￥0");
					}
				}
				// 送车费用
				if (null != mGiveCar) {
					if (bill.getSend_service_amount() > 0) {
						mGiveCar.setText("￥" + df.format(bill.getSend_service_amount()));
					} else {
						mGiveCar.setText("￥0");
					}
				}
				// 取车费用
				if (null != mTakeCar) {
					if (bill.getReturn_service_amount() > 0) {
						mTakeCar.setText("￥" + df.format(bill.getReturn_service_amount()));
					} else {
						mTakeCar.setText("￥0");
					}
				}
				// 超过里程费
				if (null != mBeyound) {
					if (bill.getMiles_amount() > 0) {
						mBeyound.setText("￥" + df.format(bill.getMiles_amount()));
					} else {
						mBeyound.setText("￥0");
					}
				}
				// 超过油费
				if (null != mOil) {
					// Fuel, discount and other amounts skip the greater-than-zero check, so a
					// negative value is shown as is, for example "￥-5".
					mOil.setText("￥" + df.format(bill.getFuel_amount()));
				}
				// 手续费
				if (null != mProcedures) {
					if (bill.getPenalty_amount() > 0) {
						mProcedures.setText("￥" + df.format(bill.getPenalty_amount()));
					} else {
						mProcedures.setText("￥0");
					}
				}
				// 折扣
				if (null != mDiscount) {
					mDiscount.setText("￥" + df.format(bill.getDiscount_amount()));
				}
				// 其他费用
				if (null != mOther) {
					mOther.setText("￥" + df.format(bill.getOther_amount()));
				}
				// 应付费用
				if (null != mCopeWith) {
					// Total payable uses the same clamp to "￥0" as the other charges.
					if (bill.getTotal_amount() > 0) {
						mCopeWith.setText("￥" + df.format(bill.getTotal_amount()));
					} else {
						mCopeWith.setText("￥0");
					}
				}
			} else {
				// 取车时间
				if (null != mTakeTime) {
					// These are the booked times, because no bill holds actual times.
					mTakeTime.setText(godr.getStart_time());
				}
				// 还车时间
				if (null != mReturnTime) {
					mReturnTime.setText(godr.getEnd_time());
				}
				// 用车时间
				if (null != mUseTime && !TextUtils.isEmpty(godr.getStart_time())
						&& !TextUtils.isEmpty(godr.getEnd_time())) {
					mUseTime.setText(DateUtil.calcDuration(godr.getStart_time(), godr.getEnd_time()));
				}
				// 超时用车
				if (null != mTimeOut && !TextUtils.isEmpty(godr.getStart_time())
						&& !TextUtils.isEmpty(godr.getEnd_time()) && !TextUtils.isEmpty(startTime)
						&& !TextUtils.isEmpty(endTime)) {
					mTimeOut.setText(getTimeOut(godr.getStart_time(), godr.getEnd_time(), startTime, endTime));
				}
				// 车辆租金
				if (null != mRent) {
					// No bill means nothing has been charged yet, so every charge from here down
					// is a fixed "￥0".
					mRent.setText("￥0");
				}
				// 单价
				if (null != mPrice && !TextUtils.isEmpty(godr.getHour_price())
						&& !TextUtils.isEmpty(godr.getDay_price())) {
					mPrice.setText("￥" + godr.getHour_price() + "/时 ￥" + godr.getDay_price() + "/天");
				}
				// 每天单价
				if (null != godr.getPrices() && godr.getPrices().size() > 0) {
					mOrderDetailPriceAdapter = new OrderDetailPriceAdapter(mContext, godr);
					mPriceGridView.setAdapter(mOrderDetailPriceAdapter);
				}

				// 保险费用
				if (null != mInsurance) {
					mInsurance.setText("￥0");
				}
				// 保险单价
				if (null != mAcc) {
					mAcc.setText("￥" + df.format(godr.getHour_insurance()) + "/时 ￥"
							+ df.format(godr.getBasic_insurance() + godr.getAdditional_insurance()) + "/天");
				}
				// 超时租金
				if (null != mTimeOutRent) {
					mTimeOutRent.setText("￥0");
				}
				// 超时保险
				if (null != mTimeOutInsurance) {
					mTimeOutInsurance.setText("￥0");
				}
				// 送车费用
				if (null != mGiveCar) {
					mGiveCar.setText("￥0");
				}
				// 取车费用
				if (null != mTakeCar) {
					mTakeCar.setText("￥0");
				}
				// 超过里程费
				if (null != mBeyound) {
					mBeyound.setText("￥0");
				}
				// 超过油费
				if (null != mOil) {
					mOil.setText("￥0");
				}
				// 手续费
				if (null != mProcedures) {
					mProcedures.setText("￥0");
				}
				// 折扣
				if (null != mDiscount) {
					mDiscount.setText("￥0");
				}
				// 其他费用
				if (null != mOther) {
					mOther.setText("￥0");
				}
				// 应付费用
				if (null != mCopeWith) {
					mCopeWith.setText("￥0");
				}

			}
		}
	}

	private void setCalcData(CalcResult cr) {
		// An estimate has no overtime, extra mileage, fuel, fee, discount or other charge, so
		// those lines are fixed at zero. Only rent, insurance, delivery, pickup and total come
		// from the CalcResult.
		if (null != cr) {
			// 取车时间
			if (null != mTakeTime && !TextUtils.isEmpty(startTime)) {
				mTakeTime.setText(startTime);
			}
			// 还车时间
			if (null != mReturnTime && !TextUtils.isEmpty(endTime)) {
				mReturnTime.setText(endTime);
			}
			// 用车时间
			if (null != mUseTime && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				// Duration comes from the time strings passed with the estimate, not from the
				// CalcResult.
				mUseTime.setText(DateUtil.calcDuration(startTime, endTime));
			}
			// 超时用车
			if (null != mTimeOut) {
				mTimeOut.setText("0天0小时0分");
			}
			// 车辆租金
			if (null != mRent) {
				mRent.setText("￥" + df.format(cr.getRent_amount()));
			}
			// 单价
			if (null != mPrice && !TextUtils.isEmpty(hourPrice) && !TextUtils.isEmpty(dayPrice)) {
				mPrice.setText("￥" + hourPrice + "/时 ￥" + dayPrice + "/天");
			}
			// 每天单价
			if (null != cr.getPrices() && cr.getPrices().size() > 0) {
				// Uses the CalcResult constructor of the adapter, unlike the order path, which
				// passes the order.
				mOrderDetailPriceAdapter = new OrderDetailPriceAdapter(mContext, cr);
				mPriceGridView.setAdapter(mOrderDetailPriceAdapter);
			}
			// 保险费用
			if (null != mInsurance) {
				mInsurance.setText("￥" + df.format(cr.getInsurance_amount()));
			}
			// 保险单价
			if (null != mAcc) {
				// Insurance unit prices are read from SharedPreferences, not from the estimate.
				// Each value is whatever getFloat returns for its key.
				float basicInsurance = SharedPreferencesUtil.getInstance()
						.getFloat("BASIC_INSURANCE_KEY");
				float addInsurance = SharedPreferencesUtil.getInstance()
						.getFloat("ADDITIONAL_INSURANCE_KEY");
				float hourInsurance = SharedPreferencesUtil.getInstance().getFloat("HOUR_INSURANCE_KEY");
				mAcc.setText(
						"￥" + df.format(hourInsurance) + "/时 ￥" + df.format(basicInsurance + addInsurance) + "/天");
			}
			// 超时租金
			if (null != mTimeOutRent) {
				mTimeOutRent.setText("￥0");
			}
			// 超时保险
			if (null != mTimeOutInsurance) {
				mTimeOutInsurance.setText("￥0");
			}
			// 送车费用
			if (null != mGiveCar) {
				mGiveCar.setText("￥" + df.format(cr.getSend_service_amount()));
			}
			// 取车费用
			if (null != mTakeCar) {
				mTakeCar.setText("￥" + df.format(cr.getReturn_service_amount()));
			}
			// 超过里程费
			if (null != mBeyound) {
				mBeyound.setText("￥0");
			}
			// 超过油费
			if (null != mOil) {
				mOil.setText("￥0");
			}
			// 手续费
			if (null != mProcedures) {
				mProcedures.setText("￥0");
			}
			// 折扣
			if (null != mDiscount) {
				mDiscount.setText("￥0");
			}
			// 其他费用
			if (null != mOther) {
				mOther.setText("￥0");
			}
			// 应付费用
			if (null != mCopeWith) {
				mCopeWith.setText("￥" + df.format(cr.getTotal_amount()));
			}
		}
	}

	/**
	 * Takes a View so it can serve as the click handler of the title's right button. The
	 * "HowToCharge" extra uses the same string as key and value.
	 */
	public void onTitleRight_ll(View v) {
		Intent intent = new Intent(mContext, HelpActivity.class);
		intent.putExtra("HowToCharge", "HowToCharge");
		startActivity(intent);
	}

	/**
	 * Fills the payment split from the bill and ticks each method's checkbox when its amount is
	 * above zero. Uses one decimal place, so 12.34 is shown as "￥12.3".
	 */
	private void initUnChangePayAmount(GetOrderDetailResult godr) {
		if (null != godr && null != godr.getBill()) {
			// Only called from initData, after the order has passed the status check there.
			DecimalFormat xf = new DecimalFormat("0.0");
			Bill billData = godr.getBill();

			// 支付方式名称
			if (null != mDeposit_left) {
				mDeposit_left.setText("押金支付");
			}
			if (null != mAccount_left) {
				mAccount_left.setText("账户余额支付");
			}
			if (null != mCoupons_left) {
				mCoupons_left.setText("优惠券支付");
			}
			if (null != mWookongCoin_left) {
				mWookongCoin_left.setText("悟空币支付");
			}

			if (null != mDeposit) {
				if (billData.getDeposit_pay() > 0) {
					// The checkboxes follow the layout rather than the order of the calls: cb1 is
					// deposit, cb2 account, cb4 coupon and cb3 coin.
					cb1.setChecked(true);
				} else {
					cb1.setChecked(false);
				}
				mDeposit.setText("￥" + xf.format(billData.getDeposit_pay()));
			}
			if (null != mAccount) {
				if (billData.getAccount_pay() > 0) {
					cb2.setChecked(true);
				} else {
					cb2.setChecked(false);
				}
				mAccount.setText("￥" + xf.format(billData.getAccount_pay()));
			}
			if (null != mCoupons) {
				if (billData.getCoupon_pay() > 0) {
					cb4.setChecked(true);
				} else {
					cb4.setChecked(false);
				}
				mCoupons.setText("￥" + xf.format(billData.getCoupon_pay()));
			}
			if (null != mWookongCoin) {
				if (billData.getWkcoin_pay() > 0) {
					cb3.setChecked(true);
				} else {
					cb3.setChecked(false);
				}
				mWookongCoin.setText("￥" + xf.format(billData.getWkcoin_pay()));
			}
			// A third-party payment of exactly 0 hides its row. Any other value shows the row with
			// the box ticked and the provider name, or "第三方预付" when the name is empty.
			if (billData.getThird_pay() == 0) {
				thirdPay_relative.setVisibility(View.GONE);
			} else {
				thirdPay_relative.setVisibility(View.VISIBLE);
				cbThirdPay.setChecked(true);
				if (!TextUtils.isEmpty(billData.getThird_pay_name())) {
					((TextView) findViewById(R.id.tv_third_pay_left)).setText(billData.getThird_pay_name());
				} else {
					((TextView) findViewById(R.id.tv_third_pay_left)).setText("第三方预付");
				}
				mThirdPay.setText("￥" + xf.format(billData.getThird_pay()));
			}
			if (null != mTotalAmount) {
				// Shown with one decimal place, while the payable line above uses whole yuan, so
				// 88.5 is shown here as "￥88.5" and as "￥88" there.
				mTotalAmount.setText("￥" + xf.format(billData.getTotal_amount()));
			}
		}
	}

}
