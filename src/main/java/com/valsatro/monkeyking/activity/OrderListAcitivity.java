/*
 * Shows a paged, pull-to-refresh list of orders. getSearchPhone starts a GetOrderPhoneThread,
 * which posts the page number, a page size of 10, status 4 and orderid as renter id to
 * "/order/get_orders". It passes the result to mHandler, created on the main thread. The handler
 * clears the adapter when CLEAR_FLAG is set, appends the orders, advances pageNo, and nulls the
 * thread field so another load can start. Pulling down resets pageNo to 1 and sets CLEAR_FLAG, and
 * reaching the last item loads the next page. A receiver registered in onStart opens the detail
 * screen for the order at a broadcast POSITION.
 */
package com.valsatro.monkeyking.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.OrderSearchListAdapter;
import com.valsatro.monkeyking.bean.GetOrdersEntity;
import com.valsatro.monkeyking.bean.GetOrdersResult;
import com.valsatro.monkeyking.bean.Orders;
import com.valsatro.monkeyking.network.CarLib;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 历史订单
 * 
 */
public class OrderListAcitivity extends BaseFragmentActivity {

	private OrderSearchListAdapter mAdapter;

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Also sent when the request returns null; the handler then shows the network toast.
	 */
	private static final int GETPHONE_SUCC = 2;
	private static final int PAGE_SIZE = 10;
	private static final int GETPHONE_FAIL = 33;

	private GetOrderPhoneThread mGetOrderPhoneThread;

