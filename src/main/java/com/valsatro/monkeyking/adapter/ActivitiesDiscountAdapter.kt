/*
 * Shows a list of discount choices whose row 0 is a fixed first entry and whose later rows come
 * from ActivitiesDiscountBean items. One position is highlighted at a time, given by
 * selectedPosition, which starts at 0 so the first entry is chosen initially. setSelectedPosition
 * moves the highlight and redraws every row. A tap on a row's tag is passed on to
 * ActivityItemListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ActivitiesDiscountBean
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R

/**
 * 活动优惠的适配器
 */
class ActivitiesDiscountAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * Compared with each bound position. A value beyond the list highlights nothing.
     */
    private var selectedPosition = 0

    private var activityItemListener: ActivityItemListener? = null

    /**
     * A tap on a discount row's tag reports that activity.
     */
    interface ActivityItemListener {
        fun onActivityClick(item: ActivitiesDiscountBean)
    }

    fun setActivityItemListener(listener: ActivityItemListener?) {
        activityItemListener = listener
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // A full redraw is needed so the old highlighted row loses its background and icon too.
        notifyDataSetChanged()
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // Only the first row gets type 1, which lets it use a different layout from the discount
        // rows.
        return if (position == 0) 1 else 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // A null holder is skipped and nothing is bound.
        if (holder != null) {
            when (position) {
                // Position 0 reads no bean from the list.
                0 -> bindFirstItem(holder)
                else -> bindDiscountItem(holder, position)
            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_activities_discount, R.layout.item_activities_discount_null)
    }

    /**
     * 绑定不使用优惠券数据
     */
    private fun bindFirstItem(holder: EasyRecyclerViewHolder) {

        val layoutContent = holder.findViewById(R.id.item_activities_discount) as RelativeLayout
        val layoutIcon = holder.findViewById(R.id.item_activities_discount_icon) as ImageView

        if (selectedPosition == 0) {
            layoutContent.setBackgroundResource(R.drawable.bg_item_activities_discount_null)
            layoutIcon.visibility = View.VISIBLE
        } else {
            layoutContent.setBackgroundResource(R.drawable.bg_item_activities_discount_content_normal)
            layoutIcon.visibility = View.GONE
        }

    }

    /**
     * 绑定优惠券数据
     */
    private fun bindDiscountItem(holder: EasyRecyclerViewHolder, position: Int) {

        val bean = getList()[position] as ActivitiesDiscountBean

        val layoutContent = holder.findViewById(R.id.item_activities_discount_content_layout) as LinearLayout
        val layoutTitleName = holder.findViewById(R.id.item_activities_discount_type_name) as TextView // 标签
        val layoutContentContent = holder.findViewById(R.id.item_activities_discount_content) as TextView
        // An empty or missing discount description shows the bare name at 15 size in the dark
        // colour.
        if (bean.getDiscount_desc() == null || bean.getDiscount_desc()!!.isEmpty()) {
            layoutContentContent.text = bean.getName()
            layoutContentContent.setTextColor(ContextCompat.getColor(context, R.color.color_282828))
            layoutContentContent.textSize = 15f
        } else {
            // For example, a name of "A" and a description of "B" give "A  (B)". The span range 0
            // until 1 covers only the name, which gets the dark colour and the 1.15 factor.
            val data = bean.getName() + "  (" + bean.getDiscount_desc() + ")"
            layoutContentContent.text =
                    StringUtils.combinedSpan(
                            data,
                            0,
                            bean.getName()!!.length,
                            ContextCompat.getColor(context, R.color.color_282828),
                            0,
                            bean.getName()!!.length,
                            1.15f
                    )
        }
        layoutTitleName.text = bean.getTag()
        // The click is on the tag text only, and the listener may be null.
        layoutTitleName.setOnClickListener { activityItemListener?.onActivityClick(bean) }
        val layoutIcon = holder.findViewById(R.id.item_activities_discount_icon) as ImageView

        // The highlight is decided again on every bind, so recycled rows follow selectedPosition.
        if (position == selectedPosition) {
            layoutContent.setBackgroundResource(R.drawable.bg_item_activities_discount_content)
            layoutIcon.visibility = View.VISIBLE
        } else {
            layoutContent.setBackgroundResource(R.drawable.bg_item_activities_discount_normal)
            layoutIcon.visibility = View.GONE
        }
    }

}
