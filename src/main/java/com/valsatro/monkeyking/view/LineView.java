/*
 * Draws a horizontal ruler with 17 ticks spread across the measured width inside a 46-pixel margin
 * on each side, with labels 0 to 16 at the even ticks.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {

	public LineView(Context context) {
		super(context);
	}

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//默认宽高
	private int mDefaultWidth = 500;
	private int mDefaultHeight = 40;
	//实际宽高
	private int mWidth;
	private int mHeight;

	//长度值间隔
	private float mTickDistance;

	//画笔
	private Paint myPaint;

	//边距
	private int padding = 46;
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//x轴上所有刻度的间隔
		mTickDistance = (mWidth-padding*2) / 16f;//17条刻度之间有16个间隔
		

		myPaint = new Paint();
		myPaint.setColor(Color.BLACK);//设置画笔颜色
		// Label text is as tall as the view, and the base line sits one pixel above the bottom
		// edge.
		myPaint.setTextSize(mHeight/1);//设置字体大小
		
		//画基准线
		canvas.drawLine(padding, mHeight-1, mWidth-padding, mHeight-1,myPaint);
		
		for(int i=0; i<17; i++){
			//绘制刻度线
			float x = i*mTickDistance+padding;
			if (i%2 == 0) {
				int mleft = 0;
				if (i < 10) {
					mleft = 4;
				}else {
					mleft = 2;
				}
				//绘制刻度值
				canvas.drawText(""+i, x-mHeight/(mleft*1), 3*mHeight/3, myPaint);
				//绘制刻度线
				canvas.drawLine(x, mHeight, x, 5*mHeight/5, myPaint);
			}else {
				// Odd ticks run from the bottom up to nine tenths of the height, which is 4 pixels
				// tall at height 40.
				canvas.drawLine(x, mHeight, x, 9*mHeight/10, myPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		// AT_MOST and EXACTLY both take the offered size; only UNSPECIFIED falls back to 500 by
		// 40.
		if (measureWidthMode == MeasureSpec.AT_MOST) {
			mWidth = measureWidth;
		} else if (measureWidthMode == MeasureSpec.EXACTLY) {
			mWidth = measureWidth;
		} else {
			mWidth = mDefaultWidth;
		}

		if (measureHeightMode == MeasureSpec.AT_MOST) {
			mHeight = measureHeight;
		} else if (measureHeightMode == MeasureSpec.EXACTLY) {
			mHeight = measureHeight;
		} else {
			mHeight = mDefaultHeight;
		}

		setMeasuredDimension(mWidth, mHeight);
	}

}
