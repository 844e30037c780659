package com.valsatro.monkeyking.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * While a verification code is on its way: the buttons are disabled and the first shows the seconds
 * left; at the end they can be used again.
 */
public class VcodeCountDownTimer extends CountDownTimer {

	private final Button button;
	private final Button other;
	private final CharSequence text;

	public VcodeCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
		this(button, null, millisInFuture, countDownInterval);
	}

	public VcodeCountDownTimer(Button button, Button other, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.other = other;
		this.text = button.getText();
		button.setEnabled(false);
		if (other != null) {
			other.setEnabled(false);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setEnabled(true);
		if (other != null) {
			other.setEnabled(true);
		}
	}
}
