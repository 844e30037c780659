/*
 * Binds TimeLineBean items to a horizontal step timeline. Each row is set to a third of the screen
 * width and shows the step's description and its date, split into a date line and a time line. The
 * outer connector of the first and last step is hidden. Text, connectors and the point icon are
 * colored by comparing the row position with currentStep. formatDate and formatTime each parse
 * "yyyy-MM-dd HH:mm:ss" strings and reformat them.
 */
package com.ixvevik.sineo.library.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.bean.TimeLineBean
import com.valsatro.library.util.LogUtil
import java.text.SimpleDateFormat

/**
 * currentStep splits rows into done (position below it), in progress (equal) and pending (above).
 * context must be an Activity, because the bind step casts it to one to read the display width.
 */
class TimeLineAdapter(private val context: Context?, private var currentStep: Int) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_time_line)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder?, position: Int) {
        val timeLineBean = getList()[position] as TimeLineBean
        val llBody = viewHolder?.findViewById(R.id.itemLayout) as ConstraintLayout?

        val wm = (context as Activity).windowManager
        val width = wm.defaultDisplay.width

        // With a 1080 px wide display each item gets 360 px, so three steps fill the screen width
        // and more steps scroll.
        val params = ViewGroup.LayoutParams(width / 3, ViewGroup.LayoutParams.MATCH_PARENT)
        llBody?.layoutParams = params

        val ivLeft = viewHolder?.findViewById(R.id.ivLeft) as ImageView?
        val ivRight = viewHolder?.findViewById(R.id.ivRight) as ImageView?
        val ivPoint = viewHolder?.findViewById(R.id.ivPoint) as ImageView?
        val tvTimeLineInfo = viewHolder?.findViewById(R.id.processInfo) as TextView?
        val tvTimeLineDate = viewHolder?.findViewById(R.id.processDate) as TextView?

        //填充数据
        tvTimeLineInfo?.text = timeLineBean.desc
        // A null or empty date gives blank text. Otherwise "2015-11-14 12:20:00" shows
        // "2015-11-14" above "12:20". A non-empty string that doesn't match the pattern makes
        // parse throw.
        tvTimeLineDate?.text = if (!TextUtils.isEmpty(timeLineBean.date)) {
            formatDate(timeLineBean.date) + "\n" + formatTime(timeLineBean.date)
        } else {
            ""
        }

        LogUtil.log("position  = $position")
        LogUtil.log("list.size  = " + getList().size)
        //左右连线展示隐藏
        if (position == 0) {//第一个
            // With a single item, position 0 takes this branch, so its right connector stays
            // visible.
            ivLeft?.visibility = View.INVISIBLE//隐藏左边线
            ivRight?.visibility = View.VISIBLE
        } else if (position == getList().size - 1) {//最后一个
            ivLeft?.visibility = View.VISIBLE
            ivRight?.visibility = View.INVISIBLE//隐藏右边线
        } else {
            ivLeft?.visibility = View.VISIBLE
            ivRight?.visibility = View.VISIBLE
        }

        //样式填充
        if (position < currentStep) {//已完成步骤
            tvTimeLineInfo?.setTextColor(ContextCompat.getColor(context, R.color.color_6))
            ivLeft?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_6))
            ivPoint?.setBackgroundResource(R.mipmap.ic_order_time_line_complete)
            ivRight?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_6))
        } else if (position == currentStep) {//完成中步骤
            tvTimeLineInfo?.setTextColor(ContextCompat.getColor(context, R.color.color_6))
            ivLeft?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_6))
            ivPoint?.setBackgroundResource(R.mipmap.ic_order_time_line_doing)
            // The in-progress step's right connector takes the pending color, because it leads
            // toward unfinished steps.
            ivRight?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_b9b8))
        } else {//未完成步骤
            tvTimeLineInfo?.setTextColor(ContextCompat.getColor(context, R.color.color_b9b8))
            ivPoint?.setBackgroundResource(R.mipmap.ic_order_time_line_uncompleted)
            ivLeft?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_b9b8))
            ivRight?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_b9b8))
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatDate(date: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val oldDate = sdf.parse(date)//先把字符串转成时间格式
        // The same formatter is reused: applyPattern switches it from parsing the full timestamp
        // to printing only its date part.
        sdf.applyPattern("yyyy-MM-dd")//再把时间格式转成日期字符串（2015-11-14）
        return sdf.format(oldDate)
    }

    @SuppressLint("SimpleDateFormat")
    private fun formatTime(date: String?): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val oldTime = sdf.parse(date)//先把字符串转成时间格式
        sdf.applyPattern("HH:mm")//再把时间格式转成时分字符串（12:20）
        return sdf.format(oldTime)
    }

}
