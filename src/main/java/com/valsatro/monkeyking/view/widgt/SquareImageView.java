/*
 * An ImageView that uses its width measure spec for both dimensions, so it always measures as a
 * square sized by its width.
 */
package com.valsatro.monkeyking.view.widgt;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 描述：继承ImageView,加载的图片为正方形，图片会以宽为基准
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //用宽度的测量规格作为高度,使控件为正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
