/*
 * One image view fills the layout; a drag moves it by translation, dispatchDraw paints the frame
 * above it, and clip draws the image view, shifted, into a bitmap the size of the frame. The frame
 * is a centred square, three quarters of the shorter side.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Head picture cropper: the picture (dragged with a finger) under a square frame in the middle; clip
 * returns what lies inside the frame, or null when no picture is shown.
 */
public class ClipViewLayout extends FrameLayout {

	private final ImageView imageView;
	private final Paint framePaint = new Paint();
	private float lastX, lastY;

	public ClipViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		setWillNotDraw(false);
	}

	public void setImageSrc(Uri uri) {
		imageView.setImageURI(uri);
	}

	private int frameSize() {
		// For a 1080 by 1600 layout the frame is 810 wide and high.
		return Math.min(getWidth(), getHeight()) * 3 / 4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			imageView.setTranslationX(imageView.getTranslationX() + event.getX() - lastX);
			imageView.setTranslationY(imageView.getTranslationY() + event.getY() - lastY);
		}
		// Stored on every event, the first touch too, so the first move only shifts by the
		// distance since the finger went down; returning true keeps the rest of the gesture coming
		// here.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The frame is drawn after the children so it lies above the picture.
		super.dispatchDraw(canvas);
		int size = frameSize();
		int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		canvas.drawRect(left, top, left + size, top + size, framePaint);
	}

	public Bitmap clip() {
		int size = frameSize();
		// The size is 0 before the layout has been measured, which also gives null.
		if (imageView.getDrawable() == null || size <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Moves the frame's top left corner to the bitmap's origin and adds the drag, because
		// imageView.draw paints in the view's own coordinates without its translation; a 1080 wide
		// layout with an 810 frame shifts by -135 plus translationX.
		canvas.translate(-(getWidth() - size) / 2f + imageView.getTranslationX(),
				-(getHeight() - size) / 2f + imageView.getTranslationY());
		imageView.draw(canvas);
		return bitmap;
	}
}
