/*
 * Records each user action in the local submitdata table and decides when to ask for an upload.
 * The row is keyed by the logged-in uid, or otherwise by the device id with idtype "DEVICE". After
 * inserting, it broadcasts USER_TIME to this app when 20 or more rows are pending or more than an
 * hour has passed since the last report. ReportDataReceiver handles that broadcast.
 */
package com.valsatro.monkeyking.report;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReportDataManager {

	/**
	 * Static, so the context from the first getInstance call is used by every later call.
	 */
	private static Context mContext;

	private static ReportDataManager mInstance;

	private static SimpleDateFormat sdf;

	public static synchronized ReportDataManager getInstance(Context aContext) {
		if (mInstance == null) {
			mInstance = new ReportDataManager(aContext);
		}
		return mInstance;
	}

	private ReportDataManager(Context aContext) {
		mContext = aContext;
	}

	public void addUserTime(String action) {
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String uid = null;
		String time;
		String idtype = null;
		Date nowDate = Calendar.getInstance().getTime();
		if (SharedPreferencesUtil.getInstance().isLogin()) {
			uid = SharedPreferencesUtil.getInstance().getUid();
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
			uid = telephonyManager.getDeviceId();
			// Rows from a logged-in user keep idtype null. Only device-keyed rows are marked.
			idtype = "DEVICE";
			if (TextUtils.isEmpty(uid)) {
				// With no device id, nothing is recorded and no broadcast is sent.
				return;
			}
		}
		time = sdf.format(nowDate);
		SubmitDataManager.getInstance(mContext).insert(uid, idtype, action, time);
		int count = SubmitDataManager.getInstance(mContext).getCountOfSubmitDatas();
		long lastReportTime = SharedPreferencesUtil.getInstance().getReportTime();
		// 3600000 ms is one hour. For example, a 20th pending row triggers the broadcast even if
		// the last report was a minute ago.
		if (count >= 20 || System.currentTimeMillis() - lastReportTime > (long)3600000) {
			Intent intent = new Intent();
			intent.setAction("com.valsatro.monkeyking.USER_TIME");
			// Addressed to this app so that ReportDataReceiver, declared in the manifest, gets it.
			intent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent);
		}
	}
	
}
