/*
 * Uploads pending action records one uid at a time. On USER_TIME or a connectivity change, it
 * loads the rows merged per uid. It starts a worker thread when at least 50 rows are pending, or
 * more than an hour has passed since the last report, and the network is available. Each thread
 * posts the head of mCountEntitys. On a "0" reply, the handler deletes that uid's rows, drops the
 * entry and starts a new thread for the next one. An empty list ends in REPORT_ALL_SUCC, which
 * saves the report time. Any failure clears the running flag, and the rows stay for a later
 * trigger.
 */
package com.valsatro.monkeyking.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CountEntity;
import com.valsatro.monkeyking.bean.DBCountEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class ReportDataReceiver extends BroadcastReceiver {

	private SubmitDataManager mSubmitDataManager;

	private ArrayList<DBCountEntity> mCountEntitys;

	private UserTimeThread mUserTimeThread;

	/**
	 * Static, so the flag is shared by every receiver instance. Volatile, because the worker
	 * thread writes it and the receiving thread reads it.
	 */
	private static volatile boolean isUserTimeRun;

	/**
	 * A Handler made with no looper argument binds to the looper of the thread that constructs
	 * this receiver. That is where all the bookkeeping below runs.
	 */
	private ReportHandle mReportHandle;

	private Context mContext;

	private CarLib mCarLib;

	ArrayList<DBCountEntity> reports;

	public static final int REPORT_ALL_SUCC = 12330;

	public static final int REPORT_FAIL = 12331;

	public static final int REPORT_SUCC = 12332;

	public ReportDataReceiver() {
		mCountEntitys = new ArrayList<DBCountEntity>();
		mReportHandle = new ReportHandle();
		reports = new ArrayList<DBCountEntity>();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		mContext = context;
		if (!TextUtils.isEmpty(action)) {
			if (action.equals("com.valsatro.monkeyking.USER_TIME")
					|| action
							.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				// A run already in progress owns mCountEntitys, so a new broadcast must not reload
				// the list.
				if (isUserTimeRun) {
					return;
				}

				mSubmitDataManager = SubmitDataManager.getInstance(mContext);
				mCountEntitys.clear();
				mCountEntitys.addAll(mSubmitDataManager.getSubmitFailDatas());
				int count = mSubmitDataManager.getCountOfSubmitDatas();
				long lastReportTime = SharedPreferencesUtil.getInstance().getReportTime();
				// This threshold is higher than the sender's 20. For example, with 30 rows and the
				// last report ten minutes ago, USER_TIME arrives and nothing is uploaded.
				if (count >= 50
						|| (System.currentTimeMillis() - lastReportTime) > (long) 3600000) {
					reportDate();
				}
				
			}
		}
	}

	private void reportDate() {
		// The network check decides whether to start. An empty list still starts a thread, which
		// then reports REPORT_ALL_SUCC and saves the time.
		if (mCountEntitys.size() >= 0 && NetUtil.isNetworkAvailable()) {
			if (mUserTimeThread == null) {
				mUserTimeThread = new UserTimeThread();
			}

			if (!isUserTimeRun) {
				isUserTimeRun = true;
				mUserTimeThread.start();
			}
		}
	}

	private class ReportHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REPORT_FAIL:
				isUserTimeRun = false;
				mUserTimeThread = null;
				break;

			case REPORT_SUCC:
				BaseResult bq = (BaseResult) msg.obj;
				// On "0", the rows for that entry's uid up to its id are deleted. A new thread
				// then sends the next entry, because a finished Thread cannot be restarted.
				if (bq.getCode().equals("0")) {
					DBCountEntity dbCountEntity;
					if (mCountEntitys != null && mCountEntitys.size() > 0) {
						dbCountEntity = mCountEntitys.get(0);
					} else {
						break;
					}
					if (dbCountEntity != null) {
						mSubmitDataManager.deleteSubmitDataById(dbCountEntity
								.getId());
						mCountEntitys.remove(dbCountEntity);
						if (mCountEntitys.size() > 0) {
							mUserTimeThread = new UserTimeThread();
							mUserTimeThread.start();
						} else {
							mReportHandle.sendEmptyMessage(REPORT_ALL_SUCC);
						}

					}
				} else {
					// A non-zero code ends the run. The entries not yet sent stay in the table.
					isUserTimeRun = false;
					mUserTimeThread = null;
				}
				break;

			case REPORT_ALL_SUCC:
				isUserTimeRun = false;
				mUserTimeThread = null;
				SharedPreferencesUtil.getInstance().saveReportTime();
				break;

			}

		}
	}

	private class UserTimeThread extends Thread {

		public void run() {
			isUserTimeRun = true;
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(mContext);
			}
			DBCountEntity dbCountEntity;
			BaseResult bq = null;
			// Always sends the head of the list. The handler removes the head on success, so each
			// new thread sends the next uid.
			if (mCountEntitys != null && mCountEntitys.size() > 0) {
				dbCountEntity = mCountEntitys.get(0);
			} else {
				mReportHandle.sendEmptyMessage(REPORT_ALL_SUCC);
				return;
			}
			CountEntity countEntity = new CountEntity();
			countEntity.setIdtype(dbCountEntity.getIdtype());
			countEntity.setTimes(dbCountEntity.getTimes());
			countEntity.setUid(dbCountEntity.getUid());
			try {
				bq = mCarLib
						.postRequest(countEntity.toJson(countEntity),
								"/user/time", BaseResult.class);
			} catch (TimeoutException e) {
				e.printStackTrace();
				mReportHandle.sendEmptyMessage(REPORT_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mReportHandle.sendEmptyMessage(REPORT_FAIL);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mReportHandle.sendEmptyMessage(REPORT_FAIL);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				mReportHandle.sendEmptyMessage(REPORT_FAIL);
			}

			if (bq != null) {
				Message msg = new Message();
				msg.what = REPORT_SUCC;
				msg.obj = bq;
				mReportHandle.sendMessage(msg);
			} else {
				mReportHandle.sendEmptyMessage(REPORT_FAIL);
			}
		}
	}

}
