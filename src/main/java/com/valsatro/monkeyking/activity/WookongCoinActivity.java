/*
 * Shows the user's coin records in a pull-to-refresh list, loading them page by page from the
 * records endpoint on a worker thread. onResume and pull-down reset to page 1 and set CLEAR_FLAG,
 * so the adapter is emptied before new items are added; pull-up fetches the next page.
 * AmountDetailThread posts its outcome to mHandler. The handler ends the refresh, clears the
 * running flag and the thread, updates the total and appends records. A transfer button is shown
 * only when the launching intent carries a nonzero wkcoin_transfer.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.WookongcoinAdapter;
import com.valsatro.monkeyking.bean.GetWkrecordsEntity;
import com.valsatro.monkeyking.bean.GetWkrecordsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class WookongCoinActivity extends BaseFragmentActivity {

	private static final String TAG = "WookongCoinActivity";

	private GetWkrecordsResult mGetWkrecordsResult;
	private PullToRefreshListView mPullRefreshListView;
	private CarLib mCarLib;
	private AmountDetailThread mAmountDetailThread;
	private WookongcoinAdapter mAdapter;
	private TextView tv_total;
	private Button mTransfer;
	/**
	 * Records requested per page; pageNo is the 1-based page asked for next.
	 */
	private static final int PAGE_SIZE = 20;
	private int pageNo = 1;
	private int wkcoin_transfer;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_wookongcoin);
		Intent intent = getIntent();
		// Read before initView, which hides the transfer button while this stays 0.
		if (intent.hasExtra("wkcoin_transfer")) {
			wkcoin_transfer = intent.getIntExtra("wkcoin_transfer", 0);
		}

		initView();
		initData();
		setListener();
		ReportDataManager.getInstance(this).addUserTime(
				ReportContants.PAGE_ACCOUNT_WKCOIN);
	}

	private void initView() {
		Button ivTitleName = (Button) findViewById(R.id.ivTitleName);
		ivTitleName.setText("悟空币明细");

		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		relLayout.setVisibility(View.INVISIBLE);

		tv_total = (TextView) findViewById(R.id.all);
		mTransfer = (Button) findViewById(R.id.transfer);
		if (wkcoin_transfer == 0) {
			mTransfer.setVisibility(View.GONE);
		} else {
			mTransfer.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		if (mAdapter == null) {
			mAdapter = new WookongcoinAdapter(CarApp.getInstance()
					.getApplicationContext());
			ListView lv = mPullRefreshListView.getRefreshableView();
			// BOTH enables pull-down and pull-up, which reach the two callbacks set in
			// setListener.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			lv.setAdapter(mAdapter);
		}
		mTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens TransferActivity only for a logged-in user whose auth value is 1;
				// otherwise a toast is shown.
				if (SharedPreferencesUtil.getInstance().isLogin()
						&& SharedPreferencesUtil.getInstance().getUserAuth() == 1) {
					Intent intent = new Intent(WookongCoinActivity.this,
							TransferActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(WookongCoinActivity.this, "请先通过实名认证",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Set while a records request is running; mHandler clears it for both outcomes.
	 */
	private boolean isAmountDetailTaskRun = false;
	/**
	 * When true, the next successful response empties the adapter before adding items.
	 */
	private boolean CLEAR_FLAG;

	/**
	 * A Thread can run only once, so a new one is built after mHandler has nulled the old one;
	 * calls made while a request is running are ignored.
	 */
	private void amountDetail() {
		if (mAmountDetailThread == null) {
			mAmountDetailThread = new AmountDetailThread();
		}
		if (!isAmountDetailTaskRun) {
			isAmountDetailTaskRun = true;
			mAmountDetailThread.start();
			setPbVisible(true);
		}
	}

	private void setListener() {

		if (mPullRefreshListView != null) {
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
									getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// Restarts from page 1 and marks the list to be replaced rather than
							// appended.
							pageNo = 1;
							CLEAR_FLAG = true;
							amountDetail();

						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// Keeps pageNo, which mHandler advanced after the last success, so the
							// following page is appended.
							CLEAR_FLAG = false;
							amountDetail();

						}
					});
		}

	}

	private class AmountDetailThread extends Thread {
		@Override
		public void run() {
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			GetWkrecordsEntity gre = new GetWkrecordsEntity();
			gre.setUid(SharedPreferencesUtil.getInstance().getUid());

			gre.setPage(pageNo);

			gre.setPage_size(PAGE_SIZE);

			Message msg = new Message();
			try {
				GetWkrecordsResult grr = mCarLib.postRequest(gre.toJson(gre),
						"/account/wkcoin/get_records",
						GetWkrecordsResult.class);
				// A null response is still posted as code 1 with no object, and mHandler then
				// shows the network toast.
				if (grr != null) {
					msg.what = 1;
					msg.obj = grr;
					mHandler.sendMessage(msg);
				} else {
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = 16;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				isAmountDetailTaskRun = false;
				setPbVisible(false);

				mAmountDetailThread = null;

				mGetWkrecordsResult = (GetWkrecordsResult) msg.obj;

				if (mGetWkrecordsResult == null
						|| TextUtils.isEmpty(mGetWkrecordsResult.getCode())) {
					Toast.makeText(WookongCoinActivity.this, "网络不太好哦，请稍后重试~",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mGetWkrecordsResult != null
							&& mGetWkrecordsResult.getCode().equals("0")) {
						tv_total.setText(String
								.valueOf(mGetWkrecordsResult.getTotal()));
					}
					// Only code "0" advances pageNo and adds records; e.g. after the first load of
					// page 1, pageNo is 2, so a pull-up asks for records 21 to 40.
					if (mGetWkrecordsResult.getCode().equals("0")) {

						// CLEAR_FLAG is used up here, so later pull-ups append.
						if (CLEAR_FLAG) {
							CLEAR_FLAG = !CLEAR_FLAG;
							mAdapter.clear();
						}
						pageNo++;
						if (mAdapter != null
								&& mGetWkrecordsResult.getWkrecords() != null
								&& mGetWkrecordsResult.getWkrecords().size() > 0) {
							mAdapter.addItems(mGetWkrecordsResult.getWkrecords());
						}
						mPullRefreshListView.setVisibility(View.VISIBLE);
						mPullRefreshListView.onRefreshComplete();

					} else {
						// Code "2" shows a non-empty server message; other non-zero codes show
						// nothing.
						if (mGetWkrecordsResult.getCode().equals("2")) {
							if (!TextUtils.isEmpty(mGetWkrecordsResult
									.getMsg())) {
								Toast.makeText(
										WookongCoinActivity.this,
										mGetWkrecordsResult.getMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;
			case 16:
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				isAmountDetailTaskRun = false;
				setPbVisible(false);

				mAmountDetailThread = null;
				Toast.makeText(WookongCoinActivity.this, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume, including the first one after onCreate, reloads from page 1 and replaces
		// the list.
		pageNo = 1;
		CLEAR_FLAG = true;
		amountDetail();
		StatService.onResume(this);
	}

}
