/*
 * Draws one dot per ViewPager page in a centred horizontal row and animates the dot of the
 * selected page. Construction reads optional XML attributes, fills in defaults, and inflates four
 * animators: two for page changes, and two zero-duration copies that newly built dots use to jump
 * straight to their end state. setViewPager only takes effect once the pager has an adapter: it
 * builds the dots, listens for page changes and adapter data changes, and marks the current page
 * at once. The page listener and the data observer share lastPosition, the index of the dot shown
 * as selected.
 */
package com.ixvevik.sineo.library.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.ixvevik.sineo.library.R;
import com.valsatro.library.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 与ViewPager绑定的圆点指示器
 */

public class CircleIndicator extends LinearLayout {
    private ViewPager viewPager;  //ViewPager对象
    /**
     * A value of -1 means not set from XML; initAnimators replaces any negative size or margin
     * with 5dp.
     */
    private int dotMargin = -1;
    private int dotWidth = -1;
    private int dotHeight = -1;
    private int animatorResId = R.animator.scale_with_alpha;
    /**
     * 0 means there is no separate reverse animator, so the forward animator is played backward
     * through ReverseInterpolator.
     */
    private int reverseAnimatorResId = 0;
    private int selectedDrawableResId = R.drawable.white_radius;
    private int unselectedDrawableResId = R.drawable.normal_radius;
    /**
     * Runs on the newly selected dot when the page changes. It needs its own instance because an
     * Animator has only one target at a time.
     */
    private Animator scaleAnimator;
    /**
     * Zero-duration copy used by rebuildDots, so the current page's dot appears already in its
     * selected state.
     */
    private Animator selectedDotAnimator;

    private Animator reverseAnimator;
    /**
     * Zero-duration reverse copy that rebuildDots applies to every non-selected dot.
     */
    private Animator unselectedDotAnimator;
    /**
     * -1 means no dot is marked selected yet, so onPageSelected skips the step that resets the
     * previous dot.
     */
    private int lastPosition = -1; //记录上一个Indicator的位置

