/*
 * Lists cancel reasons in rows of a single type, each showing a TimeCancelOrderBean's content and
 * styled by its isSelected flag.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.RelativeLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.TimeCancelOrderBean

/**
 * 文件描述：分时订单 --> 取消订单原因选择
 */
class TimeCancelOrderAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_time_cancel_order)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // There is only one layout, so every position uses type 0.
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val content = holder?.findViewById(R.id.content) as TextView?
        val rl = holder?.findViewById(R.id.relative_time_cancel_order) as RelativeLayout?
        val bean = getList()[position] as TimeCancelOrderBean
        content?.text = bean.content
        // Both branches set the text color and the background, so a reused row never keeps the
        // selected look of an earlier bean; isSelected is only read here.
        if (bean.isSelected) {
            content?.setTextColor(ContextCompat.getColor(context, R.color.color_6))
            rl?.setBackgroundResource(R.drawable.bg_red_stroke_white_solid_3dp)
        } else {
            content?.setTextColor(ContextCompat.getColor(context, R.color.color_12))
            rl?.setBackgroundResource(R.drawable.bg_grey_stroke_white_solid_3dp)
        }
    }
}
