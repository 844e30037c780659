/*
 * Extends the return time of a rental order and shows what the extension costs. On creation it
 * reads the order id, amount and start and end times from the launching intent, proposes a return
 * time one day after the current end, and posts to /order/calc to fill in the penalty and the
 * total. Picking another time on SelectDateTimeActivity replaces the shown time and runs the
 * calculation again, and sure posts the shown time to /order/modify. back_date_tv carries the
 * return time that both requests read, and flag decides whether sure may submit at all.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.OrderModifyEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

public class ReletActivity extends BaseFragmentActivity {

	private Button title_btn;
	private LinearLayout succ_ll, content_ll;
	private ImageView popup_shadow_iv;
	// 确认
	private Button sure_btn;
	// 修改归还日期
	LinearLayout back_date_ll;
	TextView back_date_tv;
	// 租车金额,违约金,合计金额
	private TextView amount_tv, penalty_tv, total_tv;

	private Context mContext;
	private LoadingDialog dialog;
	private int screenWidth, screenHeight;
	private CarLib mCarLib;

	String currentTime;
	/**
	 * Starts true and is cleared only when the calculation answers code "2"; from then on sure
	 * shows a toast instead of submitting, and nothing in this class sets it back.
	 */
	private boolean flag = true;

	private String mOrderid;
	private float mAmount;
	private String mStart_time, mEnd_time;
	/**
	 * Proposed return time built in initData and handed to the date picker as its default.
	 */
	private String defTime;
	private ProgressBar load_pb;
	/**
	 * Time last returned by the picker; it stays null until the user picks one, and sure compares
	 * it with mEnd_time.
	 */
	private String realTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.act_relet);
		getExtra();
		initView();
		initData();
		setListener();
		// Runs after initData so back_date_tv already holds defTime, which the task reads as the
		// end time to price.
		new CalcAsyncTask().execute();

	}

	private void getExtra() {
		Intent intent = getIntent();
		mOrderid = intent.getStringExtra("orderid");
		// A missing total_amount extra falls back to 0, which is shown as "￥0".
		mAmount = intent.getFloatExtra("total_amount", 0);
		mStart_time = intent.getStringExtra("start_time");
		mEnd_time = intent.getStringExtra("end_time");
	}

	private void initView() {
		title_btn = (Button) findViewById(R.id.ivTitleName);
		content_ll = (LinearLayout) findViewById(R.id.order_relet_content_ll);
		succ_ll = (LinearLayout) findViewById(R.id.order_relet_succ_ll);
		popup_shadow_iv = (ImageView) findViewById(R.id.order_relet_shadow_iv);
		// The shadow takes two fifths of the screen height, so a 1920 px tall screen gives 768 px;
		// clicking it closes the screen.
		popup_shadow_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * screenHeight / 5));
		sure_btn = (Button) findViewById(R.id.order_relet_sure_btn);
		back_date_ll = (LinearLayout) findViewById(R.id.order_relet_back_date_ll);
		back_date_tv = (TextView) findViewById(R.id.order_relet_back_date_tv);
		amount_tv = (TextView) findViewById(R.id.order_relet_amount_ll);
		penalty_tv = (TextView) findViewById(R.id.order_relet_penalty_ll);
		total_tv = (TextView) findViewById(R.id.order_relet_total_ll);
		WebView info_wv = (WebView) findViewById(R.id.order_relet_info_wv);
		WebSettings webSettings = info_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		/** cache **/
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		/** 其他设置 **/
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);// 设置可以支持缩放

		// Each followed link loads inside this same WebView, and returning true marks the URL as
		// already handled.
		info_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		info_wv.loadUrl(CarRequest.getText_url() + "/app/help/notice.html?type=relet");

	}

	private void initData() {
		title_btn.setText("续租成功");
		// The cast drops the fraction rather than rounding, so 99.9 shows as "￥99".
		amount_tv.setText("￥" + (int) mAmount);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		currentTime = df.format(new Date());
		Calendar tempCal = Calendar.getInstance();
		try {
			// If mEnd_time fails to parse, tempCal keeps the current time, so the default becomes
			// now plus one day.
			tempCal.setTime(df.parse(mEnd_time));// 得到归还时间的日期
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Calendar rolls the month and year over as needed, so the last day of a month becomes the
		// first day of the next month at the same hour and minute.
		tempCal.add(Calendar.DATE, 1);
		int year = tempCal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added before formatting.
		int month = tempCal.get(Calendar.MONTH) + 1;
		int day = tempCal.get(Calendar.DATE);
		int hour = tempCal.get(Calendar.HOUR_OF_DAY);
		int minute = tempCal.get(Calendar.MINUTE);
		defTime = String.format("%04d-%02d-%02d %02d:%02d", year, month, day, hour, minute);
		// The adjusted string is what gets shown, passed to the picker and later sent as the end
		// time unless the user picks another.
		defTime = GetTimeUtils.getResultTime(defTime);
		back_date_tv.setText(defTime);

	}

	private void setListener() {
		back_date_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY", "relet");
				intent.putExtra("EXTEA_START_TIME", mStart_time);
				intent.putExtra("EXTEA_END_TIME", mEnd_time);
				intent.putExtra("EXTEA_DEF_TIME", defTime);
				// The picked time comes back in onActivityResult under RELET_TIME_CODE.
				startActivityForResult(intent, MyCarEntity.RELET_TIME_CODE);
			}
		});

		// 关闭
		popup_shadow_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setData(CalcResult result) {
		// Amounts are truncated to whole units in the same way as the rental amount.
		penalty_tv.setText("￥" + (int) result.getOnce_penalty_amount());
		total_tv.setText("￥" + (int) result.getTotal_amount());

	}

	public void sure(View v) {
		// This blocks only a picked time that equals the original end; if nothing was picked,
		// realTime is null and the default time is submitted.
		if (!TextUtils.isEmpty(mEnd_time) && !TextUtils.isEmpty(realTime) && mEnd_time.equals(realTime)) {
			Toast.makeText(mContext, "还车时间未修改", Toast.LENGTH_SHORT).show();
		} else if (!flag) {
			Toast.makeText(mContext, "最多修改两次", Toast.LENGTH_SHORT).show();
		} else {
			// The unchanged-time check runs first, so when both conditions hold the user sees only
			// that message.
			new ApplyAsyncTask().execute();
		}
	}

	public void close(View v) {
		finish();
	}

	public void cancel(View v) {
		finish();
	}

	class ApplyAsyncTask extends AsyncTask<Void, Void, BaseResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("提交...");
			dialog.show();
		}

		@Override
		protected BaseResult doInBackground(Void... params) {
			// The CarLib instance is fetched lazily here and shared with CalcAsyncTask.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}

			OrderModifyEntity entity = new OrderModifyEntity();
			entity.setOrderid(mOrderid);
			entity.setType("TIME");
			OrderModifyEntity.Time time = new OrderModifyEntity.Time();
			// The end time sent is whatever back_date_tv shows: either defTime or the time the
			// user picked.
			time.setEnd(back_date_tv.getText().toString());
			entity.setTime(time);
			try {
				return mCarLib.postRequest(entity.toJson(entity), "/order/modify", BaseResult.class);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

			// Each caught failure ends up here, and onPostExecute turns the null into the network
			// toast.
			return null;
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismiss is swallowed so the result is still handled.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				if (result.getCode().equals("0")) {
					// RELET_CODE tells the caller the order changed, and the success layout then
					// replaces the form.
					ReletActivity.this.setResult(MyCarEntity.RELET_CODE);
					succ_ll.setVisibility(View.VISIBLE);
					content_ll.setVisibility(View.GONE);
				} else {
					Toast.makeText(mContext, "续租申请失败:" + result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ReletActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/* 金额计算 */
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected CalcResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			CalcEntity entity = new CalcEntity();
			entity.setEnd_time(back_date_tv.getText().toString());
			// The order id is added only when the intent supplied one.
			if (mOrderid != null) {
				entity.setOrderid(mOrderid);
			}
			entity.setType("TIME");
			try {
				return mCarLib.postRequest(entity.toJson(entity), "/order/calc", CalcResult.class);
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
		protected void onPostExecute(CalcResult result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				// Codes other than "0" and "2" leave the amounts unchanged and show no message.
				if (result.getCode().equals("0")) {
					setData(result);
				} else if (result.getCode().equals("2")) {
					setData(result);
					sure_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn_stroke));
					sure_btn.setTextColor(getResources().getColor(R.color.color_gray_44));
					// Once set, the gray button and the cleared flag stay even if a later
					// calculation answers "0".
					flag = false;
				}
			} else {
				Toast.makeText(ReletActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without data, for example when the picker is left without a result, is ignored.
		if (requestCode == MyCarEntity.RELET_TIME_CODE && data != null) {
			Bundle bundle = data.getExtras();
			// Clearing realTime first means a result without DATE_KEY also discards any earlier
			// pick; an empty or missing time then leaves the shown time and amounts as they were.
			realTime = null;
			if (bundle != null) {
				if (bundle.containsKey("DATE_KEY")) {
					realTime = bundle.getString("DATE_KEY");
				}
			}
			if (realTime != null && realTime.length() > 0) {
				back_date_tv.setText(realTime);
				new CalcAsyncTask().execute();
			}

		}
	}
}