	private String orderid = "";
	private CarLib mCarLib;
	/**
	 * Set by a pull-down refresh and cleared once a non-empty page replaces the list. If the
	 * refreshed page is empty, it stays set.
	 */
	private boolean CLEAR_FLAG;
	/**
	 * Page numbers start at 1 and advance only after a page that held orders.
	 */
	private int pageNo = 1;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETPHONE_SUCC:// 搜索请求成功
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				// Flips back the flag the thread set to true at the start of run, so each run must
				// end in exactly one handler message.
				ismGetOrderPhoneTaskRun = !ismGetOrderPhoneTaskRun;
				findViewById(R.id.pbLinear).setVisibility(View.GONE);
				// A Thread can be started only once, so clearing the field lets getSearchPhone
				// build a fresh one.
				mGetOrderPhoneThread = null;
				GetOrdersResult gor = (GetOrdersResult) msg.obj;
				if (gor != null) {
					// "0" is success; "2" and any other code show the server message when there is
					// one.
					if (gor.getCode().equals("0")
							&& !TextUtils.isEmpty(gor.getCode())) {

						if (gor.getOrders() != null && gor.getOrders().size() > 0) {

							if (CLEAR_FLAG) {
								CLEAR_FLAG = CLEAR_FLAG ? false : true;
								// The old list is cleared only when the new page has orders, so a
								// refresh that returns none keeps what was shown.
								mAdapter.clear();
							}

							if (gor.getOrders() != null
									&& gor.getOrders().size() > 0) {
								// After page 1 returns orders, the next request asks for page 2.
								OrderListAcitivity.this.pageNo++;
								if (gor.getOrders() != null
										&& gor.getOrders().size() > 0) {
									setData(gor.getOrders());
								}
							}
						}
						// The list is made visible even when the page held no orders.
						mPullRefreshListView.setVisibility(View.VISIBLE);
					} else if (gor.getCode().equals("2")) {

						if (!TextUtils.isEmpty(gor.getMsg()))
							Toast.makeText(OrderListAcitivity.this,
									gor.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						if (!TextUtils.isEmpty(gor.getMsg()))
							Toast.makeText(OrderListAcitivity.this,
									gor.getMsg(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(OrderListAcitivity.this, "网络不太好哦，请稍后重试~",
							Toast.LENGTH_SHORT).show();
				}
				break;

			case GETPHONE_FAIL:// 搜索请求失败
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				ismGetOrderPhoneTaskRun = !ismGetOrderPhoneTaskRun;
				findViewById(R.id.pbLinear).setVisibility(View.GONE);
				mGetOrderPhoneThread = null;
				Toast.makeText(OrderListAcitivity.this, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Set to true by the thread when it starts and back to false by the handler, so getSearchPhone
	 * will not start a second load while one is in flight.
	 */
	private boolean ismGetOrderPhoneTaskRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_manage);
		getExtra();
		// The first load starts before the views are bound. Its result is handled on the main
		// thread only after onCreate has returned, so the views exist by then.
		getSearchPhone();
		initView();
		initData();
		setListener();
	}

	private void getExtra() {
		Intent intent = getIntent();
		// orderid is read only when a "flag" extra is present; otherwise the empty string is sent
		// as renter id.
		if (intent.hasExtra("flag")) {
			orderid = intent.getExtras().getString("orderid");
		}
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		mPullRefreshListView.setVisibility(View.GONE);
		findViewById(R.id.pbLinear).setVisibility(View.VISIBLE);
		ListView lv = mPullRefreshListView.getRefreshableView();
		if (mAdapter == null) {
			mAdapter = new OrderSearchListAdapter(this);
		}
		lv.setAdapter(mAdapter);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
	}

	private void initData() {
		((TextView) findViewById(R.id.ivTitleName1)).setText("订单查询");
		((RelativeLayout) findViewById(R.id.rightbutton))
				.setVisibility(View.GONE);
	}

	public void onBack(View view) {
		finish();
	}

	private void setData(List<Orders> orders) {
		if (this.mAdapter != null) {
			this.mAdapter.addItems(orders);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}
	}

	private void setListener() {
		if (mPullRefreshListView != null) {
			/**
			 * 设置列表界面的刷新、加载监听
			 */
			mPullRefreshListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
						}
					});

			mPullRefreshListView
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							// Skipped while a load is in flight; otherwise it appends the next
							// page without clearing.
							if (mGetOrderPhoneThread == null) {
								CLEAR_FLAG = false;
								getSearchPhone();
							}
						}
					});

			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// The label shows the current date and time in abbreviated form.
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// A refresh while a load runs only updates the label; otherwise it
							// restarts from page 1 and marks the list for clearing.
							if (mGetOrderPhoneThread == null) {
								OrderListAcitivity.this.pageNo = 1;
								CLEAR_FLAG = true;
								getSearchPhone();
							}
						}
					});
		}
	}

	/**
	 * 网络获取订单列表
	 */
	private void getSearchPhone() {
		// Reuses an existing thread object, but starts it only if it has never run and no load is
		// marked as running.
		if (mGetOrderPhoneThread == null) {
			mGetOrderPhoneThread = new GetOrderPhoneThread();
		}

		if (!ismGetOrderPhoneTaskRun
				&& mGetOrderPhoneThread.getState() == Thread.State.NEW) {
			mGetOrderPhoneThread.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		registReceiver();
	}

	@Override
	protected void onDestroy() {
		try {
			// Unregistering a receiver that was never registered throws, so the call is wrapped.
			if (receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Keeps onStart from registering the same receiver again each time the activity restarts.
	 */
	private boolean isReceiverRegistered = false;

	// 注册订单列表广播
	private void registReceiver() {
		if (isReceiverRegistered) {
			return;
		}
		isReceiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_ORDERLIST");
		registerReceiver(receiver, filter);
	}

	// 订单列表广播，打开对应订单详情
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String curAction = intent.getAction();
			Bundle extras = intent.getExtras();
			int pos = -1;
			if (extras != null) {
				if (extras.containsKey("POSITION")) {
					pos = extras.getInt("POSITION");
				}
			}
			if (curAction.equals("BROADCAST_ORDERLIST")) {
				// Positions outside the adapter's range, including the -1 default for a missing
				// POSITION, are ignored.
				if (mAdapter == null || pos < 0 || pos >= mAdapter.getCount()) {
					return;
				}
				Orders oi = (Orders) mAdapter.getItem(pos);
				if (oi != null && !TextUtils.isEmpty(oi.getOrderid())) {

					Intent intentStart = new Intent(OrderListAcitivity.this,
							OrderDetailActivityNew.class);
					// The detail screen receives the id under the key "ORDERID".
					intentStart.putExtra("ORDERID", oi.getOrderid());
					startActivity(intentStart);
				}
			}
		}
	};

	/**
	 * 网络获取订单列表线程
	 * 
	 */
	private class GetOrderPhoneThread extends Thread {
		@Override
		public void run() {

			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// Marks a load as running; mHandler flips this back when it handles the message.
			ismGetOrderPhoneTaskRun = !ismGetOrderPhoneTaskRun;
			GetOrdersEntity goe = new GetOrdersEntity();
			goe.setRenterid(orderid);
			goe.setPage(pageNo + "");
			goe.setPage_size(PAGE_SIZE + "");
			// Status 4 is always sent.
			goe.setStatus(4);
			Message msg = new Message();
			try {
				GetOrdersResult gor = mCarLib.postRequest(
						goe.toJson(goe), "/order/get_orders",
						GetOrdersResult.class);
				if (gor != null) {
					msg.what = GETPHONE_SUCC;
					msg.obj = gor;
					mHandler.sendMessage(msg);
				} else {
					msg.what = GETPHONE_SUCC;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = GETPHONE_FAIL;
				// The handler ignores this text and shows only the generic network toast.
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

}
