/*
 * Draws a centred card-shaped rectangle as the mask and marks its four corners with L-shaped
 * brackets. buildPath sizes the rectangle at a 1.6 ratio from 88% of the view's width (horizontal)
 * or height (vertical), stores its edges in fields and adds it to the path. getMaskBounds and
 * onDraw read those stored edges, so they reflect the last buildPath call and are zero before it.
 * setOrientation only stores the value and requests a redraw.
 */
package com.sensetime.sample.common.idcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.valsatro.monkeyking.R;

/**
 * Horizontal or vertical rectangular mask displayed on the view.
 */
public class CardOverlayView extends AbstractOverlayView {

    /**
     * Horizontal ID card direction.
     */
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Vertical ID card direction.
     */
    public static final int ORIENTATION_VERTICAL = 2;

    /**
     * Setup the ID card ratio.
     */
    private static final float CARD_RATIO = 1.6f;

    private RectF mRectF = new RectF();

    /**
     * Currently ID card is horizontal or vertical.
     */
    private int mOrientation = ORIENTATION_HORIZONTAL;

    private int mWidthPadding;
    private int mHeightPadding;
    private int mRight, mBottom;  //右边和底边坐标
    private Paint mPaint;

    public CardOverlayView(Context context) {
        super(context);
    }

    public CardOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set to horizontal or vertical.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    @Override
    protected void buildPath(@NonNull Path path, int width, int height) {
        // If the orientation matches neither constant, w and h stay 0 and the rectangle collapses
        // to the view's centre point.
        int w = 0;
        int h = 0;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            // For example, width 1000 gives w 880 and h 550.
            w = (int) (width * 0.88f);
            h = (int) (w / CARD_RATIO);
        } else if (mOrientation == ORIENTATION_VERTICAL) {
            h = (int) (height * 0.88f);
            w = (int) (h / CARD_RATIO);
        }

        // Integer division drops an odd leftover pixel, and mRight and mBottom are taken from the
        // far edge, so the rectangle grows by one pixel instead of shifting: width 1001 with w 880
        // gives padding 60 and right 941.
        mWidthPadding = (width - w) / 2;
        mHeightPadding = (height - h) / 2;
        mRight=width-mWidthPadding;
        mBottom=height-mHeightPadding;
        mRectF.set(mWidthPadding, mHeightPadding, mRight, mBottom);
        path.addRect(mRectF, Path.Direction.CCW);
    }

    @Override
    public Rect getMaskBounds() {
        // Rounds the stored float rectangle to whole pixels, building a new Rect on each call.
        Rect rect = new Rect();
        mRectF.round(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // 四个角标的长度
        int roundWidth;
        //画笔对象
        mPaint = new Paint();
        // Context.getColor exists only from API 23, so older devices use plain blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPaint.setColor(getContext().getColor(R.color.color_5CA5F)); //定义画笔颜色
        } else {
            mPaint.setColor(Color.BLUE); //定义画笔颜色
        }

        // 宽度
        mPaint.setStrokeWidth((float) 1);
        Rect rect = new Rect(mWidthPadding, mHeightPadding, mRight, mBottom);
        // Each bracket arm is one twentieth of the rectangle's width, so 880 pixels gives 44.
        roundWidth = (rect.right - rect.left) / 20;
        Log.e("roundWidth==",roundWidth+"");
        Log.e("frame.left==",rect.left+"");
        Log.e("frame.top==",rect.top+"");
        Log.e("frame.right==",rect.right+"");
        Log.e("frame.bottom==",rect.bottom+"");
        // Each pair draws a horizontal and a vertical bar, 5 pixels thick, that meet at one
        // corner.
        canvas.drawRect(rect.left, rect.top, rect.left + roundWidth, rect.top + 5, mPaint);
        canvas.drawRect(rect.left, rect.top, rect.left + 5, rect.top + roundWidth, mPaint);

        canvas.drawRect(rect.right - roundWidth, rect.top, rect.right, rect.top + 5, mPaint);
        canvas.drawRect(rect.right - 5, rect.top, rect.right, rect.top + roundWidth, mPaint);

        canvas.drawRect(rect.left, rect.bottom - 5, rect.left + roundWidth, rect.bottom, mPaint);
        canvas.drawRect(rect.left, rect.bottom - roundWidth, rect.left + 5, rect.bottom, mPaint);

        canvas.drawRect(rect.right - roundWidth, rect.bottom - 5, rect.right, rect.bottom, mPaint);
        canvas.drawRect(rect.right - 5, rect.bottom - roundWidth, rect.right, rect.bottom, mPaint);
        canvas.restore();
    }
}
