/*
 * Draws a wheel of strings whose middle row is the selection, positioned by totalScrollY, the
 * pixels scrolled from index positon. Drags add to totalScrollY directly, while a fling hands its
 * velocity to a LoopTimerTask on a java.util.Timer, and the main-thread handler lets messages
 * refresh or settle the wheel. settle rounds the scroll to whole items, stores selectedItem and
 * reports it to LoopListener. A non-cyclic wheel is clamped so the centre stays between the first
 * and last items.
 */
package com.valsatro.monkeyking.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Wheel of texts. Dragging moves it (ScrollListener is told), a fling runs LoopTimerTask; when it stops
 * the wheel snaps to the nearest item and LoopListener gets the selected index. Cyclic wheels wrap round.
 */
public class LoopView extends View {

    /** 1 = left aligned, 2 = right aligned, anything else centred */
    private int textAlign;
    private boolean selectEnabled = true;
    private LoopListener loopListener;
    private ScrollListener scrollListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * This is non-null only while a fling task is running, which lets onTouchEvent tell a fling
     * from a plain release.
     */
    private Timer timer;
    private int itemsVisible = 5;

    ArrayList<String> arrayList = new ArrayList<String>();
    boolean isLoop = true;
    /** index set by setCurrentItem; totalScrollY counts from it */
    int positon;
    /**
     * Positive values bring later items to the middle.
     */
    int totalScrollY;
    /** item height = verticalMargin * textHeight */
    float verticalMargin = 2.0F;
    int textHeight;
    /** index last shown in the middle (kept as it is when the list changes, until the wheel moves) */
    private int selectedItem;

    /**
     * Bound to the main looper so it can be sent messages from the Timer's thread: what 1000
     * refreshes selectedItem and redraws, 2000 runs settle, and anything else is ignored.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                selectedItem = getSelectedIndex();
                invalidate();
            } else if (msg.what == 2000) {
                settle();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelFling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which brings later items towards
                // the middle.
                totalScrollY += (int) distanceY;
                clampScroll();
                selectedItem = getSelectedIndex();
                if (scrollListener != null) {
                    scrollListener.onScroll();
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only one fling runs at a time; the task gets this view, the velocity and its own
                // timer, and ticks every 10 ms.
                cancelFling();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0L, 10L);
                return true;
            }
        });
    }

    /**
     * Static so that subclasses in other packages, such as WheelView, can read the private
     * selection.
     */
    public static int getSelectedItem(LoopView loopView) {
        return loopView.selectedItem;
    }

    public void setArrayList(ArrayList<String> list) {
        arrayList = list == null ? new ArrayList<String>() : list;
        invalidate();
    }

    public void setCurrentItem(int item) {
        cancelFling();
        positon = item;
        selectedItem = item;
        // The scroll counts from positon, so it restarts at zero for the new item.
        totalScrollY = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setTextSize(float sp) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        textHeight = (int) Math.ceil(Math.max(fm.descent - fm.ascent, paint.getTextSize()));
        requestLayout();
    }

    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    /** false greys out the selected text (the selection is not valid) */
    public void setSelectTextColor(boolean enabled) {
        selectEnabled = enabled;
        invalidate();
    }

    /** number of rows shown */
    protected void setItemsVisible(int count) {
        itemsVisible = count;
        requestLayout();
    }

    public void setLoopListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    private float itemHeight() {
        return verticalMargin * textHeight;
    }

    private int offsetItems() {
        // Whole items scrolled, rounded: with 80 px items, 130 px gives 2 and 110 px gives 1.
        return Math.round(totalScrollY / itemHeight());
    }

    private int getSelectedIndex() {
        int size = arrayList.size();
        if (size == 0) {
            return 0;
        }
        int index = positon + offsetItems();
        if (isLoop) {
            // The double modulo keeps negative indices in range, so size 5 and index -2 give 3.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private void clampScroll() {
        if (!isLoop) {
            // For positon 2, 5 items and 80 px items the range is -160..160, keeping the centre
            // between the first and last item; taking max(min, max) stops an empty list from
            // giving an inverted range.
            int min = (int) (-positon * itemHeight());
            int max = (int) ((arrayList.size() - 1 - positon) * itemHeight());
            totalScrollY = Math.max(min, Math.min(Math.max(min, max), totalScrollY));
        }
    }

    private void cancelFling() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** snaps to the nearest item and reports it */
    void settle() {
        cancelFling();
        clampScroll();
        // Snaps to a whole item, so 130 px with 80 px items becomes 160.
        totalScrollY = (int) (offsetItems() * itemHeight());
        selectedItem = getSelectedIndex();
        invalidate();
        if (loopListener != null) {
            loopListener.onItemSelect(selectedItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A fling begun by this same ACTION_UP has already set timer inside the detector call, so
        // settling is skipped and the fling keeps the wheel moving.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && timer == null) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 80 px ask for 400 px, and resolveSize keeps that within the parent's limit.
        int height = (int) (itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // This is the part of a row not yet rounded into offsetItems, at most about half a row
        // either way; subtracting it makes rows move smoothly between whole positions.
        float shift = totalScrollY - offsetItems() * itemHeight;
        int center = positon + offsetItems();
        // One extra row is drawn past each edge so partly visible rows show while moving; 5
        // visible rows draw offsets -3..3.
        int half = itemsVisible / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            String text = arrayList.get(index);
            // The row baseline is shifted by half of ascent plus descent so the text is centred on
            // its row.
            float y = centerY + i * itemHeight - shift - (fm.ascent + fm.descent) / 2f;
            if (i == 0) {
                paint.setColor(selectEnabled ? 0xFF282828 : Color.LTGRAY);
            } else {
                paint.setColor(Color.GRAY);
            }
            float x;
            if (textAlign == 1) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = getPaddingLeft();
            } else if (textAlign == 2) {
                paint.setTextAlign(Paint.Align.RIGHT);
                x = getWidth() - getPaddingRight();
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
                x = getWidth() / 2f;
            }
            canvas.drawText(text, x, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines frame the middle row, half an item above and below the centre.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }
}
