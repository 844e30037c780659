/*
 * Shows an account's balance, frozen and available amounts from the launching intent, above a
 * paged list of account records fetched from "/account/get_records". onCreate reads the extras,
 * builds the views and installs the pull listeners, and onStart then loads page 1. Every load runs
 * GetAccountDetailAsyncTask, which reads the shared pageNo. Its onPostExecute clears the adapter
 * when CLEAR_FLAG is set, appends the records and advances pageNo. Pull-down resets both fields to
 * start over, while pull-up keeps them to fetch the next page.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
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
import com.valsatro.monkeyking.adapter.AccountDetailAdapter;
import com.valsatro.monkeyking.bean.GetRecordsEntity;
import com.valsatro.monkeyking.bean.GetRecordsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 账户明细页面
 */
public class AccountDetailActivity extends BaseFragmentActivity {
	private static final String TAG = "AccountListActivity";
	private Context mContext;
	private TextView mBalance;// 账户余额
	private TextView mFrozen;// 账户冻结金额
	private TextView mAvailable;// 账户可用金额
	private LoadingDialog dialog;

	/** 拉动刷新listview */
	private PullToRefreshListView mPullRefreshListView;

	/** CarLib类 */
	private CarLib mCarLib;

	private AccountDetailAdapter mAdapter;// 账户明细列表

	/**
	 * Rows requested per page; with pageNo 3 the server is asked for the third block of 10
	 * records.
	 */
	private static final int PAGE_SIZE = 10;

	private String balance = ""; // 账户余额
	private String frozen = ""; // 账户冻结金
	private String available = ""; // 账户可提现

	/**
	 * Next page to request, not the last one shown: it starts at 1 and rises by one after each
	 * response with code "0", even an empty one.
	 */
	private int pageNo = 1;// 当前页码
	/**
	 * Set by every reset to page 1 and cleared only by the next successful response, so the old
	 * rows stay on screen if a refresh fails.
	 */
	private boolean CLEAR_FLAG;// 是否清除数据的标志,刷新时需要

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.act_account_detail_old);
		getExtras();
		initView();
		initData();
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (intent.hasExtra("balance")) {
			balance = b.getString("balance");
		}
		if (intent.hasExtra("frozen")) {
			frozen = b.getString("frozen");
		}
		if (intent.hasExtra("available")) {
			available = b.getString("available");
		}
		return "";
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible again, so returning from another screen
		// reloads page 1 and replaces the list.
		pageNo = 1;
		CLEAR_FLAG = true;
		new GetAccountDetailAsyncTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(mContext);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		dialog=new LoadingDialog(mContext);
		mBalance = (TextView) findViewById(R.id.tv_balance);
		mFrozen = (TextView) findViewById(R.id.tv_frozen);
		mAvailable = (TextView) findViewById(R.id.tv_available);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		ListView lv = mPullRefreshListView.getRefreshableView();
		// BOTH turns on pull-down (restart) and pull-up (next page) handling in the listener
		// installed in initData.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new AccountDetailAdapter(mContext);
		lv.setAdapter(mAdapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		((Button) findViewById(R.id.ivTitleName))
				.setText(getResources().getString(R.string.title_account_detail));
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);
		// The span covers index 0 to 1, the "￥" only, drawing it at half size next to the
		// full-size balance.
		SpannableString sp = new SpannableString("￥"+balance);
		sp.setSpan(new RelativeSizeSpan(0.5f), 0, 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mBalance.setText(sp);
		mFrozen.setText("￥"+frozen);
		mAvailable.setText("￥"+available);
		
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Resetting page and flag before the task runs makes it fetch page 1 and
						// replace the rows instead of appending.
						pageNo = 1;
						CLEAR_FLAG = true;
						new GetAccountDetailAsyncTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						CLEAR_FLAG = false;
						// CLEAR_FLAG is false and pageNo is left alone, so the task asks for the
						// page after the last successful one, for example page 2 after the first
						// load.
						new GetAccountDetailAsyncTask().execute();
					}
				});
	}

	/**
	 * 获取账户明细记录异步任务 API:/account/get_records
	 */
	class GetAccountDetailAsyncTask
			extends
			AsyncTask<Void, Void, GetRecordsResult> {

		@Override
		protected GetRecordsResult doInBackground(Void... params) {
			// Taken from the application context on each run, not from the activity.
			mCarLib = CarLib.getInstance(CarApp.getInstance()
					.getApplicationContext());
			GetRecordsEntity gre = new GetRecordsEntity();
			gre.setUid(SharedPreferencesUtil.getInstance().getUid());
			gre.setPage(pageNo);
			gre.setPage_size(PAGE_SIZE);
			GetRecordsResult grr = null;
			// Parse, timeout and I/O failures are only printed; grr stays null and onPostExecute
			// then shows the network toast.
			try {
				grr = mCarLib.postRequest(gre.toJson(gre),
						"/account/get_records",
						GetRecordsResult.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return grr;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("加载中");
			dialog.show();
		}

		@Override
		protected void onPostExecute(GetRecordsResult result) {
			super.onPostExecute(result);
			// Stops the pull indicator before any branch, so it ends on success, on an error code
			// and on a null result alike.
			mPullRefreshListView.onRefreshComplete();// 关闭加载动画
			// Any exception from dismiss is printed and ignored so the result is still applied.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (result != null) {
				// Only code "0" counts as success; any other code shows the server's msg and
				// leaves pageNo and CLEAR_FLAG unchanged, so the next pull retries the same page.
				if (result.getCode().equals("0")) {
					// 请求成功
					if (CLEAR_FLAG) {
						CLEAR_FLAG = false;
						mAdapter.clear();
					}
					// A null or empty record list adds nothing, yet pageNo still advances below.
					if (result.getRecords() != null&&result.getRecords().size()>0) {
						mAdapter.addItems(result.getRecords());
					}
					pageNo++;
				} else {
					// 请求出错
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 请求异常
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
						Toast.LENGTH_SHORT).show();
			}
		}

	}
}
