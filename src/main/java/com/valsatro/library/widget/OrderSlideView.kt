/*
 * Displays a fixed seven-step order timeline as a horizontally paged strip, with the chosen step
 * centred and highlighted. initView pads the ViewPager by a third of the screen width on each side
 * and keeps every page alive. setSelectedItem then builds one item view per title, installs a
 * fresh adapter over them and scrolls to the chosen step. The adapter hands out these prebuilt
 * views, and a page listener keeps the end steps from staying selected.
 */
package com.valsatro.library.widget

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.valsatro.library.R

class OrderSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) 
    : FrameLayout(context, attrs, defStyleAttr) {

    private var viewPager: ViewPager? = null
    private var screenWidth: Int = 0
    private val itemViews = arrayListOf<View>()

    private val titles = arrayOf("预订车辆","预付租金","待用车","用车",
            "费用结算","违章处理","完成")


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Reads the width from the Activity's display. A null anywhere along the chain gives 0,
        // and so no padding.
        screenWidth = (context as Activity?)?.windowManager?.defaultDisplay?.width ?: 0
        val view = View.inflate(context, R.layout.layout_order_slide, this)
        viewPager = view?.findViewById<ViewPager>(R.id.view_pager)
        // Example: a 1080 px wide screen gives 360 px of padding on each side, leaving a 360 px
        // page area in the middle.
        viewPager?.setPadding(screenWidth / 3, 0, screenWidth / 3, 0)
        viewPager?.offscreenPageLimit = titles.size
        addPageListener()
    }

    fun setSelectedItem(selectedIndex: Int) {
        // Each call discards and rebuilds all seven item views, so the highlight changes only by
        // calling this again.
        itemViews.clear()

        for (num in titles.indices) {
            val childView = View.inflate(context, R.layout.order_slide_item, null)
            val textChild = childView.findViewById<TextView>(R.id.text_tv)!!
            val leftView: ImageView = childView.findViewById(R.id.left_iv)!!
            val middleView : ImageView = childView.findViewById(R.id.middle_iv)!!
            val rightView: ImageView= childView.findViewById(R.id.right_iv)!!
            textChild?.text = titles[num]
            if (num == selectedIndex) {
                middleView.setImageResource(R.drawable.icon_dot_red_flag)
                textChild.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                textChild.setTextColor(context?.resources?.getColor(R.color.color_0) ?: 0)
            } else {
                middleView.setImageResource(R.drawable.icon_dot_grey)
                textChild.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                textChild.setTextColor(context?.resources?.getColor(R.color.color_616469) ?: 0)
            }

            // The first item hides its left image and the last item hides its right image. Every
            // item in between shows both.
            if (num == 0) {
                leftView.visibility = View.INVISIBLE
                rightView.visibility = View.VISIBLE
            } else if (num == titles.size - 1) {
                leftView.visibility = View.VISIBLE
                rightView.visibility = View.INVISIBLE
            } else {
                leftView.visibility = View.VISIBLE
                rightView.visibility = View.VISIBLE
            }

            itemViews.add(childView)
        }

        viewPager?.adapter = MyAdapter()
        viewPager?.setCurrentItem(selectedIndex, true)

    }


    private fun addPageListener() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Selecting page 0 or the last page moves the pager one step inward, to 1 or 5, so
                // neither end step stays the selected page.
                if (position == 0) {
                    viewPager?.setCurrentItem(1,true)
                }

                if (position == titles.size -1 ) {
                    viewPager?.setCurrentItem(titles.size-2,true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    inner class MyAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return itemViews.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // A View can have only one parent, so a view still held by an earlier container is
            // detached before it is added here.
            val itemView = itemViews[position]
            val p = itemView.parent
            if (p != null) {
                val parent = p as ViewGroup
                parent.removeView(itemView)
            }
            container.addView(itemView)
            return itemView
        }

        /**
         * Pages are left in the container, and instantiateItem detaches them if they are requested
         * again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works because instantiateItem returns the item view itself as
            // the key.
            return view === `object`
        }
    }
}
