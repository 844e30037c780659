/*
 * Records finger strokes into one Path and draws it as a black, round-capped, 6 px line over
 * white. onTouchEvent appends to the path and widens a bounding box with every event point;
 * touched marks that a stroke has begun. getBitmap replays the path onto a new white bitmap the
 * size of the view. save writes that bitmap as a PNG, cropped to the box grown by blank px on each
 * side when clearBlank is set and something was drawn.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: the finger draws black strokes on white. getTouched tells whether anything was drawn;
 * save writes the drawing as a PNG, cut to the strokes plus a margin of blank px when clearBlank.
 */
public class LinePathView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * Set by the first ACTION_DOWN and cleared by clear(); it also decides when the bounding box
	 * restarts.
	 */
	private boolean touched;
	/**
	 * Bounding box of all touch points in view px, meaningful only while touched is true.
	 */
	private float left, top, right, bottom;

	public LinePathView(Context context) {
		this(context, null);
	}

	public LinePathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setStrokeCap(Paint.Cap.ROUND);
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			path.moveTo(x, y);
			// The first touch after construction or clear() restarts the box at that point, so an
			// old box or the zero defaults are not kept.
			if (!touched) {
				left = right = x;
				top = bottom = y;
			}
			touched = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			path.lineTo(x, y);
		}
		// Every event, ACTION_UP included, widens the box.
		left = Math.min(left, x);
		right = Math.max(right, x);
		top = Math.min(top, y);
		bottom = Math.max(bottom, y);
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	public boolean getTouched() {
		return touched;
	}

	/**
	 * Leaves the box as it is; the next ACTION_DOWN restarts it, because touched is now false.
	 */
	public void clear() {
		path.reset();
		touched = false;
		invalidate();
	}

	/** the drawing on a white ground, the size of the view */
	public Bitmap getBitmap() {
		// At least 1×1, because createBitmap rejects zero sizes, as before the first layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		return bitmap;
	}

	public void save(String path, boolean clearBlank, int blank) throws IOException {
		Bitmap bitmap = getBitmap();
		if (clearBlank && touched) {
			// Worked case: bitmap 400×200, box left 100, top 50, right 300, bottom 120, blank 10
			// gives x 90, y 40, w 310 − 90 = 220, h 130 − 40 = 90.
			int x = (int) Math.max(0, left - blank), y = (int) Math.max(0, top - blank);
			int w = (int) Math.min(bitmap.getWidth(), right + blank) - x;
			int h = (int) Math.min(bitmap.getHeight(), bottom + blank) - y;
			bitmap = Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h));
		}
		// Creates any missing parent directories before the file is opened.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closes the stream even when compress throws.
			out.close();
		}
	}
}
