/*
 * Keeps one path and one paint for the view's lifetime. On each size change, onSizeChanged empties
 * the path and the subclass refills it for the new width and height. On each draw, onDraw fills
 * everything outside that path with translucent black, so only the shapes the subclass added show
 * the preview undimmed.
 */
package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the camera preview outside a mask (the card frame) that the subclass builds for the view's
 * size; getMaskBounds gives the frame the scanner reads.
 */
public abstract class AbstractOverlayView extends View {

	private final Path mPath = new Path();
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AbstractOverlayView(Context context) {
		this(context, null);
	}

	public AbstractOverlayView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Alpha 153 of 255 gives black at about 60% opacity, so the preview stays visible behind
		// the dimming.
		mMaskPaint.setColor(Color.argb(153, 0, 0, 0));
		// Inverse even-odd fill paints the area outside the path's shapes; where two added shapes
		// overlap, the overlap counts as outside and is dimmed too.
		mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Without the reset the new frame would be added to the old one. Reset clears only the
		// shapes and keeps the inverse fill type set in the constructor.
		mPath.reset();
		buildPath(mPath, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(mPath, mMaskPaint);
	}

	/**
	 * Receives the emptied path and the new size in pixels; whatever shapes are added here become
	 * the undimmed window.
	 */
	protected abstract void buildPath(@NonNull Path path, int width, int height);

	public abstract Rect getMaskBounds();
}
