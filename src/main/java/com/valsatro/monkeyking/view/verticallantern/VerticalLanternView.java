/*
 * A ViewFlipper holding one row per notice, built through VerticalLanternAdapter, that slides each
 * new row in from below while the old one leaves upwards. setAdapter must come before setItems.
 * setItems stops flipping, so startScroll is needed again after each refill.
 */
package com.valsatro.monkeyking.view.verticallantern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.valsatro.monkeyking.adapter.VerticalLanternAdapter;
import com.valsatro.monkeyking.bean.NotifiesItem;

import java.util.List;

/**
 * Notice board of the home page: shows one notice row at a time (rows made by VerticalLanternAdapter)
 * and, after startScroll, rolls them upwards every three seconds.
 */
public class VerticalLanternView extends ViewFlipper {

	private VerticalLanternAdapter adapter;

	public VerticalLanternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
		setFlipInterval(3000);
	}

	private static Animation slide(float fromY, float toY) {
		// Offsets are fractions of the view's own height: 1 to 0 enters from below, and 0 to -1
		// leaves upwards, each over 500 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(500);
		return animation;
	}

	public void setAdapter(VerticalLanternAdapter adapter) {
		this.adapter = adapter;
	}

	public void setItems(List<NotifiesItem> items) {
		stopFlipping();
		removeAllViews();
		adapter.addData(items);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(this);
			adapter.setItem(row, adapter.getItem(i));
			addView(row);
		}
	}

	public void startScroll() {
		// With one row or none there is nothing to roll to.
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}
