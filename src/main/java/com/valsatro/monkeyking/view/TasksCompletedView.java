/*
 * Draws a light grey full ring, then an orange arc from twelve o'clock clockwise covering progress
 * percent of it, with the number and a % sign centred inside; setProgress stores the value and
 * schedules a redraw.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of an upload: a ring filled clockwise to progress (0-100) with the percentage inside.
 */
public class TasksCompletedView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate lets progress be set from a background thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ring thickness is a tenth of the smaller side, so a 200x300 view gives 20; the ring is
		// inset by that much so the stroke stays inside the view.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(0xFFFF8A00);
		// The sweep is 3.6 degrees per percent from -90, so progress 25 gives a quarter arc ending
		// at three o'clock; the value is not clamped.
		canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(stroke * 3);
		// Subtracting half of ascent plus descent moves the baseline so the text is centred
		// vertically.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
