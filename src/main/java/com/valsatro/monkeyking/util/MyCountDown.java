/*
 * A countdown that either updates a TextView or tracks one of several app-wide timers held on
 * CarApp, chosen by a string flag. For flagged timers, each tick stores the remaining seconds in
 * CarApp and sends that timer's broadcast. When the timer finishes, it resets the stored value to
 * 60, broadcasts, and clears CarApp's reference so a new countdown can be created.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.CarApp;

/**
 * 倒计时(使用高精度倒计时)
 */
public class MyCountDown extends AdvancedCountdownTimer {
	Button btn_start, btn_pause, btn_con;
	TextView txt_time;
	View view;
	Context context;
	/** 标记 **/
	private String mTimerFlag = "";
	private static final String TAG = "MyCountDown";

	/**
	 * The flag stays "", so onFinish matches no branch and onTick only updates the text.
	 */
	public MyCountDown(long millisInFuture, long countDownInterval,
			Context context, TextView txt_time, Button btn_pause,
			Button btn_con, Button btn_start) {
		super(millisInFuture, countDownInterval);
		this.txt_time = txt_time;
		this.btn_con = btn_con;
		this.btn_pause = btn_pause;
		this.btn_start = btn_start;
		this.context = context;
	}

	public MyCountDown(long millisInFuture, long countDownInterval,
			String timerFlag) {
		super(millisInFuture, countDownInterval);
		mTimerFlag = timerFlag;
	}

	private void broadcastOrderFinish() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_ORDER_COUNTDOWN_FINISH");
		CarApp.getInstance().getApplicationContext().sendBroadcast(intent);
	}

	private void broadcastVcodeFinish() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_VCODE_COUNTDOWN_FINISH");
		CarApp.getInstance().getApplicationContext().sendBroadcast(intent);
	}

	private void broadcastRegVcodeFinish() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_REG_VCODE_COUNTDOWN_FINISH");
		CarApp.getInstance().getApplicationContext().sendBroadcast(intent);
	}

	private void broadcastResetVcodeFinish() {
		Intent intent = new Intent();
		intent.setAction("BROADCAST_RESET_VCODE_COUNTDOWN_FINISH");
		CarApp.getInstance().getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void onFinish() {
		if (mTimerFlag.equals("ORDER_COUNTDOWN")) {
			broadcastOrderFinish();
			CarApp.getInstance().orderCountDown = null;
		} else if (mTimerFlag.equals("VCODE_COUNTDOWN")) {
			CarApp.getInstance().vcodeTimer = 60L;
			broadcastVcodeFinish();
			CarApp.getInstance().vcodeCountDown = null;
		} else if (mTimerFlag.equals("REG_VCODE_COUNTDOWN")) {
			CarApp.getInstance().regVcodeTimer = 60L;
			broadcastRegVcodeFinish();
			CarApp.getInstance().regVcodeCountDown = null;
		} else if (mTimerFlag.equals("RESET_VCODE_COUNTDOWN")) {
			CarApp.getInstance().resetVcodeTimer = 60L;
			broadcastResetVcodeFinish();
			CarApp.getInstance().resetVcodeCountDown = null;
		}
	}

	@Override
	public void onTick(final long millisUntilFinished, int percent) {
		// Example: 125000 ms gives 125 s, so hour is 0, minute is 2 and second is 5, shown as
		// "2:5" without zero padding. Hours are not displayed.
		long myhour = millisUntilFinished / 1000 / 3600;
		long myminute = (millisUntilFinished / 1000 - 3600 * myhour) / 60;
		long mysecond = millisUntilFinished / 1000 - 3600 * myhour - 60
				* myminute;
		if (txt_time != null) {
			txt_time.setText(myminute + ":" + mysecond);
		}

		if (mTimerFlag.equals("VCODE_COUNTDOWN")) {
			// Only the seconds part is stored, not the full remaining time.
			CarApp.getInstance().vcodeTimer = mysecond;// 记录倒计时状态
			broadcastVcodeFinish();
		} else if (mTimerFlag.equals("REG_VCODE_COUNTDOWN")) {
			CarApp.getInstance().regVcodeTimer = mysecond;// 记录倒计时状态
			broadcastRegVcodeFinish();
		} else if (mTimerFlag.equals("RESET_VCODE_COUNTDOWN")) {
			CarApp.getInstance().resetVcodeTimer = mysecond;// 记录倒计时状态
			broadcastResetVcodeFinish();
		}
	}

}
