package com.valsatro.monkeyking.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown that ticks every countDownInterval on the main thread, measured against the elapsed
 * clock so that slow ticks do not stretch it; each tick also gives the percent of time passed.
 */
public abstract class AdvancedCountdownTimer {

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTime;
	private boolean cancelled;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				onFinish();
				return;
			}
			onTick(left, (int) (100 * (millisInFuture - left) / millisInFuture));
			handler.postDelayed(this, Math.min(left, countDownInterval));
		}
	};

	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public final synchronized AdvancedCountdownTimer start() {
		cancelled = false;
		stopTime = SystemClock.elapsedRealtime() + millisInFuture;
		handler.removeCallbacks(tick);
		handler.post(tick);
		return this;
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
