/*
 * Shows the user's points records in a pull-to-refresh list, together with the points total. Each
 * load goes through integralDetail, which starts an IntegralDetailThread unless a request is
 * already marked as running. The thread posts uid, pageNo and a page size of 20, then sends the
 * result to mHandler as a GETINTEGRAL_SUCC or GETINTEGRAL_FAIL message. On the main thread the
 * handler ends the refresh and clears the running state, and on code "0" it clears the list if
 * needed, appends records, advances pageNo and shows the total. pageNo, CLEAR_FLAG and
 * isIntegralDetailTaskRun are shared between the main thread and the worker.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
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
import com.valsatro.monkeyking.adapter.JflistAdapter;
import com.valsatro.monkeyking.bean.GetJFRecordsEntity;
import com.valsatro.monkeyking.bean.GetJFRecordsResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 积分列表
 */
public class MyIntegralActivity extends BaseFragmentActivity {
	private static final String TAG = "MyIntegralActivity";
	public static GetJFRecordsResult mGetJFRecordsResult;
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private JflistAdapter mAdapter;
	private static final int PAGE_SIZE = 20;
	/** 当前页数 */
	private int pageNo = 1;
	private CarLib mCarLib;
	/** 是否为刷新 */
	private boolean CLEAR_FLAG;
	private TextView totle;//总的积分
	private String jf="";
	
	/**
	 * Message codes by which mHandler tells a failed request from a received response.
	 */
	private static final int GETINTEGRAL_FAIL = 32;
	private static final int GETINTEGRAL_SUCC = 33;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.act_jf);
		mContext = this;
		initView();
		initData();
		setListener();
		// The first load uses page 1 without a clear, which appends to the empty adapter.
		integralDetail();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		//百度统计
		StatService.onPause(mContext);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//百度统计
		StatService.onResume(mContext);
	}


private void initView() {
	mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv);
	totle=(TextView) findViewById(R.id.all);
}

private void initData() {
	Button tv = (Button) findViewById(R.id.ivTitleName);
	tv.setText(getResources().getString(R.string.title_integral));
	RelativeLayout rl=(RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
	rl.setVisibility(View.INVISIBLE);
	ListView lv=mPullRefreshListView.getRefreshableView();
	// 设置是上下都可以刷新
	mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
	if (mAdapter == null) {
		mAdapter = new JflistAdapter(mContext);
		// The adapter is attached to the inner ListView only when it is first created.
		lv.setAdapter(mAdapter);
	}
}

private void setListener() {

	// 下拉刷新
	mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(
											getApplicationContext(),
											System.currentTimeMillis(),
											DateUtils.FORMAT_SHOW_TIME
													| DateUtils.FORMAT_SHOW_DATE
													| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							pageNo = 1;
							CLEAR_FLAG = true;
							integralDetail();
						}

						@Override
						public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
							// Pull-up appends the page pageNo currently points to, which the
							// handler has already advanced past the last loaded page.
							CLEAR_FLAG = false;
							integralDetail();
						}
					});
}

private IntegralDetailThread mIntegralDetailThread;
private boolean isIntegralDetailTaskRun = false;

/**
 * A Handler built without a Looper binds to the creating thread's looper, here the main thread, so
 * handleMessage can touch views.
 */
private Handler mHandler = new Handler(){
@Override
public void handleMessage(Message msg) {
	switch (msg.what) {
	case GETINTEGRAL_FAIL:
		if(mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
		// Clearing the flag and the thread reference lets the next integralDetail call start a
		// fresh thread.
		isIntegralDetailTaskRun = false;
		mIntegralDetailThread = null;
		break;
		
	case GETINTEGRAL_SUCC:
		if(mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
		isIntegralDetailTaskRun = false;
		mIntegralDetailThread = null;
		
		GetJFRecordsResult grr = (GetJFRecordsResult) msg.obj;		
		// A null result or an empty code only stops the spinner.
		if(grr!=null&&!TextUtils.isEmpty(grr.getCode())){
			if(grr.getCode().equals("0")){
				if(CLEAR_FLAG){
					CLEAR_FLAG = !CLEAR_FLAG;
					mAdapter.clear();
					// Both branches advance pageNo even for an empty page. For example, after page
					// 1 loads pageNo is 2, so the next pull-up requests page 2.
					pageNo++;
					if(mAdapter!= null && grr.getRecords() != null && grr.getRecords().size() > 0){
						mAdapter.addItems(grr.getRecords());
					}	
				}else{
					pageNo ++;
					if(mAdapter!= null && grr.getRecords() != null && grr.getRecords().size() > 0)
						mAdapter.addItems(grr.getRecords());
				}
			// The total is shown only when it is zero or more.
			if(grr.getTotal()>=0){
				totle.setText(grr.getTotal()+"");
			}
			
			mPullRefreshListView.setVisibility(View.VISIBLE);
			}else if(grr.getCode().equals("2")){
				if(!TextUtils.isEmpty(grr.getMsg()))
				Toast.makeText(mContext, grr.getMsg(), Toast.LENGTH_SHORT).show();
			}	
		}
		break;

	default:
		break;
	}}
};

	private void integralDetail() {
		if (mIntegralDetailThread != null) {
			LogUtil.printError(TAG,
					"mIntegralDetailThread.isAlive() : "
							+ mIntegralDetailThread.isAlive());
		}
		LogUtil.printError(TAG, "isAmountDetailTaskRun : "
				+ mIntegralDetailThread);

		// A Thread can start only once, so an unstarted instance is reused and one in any other
		// state (running or finished) is replaced.
		if (mIntegralDetailThread == null || mIntegralDetailThread.getState() != Thread.State.NEW) {
			mIntegralDetailThread = new IntegralDetailThread();
		}
		// While a request is running the call does nothing, and that request's handler message
		// ends the refresh.
		if (!isIntegralDetailTaskRun) {
			isIntegralDetailTaskRun = true;
			mIntegralDetailThread.start();
		}
	}

	private class IntegralDetailThread extends Thread {

		@Override
		public void run() {
			LogUtil.printError(TAG, "IntegralDetailThread run...");
            if (mCarLib == null)
                mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			GetJFRecordsEntity gre = new GetJFRecordsEntity();
			gre.setUid(SharedPreferencesUtil.getInstance().getUid());
			// pageNo and the uid are read on the worker thread when it runs, not when
			// integralDetail was called.
			gre.setPage(pageNo);
			gre.setPage_size(PAGE_SIZE);
			Message msg = new Message();
			try {
				GetJFRecordsResult grr = mCarLib.postRequest(gre.toJson(gre), "/account/jf/get_records", GetJFRecordsResult.class);
				if (grr != null) {
					msg.what = GETINTEGRAL_SUCC;
					msg.obj = grr;
					mHandler.sendMessage(msg);
				} else {
					msg.what = GETINTEGRAL_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | TimeoutException | IOException e) {
				msg.what = GETINTEGRAL_FAIL;
				// The exception text is attached, but the GETINTEGRAL_FAIL branch of mHandler does
				// not read msg.obj.
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			// The flag is also cleared here on the worker, after the message has been queued.
			isIntegralDetailTaskRun = false;
		}
	}

}
