/*
 * Lets a renter pick an earlier return time for a rental order, see what that change costs, and
 * submit it. The launching intent supplies the order, the amount and the booked start and end
 * times. A default return time is shown in back_date_tv. That label is the shared state:
 * CalcAsyncTask prices the time it shows through /order/calc, and ApplyAsyncTask submits it
 * through /order/modify. Choosing a time in SelectDateTimeActivity rewrites the label and reruns
 * the calculation. A successful submit hides the form and shows the success panel.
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
import com.valsatro.monkeyking.util.DateUtil;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

/**
 * Every step that needs the network runs in an AsyncTask. Both tasks share the LoadingDialog and
 * the lazily created CarLib.
 */
public class AdvanceBackActivity extends BaseFragmentActivity{

	private LinearLayout content_ll, succ_ll;
	LinearLayout back_date_ll;
	private ImageView popup_shadow_iv;
	TextView back_date_tv;
	private TextView amount_tv , penalty_tv, total_tv;
	private Button title_btn, sure_btn;
	private int screenWidth;
	private int screenHeight;
	/**
	 * defTime is the proposed return time that initData computes. It is also passed to the picker
	 * as its default.
	 */
	private String mEnd_time, mStart_time,defTime,mCarid;
	private Context mContext;
	/**
	 * realTime stays null until the picker returns a DATE_KEY value. sure() relies on that.
	 */
	private String realTime,mOrderid;
	String currentTime;
	private float mAmount;
	private CarLib mCarLib;
	private LoadingDialog dialog;
	private ProgressBar load_pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		// The screen size must be read before initView, which uses screenHeight to size the shadow
		// view.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.act_advance_back);
		getExtra();
		initView();
		initData();
		setListener();
		// This runs after initData has filled back_date_tv, so the first price request uses the
		// default time.
		new CalcAsyncTask().execute();
		
	}
	
	private void getExtra()
	{
		Intent intent =getIntent();
		mOrderid = intent.getStringExtra("orderid");
		mAmount = intent.getFloatExtra("total_amount", 0);
		mCarid = intent.getStringExtra("carid");
		mStart_time = intent.getStringExtra("start_time");
		mEnd_time = intent.getStringExtra("end_time");
	}
	
	private void initView()
	{
		title_btn = (Button)findViewById(R.id.ivTitleName);
		content_ll = (LinearLayout) findViewById(R.id.order_advance_content_ll);
		succ_ll = (LinearLayout) findViewById(R.id.order_advance_succ_ll);
		popup_shadow_iv = (ImageView) findViewById(R.id.order_advance_shadow_iv);
		// The shadow is two fifths of the screen height. On a 1920 px tall screen that is 768 px.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight*2/5);
		popup_shadow_iv.setLayoutParams(lp);
		sure_btn = (Button) findViewById(R.id.order_advance_sure_btn);
		back_date_ll = (LinearLayout) findViewById(R.id.order_advance_back_date_ll);
		back_date_tv = (TextView) findViewById(R.id.order_advance_back_date_tv);
		amount_tv = (TextView) findViewById(R.id.order_advance_amount_tv);
		penalty_tv = (TextView) findViewById(R.id.order_advance_penalty_tv);
		total_tv = (TextView) findViewById(R.id.order_advance_total_tv);
		WebView info_wv = (WebView) findViewById(R.id.order_advance_info_wv);
		WebSettings ws = info_wv.getSettings();
		ws.setJavaScriptEnabled(true); // 支持js
		ws.setDefaultTextEncodingName("utf-8");
		ws.setDomStorageEnabled(true);
		
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCacheDir = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		ws.setAppCachePath(appCacheDir);
		ws.setAllowFileAccess(true);
		ws.setAppCacheEnabled(true);

		ws.setUseWideViewPort(true);
		ws.setSupportZoom(true);

		info_wv.setWebViewClient(new WebViewClient() {
			// Links open inside this WebView rather than being handed to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
		info_wv.loadUrl(CarRequest.getText_url()+"/app/help/notice.html?type=advance");
	}
	
	private void initData()
	{
		title_btn.setText("提前还车");
		// The amount is cast to int, so 199.9 is shown as ￥199 and 0 appears when the extra is
		// absent.
		amount_tv.setText("￥"+(int)mAmount);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		currentTime = df.format(new Date());
		Calendar now = Calendar.getInstance();
		// Calendar.add carries over into the next day, so 23:30 becomes 01:30 of the following
		// date.
		now.add(Calendar.HOUR_OF_DAY, 2);
		int year = now.get(Calendar.YEAR);
		int month = (now.get(Calendar.MONTH) + 1);
		int day = now.get(Calendar.DATE);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int min = now.get(Calendar.MINUTE);
		defTime = String.format("%04d-%02d-%02d %02d:%02d", year, month, day,
				hour, min);
		defTime = GetTimeUtils.getResultTime(defTime);
		// When DateUtil.compareBigToDuration returns true for the booked end and the default, the
		// default is replaced by the booked end time.
		if(DateUtil.compareBigToDuration(mEnd_time, defTime))
		{
			defTime = mEnd_time;
		}
		back_date_tv.setText(defTime);
		
	}
	
	
	private void setListener()
	{
		back_date_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker receives the booked window and the current default. It answers
				// through onActivityResult under ADVANCE_TIME_CODE.
				Intent dateIntent = new Intent(mContext,
						SelectDateTimeActivity.class);
				dateIntent.putExtra("EXTRA_BUNDLE_KEY",
						"advance_back");
				dateIntent.putExtra("EXTEA_START_TIME", mStart_time);
				dateIntent.putExtra("EXTEA_END_TIME", mEnd_time);
				dateIntent.putExtra("EXTEA_DEF_TIME",defTime );
				startActivityForResult(dateIntent,
						MyCarEntity.ADVANCE_TIME_CODE);
			}
		});
		
		// Tapping the shaded area closes the screen without submitting.
		popup_shadow_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MyCarEntity.ADVANCE_TIME_CODE) {
			if (data != null) {
				Bundle bun = data.getExtras();
				if (bun != null) {
					if (bun.containsKey("DATE_KEY")) {
						realTime = bun.getString("DATE_KEY");
					}
				}
				// A result without DATE_KEY leaves any earlier pick in realTime. In that case the
				// earlier time is shown again and priced again.
				if (realTime != null && realTime.length() > 0) 
				{
					back_date_tv.setText(realTime);
					new CalcAsyncTask().execute();
				}
		     }
	     }
	}
	
	private void setData(CalcResult result)
	{
		// Both fees are cast to int before display, so fractions are dropped.
		int os = (int)result.getOnce_penalty_amount();
		int file = (int)result.getTotal_amount();
		penalty_tv.setText("\uFFE5"+os);
		total_tv.setText("\uFFE5"+file);
	}
	

	/**
	 * This is a public method taking a View, the shape used for handlers bound from a layout. A
	 * submit is refused only when both times are present and equal. If the user never opened the
	 * picker, realTime is null and the default time is submitted.
	 */
	public void sure(View view)
	{
		if(TextUtils.isEmpty(mEnd_time) || TextUtils.isEmpty(realTime)|| !mEnd_time.equals(realTime))
		{
			new ApplyAsyncTask().execute();
		}else
		{
			Toast.makeText(mContext, "还车时间未修改", Toast.LENGTH_SHORT).show();
		}
	}
	class ApplyAsyncTask extends AsyncTask<Void, Void, BaseResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("提交...");
			dialog.show();
		}
		
		
		@Override
		protected BaseResult doInBackground(Void... params) {
			// The CarLib instance is created on first use and then kept in the field shared with
			// CalcAsyncTask.
			if (mCarLib == null)
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());

			OrderModifyEntity ome = new OrderModifyEntity();
			ome.setOrderid(mOrderid);
			ome.setType("TIME");

			OrderModifyEntity.Time time = new OrderModifyEntity.Time();
			// The submitted end time is whatever the label shows, either the default or the picked
			// time.
			time.setEnd(back_date_tv.getText().toString());

			ome.setTime(time);
			try {
				BaseResult br = mCarLib.postRequest(ome.toJson(ome),
						"/order/modify", BaseResult.class);
				return br;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// An IO, timeout or JSON failure returns null. onPostExecute reports that as a network
			// problem.
			return null;
		
		}
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// Any exception while dismissing the dialog is swallowed, so the result is still
			// handled.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				if (result.getCode().equals("0")) {
					// The result code is set but the activity stays open, showing the success
					// panel until the user closes it.
					setResult(MyCarEntity.ADVANCE_CODE);
					succ_ll.setVisibility(View.VISIBLE);
					content_ll.setVisibility(View.GONE);
				
				}else
				{
					Toast.makeText(mContext, "提前还车申请失败:"+result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}


		@Override
		protected CalcResult doInBackground(Void... params) {
			if(mCarLib == null) mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			CalcEntity ce = new CalcEntity();
			ce.setEnd_time(back_date_tv.getText().toString());
			
			// The order id is only set when the intent supplied one.
			if(mOrderid != null){
				ce.setOrderid(mOrderid);
			}
			ce.setType("TIME");
			try {
				return mCarLib.postRequest(ce.toJson(ce), "/order/calc", CalcResult.class);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			}catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// A null return here leads to the network toast, just as in ApplyAsyncTask.
			return null;
		}
		
		@Override
		protected void onPostExecute(CalcResult result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			// Only a zero code renders the returned amounts; a non-zero code shows an error instead.
			if (result != null)
			{
				if (result.getCode().equals("0")) {
					setData(result);
				}else
				{
					Toast.makeText(mContext, "费用计算失败，请稍后重试~", Toast.LENGTH_SHORT).show();
				}
			}else
			{
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Closing and cancelling both just finish the activity, and neither sets a result.
	 */
	public void close(View view)
	{
		finish();
	}
	public void cancel(View view)
	{
		finish();
	}
	
}
