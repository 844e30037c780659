/*
 * Shows the user's paged coin records with a running total, loading each page on a background
 * thread and applying it on the main thread. amountDetail starts an AmountDetailThread that reads
 * pageNo and posts a Message to mHandler. The handler clears the running flag, updates the total,
 * and appends or replaces adapter rows. Pull-down resets to page 1 and sets CLEAR_FLAG so the next
 * successful result replaces the rows, while pull-up appends the next page. The first load starts
 * in onCreate before the views are bound; the result is applied only when the handler runs on the
 * main thread after onCreate returns.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.WookongcoinAdapter;
import com.valsatro.monkeyking.bean.GetWkrecordsEntity;
import com.valsatro.monkeyking.bean.GetWkrecordsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class MywkcoinActivity extends BaseFragmentActivity {
	private static final String TAG = "MywkcoinActivity";

	private GetWkrecordsResult mGetWkrecordsResult;
	private TextView tv_total;
	private PullToRefreshListView mPullRefreshListView;
	private AmountDetailThread mAmountDetailThread;
	private CarLib mCarLib;
	private boolean isAmountDetailTaskRun = false;
	/**
	 * Next page to request. It starts at 1 and rises by one after each successful load, so after
	 * the first load a pull-up asks for page 2.
	 */
	private int pageNo = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Set by pull-down. The handler clears the adapter and resets this flag only on a result with
	 * code "0", so a failed refresh leaves it set for the next success.
	 */
	private boolean CLEAR_FLAG;
	private WookongcoinAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wookongcoin);
		getIntent();
		amountDetail();
		initView();
		initData();
		setListener();
	}

	private void initView() {
		Button titleTextView = (Button) findViewById(R.id.ivTitleName);
		titleTextView.setText("悟空币明细");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
		tv_total = (TextView) findViewById(R.id.all);
	}

	private void initData() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		// The adapter is built once. Mode.BOTH enables both the pull-down and the pull-up
		// callbacks below.
		if (mAdapter == null) {
			mAdapter = new WookongcoinAdapter(CarApp.getInstance()
					.getApplicationContext());
			ListView lv = mPullRefreshListView.getRefreshableView();
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			lv.setAdapter(mAdapter);
		}
	}

	/**
	 * Starts a load unless one is already running, so pulls made while a request is in flight
	 * start nothing. The handler nulls mAmountDetailThread after each result, so a fresh Thread is
	 * built here each time, because a Thread object can only be started once.
	 */
	private void amountDetail() {
		if (null == mAmountDetailThread) {
			mAmountDetailThread = new AmountDetailThread();
		}
		if (!isAmountDetailTaskRun) {
			isAmountDetailTaskRun = true;
			mAmountDetailThread.start();
			setPbVisible(true);
		}
	}

	private void setListener() {
		if (null != mPullRefreshListView) {
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> arg0) {
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							arg0.getLoadingLayoutProxy().setLastUpdatedLabel(
									label);
							// Page 1 plus CLEAR_FLAG make the coming result replace the list
							// instead of appending to it.
							pageNo = 1;
							CLEAR_FLAG = true;
							amountDetail();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> arg0) {
							// Append mode: the request uses the current pageNo, which the last
							// success already advanced.
							CLEAR_FLAG = false;
							amountDetail();
						}
					});
		}
	}

	private class AmountDetailThread extends Thread {
		@Override
		public void run() {
			if (null == mCarLib) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// amountDetail sets the running flag on the main thread before start. The handler flips
			// it back once per message, so each run has to post exactly one message.
			GetWkrecordsEntity gre = new GetWkrecordsEntity();
			gre.setUid(SharedPreferencesUtil.getInstance().getUid());
			gre.setPage(pageNo);
			gre.setPage_size(PAGE_SIZE);
			GetWkrecordsResult grr = null;
			// A single Message is filled on either path: an exception gives code 16 with the
			// exception text, and a non-null result gives code 1 with the result.
			Message msg = new Message();
			try {
				grr = mCarLib.getWkrecords(gre.toJson(gre));
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = 16;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = 16;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
				msg.what = 16;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (null != grr) {
				msg.what = 1;
				msg.obj = grr;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs where views
	 * and the adapter can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// records loaded
			case 1:
				if (null != mPullRefreshListView) {
					mPullRefreshListView.onRefreshComplete();
				}
				// The flag was set true in amountDetail, so this toggle returns it to false.
				isAmountDetailTaskRun = !isAmountDetailTaskRun;
				setPbVisible(false);
				mAmountDetailThread = null;
				mGetWkrecordsResult = (GetWkrecordsResult) msg.obj;
				// A null result or an empty code counts as a connection failure. Code "0" is
				// success, and code "2" with text shows the server message. Any other code only
				// stops the progress indicator.
				if (null != mGetWkrecordsResult
						&& !TextUtils.isEmpty(mGetWkrecordsResult.getCode())) {
					if (null != mGetWkrecordsResult
							&& mGetWkrecordsResult.getCode().equals("0")) {
						tv_total.setText(""
								+ mGetWkrecordsResult.getTotal());
					}
					/** SUCC **/
					if (mGetWkrecordsResult.getCode().equals("0")) {
						if (CLEAR_FLAG) {
							CLEAR_FLAG = !CLEAR_FLAG;
							mAdapter.clear();
						}
						// Advanced even when the page holds no records, so a later pull-up asks
						// for the page after it.
						pageNo++;
						/** Store **/
						if (mAdapter != null
								&& mGetWkrecordsResult.getWkrecords() != null
								&& mGetWkrecordsResult.getWkrecords().size() > 0) {
							mAdapter.addItems(mGetWkrecordsResult.getWkrecords());
						}
						mPullRefreshListView.setVisibility(View.VISIBLE);
					} else if (mGetWkrecordsResult.getCode().equals("2")
							&& !TextUtils.isEmpty(mGetWkrecordsResult.getMsg())) {
						ToastAlone.exitToast(mGetWkrecordsResult.getMsg());
					}
				} else {
					ToastAlone.exitToast("网络连接失败,请重试!");
				}
				break;
			// request failed
			case 16:
				// The exception text in msg.obj is not shown; the user sees only the generic
				// failure toast.
				if (null != mPullRefreshListView) {
					mPullRefreshListView.onRefreshComplete();
				}
				isAmountDetailTaskRun = !isAmountDetailTaskRun;
				setPbVisible(false);
				mAmountDetailThread = null;
				ToastAlone.exitToast("网络连接失败,请重试!");
				break;
			default:

				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the statistics service measures time spent on this page.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
