/*
 * Shows a swipeable row of fixed order stages in a ViewPager, with one stage highlighted as the
 * current one. The constructor inflates the layout, sets the pager's padding from the screen width
 * and adds a page listener. setSelectedItem must then be called, because it builds the stage
 * views, stores them in items and installs the adapter that serves them.
 */
package com.ixvevik.sineo.library.widget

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
import com.ixvevik.sineo.library.R

/**
 * 订单状态
 */

class OrderSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stage views built by setSelectedItem and read by MyAdapter. The list is cleared and refilled
     * on each call, so the adapter's count always matches the title count.
     */
    private val items = ArrayList<View>()
    private val titles = arrayOf("预订车辆", "预付租金", "待用车", "用车", "费用结算", "违章处理", "完成")
    private var pager: ViewPager? = null
    private var screenWidth: Int = 0

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val activity = context as Activity
        // The cast above throws if the view is not created with an Activity context.
        screenWidth = activity?.windowManager?.defaultDisplay?.width ?: 0
        val view = View.inflate(context, R.layout.layout_order_slide, this)
        pager = view?.findViewById<ViewPager>(R.id.view_pager)
        // A third of the screen width goes to each side, so the page itself is about a third wide.
        // For example, a 1080 px screen gives 360 px on the left, a 360 px page and 360 px on the
        // right.
        pager?.setPadding(screenWidth / 3, 0, screenWidth / 3, 0)
        // The limit equals the stage count, so every page stays attached once it has been created.
        pager?.offscreenPageLimit = titles.size
        addPageListener()
    }

    /**
     * Inflates a new view for every title. Index selected gets a red dot, 15dp text and color_0;
     * the others get a grey dot and 12dp text. A value outside the title indices leaves no stage
     * highlighted. A new adapter is then installed and the pager scrolls to the selected stage.
     */
    fun setSelectedItem(selected: Int) {
        items.clear()
        titles.indices.forEach {
            var view = View.inflate(context, R.layout.item_order_slide, null)
            val text_tv = view.findViewById<TextView>(R.id.text_tv)!!
            val left_iv = view.findViewById<ImageView>(R.id.left_iv)!!
            val middle_iv = view.findViewById<ImageView>(R.id.middle_iv)!!
            val right_iv = view.findViewById<ImageView>(R.id.right_iv)!!
            text_tv?.text = titles[it]
            if (it == selected) {
                middle_iv.setImageResource(R.drawable.icon_dot_red)
                text_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                text_tv.setTextColor(context?.resources?.getColor(R.color.color_0)?:0)
            } else {
                middle_iv.setImageResource(R.drawable.icon_dot_grey)
                text_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                text_tv.setTextColor(context?.resources?.getColor(R.color.color_616469)?:0)
            }
            // End stages hide the connector that points outward: the first has no left image and
            // the last has no right image.
            if (it == 0) {
                left_iv.visibility = View.INVISIBLE
                right_iv.visibility = View.VISIBLE
            } else if (it == (titles.size - 1)) {
                left_iv.visibility = View.VISIBLE
                right_iv.visibility = View.INVISIBLE
            } else {
                left_iv.visibility = View.VISIBLE
                right_iv.visibility = View.VISIBLE
            }
            items.add(view)
        }
        pager?.adapter = MyAdapter()
        pager?.setCurrentItem(selected, true)
    }

    inner class MyAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        /**
         * Cached views may still sit in a container from an earlier adapter, and ViewGroup rejects
         * adding a child that already has a parent, so the view is detached first.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = items[position]
            (view.parent as ViewGroup?)?.removeView(view)
            container.addView(view)
            return view
        }

        /**
         * Views are left in place; instantiateItem detaches them before they are reused.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    private fun addPageListener() {
        pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Landing on the first or last stage bounces back one step. With seven titles, index 6
            // moves to 5 and index 0 moves to 1, so an end stage reached this way does not stay
            // centered.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    pager?.setCurrentItem(1, true)
                }
                if (position == (titles.size - 1)) {
                    pager?.setCurrentItem(titles.size - 2, true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
}
