/*
 * Fetches the current user's details from "/user/get_detail" on a background thread and reports
 * them to a UserDatailListener through a Handler. A lazily created singleton holds the listener,
 * the last result and a running flag. userDetailRest starts a thread only when no request is
 * running. The handler clears the flag and the thread reference, then dispatches on the response
 * code.
 */
package com.valsatro.monkeyking.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class UserDetailImpl {

	private static final int GETUSERDETAIL_FAIL = 4112;
	private static final int GETUSERDETAIL_SUCC = 4113;
	private static String TAG = "UserDetailImpl";
	private static UserDetailImpl mUserDetailImpl = null;
	private CarLib mCarLib;
	private UserDetailResult udr;
	private UserDatailListener mUserDatailListener;
	private UserDetailThread mUserDetailThread;
	/**
	 * Handler() binds to the Looper of the thread that first calls getInstance, and that thread
	 * receives every result.
	 */
	private UserDetailHandler mHandler = new UserDetailHandler();
	private boolean isUserDetailTaskRun = false;

	private UserDetailImpl() {
	}

	public static UserDetailImpl getInstance() {
		if (mUserDetailImpl == null) {
			mUserDetailImpl = new UserDetailImpl();
		}
		return mUserDetailImpl;
	}

	public UserDetailResult getUserDetailResult() {
		return udr;
	}

	public void setUserDetailResult(UserDetailResult udr) {
		this.udr = udr;
	}

	public void userDetailRest(UserDatailListener mUserDatailListener) {
		this.mUserDatailListener = mUserDatailListener;
		if (mUserDetailThread == null) {
			mUserDetailThread = new UserDetailThread();
		}
		if (!isUserDetailTaskRun) {
			isUserDetailTaskRun = true;
			// A Thread can be started only once; the handler sets mUserDetailThread to null after
			// each result so the next call creates a new thread.
			mUserDetailThread.start();
		}
	}

	private class UserDetailThread extends Thread {

		@Override
		public void run() {
			isUserDetailTaskRun = true;
			LogUtil.printError(TAG, "UserDetailThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			UserDetailResult udr = null;
			Message msg = new Message();
			try {
				// The JSON body is built by string concatenation; with no stored UID_KEY it
				// becomes {"uid":""}.
				String uid ="{\"uid\":\""+SharedPreferencesUtil.getInstance().getString("UID_KEY","")+"\"}";
				 udr = mCarLib.<UserDetailResult> postRequest(uid,"/user/get_detail",UserDetailResult.class);
				LogUtil.printError(TAG, "LogoutThread lr : "+ udr);
				// A null result sends the failure message here. The success message below is sent
				// only for a non-null result, so each handled run sends exactly one message.
				if (udr == null) {
					msg.what = GETUSERDETAIL_FAIL;
					mHandler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = GETUSERDETAIL_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = GETUSERDETAIL_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				msg.what = GETUSERDETAIL_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			if (udr != null) {
				msg.what = GETUSERDETAIL_SUCC;
				msg.obj = udr;
				mHandler.sendMessage(msg);
			}
		}

	}

	private class UserDetailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETUSERDETAIL_FAIL:
				isUserDetailTaskRun = false;
				mUserDetailThread = null;
				mUserDatailListener.onFail();
				break;

			case GETUSERDETAIL_SUCC:
				isUserDetailTaskRun = false;
				mUserDetailThread = null;
				// The result is stored in the outer field, so getUserDetailResult returns it
				// whatever its code is.
				udr = (UserDetailResult) msg.obj;
				if (udr != null) {
					// Code "0" calls onSucc; "2" shows the server message, or calls onFail if that
					// message is empty; "3" calls onOverdue. Any other code calls no listener
					// method.
					if (udr.getCode().equals("0")) {
						mUserDatailListener.onSucc(udr);
						udr = udr;
					} else if (udr.getCode().equals("2")) {
						if (!TextUtils.isEmpty(udr.getMsg())) {
							mUserDatailListener.onToast(udr.getMsg());
						}else {
							mUserDatailListener.onFail();
						}
					} else if (udr.getCode().equals("3")) {
						mUserDatailListener.onOverdue();
					}
				}
				break;

			default:
				break;
			}
		}

	}
}
