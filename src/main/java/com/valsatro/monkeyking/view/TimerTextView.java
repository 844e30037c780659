package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Countdown to the time given to setTime ("yyyy-MM-dd HH:mm:ss"): start shows the time left as
 * HH:mm:ss, once a second, down to 00:00:00. A text that is no such time is shown as it is.
 */
public class TimerTextView extends AppCompatTextView {

	private long endMillis = -1;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = Math.max(0, (endMillis - System.currentTimeMillis()) / 1000);
			setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
			if (left > 0) {
				postDelayed(this, 1000);
			}
		}
	};

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(String time) {
		removeCallbacks(tick);
		try {
			endMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			endMillis = -1;
			setText(time);
		}
	}

	public void start() {
		removeCallbacks(tick);
		if (endMillis >= 0) {
			tick.run();
		}
	}
}
