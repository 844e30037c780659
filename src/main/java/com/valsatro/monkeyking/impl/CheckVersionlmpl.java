/*
 * Runs a version check against "/common/check_version" on a background thread and delivers the
 * outcome to a CheckVersionListener through a Handler. A lazily created singleton holds the
 * current listener, the latest result and a flag that stops a second thread from starting while
 * one is running. The thread builds the request from device and app values read through
 * SharedPreferencesUtil, posts it through CarLib, and sends either a success or a failure message.
 * The handler clears the flag and the thread reference, then maps the server code to a listener
 * callback.
 */
package com.valsatro.monkeyking.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.bean.CheckVersionEntity;
import com.valsatro.monkeyking.bean.CheckVersionResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * 获取用户当前版本信息操作
 * 
 */
public class CheckVersionlmpl {
	private static final int CHECK_FAIL = 32;
	private static final int CHECK_SUCC = 33;
	private static String TAG = "CheckVersionlmpl";
	private static CheckVersionlmpl mCheckVersionlmpl = null;
	private CarLib mCarLib;
	private CarRequest carRequest;
	private Context mContext;
	private CheckVersionResult cvr;
	private CheckVersionListener mCheckVersionListener;
	private CheckVersionThread mCheckVersionThread;
	/**
	 * Handler() binds to the Looper of the thread that builds the singleton, so results are
	 * handled on that thread; constructing the singleton on a thread without a Looper fails.
	 */
	private CheckVersionHandler mHandler = new CheckVersionHandler();
	private boolean isCheckTaskRun = false;

	private CheckVersionlmpl(Context context) {
		this.mContext = context;
		this.carRequest = new CarRequest(context);
	}

	/**
	 * Only the context from the first call is kept; later calls get the same instance whatever
	 * context they pass.
	 */
	public static CheckVersionlmpl getInstance(Context context) {
		if (mCheckVersionlmpl == null) {
			mCheckVersionlmpl = new CheckVersionlmpl(context);
		}
		return mCheckVersionlmpl;
	}

	/**
	 * 从CheckVersionlmpl中获取CheckVersionResult
	 * 
	 * @return
	 */
	public CheckVersionResult getCheckVersionResult() {
		return cvr;
	}

	/**
	 * 设置CheckVersionResult到CheckVersionlmpl中
	 * 
	 * @param cvr
	 */
	public void setCheckVersionResult(CheckVersionResult cvr) {
		this.cvr = cvr;
	}

	/**
	 * 检查最新版本，设置回调监听
	 * 
	 * @param mCheckVersionListener
	 */
	public void CheckVersionRest(
			CheckVersionListener mCheckVersionListener) {
		// The listener is replaced even while a check is running, so that check reports to the
		// most recently passed listener.
		this.mCheckVersionListener = mCheckVersionListener;
		if (mCheckVersionThread == null) {
			mCheckVersionThread = new CheckVersionThread();
		}
		// A Thread object can be started only once; the handler sets the field to null after each
		// result so the next call builds a new thread.
		if (!isCheckTaskRun) {
			isCheckTaskRun = true;
			mCheckVersionThread.start();
		}
	}

	/**
	 * 检查最新版本，请求服务器任务线程
	 * 
	 */
	private class CheckVersionThread extends Thread {

		@Override
		public void run() {
			isCheckTaskRun = true;
			LogUtil.printError(TAG, "CheckVersionThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			CheckVersionResult cvr = null;
			CheckVersionEntity cve = new CheckVersionEntity();
			cve.setDeviceId(SharedPreferencesUtil.getInstance().getString(
					"IMEI", ""));
			cve.setDeviceType(SharedPreferencesUtil.getInstance().getString(
					"DEVICE", ""));
			// The stored system version is appended to the literal "Android" to form the OS
			// version string.
			cve.setDeviceOSVersion("Android"
					+ SharedPreferencesUtil.getInstance().getString(
							"SYSTEM_VERSION"));
			cve.setAppVersion(SharedPreferencesUtil.getInstance().getString(
					"VERSION_NAME_KEY", ""));
			Message msg = new Message();
			try {
				 cvr = mCarLib
						.postRequest(
								cve.toJson(cve),
								"/common/check_version",
								CheckVersionResult.class);
				 // downloadConfigFiles is given the result before the null check below, so it is
				 // called even when the post returns null.
				 mCarLib.downloadConfigFiles(cvr);
				// A null result is reported to the listener as a failure.
				if (cvr != null) {
					msg.what = CHECK_SUCC;
					msg.obj = cvr;
					mHandler.sendMessage(msg);
				} else {
					msg.what = CHECK_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (JsonSyntaxException | IOException | TimeoutException e) {
				e.printStackTrace();
				msg.what = CHECK_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * 自定义handler
	 * 
	 * 
	 */
	private class CheckVersionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_FAIL:
				isCheckTaskRun = false;
				mCheckVersionThread = null;
				mCheckVersionListener.onFail();
				break;

			case CHECK_SUCC:
				isCheckTaskRun = false;
				mCheckVersionThread = null;
				// The result is stored in the outer field, so getCheckVersionResult returns it
				// whatever its code is.
				cvr = (CheckVersionResult) msg.obj;
				if (cvr != null) {
					// Code "0" calls onSucc; "2" shows the server message, or calls onFail if that
					// message is empty; "3" calls onOverdue. Any other code, such as "1", calls no
					// listener method, though the running flag has already been cleared.
					if (cvr.getCode().equals("0")) {
						mCheckVersionListener.onSucc(cvr);
						cvr = cvr;
					} else if (cvr.getCode().equals("2")) {
						if (!TextUtils.isEmpty(cvr.getMsg())) {
							mCheckVersionListener.onToast(cvr.getMsg());
						}else {
							mCheckVersionListener.onFail();
						}
					} else if (cvr.getCode().equals("3")) {

						mCheckVersionListener.onOverdue();
					}
				}
				break;

			default:
				break;
			}
		}

	}

}
