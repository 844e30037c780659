/*
 * A scroll view that lets its child be dragged past the top or bottom edge at half the finger's
 * speed, then animates it back on release. onFinishInflate picks the child and onLayout records
 * its resting rectangle. dispatchTouchEvent decides at touch-down which pulls are possible and
 * re-lays out the child at an offset while the finger moves. It calls resetPosition on release or
 * when the finger leaves the view's height. A ReboundListener hears large pulls, and a
 * ScrollChangedListener receives every scroll change.
 */
package com.valsatro.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 带有回弹效果的ScrollView
 */
public class ReboundScrollView extends ScrollView {
    private View contentView;// 唯一的一个子View
    private float downY;// 手指按下时的Y值
    private Context context;

    private Rect originalRect = new Rect();// 用于记录contentView的初始位置
    private boolean pullDownActive = false;// 是否准备好下拉
    private boolean pullUpActive = false;// 是否准备好上拉
    public ReboundListener reboundListener;

    private boolean canPullDown() {
        // Pulling down is allowed at the top, or when the content is shorter than the view height
        // plus scroll. For example, content 400 tall in a view 600 tall at scroll 0 allows both
        // directions.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean canPullUp() {
        // Pulling up is allowed once the bottom is reached: content 2000, view 600 and scroll 1400
        // give 2000 <= 2000.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    private boolean isMoved = false;// 判断是否发生了滑动

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ReboundScrollView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Only a child present at inflation is used; without one, every touch goes straight to the
        // base class.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The rectangle is refreshed on each layout pass and serves as the base position that all
        // drag offsets start from.
        if(contentView == null){
            return;
        }
        // 在布局确定后就确定了 原始的位置
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 这句话说的是如果ScrollView中没有包含任何控件，就直接使用super的方法
        if (contentView == null)
            return super.dispatchTouchEvent(ev);

        // 防止手指移出 ScrollView所在的范围
        if (ev.getY() >= this.getHeight() || ev.getY() <= 0) {
            // An event at or outside the vertical bounds springs back any offset content and is
            // consumed without reaching the base class.
            if (isMoved) {
                resetPosition();
            }
            // return true 说明我们已经处理了消息，不需要再将消息传递下去
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The allowed directions are fixed at touch-down and reused for the whole drag.
                pullDownActive = canPullDown();// 记录是否准备好下拉
                pullUpActive = canPullUp();// 记录是否准备好上拉

                downY = ev.getY();
                break;
            }

            case MotionEvent.ACTION_UP:
                resetPosition();
                break;

            case MotionEvent.ACTION_MOVE: {
                if (!pullDownActive && !pullUpActive) {
                    // If neither direction was possible, the anchor and flags are re-taken on each
                    // move, so a drag that scrolls to an edge starts pulling from that point.
                    downY = ev.getY();
                    pullDownActive = canPullDown();// 判断是否准备好下拉
                    pullUpActive = canPullUp();// 判断是否准备好上拉
                    break;// 如果不符合要求,break掉
                }

                int offsetY = (int) (ev.getY() - downY);

                // When both directions are possible, as with short content, the child follows the
                // finger either way.
                boolean shouldMove = (pullDownActive && offsetY > 0)
                        || (pullUpActive && offsetY < 0) || (pullUpActive && pullDownActive);

                if(reboundListener!=null){
                    // The callbacks fire on every move past 200 px, not once. pullUp fires once the
                    // bottom edge has been reached.
                    if(shouldMove && pullDownActive&& offsetY>200){
                        reboundListener.pullDown();
                    } else if(shouldMove && pullUpActive&& offsetY<-200){
                        reboundListener.pullUp();
                    }
                }

                if (shouldMove) {
                    // Half the finger distance is applied, so a 300 px drag moves the child 150
                    // px; layout moves the child directly, so scrollY does not change.
                    int offset = (int) (offsetY * 0.5f);// 计算偏移量
                    contentView.layout(originalRect.left,
                            originalRect.top + offset, originalRect.right,
                            originalRect.bottom + offset);
                    isMoved = true;// 记录移动了View
                }

                break;
            }
        }
        try{
            // Any exception from the base dispatch is swallowed, and the event is reported as not
            // handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e){

        }

        return false;
    }

    /**
     * 回到初始位置
     */
    private void resetPosition() {
        // 开启动画，回弹松手后的View至初始位置
        if (isMoved) {
            // This runs only if a move offset the child, and clearing the flags makes the next
            // touch-down re-check both directions.
            final TranslateAnimation anim = new TranslateAnimation(0, 0,
                    contentView.getTop(), originalRect.top);
            anim.setDuration(300);
            contentView.startAnimation(anim);

            // 设置回到正常的布局位置 (将整个布局回到最初的位置 )
            contentView.layout(originalRect.left, originalRect.top,
                    originalRect.right, originalRect.bottom);

            // 将标志位设回false
            pullDownActive = false;
            pullUpActive = false;
            isMoved = false;
        }
    }

    public interface ReboundListener{
        void pullDown();
        void pullUp();
    }

    /**
     * 设置刷新监听
     *
     * @param listener
     */
    public void setOnRefreshListener(ReboundListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the pull callbacks.
        reboundListener = listener;
    }

    private ScrollChangedListener scrollChangedListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarded after the base class has run, with the same new and old scroll positions.
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }


    /***
     * scrollview滑动监听
     */
    public interface ScrollChangedListener {

        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }


    public void setOnScrollChangedListener(ScrollChangedListener listener) {
        // Only one listener is kept, and a later call replaces it.
        this.scrollChangedListener = listener;
    }

}
