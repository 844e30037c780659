/*
 * Limits a seek bar to the range 0-16 and forwards its three callbacks to a SeekBarListener.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Fuel gauge slider in sixteenths (0-16); SeekBarListener hears the value and the touches.
 */
public class SeekBarView extends AppCompatSeekBar {

	public interface SeekBarListener {
		void onProgressChanged(int progress);

		void onStartTrackingTouch(boolean fromUser);

		void onStopTrackingTouch(boolean fromUser);
	}

	public SeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A maximum of 16 makes each step one sixteenth.
		setMax(16);
	}

	/**
	 * Replaces any earlier change listener; the callbacks call the given listener without a null
	 * check, so it must not be null.
	 */
	public void setListener(final SeekBarListener listener) {
		setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The fromUser flag is dropped, so progress set from code reaches the listener
				// too.
				listener.onProgressChanged(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Always passes true, as does onStopTrackingTouch.
				listener.onStartTrackingTouch(true);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(true);
			}
		});
	}
}
