/*
 * Renders the selectable rows of the sort popup. Each row shows a title and a check icon. A tap on
 * a title makes that row the only checked one, redraws the list and then reports the tapped
 * position to the registered listener.
 */
package com.valsatro.library.widget.sequence

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.R
import com.valsatro.library.bean.ItemCheckStringBean

/**
 * 类的描述: 车列表综合排序规则适配器
 */
class CarListSequenceAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Optional; when it is unset, taps still update the checks but report nothing.
     */
    private var listener: OnSequenceSelectListener? = null

    /**
     * Every row uses the same single layout, so the type is always 0.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_pop_car_list_sequence)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val title: TextView? = holder?.findViewById(R.id.item_sequence_title) as TextView?
        val checkIcon: ImageView? = holder?.findViewById(R.id.item_sequence_check) as ImageView?
        val bean: ItemCheckStringBean = getList()[position] as ItemCheckStringBean
        // The bean's check flag, not a separate field, is the selection state, so a redraw
        // rebuilds the highlight from the list alone.
        title?.text = bean.getTitle()
        title?.setOnClickListener {
            // Clearing every bean before checking the tapped one keeps exactly one item checked
            // after any tap.
            getList().forEach {
                (it as ItemCheckStringBean).setCheck(false)
            }
            bean.setCheck(true)
            // A full redraw is needed because the previously checked row elsewhere in the list
            // must also lose its icon and red colour.
            notifyDataSetChanged()
            listener?.onSequenceSelected(position)
        }
        // Both branches set visibility and colour, so a recycled holder never keeps the previous
        // row's look.
        if (bean.isCheck()) {
            checkIcon?.visibility = View.VISIBLE
            title?.setTextColor(ContextCompat.getColor(context, R.color.red_ff3434))
        } else {
            checkIcon?.visibility = View.GONE
            title?.setTextColor(ContextCompat.getColor(context, R.color.color_black_00))
        }

    }

    fun setOnSequenceSelectListener(listener: OnSequenceSelectListener) {
        this.listener = listener
    }

    interface OnSequenceSelectListener {
        fun onSequenceSelected(position: Int)
    }
}
