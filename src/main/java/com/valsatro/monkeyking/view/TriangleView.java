/*
 * Draws a triangle filling the view's bounds, with its apex at the top centre and its base along
 * the bottom edge, in a fixed light grey.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small upward-pointing triangle (the arrow of a tip box), filled with the text colour grey.
 */
public class TriangleView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFEEEEEE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The Path is reused across draws, so it is reset before the three points are added again.
		path.reset();
		path.moveTo(getWidth() / 2f, 0);
		path.lineTo(getWidth(), getHeight());
		path.lineTo(0, getHeight());
		path.close();
		canvas.drawPath(path, paint);
	}
}
