/*
 * Lets a user swap the car on an existing order. It reads the order details from the launching
 * Intent and shows the current car. It loads a paged list of replacement cars and a fee estimate,
 * then submits the change. onCreate runs getExtra, initView, initData, setListener and startTask
 * in that order, because the views and tasks read the fields that getExtra fills. Two popups set
 * number and reason, and each choice calls reCalc to rerun the fee estimate. The shared counter
 * mTaskCompleteNum lets the loading dialog close once the second concurrent task finishes, and
 * single-task paths preset it to 1.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.Car;
import com.valsatro.monkeyking.bean.OrderModifyEntity;
import com.valsatro.monkeyking.bean.SearchCarsResult;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.GetTimeUtils;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class ChangeCarActivity extends BaseFragmentActivity {
	private Context mContext;
	private CarLib mCarLib;
	private LoadingDialog dialog;

	private LinearLayout content_ll;
	private ImageView popup_shadow_iv;
	private TextView car_name_tv;
	private TextView car_num_tv;
	private RelativeLayout change_car_rl;
	private TextView new_name_tv;
	private TextView new_num_tv;
	private RelativeLayout reason_rl;
	private TextView reason_tv;
	private TextView amount_tv;
	private TextView penalty_tv;
	private TextView total_tv;
	/**
	 * Raw display size in pixels, read once in onCreate and used to size the shadow view and the
	 * car popup.
	 */
	private int screenWidth;
	private int screenHeight;
	private Button title_btn;
	
	private LinearLayout succ_ll;
	
	/**
	 * Order fields copied from the Intent extras; they feed the fee, search and modify requests.
	 */
	private String mOrderid;
	private float mAmount;
	private String mSiteid;
	private String mStart_time;
	private String mEnd_time;
	private String mType;
	private String mNumber;
	/**
	 * Sent as lng/lat in the car search; if it is null, building the JSON throws inside
	 * GetCarsAsyncTask's catch-all, which ends as the network toast.
	 */
	private location mlocation;
	
	private String newCarId;
	/**
	 * Plate number of the chosen replacement car, null until the user picks one from the car
	 * popup.
	 */
	private String number;
	private String reason;
	/**
	 * Popup positions index this array directly, and both the fee and modify requests treat index
	 * 0 specially by setting is_new_price.
	 */
	String[] reasons = new String[] { "客户申请换车","车源调配免费换车"};
	
	/**
	 * Counts finished tasks since the last reset, and the dialog is dismissed at 2 or more;
	 * startTask resets it to 0 for two tasks, other paths set 1 so one completion reaches 2.
	 */
	int mTaskCompleteNum;

	/**
	 * Shared by GetCarsAsyncTask, which writes it in onPostExecute on the UI thread, and
	 * PopListViewAdapter; page 1 replaces the contents, later pages append.
	 */
	private List<Car> carList = new ArrayList<Car>();
	private PopListViewAdapter popAdapter;
	/**
	 * One-based page requested by the next search; pull-down and the empty-list retry reset it to
	 * 1, pull-up increments it before requesting.
	 */
	private int page = 1;
	private int page_size = 10;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		dialog = new LoadingDialog(mContext);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// Must come before initView, since findViewById only finds views after the layout is set.
		setContentView(R.layout.act_change_car);
		
		getExtra();
		initView();
		initData();
		setListener();
		startTask();
	}

	/**
	 * 开始异步任务
	 */
	private void startTask() {
		// Both tasks start together, so the counter starts at 0 and the dialog closes when the
		// second one finishes, whichever order they complete in.
		mTaskCompleteNum = 0;
		dialog.setText("加载中");
		dialog.show();
		// With number and reason still null, this first estimate sends a Car with no number and
		// is_new_price unset.
		new CalcAsyncTask().execute();
		// No popup list exists yet, so null is passed; the results wait in carList until the popup
		// is opened.
		new GetCarsAsyncTask(null).execute();
	}

	/**
	 * 获取数据
	 */
	private void getExtra() {
		Intent it = getIntent();
		mOrderid = it.getStringExtra("orderid");
		// Falls back to 0 when the extra is missing, which then shows as ￥0.
		mAmount = it.getFloatExtra("total_amount", 0);
		mSiteid = it.getStringExtra("siteid");
		mStart_time = it.getStringExtra("start_time");
		mEnd_time = it.getStringExtra("end_time");
		mType = it.getStringExtra("type");
		mNumber = it.getStringExtra("number");
		mlocation = (location) it.getSerializableExtra("location");
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		title_btn = (Button) findViewById(R.id.ivTitleName);
		content_ll = (LinearLayout) findViewById(R.id.change_car_content_ll);
		popup_shadow_iv = (ImageView) findViewById(R.id.change_car_shadow_iv);
		
		// The shadow takes 2/5 of the screen height, for example 768 px on a 1920 px screen;
		// tapping it finishes the activity.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight * 2 / 5);
		popup_shadow_iv.setLayoutParams(params);
		
		car_name_tv = (TextView) findViewById(R.id.change_car_name_tv);
		car_num_tv = (TextView) findViewById(R.id.change_car_num_tv);
		change_car_rl = (RelativeLayout) findViewById(R.id.change_car_rl);

		new_name_tv = (TextView) findViewById(R.id.change_car_new_name_tv);
		new_num_tv = (TextView) findViewById(R.id.change_car_new_num_tv);

		reason_rl = (RelativeLayout) findViewById(R.id.change_car_reason_rl);
		reason_tv = (TextView) findViewById(R.id.change_car_reason_tv);

		amount_tv = (TextView) findViewById(R.id.change_car_amount_tv);
		penalty_tv = (TextView) findViewById(R.id.change_car_penalty_tv);
		total_tv = (TextView) findViewById(R.id.change_car_total_tv);
		
		WebView info_wv = (WebView) findViewById(R.id.change_car_info_wv);

		WebSettings webSettings = info_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);// 设置是否启用了DOM存储API。
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，8M
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true); // 可以读取文件缓存
		webSettings.setAppCacheEnabled(true);// 应用可以有缓存
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		info_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		info_wv.loadUrl(CarRequest.getText_url() + "/app/help/notice.html?type=car");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		car_name_tv.setText(mType);
		car_num_tv.setText(mNumber);
		new_name_tv.setText("请选择");
		new_num_tv.setVisibility(View.GONE);
		reason_tv.setText("请选择");
		// The cast truncates rather than rounds, so 199.9 shows as ￥199.
		amount_tv.setText("￥" + (int) mAmount);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		popup_shadow_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		change_car_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// hasData picks between showing the list and the empty-state text when the popup
				// opens.
				boolean hasData = false;
				if (carList != null && carList.size() > 0) {
					hasData = true;
				}
				setPopup(change_car_rl, hasData);
			}
		});
		
		reason_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopup2(reason_rl);
			}
		});
	}

	/**
	 * 改车型
	 */
	@SuppressLint("InflateParams")
	private void setPopup(View view, boolean hasData) {
		// Screen coordinates of the tapped row; x sizes the left line and y places the popup just
		// below the row.
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		final View layout = View.inflate(mContext, R.layout.change_car_list_pop, null);
		ImageView left_line_iv = (ImageView) layout.findViewById(R.id.change_car_pop_left_line_iv);
		ImageView transparent_line_iv = (ImageView) layout.findViewById(R.id.change_car_pop_transparent_line_iv);
		int h_1dp = getResources().getDimensionPixelSize(R.dimen.dip2pix);
		// The 1dp line runs from the screen's left edge to the row's left edge.
		left_line_iv.setLayoutParams(new LayoutParams(location[0], h_1dp));
		transparent_line_iv.setLayoutParams(new LayoutParams(view.getWidth(), LayoutParams.WRAP_CONTENT));
		
		TextView no_car_tv = (TextView) layout.findViewById(R.id.change_car_pop_no_car_tv);
		
		final PullToRefreshListView pop_lv = (PullToRefreshListView) layout.findViewById(R.id.change_car_pop_lv);
		pop_lv.setMode(Mode.BOTH);
		PopListViewAdapter adapter = new PopListViewAdapter();
		// Each popup gets a new adapter over the same carList, and the latest one is kept so
		// GetCarsAsyncTask can notify it after loading.
		popAdapter = adapter;
		pop_lv.setAdapter(adapter);
		
		if(hasData) {
			pop_lv.setVisibility(View.VISIBLE);
			no_car_tv.setVisibility(View.GONE);
		} else {
			pop_lv.setVisibility(View.GONE);
			no_car_tv.setVisibility(View.VISIBLE);
		}
		
		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);
		
		// The height runs from the row's bottom to the screen bottom, plus an overlap of w_1_5.
		// For example, a screen of 1920, row top 600, row height 120 and w_1_5 of 10 give a popup
		// 1210 tall shown at y = 710.
		final PopupWindow popupWindow = new PopupWindow(layout, screenWidth,
				screenHeight - location[1] - view.getHeight() + w_1_5);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A background drawable is set together with outside-touchable so that taps outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0,
				location[1] + view.getHeight() - w_1_5);
		
		pop_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Car selectCar = (Car) parent.getItemAtPosition(position);
				new_name_tv.setText(selectCar.getType());
				new_num_tv.setText(selectCar.getNumber());
				new_num_tv.setVisibility(View.VISIBLE);
				newCarId=selectCar.getCarid();
				number=selectCar.getNumber();
				// The fee is only recomputed if a reason has also been chosen; otherwise reCalc
				// just shows a toast.
				reCalc();
				popupWindow.dismiss();
			}
		});

		pop_lv.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// Only one task runs here, so presetting the counter to 1 lets this single
				// completion dismiss the dialog.
				mTaskCompleteNum = 1;
				new GetCarsAsyncTask(pop_lv).execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				mTaskCompleteNum = 1;
				new GetCarsAsyncTask(pop_lv).execute();
			}
		});
		
		no_car_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries from the empty state with the dialog shown. A null list is passed, so no
				// refresh-complete call is made and the loaded cars appear only when the popup is
				// reopened.
				page = 1;
				dialog.setText("加载中");
				dialog.show();
				mTaskCompleteNum = 1;
				new GetCarsAsyncTask(null).execute();
			}
		});
	}
	
	/**
	 * 改原因
	 */
	@SuppressLint("InflateParams")
	private void setPopup2(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		
		View layout = View.inflate(mContext, R.layout.change_car_reasons_pop, null);
		ListView pop2_lv = (ListView) layout.findViewById(R.id.change_car_pop2_lv);
		Pop2ListViewAdapter adapter = new Pop2ListViewAdapter();
		pop2_lv.setAdapter(adapter);
		
		int mar_80 = getResources().getDimensionPixelSize(R.dimen.mar_80);
		
		// The popup matches the row's width with a fixed mar_80 height and sits left-aligned just
		// under the row, overlapping it by w_1_5.
		final PopupWindow popupWindow = new PopupWindow(layout, view.getWidth(), mar_80);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		
		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] + view.getHeight() - w_1_5);
		
		pop2_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is backed by the same reasons array, so the list position is the
				// array index.
				reason_tv.setText(reasons[position]);
				reason = reasons[position];
				reCalc();
				popupWindow.dismiss();
			}
		});
	}
	
	private void reCalc() {
		// Both a car and a reason are needed before a fee request; when both are missing, the car
		// toast wins.
		if (number == null) {
			Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
		}
		else if (reason == null) {
			Toast.makeText(mContext, "请选择原因", Toast.LENGTH_SHORT).show();
		}
		else {
			mTaskCompleteNum = 1;
			dialog.setText("加载中");
			dialog.show();
			new CalcAsyncTask().execute();
		}
	}

	/**
	 * 确认
	 */
	public void sure(View v) {
		// Readiness is judged by the placeholder text that initData writes, so the display text
		// and the selection fields must stay in step.
		if ("请选择".equals(new_name_tv.getText().toString())) {
			Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
		}
		else if ("请选择".equals(reason_tv.getText().toString())) {
			Toast.makeText(mContext, "请选择原因", Toast.LENGTH_SHORT).show();
		}
		else {
			new ChangeCarAsyncTask().execute();
		}
	}

	/**
	 * 关闭
	 */
	public void close(View v) {
		finish();
	}

	/**
	 * 取消
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * 设置数据
	 */
	private void setData(CalcResult result) {
		// Both amounts are truncated to whole units, as in initData.
		penalty_tv.setText("￥" + (int) result.getOnce_penalty_amount());
		total_tv.setText("￥" + (int) result.getTotal_amount());
	}
	
	/**
	 * 设置原因的ListView的Adapter
	 */
	class Pop2ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Always two rows, one per entry in reasons.
			return reasons.length;
		}

		@Override
		public Object getItem(int position) {
			return reasons[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.order_cancel_pop_lv_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.order_cancel_pop_lv_item_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name_tv.setText(reasons[position]);
			
			return convertView;
		}
	}
	
	/**
	 * 更换车型的ListView的Adapter
	 */
	class PopListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return carList.size();
		}

		@Override
		public Object getItem(int position) {
			return carList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.change_car_pop_lv_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.change_car_pop_lv_item_name_tv);
				holder.num_tv = (TextView) convertView.findViewById(R.id.change_car_pop_lv_item_num_tv);
				holder.line_iv = (ImageView) convertView.findViewById(R.id.change_car_pop_lv_item_line_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Hides the divider under the last row only; recycled rows need it shown again, hence
			// the else.
			if (position == carList.size() - 1) {
				holder.line_iv.setVisibility(View.INVISIBLE);
			} else {
				holder.line_iv.setVisibility(View.VISIBLE);
			}
			holder.name_tv.setText(carList.get(position).getType());
			holder.num_tv.setText(carList.get(position).getNumber());

			return convertView;
		}
	}

	/**
	 * Shared by both adapters; the reasons adapter fills only name_tv.
	 */
	class ViewHolder {
		TextView name_tv;
		TextView num_tv;
		ImageView line_iv;
	}

	/**
	 * 异步任务-计算费用
	 */
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult> {

		@Override
		protected CalcResult doInBackground(Void... params) {
			// Each task creates mCarLib lazily on its background thread if no earlier task has.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			CalcEntity ce= new CalcEntity();
			ce.setOrderid(mOrderid);
			ce.setType("CAR");
			Car c=new Car();
			if (number!=null) {
				c.setNumber(number);
			}
			// is_new_price is set only for the customer-requested reason (index 0); the other
			// reason leaves the Car default.
			if (reason !=null && reason .equals(reasons[0])) {
				c.setIs_new_price(true);
			}
			ce.setCar(c);
			try {
				// Any of the three caught exceptions falls through to null, which onPostExecute
				// turns into the network toast.
				CalcResult oar = mCarLib.postRequest(ce.toJson(ce), "/order/calc",
						CalcResult.class);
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
		protected void onPostExecute(CalcResult result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the two tasks update the counter one after the other.
			mTaskCompleteNum++;
			if (mTaskCompleteNum >= 2) {
				dialog.dismiss();
			}
			if (null != result) {
				if (result.getCode().equals("0")) {
					setData(result);
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 异步任务-查询可改车型
	 */
	class GetCarsAsyncTask extends AsyncTask<Void, Void, SearchCarsResult> {
		PullToRefreshListView pop_lv;
		
		public GetCarsAsyncTask(PullToRefreshListView lv) {
			pop_lv = lv;
		}

		@Override
		protected SearchCarsResult doInBackground(Void... arg0) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			SearchCarsResult result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				JSONObject location = new JSONObject();
				location.put("lng", mlocation.getLng());
				location.put("lat", mlocation.getLat());
				jsonObject.put("location", location );
				jsonObject.put("site", mSiteid);
				jsonObject.put("from_time", mStart_time);
				jsonObject.put("to_time", mEnd_time);
				jsonObject.put("page", page);
				jsonObject.put("page_size", page_size);
				
				result = mCarLib.postRequest(jsonObject.toString(), "/car/search", SearchCarsResult.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(SearchCarsResult result) {
			super.onPostExecute(result);
			mTaskCompleteNum++;
			if (mTaskCompleteNum >= 2) {
				dialog.dismiss();
			}
			// Only refreshes started from the popup pass a list, and only those need the pull
			// indicator stopped.
			if(pop_lv != null) {
				pop_lv.onRefreshComplete();
			}
			if (result != null) {
				if (result.getCode().equals("0")) {
					// An empty page changes nothing: even on page 1 an empty result leaves the old
					// list in place.
					if(result.getCars()!=null && result.getCars().size()>0){
						if(page == 1){
							carList.clear();
							carList.addAll(result.getCars());
						}else{
							carList.addAll(result.getCars());
						}
						// Null until the car popup has been opened once; the data still lands in
						// carList.
						if (popAdapter != null) {
							popAdapter.notifyDataSetChanged();
						}
					}
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 异步任务-确认修改
	 */
	class ChangeCarAsyncTask extends AsyncTask<Void, Void, BaseResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("提交...");
			dialog.show();
		}

		@Override
		protected BaseResult doInBackground(Void... params) {
			if(mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			OrderModifyEntity ome= new OrderModifyEntity();
			ome.setOrderid(mOrderid);
			ome.setType("CAR");
			Car car = new Car();
			if(number!=null){
				car.setNumber(number);
			}
			if (reason !=null && reason .equals(reasons[0])) {
				car.setIs_new_price(true);
			}
			// The change time is stamped from the device clock at the moment of submission.
			String currentTime = GetTimeUtils.getCurrentTime();//获取当前时间
			car.setChange_time(currentTime);
			ome.setCar(car);
			if (reason!=null) {
				ome.setReason(reason);
			}
			try {
				BaseResult br = mCarLib.postRequest(ome.toJson(ome), "/order/modify",
						BaseResult.class);
				return br;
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
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			// Exceptions from dismissing the dialog are swallowed so the result handling below
			// still runs.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (null != result) {
				// Success needs a non-empty code equal to "0"; any other code shows the server
				// message.
				if (!TextUtils.isEmpty(result.getCode()) && result.getCode().equals("0")) {
					// The result code is set before finish so the calling screen receives
					// CHANGE_CAR_CODE.
					setResult(MyCarEntity.CHANGE_CAR_CODE);
					Toast.makeText(mContext,  "换车成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
