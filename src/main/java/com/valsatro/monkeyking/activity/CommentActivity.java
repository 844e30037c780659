/*
 * Shows a paged list of marks fetched from "/order/get_marks", filterable by ALL, GOOD, NEUTRAL or
 * BAD, with a header view that shows the filter and the data from each result. onCreate,
 * pull-to-refresh, the last-item listener and the four onChoose handlers all start a
 * GetCommentAsyncTask. That task posts page pageNo with PAGE_SIZE 10, and on code "0" it
 * increments pageNo and hands the result to setData. The fields pageNo, CLEAR_FLAG and
 * REFRESH_STATUS are shared between the handlers and the tasks. A reset sets pageNo to 1 and
 * CLEAR_FLAG to true, so the next successful response replaces the list instead of appending to
 * it.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.ReportContants;
import com.valsatro.monkeyking.adapter.CommentAdapter;
import com.valsatro.monkeyking.bean.CommentItem;
import com.valsatro.monkeyking.bean.GetMarksEntity;
import com.valsatro.monkeyking.bean.GetMarksResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.report.ReportDataManager;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.CommentHeaderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class CommentActivity extends BaseFragmentActivity {


	private String uid, carid;
	private int pageNo;
	private List<CommentItem> mListItems;
	private CarLib mCarLib;
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private CommentAdapter cAdapter;
	private CommentHeaderView mCommentHeaderView;
	/**
	 * When true, the next successful response clears the adapter before adding rows; the response
	 * handler resets it, and load-more sets it false.
	 */
	private boolean CLEAR_FLAG;
	/**
	 * Only the load-more task is tracked, so only load-more is skipped while a request runs;
	 * refresh and the filter handlers always start a new task.
	 */
	private GetCommentAsyncTask mMoreTask;
	private static final String TAG = "CommentActivity";
	private static final String ALL = "ALL";
	private static final String GOOD = "GOOD";
	private static final String NEUTRAL = "NEUTRAL";
	private static final String BAD = "BAD";
	private static final int PAGE_SIZE = 10;
	private String REFRESH_STATUS = ALL;
	/**
	 * Static, so it keeps the value from an earlier instance when the intent has no bundle key; -1
	 * until first set.
	 */
	public static int USER_STATUS = -1;
	
	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		// Without this key, uid and carid stay null and the request is sent without them.
		if (intent.hasExtra("EXTRA_BUNDLE_KEY")) {

			Bundle bundle = intent.getExtras();
			uid = bundle.getString("USER_PHONE");
			// 获车id
			carid = bundle.getString("CAR_ID");
			USER_STATUS = bundle.getInt("USER_STATUS");
			
			
		}
		return uid;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment);

		mContext = this;
		// Must run before initView, which reads USER_STATUS to choose the header mode.
		getExtras();
		initView();
		initData();
		
		// The first load is page 1 and replaces the empty list.
		pageNo = 1;
		CLEAR_FLAG = true;
		new GetCommentAsyncTask().execute();
		ReportDataManager.getInstance(this).addUserTime(ReportContants.PAGE_USER_MARK);
	}

	private void initView() {
		if (USER_STATUS == 0) {
			mCommentHeaderView = new CommentHeaderView(mContext, true);
		} else {
			mCommentHeaderView = new CommentHeaderView(mContext, false);
		}
		

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
		ListView lv = mPullRefreshListView.getRefreshableView();
		lv.addHeaderView(mCommentHeaderView);
		
		// The adapter starts with an empty list; rows arrive through setData.
		if (cAdapter == null) {
			cAdapter = new CommentAdapter(CarApp.getInstance().getApplicationContext());
			mListItems = new ArrayList<CommentItem>();
			mPullRefreshListView.setAdapter(cAdapter);
			cAdapter.addItems(mListItems);
		}
		

	}
	private void initData() {
		Button title = (Button) findViewById(R.id.ivTitleName);
        title.setText(getResources().getString(R.string.title_evaluate));
        RelativeLayout more_rl = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
        more_rl.setVisibility(View.INVISIBLE);
		if (null != mPullRefreshListView) {
			mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					LogUtil.printW(TAG, "setOnLastItemVisibleListener...");
					// A load-more task that has not finished is left alone, so the same page is
					// not requested twice.
					if (mMoreTask != null && mMoreTask.getStatus() != AsyncTask.Status.FINISHED) {
						return;
					}
					// Load-more appends: pageNo already points at the next page after the last
					// success.
					CLEAR_FLAG = false;
					mMoreTask = new GetCommentAsyncTask();
					mMoreTask.execute();
				}
			});

			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					LogUtil.printW(TAG, "setOnRefreshListener...");
					pageNo = 1;
					CLEAR_FLAG = true;
					new GetCommentAsyncTask().execute();
				}
			});
		}
	
	}
	/**
	 * The four onChoose handlers differ only in the filter value: each resets to page 1, clears
	 * the visible list at once and reloads.
	 */
	public void onChoose1(View view) {
		pageNo = 1;
		CLEAR_FLAG = true;
		REFRESH_STATUS = ALL;
		cAdapter.clear();
		if (mCommentHeaderView != null)
			mCommentHeaderView.resetView(REFRESH_STATUS);
		new GetCommentAsyncTask().execute();
	}

	public void onChoose2(View view) {
		pageNo = 1;
		CLEAR_FLAG = true;
		REFRESH_STATUS = GOOD;
		if (mCommentHeaderView != null)
			mCommentHeaderView.resetView(REFRESH_STATUS);
		cAdapter.clear();
		new GetCommentAsyncTask().execute();
	}

	public void onChoose3(View view) {
		pageNo = 1;
		CLEAR_FLAG = true;
		REFRESH_STATUS = NEUTRAL;
		if (mCommentHeaderView != null)
			mCommentHeaderView.resetView(REFRESH_STATUS);
		cAdapter.clear();
		new GetCommentAsyncTask().execute();
	}

	public void onChoose4(View view) {
		pageNo = 1;
		CLEAR_FLAG = true;
		REFRESH_STATUS = BAD;
		if (mCommentHeaderView != null)
			mCommentHeaderView.resetView(REFRESH_STATUS);
		cAdapter.clear();
		new GetCommentAsyncTask().execute();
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
	 * 获取数据
	 */

	class GetCommentAsyncTask extends AsyncTask<Void, Void, GetMarksResult> {

		/**
		 * Captured when the task is built, so the response can be checked against the filter that
		 * was current when it was requested.
		 */
		private final String status = REFRESH_STATUS;

		@Override
		protected GetMarksResult doInBackground(Void... params) {
			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

			GetMarksEntity gme = new GetMarksEntity();
			GetMarksResult gmr = null;
			if (!TextUtils.isEmpty(carid)) {
				gme.setCarid(carid);
			}

			if (!TextUtils.isEmpty(uid)) {
				gme.setUid(uid);
			}
			// ALL sends no type, so the server applies no filter.
			if (!status.equals(ALL)) { // 条件，过滤
				gme.setType(status);
			}
			gme.setPage(pageNo);
			gme.setPage_size(PAGE_SIZE);
			try {
				// JSON, timeout and IO failures leave gmr null, which onPostExecute reports with
				// the network toast.
				gmr = mCarLib.postRequest(gme.toJson(gme), "/order/get_marks", GetMarksResult.class);
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				e.printStackTrace();
			}
			return gmr;
		}

		@Override
		protected void onPostExecute(GetMarksResult result) {
			super.onPostExecute(result);
			// The refresh indicator stops before the stale check, so it also stops for discarded
			// responses.
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			// For example, tap GOOD while an ALL request runs: the ALL response has status "ALL",
			// which is not equal to "GOOD", so it is dropped.
			if (!status.equals(REFRESH_STATUS)) {
				return;
			}
			if (result != null) {
				if (result.getCode().equals("0")) {
					// Clearing happens once per reset, so later pages append.
					if (CLEAR_FLAG) {
						CLEAR_FLAG = false;
						cAdapter.clear();
					}
					// Advanced only on success, so a failed load retries the same page; after page
					// 1 loads, pageNo becomes 2.
					pageNo++;
					setData(result);
				} else {
					Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void setData(GetMarksResult data) {
		if (data != null) {

			// An empty page adds no rows, but the header is still updated.
			if (data.getMarks() != null && data.getMarks().size() > 0) {
				if (cAdapter != null)
					cAdapter.addItems(data.getMarks());
			}

			if (null != mCommentHeaderView) {

				LogUtil.printError(TAG, "CommentHeaderView...");
				mCommentHeaderView.setData(data);
			}
		}
	}

}