    //ViewPager页面变化监听事件
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            // A missing or empty adapter means there are no dots to index, so the method returns
            // before touching any child.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                NBSActionInstrumentation.onPageSelectedExit();
                return;
            }

            //结束动画
            if (reverseAnimator.isRunning()) {
                // end() jumps the running animation to its final values, so the dot it was
                // animating is not left half-scaled when the animator is given a new target below.
                reverseAnimator.end();
                reverseAnimator.cancel();
            }
            //结束动画
            if (scaleAnimator.isRunning()) {
                scaleAnimator.end();
                scaleAnimator.cancel();
            }

            //处理上一个Unselected状态
            if (lastPosition >= 0) {
                LogUtil.log("mLastPosition===>" + lastPosition);
                // After rebuildDots the dot count equals the adapter count, so lastPosition and
                // position are expected to index existing children.
                View lastUnselected = getChildAt(lastPosition);
                lastUnselected.setBackgroundResource(unselectedDrawableResId);
                reverseAnimator.setTarget(lastUnselected);
                reverseAnimator.start();
            }

            //处理新的Selected状态
            View selectedDot = getChildAt(position);
            selectedDot.setBackgroundResource(selectedDrawableResId);
            scaleAnimator.setTarget(selectedDot);
            scaleAnimator.start();

            //记录变化位置
            lastPosition = position;
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // viewPager is non-null here because this observer is registered only inside
            // setViewPager, after the pager and its adapter were checked.
            int viewPagerCount = viewPager.getAdapter().getCount();

            //数据数量一样，直接返回
            if (viewPagerCount == getChildCount()) {
                return;
            }

            //设置当前位置
            if (lastPosition < viewPagerCount) {
                // A lastPosition still inside the new count is replaced by the pager's current
                // item. Example: lastPosition 4 with a new count of 3 becomes -1.
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }

            //重新绘制创建指示器
            rebuildDots();
        }
    };

    /*--------------------------------------构造函数-----------------------------------------*/
    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /*------------------------------------初始化函数------------------------------------------*/
    private void init(Context context, AttributeSet attrs) {
        //设置控制布局方向为横向
        setOrientation(HORIZONTAL);
        //设置布局居中
        setGravity(Gravity.CENTER);

        //读取属性值
        readAttributes(context, attrs);

        //初始化动画
        initAnimators(context);
    }

    //读取属性值
    private void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes (the code-only constructor), the field initialisers stay in force.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        dotWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
        dotHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
        dotMargin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
        animatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
        reverseAnimatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, 0);
        selectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
        // The unselected drawable falls back to the selected one, so both states look the same
        // unless ci_drawable_unselected is set.
        unselectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedDrawableResId);
        typedArray.recycle();
    }

    //初始化动画
    private void initAnimators(Context context) {
        // Example: at density 2.0, dpToPx(5) = (int)(10 + 0.5) = 10 px.
        dotWidth = dotWidth < 0 ? dpToPx(5) : dotWidth;
        dotHeight = dotHeight < 0 ? dpToPx(5) : dotHeight;
        dotMargin = dotMargin < 0 ? dpToPx(5) : dotMargin;

        // Loading resource id 0 would throw Resources.NotFoundException, so a zero id falls back
        // to the default animator.
        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;

        scaleAnimator = createScaleAnimator(context);
        selectedDotAnimator = createScaleAnimator(context);
        // With zero duration, starting this animator puts its target straight into the animation's
        // end state.
        selectedDotAnimator.setDuration(0);

        reverseAnimator = createReverseAnimator(context);
        unselectedDotAnimator = createReverseAnimator(context);
        unselectedDotAnimator.setDuration(0);

        selectedDrawableResId = (selectedDrawableResId == 0) ? R.drawable.white_radius : selectedDrawableResId;
        unselectedDrawableResId = (unselectedDrawableResId == 0) ? selectedDrawableResId : unselectedDrawableResId;

    }

    //创建正向动画
    private Animator createScaleAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    //创建反向动画
    private Animator createReverseAnimator(Context context) {
        Animator animator;
        // Without a reverse resource, the forward animation is reused and played from its end
        // values back to its start values.
        if (reverseAnimatorResId == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorResId);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, reverseAnimatorResId);
        }
        return animator;
    }

    //设置ViewPager与指示器绑定
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // With a null pager or no adapter, only the reference is stored: no dots are built and no
        // listener or observer is added.
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            rebuildDots();
            viewPager.addOnPageChangeListener(pageChangeListener);
            // DataSetObservable throws when the same observer is registered twice, so this call is
            // meant to happen once per adapter.
            this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);
            // Calling the listener directly runs the selected animation on the current dot without
            // waiting for a page change. On a first call lastPosition is -1, so no dot is reset.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }

    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing the listener first stops repeated calls from adding the same listener twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    //重新绘制创建指示器
    private void rebuildDots() {
        // Old dots are removed before the count check, so a count of 0 leaves the row empty.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();

        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();

        //创建指示器
        for (int i = 0; i < count; i++) {
            // Example: with 4 pages and current item 1, dot 1 gets the selected drawable and dots
            // 0, 2 and 3 get the unselected one.
            if (currentItem == i) {
                addDot(selectedDrawableResId, selectedDotAnimator);
            } else {
                addDot(unselectedDrawableResId, unselectedDotAnimator);
            }
        }

    }

    //添加指示器
    private void addDot(@DrawableRes int backgroundDrawableId, Animator animator) {
        // One shared animator serves every dot in turn. Ending it first puts the previous dot into
        // its final state before the animator is retargeted.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View dot = new View(getContext());
        dot.setBackgroundResource(backgroundDrawableId);
        addView(dot, dotWidth, dotHeight);

        // The cast holds because addView with a width and height gives LinearLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) dot.getLayoutParams();
        // Margins go on both sides, so neighbouring dots sit 2 × dotMargin apart.
        layoutParams.leftMargin = dotMargin;
        layoutParams.rightMargin = dotMargin;
        dot.setLayoutParams(layoutParams);

        animator.setTarget(dot);
        animator.start();

    }

    //将dp转为px
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. Example: 5dp at density
        // 1.5 is 7.5 + 0.5 = 8 px.
        return (int) (dp * density + 0.5f);
    }

    /*------------------------------------
     * 定义一个反向插值器，根据正向插值器计算
     =-------------------------------------*/
    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Maps progress 0 to 1 onto 1 to 0, for example 0.25 to 0.75, so the animated values
            // run from end to start.
            return Math.abs(1.0f - input);
        }
    }
}
