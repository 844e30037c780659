/*
 * Gives a text view a solid background with 3dp rounded corners, in a colour chosen at run time.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Tag label on a rounded background of the colour given by setBackColor.
 */
public class RoundTextView extends AppCompatTextView {

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBackColor(int color) {
		// Each call builds a new drawable that replaces the previous background.
		GradientDrawable background = new GradientDrawable();
		// 3dp in px; for example, density 3 gives a 9 px radius.
		background.setCornerRadius(getResources().getDisplayMetrics().density * 3);
		background.setColor(color);
		setBackgroundDrawable(background);
	}
}
