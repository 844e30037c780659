/*
 * A ListView without dividers that treats the row crossing its vertical middle as the selection.
 * onLayout pads the top and bottom by half the free height so that even the first and last rows
 * can reach the middle. When scrolling goes idle, settle records the middle row and scrolls it to
 * the exact centre, then tells OnEndFlingListener once no correction is left.
 */
package com.valsatro.monkeyking.view.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Vertical list of rows whose selected row is the one in the middle: when a scroll or fling ends the
 * middle row is snapped to the centre, becomes getSelectedItemPosition() and OnEndFlingListener is told.
 */
public class TosGallery extends ListView {

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }

    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private OnEndFlingListener onEndFlingListener;
    private int selected;

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        // Rows keep drawing inside the large padding set by onLayout instead of being cut off
        // there.
        setClipToPadding(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        onEndFlingListener = listener;
    }

    @Override
    public int getSelectedItemPosition() {
        return selected;
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    /** puts the row at position in the middle (animate: scroll there smoothly) */
    public void setSelection(int position, boolean animate) {
        selected = position;
        // The offset is measured from the top padding: height 500, padding 200 at each end and a
        // 100 px row give 0, which puts the row in the middle.
        int offset = (getHeight() - getPaddingTop() - getPaddingBottom() - rowHeight()) / 2;
        if (animate) {
            smoothScrollToPositionFromTop(position, offset);
        } else {
            setSelectionFromTop(position, offset);
        }
    }

    private int rowHeight() {
        View child = getChildAt(0);
        // Assumes all rows share the first child's height; returns 0 while there are no children.
        return child == null ? 0 : child.getHeight();
    }

    /** centres the middle row (a second IDLE follows), then reports it */
    private void settle() {
        int middle = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTop() <= middle && child.getBottom() >= middle) {
                selected = getFirstVisiblePosition() + i;
                // Child centre minus view middle: a row at 180..280 in a 500 px view gives -20,
                // which moves the row down by 20.
                int distance = (child.getTop() + child.getBottom()) / 2 - middle;
                if (Math.abs(distance) > 1) {
                    smoothScrollBy(distance, 200);
                    // Returning here holds back the report until a later pass finds the row within
                    // 1 px.
                    return;
                }
                break;
            }
        }
        // Also reached when no child covers the middle, in which case selected keeps its old
        // value.
        if (onEndFlingListener != null) {
            onEndFlingListener.onEndFling(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int pad = (getHeight() - rowHeight()) / 2;
        // setPadding asks for a new layout, so it is called only when the padding would change;
        // otherwise every layout would trigger another.
        if (rowHeight() > 0 && getPaddingTop() != pad) {
            setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
        }
    }
}
