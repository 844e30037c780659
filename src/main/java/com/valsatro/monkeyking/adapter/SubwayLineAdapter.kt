/*
 * Binds subway line names into a RecyclerView with one row layout and keeps track of one
 * highlighted line. Each bind colors the row blue when its position equals selectedPosition and
 * grey otherwise, then attaches a click handler that holds that position. A click moves the
 * selection, rebinds every row so the old highlight is cleared, and then reports the position to
 * the registered OnLineListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.SubwaysBean
import com.valsatro.monkeyking.R

class SubwayLineAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Defaults to 0, so the first line is highlighted before any click.
     */
    private var selectedPosition: Int = 0
    private var onLineListener: OnLineListener? = null

    public interface OnLineListener {
        fun onLineSelected(position: Int)
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_subway_line)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val lineTv = holder?.findViewById(R.id.line_tv) as TextView?

        lineTv?.setTextColor(ContextCompat.getColor(context, if (selectedPosition == position) R.color.color_4270ed else R.color.color_333333))

        // Rows read their labels from the adapter's own list, which must hold SubwaysBean items.
        val listItem = getList() as List<SubwaysBean>

        // The label is set only when the list has an entry at position.
        if (listItem.size > position) {
            lineTv?.setText(listItem.get(position).name)
        }

        lineTv?.setOnClickListener(MyListener(position))
    }

    /**
     * 设置监听器
     */
    public fun setOnLineLinstener(onLineListener: OnLineListener) {
        this.onLineListener = onLineListener
    }

    inner class MyListener(private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.line_tv -> {
                    // The selection is updated and all rows are rebound before the listener fires,
                    // so the new highlight is already applied when the listener runs. With no
                    // listener set, a click only moves the highlight.
                    selectedPosition = position
                    notifyDataSetChanged()
                    onLineListener?.onLineSelected(position)
                }
            }
        }

    }
}
