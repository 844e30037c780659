/*
 * Base RecyclerView item decoration for sticky section headers. The constructor sets up text and
 * background paints from the default header styling and precomputes a baseline offset for
 * vertically centred header text. It also holds maps of header positions, header views and
 * drawables. A gesture listener matches single taps against the entries in headerPositions and
 * reports the matching key to an OnHeaderClickListener.
 */
package com.valsatro.library.stickyhead;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:没有网格的 Decoration
 */

public abstract class NormalDecoration extends RecyclerView.ItemDecoration {
    /**
     * 标题头 前缀
     */
    protected String headerPrefix = "QDX";
    /**
     * 头部的高度
     */
    protected int headerHeight = 136;
    /**
     * 头部的内距
     */
    private int headerPadding = 50;
    /**
     * 头部的字体大小
     */
    private int textSize = 50;
    /**
     * 头部的字体颜色
     */
    private int textColor = 0xff000000;
    /**
     * 头部的背景色
     */
    private int backgroundColor = 0xffeeeeee;
    /**
     * 是否开启
     */
    private boolean enabled = false;

    /**
     * Offset from a header's vertical centre to the text baseline. It is fixed at construction
     * from textPaint's font metrics.
     */
    private final float baseline;

    private OnHeaderClickListener headerClickListener;
    /**
     * 记录冻结的头部
     */
    private SparseArray<Integer> headerPositions = new SparseArray<>();
    private Map<Integer, View> headerViews = new HashMap<>();

    private Map<String, Drawable> drawableCache = new HashMap<>();

    private Paint textPaint;
    private Paint backgroundPaint;

    /**
     * Only onSingleTapUp does any work. The other callbacks return false or do nothing.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Each value in headerPositions is treated as a header's bottom y, and its key is what
            // the listener receives. With a value of 400 and headerHeight 136, taps with y from
            // 264 to 400 hit that header. Keys are scanned in ascending order, and the first hit
            // wins.
            for (int i = 0; i < headerPositions.size(); i++) {
                int position = headerPositions.valueAt(i);
                int top = position;
                // the header occupies the headerHeight pixels above the recorded position
                if (top - headerHeight <= e.getY() && e.getY() <= top) {
                    if (null != headerClickListener) {
                        headerClickListener.onHeaderClick(headerPositions.keyAt(i));
                    }
                    return true;
                }
            }
            return false;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };


    public NormalDecoration() {
        // textPaint must be fully set up before the baseline is computed, because the font metrics
        // depend on its text size.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // With ascent -40 and descent 10, this gives (40 + 10) / 2 - 10 = 15. Drawing at centreY +
        // 15 puts the middle of the text on centreY.
        baseline = (-metrics.ascent + metrics.descent) / 2 - metrics.descent;

    }

    public void setOnHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public interface OnHeaderClickListener {
        /**
         * 点击头部触发事件
         */
        void onHeaderClick(int position);
    }

}
