package com.valsatro.monkeyking.mvpactivity.commentlist

import android.content.Context
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CommentAdditionalBean
import com.valsatro.monkeyking.R

class CommentAdditionalAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Only one layout is listed here, and getRecycleViewItemType() returns 0 for every position.
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_comment_additional)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // An element at position that is not a CommentAdditionalBean throws ClassCastException.
        val bean = getList()[position] as CommentAdditionalBean

        // A null holder or a missing view gives null, and that field is skipped. A view that is
        // not a TextView throws instead.
        val dayDesc = holder?.findViewById(R.id.tv_day_desc) as TextView?
        val summary = holder?.findViewById(R.id.tv_comment) as TextView?

        dayDesc?.let {
            it.text = bean.days_desc
        }
        summary?.let {
            it.text = bean.comment
        }
    }

    override fun getRecycleViewItemType(position: Int): Int = 0
}
