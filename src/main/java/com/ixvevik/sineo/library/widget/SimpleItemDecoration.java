/*
 * Item decoration that reserves lineHeight pixels below each list item and paints a line of the
 * given color into that gap.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvevik.sineo.library.R;

/**
 * RecyclerView item 分割线
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private int lineHeight = 0;
    private Paint paint = new Paint();

    public SimpleItemDecoration(Context context, int colorRes) {
        paint.setColor(context.getResources().getColor(colorRes));
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.line_width_0_5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the last included, gets this bottom gap, though no line is drawn under the
        // last visible child.
        outRect.bottom = lineHeight;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Stops before the last visible child: with 5 children on screen, 4 lines are drawn, each
        // spanning the padded width from the child's bottom edge.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, paint);
        }
    }

}
