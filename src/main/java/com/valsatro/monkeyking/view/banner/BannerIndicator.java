/*
 * Lays out a horizontal row of same-size dot images centred in its bounds and marks one of them as
 * current. The dot width, height and gap are read once from styled attributes and are -1 when
 * unset. Callers add and remove dots; AdsBanner adds one per banner. setCurrentScreen swaps each
 * child's drawable between a filled dot and a normal dot. Measuring forces every child to the
 * fixed dot size and needs both dimensions constrained.
 */
package com.valsatro.monkeyking.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsatro.monkeyking.R;

public class BannerIndicator extends ViewGroup {

	private static final String TAG = "EditViewIndicator";
	private int mWidth;
	private int mHeight;
	private int mGap;

	/**
	 * Set only by setCurrentScreen.
	 */
	private int mCurrent = 0;
	private float mLastpos = -1;
	private boolean mUseFlip = false;
	private boolean mIsFlip = false;
	private float deltaX;
	private boolean isAddScreen = false;
	private Context mContext;

	public BannerIndicator(Context context) {
		this(context, null);
		mContext = context;
	}

	public BannerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public BannerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Indicator, defStyle, 0);
		// attribute indices: width, height, gap
		mWidth = a.getDimensionPixelSize(R.styleable.Indicator_indicator_width, -1);
		mHeight = a.getDimensionPixelSize(R.styleable.Indicator_indicator_height, -1);
		mGap = a.getDimensionPixelSize(R.styleable.Indicator_indicator_gap, -1);
		a.recycle();
		setAlwaysDrawnWithCacheEnabled(false);
	}

	/**
	 * The dot is appended, so dot order follows call order; it keeps the selector drawable until
	 * setCurrentScreen replaces it.
	 */
	public void addScreen() {
		ImageView v = new ImageView(mContext);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setImageResource(R.drawable.selector_dot);
		v.setImageLevel(0);
		addView(v);
	}

	public void addScreen(int resid) {
		ImageView v = new ImageView(mContext);
		v.setImageResource(resid);
		v.setImageLevel(0);
		v.setScaleType(ImageView.ScaleType.CENTER);
		addView(v);
	}

	/**
	 * Removes the last dot and does nothing when there are none.
	 */
	public void delScreen() {
		if (getChildCount() >= 1) {
			removeViewAt(getChildCount() - 1);
		}
	}

	public void setCurrentScreen(int screenNum) {
		// Negative values are ignored; accepted values repaint every dot.
		if (screenNum >= 0 && screenNum <= getChildCount()) {
			mCurrent = screenNum;
			setCurrentShow(screenNum);
		}
	}

	private void setCurrentShow(int pos) {
		if (pos >= 0 && pos <= getChildCount()) {
			// Each child is cast to ImageView, so only ImageView children may be added.
			for (int i = 0; i < getChildCount(); i++) {
				ImageView v = (ImageView) getChildAt(i);
				if (i == pos) {
					v.setImageDrawable(getResources().getDrawable(
							R.drawable.full_dot));
				} else {
					v.setImageDrawable(getResources().getDrawable(
							R.drawable.dot_normal));

				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The view takes exactly the sizes of the specs it is given, so an UNSPECIFIED width or
		// height throws.
		if (widthMode == MeasureSpec.UNSPECIFIED
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"AppDock cannot have UNSPECIFIED dimensions");
		}

		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);

			// Every child gets exactly mWidth by mHeight, whatever its drawable's size.
			final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					mWidth, MeasureSpec.EXACTLY);
			final int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(
					mHeight, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childheightMeasureSpec);
		}
		setMeasuredDimension(measuredWidth, measuredHeight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int tmpX, tmpY;
		final int count = getChildCount();
		if (count > 0) {
			// Example: width 300 with 3 dots 10 wide and a gap of 5 gives (300 - 30 - 10) / 2 =
			// 130, so the dots sit at x = 130, 145 and 160.
			tmpX = (getWidth() - mWidth * count - (count - 1) * mGap) / 2;
			tmpY = (getHeight() - mHeight) / 2;
			// When the row is wider than the view, it starts at the left edge instead of a
			// negative offset.
			if (tmpX <= 0) {
				tmpX = 0;
			}
			if (tmpY <= 0) {
				tmpY = 0;
			}

			for (int i = 0, n = getChildCount(); i < n; i++) {
				final View child = getChildAt(i);
				// A gone child takes no slot, although it was still counted when the row was
				// centred.
				if (child.getVisibility() == GONE) {
					continue;
				}
				child.layout(tmpX, tmpY, tmpX + mWidth, tmpY + mHeight);
				tmpX += mWidth + mGap;
			}
		}

	}

	public void setSlip(boolean nt) {
		mUseFlip = nt;
	}

}
