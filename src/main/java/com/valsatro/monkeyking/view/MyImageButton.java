/*
 * Draws a text label centred over an image button and can force the button's measured size. The
 * label text, colour and size are set through setters that redraw. setViewWidth and setViewHeight
 * store px sizes that onMeasure uses in place of the measured ones, with -1 meaning the normal
 * measurement.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageButton;

/**
 * Image button with a centred label drawn over its image, in its own colour and size; setViewWidth and
 * setViewHeight fix its size in px.
 */
public class MyImageButton extends AppCompatImageButton {

	private String text = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 leaves the side to normal measuring; any value of 0 or more replaces it.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;

	public MyImageButton(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
		invalidate();
	}

	public void setViewWidth(int width) {
		viewWidth = width;
		requestLayout();
	}

	public void setViewHeight(int height) {
		viewHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure runs first, so a side without a fixed size keeps its normal measured
		// value.
		setMeasuredDimension(viewWidth >= 0 ? viewWidth : getMeasuredWidth(),
				viewHeight >= 0 ? viewHeight : getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Baseline that centres the glyphs vertically; with height 100, ascent -30 and descent 8,
		// y = 50 − (−22)/2 = 61.
		float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, paint);
	}
}
