/*
 * Shows a cancel-order screen: it reads the order id and amount from the launching intent, fills
 * the views, loads a cancellation notice page into a WebView, and right away runs CalcAsyncTask to
 * post the order id to "/order/calc" and show the returned penalty and total. The user picks a
 * reason from a popup list built on the reasons array. sure then runs CancelAsyncTask, which posts
 * uid, order id, "CANCEL" and the shown reason text to "/order/delete". On code "0" it sets
 * ORDER_CANCEL_CODE as the result and swaps the content layout for the success layout. Both tasks
 * share the lazily created mCarLib and the one LoadingDialog, and report a null result with a
 * network toast.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CalcEntity;
import com.valsatro.monkeyking.bean.CalcResult;
import com.valsatro.monkeyking.bean.DeleteOrderEntity;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class OrderCancelActivity extends BaseFragmentActivity {
	private String mOrderid;
	private TextView reason_tv;
	private TextView amount_tv;
	private TextView penalty_tv;
	private TextView total_tv;

	private RelativeLayout reason_rl;// 取消原因布局

	/**
	 * Row order in the popup matches this array, so a clicked position indexes it directly. The
	 * first entry is also the default reason set in initData, and the chosen text is sent to the
	 * server as is.
	 */
	String[] reasons = { "取消行程", "操作失误", "重下订单", "支付问题", "其他" };

	private CarLib mCarLib;
	private LoadingDialog dialog;
	private float mAmount, mExtra, mTotal;
	private Context mContext;
	private int screenHeight;
	private int screenWidth;
	private ImageView popup_shadow_iv;

	private LinearLayout content_ll;
	private LinearLayout succ_ll;
	private Button title_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		// Measured before initView runs, because initView sizes the shadow view from screenHeight.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.act_order_cancel);
		// Order matters: getExtra fills mAmount before initData formats it, and initView binds the
		// view fields that initData and setListener use.
		getExtra();
		initView();
		initData();
		setListener();

		// Started only after the views are bound, since onPostExecute writes penalty_tv and
		// total_tv.
		CalcAsyncTask calcAsyncTask = new CalcAsyncTask();
		calcAsyncTask.execute();
	}

	// 获取传递数据
	private void getExtra() {
		Intent intent = getIntent();
		mOrderid = intent.getStringExtra("orderid");
		// When the extra is absent this falls back to 0, so the amount shows "￥0".
		mAmount = intent.getFloatExtra("total_amount", 0);
	}

	private void initView() {
		title_btn = (Button) findViewById(R.id.ivTitleName);

		content_ll = (LinearLayout) findViewById(R.id.order_detail_cancel_content_ll);
		succ_ll = (LinearLayout) findViewById(R.id.order_detail_cancel_succ_ll);

		popup_shadow_iv = (ImageView) findViewById(R.id.order_cancel_shadow_iv);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 2 / 5);
		popup_shadow_iv.setLayoutParams(layoutParams);

		reason_rl = (RelativeLayout) findViewById(R.id.order_cancel_reason_rl);
		reason_tv = (TextView) findViewById(R.id.order_detail_cancel_reason_tv);

		amount_tv = (TextView) findViewById(R.id.order_detail_cancel_amount_tv);
		penalty_tv = (TextView) findViewById(R.id.order_detail_cancel_penalty_tv);
		total_tv = (TextView) findViewById(R.id.order_detail_cancel_total_tv);

		WebView info_wv = (WebView) findViewById(R.id.order_detail_cancel_info_wv);
		
		WebSettings webSettings = info_wv.getSettings();
		webSettings.setJavaScriptEnabled(true); // 提供支持js

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);

		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCacheDir = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);//屏幕自适应
		webSettings.setSupportZoom(true);//支持缩放 
		
		// Returning true after loadUrl keeps followed links inside this WebView instead of handing
		// them elsewhere.
		info_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				//使用我们自己的WebView来处理网址 
				view.loadUrl(url); 
				return true; 
			} 
		});
		
		info_wv.loadUrl(CarRequest.getText_url()+"/app/help/notice.html?type=cancel");
	}

	// 初始化数据
	private void initData() {

		title_btn.setText("取消订单");
		reason_tv.setText("取消行程");

		// The int cast drops the fraction, so 12.9 is shown as "￥12".
		amount_tv.setText("￥" + (int) mAmount);
	}

	// 设置事件监听
	private void setListener() {
		reason_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPopup(reason_rl);
			}
		});

		popup_shadow_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the shadow area leaves the screen without cancelling anything.
				OrderCancelActivity.this.finish();
			}
		});
	}

	/**
	 * Builds a new popup on each call, as wide as the anchor and h_160 tall. It is placed at the
	 * anchor's screen x, and at its bottom edge raised by w_1_5. With the anchor at y=500, 120 px
	 * tall and w_1_5 = 3 px, the popup top is at 617.
	 */
	private void setPopup(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		View pop2 = View.inflate(mContext, R.layout.order_cancel_pop, null);
		ListView pop2_lv = (ListView) pop2
				.findViewById(R.id.order_cancel_pop_lv);

		PopListViewAdapter popListViewAdapter2 = new PopListViewAdapter();
		pop2_lv.setAdapter(popListViewAdapter2);

		int h_160 = getResources().getDimensionPixelSize(R.dimen.h_160);
		final PopupWindow popupWindow = new PopupWindow(pop2, view.getWidth(),
				h_160);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);

		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0],
				location[1] + view.getHeight() - w_1_5);
		pop2_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Uses the row position as an index into reasons, relying on the adapter listing
				// them in the same order.
				reason_tv.setText(reasons[position]);

				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Submits the cancellation with whatever reason text reason_tv shows at that moment.
	 */
	public void sure(View v) {

		
		CancelAsyncTask cancelAsyncTask = new CancelAsyncTask();
		cancelAsyncTask.execute();
	}

	public void cancel(View v) {
		this.finish();
	}

	public void close(View v) {
		this.finish();
	}

	private void setData(CalcResult calcResult) {
		// Penalty and total are truncated to whole units in the same way as the amount.
		penalty_tv.setText("￥" + (int) calcResult.getOnce_penalty_amount());
		total_tv.setText("￥" + (int) calcResult.getTotal_amount());
	}

	/**
	 * Fetches the cancellation fee breakdown for mOrderid, showing the loading dialog while the
	 * request runs.
	 */
	class CalcAsyncTask extends AsyncTask<Void, Void, CalcResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected CalcResult doInBackground(Void... params) {
			// The client is created lazily on the background thread, and both tasks share this
			// field.
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			CalcEntity calcEntity = new CalcEntity();
			calcEntity.setOrderid(mOrderid);
			calcEntity.setType("CANCEL");

			try {
				CalcResult oar = mCarLib.postRequest(
						calcEntity.toJson(calcEntity), "/order/calc",
						CalcResult.class);
				return oar;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			// Any of the three caught exceptions ends here, and onPostExecute turns the null into
			// the network toast.
			return null;
		}

		@Override
		protected void onPostExecute(CalcResult result) {
			super.onPostExecute(result);
			try {
				// Errors from dismissing are swallowed so that the result is still handled.
				dialog.dismiss();
			} catch (Exception e) {
			}

			if (result != null) {
				// Only code "0" fills the fee views; any other code shows the server message.
				if ("0".equals(result.getCode())) {
					setData(result);
				} else {
					Toast.makeText(OrderCancelActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OrderCancelActivity.this,
						"网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the cancel request and, on success, switches the screen to its success state.
	 */
	class CancelAsyncTask extends AsyncTask<Void, Void, RegistResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setText("提交...");
			dialog.show();
		}

		@Override
		protected RegistResult doInBackground(Void... params) {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			DeleteOrderEntity orderEntity = new DeleteOrderEntity();
			orderEntity.setUid(SharedPreferencesUtil.getInstance().getUid());
			// With no order id the entity's order id is left unset.
			if (mOrderid != null) {
				orderEntity.setOrderid(mOrderid);
			}

			orderEntity.setType("CANCEL");
			// The reason stays "取消行程" unless the user picked another entry from the popup.
			orderEntity.setReason(reason_tv.getText().toString());

			try {
				RegistResult lr = mCarLib.postRequest(
						orderEntity.toJson(orderEntity), "/order/delete",
						RegistResult.class);
				return lr;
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
		protected void onPostExecute(RegistResult result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}

			if (result != null) {
				// A null or empty code is treated as failure and falls through to the message
				// toast.
				if (!TextUtils.isEmpty(result.getCode())
						&& result.getCode().equals("0")) {
					// The result code tells the calling screen that the order was cancelled. The
					// activity stays open on the success layout until cancel or close finishes it.
					OrderCancelActivity.this.setResult(MyCarEntity.ORDER_CANCEL_CODE);

					succ_ll.setVisibility(LinearLayout.VISIBLE);
					content_ll.setVisibility(LinearLayout.GONE);
				} else {
					Toast.makeText(OrderCancelActivity.this,
							result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OrderCancelActivity.this,
						"网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * One row per entry of reasons; the item id is simply the position.
	 */
	class PopListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder = null;
			// Rows are recycled: a new view and holder are made only when no view is passed in,
			// otherwise the holder stored in the tag is reused.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.order_cancel_pop_lv_item, null);
				holder.name_tv = (TextView) view
						.findViewById(R.id.order_cancel_pop_lv_item_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.name_tv.setText(reasons[position]);
			return view;
		}
	}

	class ViewHolder {
		TextView name_tv;
	}

}
