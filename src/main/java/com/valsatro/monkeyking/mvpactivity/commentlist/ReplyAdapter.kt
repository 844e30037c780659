/*
 * Binds ReplyListBean items to one reply row layout that has title, content and time text views.
 * Every position uses view type 0, so all rows share that layout. A text view not found in the row
 * is skipped through safe calls, and the other fields are still filled.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.content.Context
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ReplyListBean
import com.valsatro.monkeyking.R

class ReplyAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_reply)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // An element at position that is not a ReplyListBean throws ClassCastException.
        val bean = getList()[position] as ReplyListBean

        // Each lookup may give null, so each field is set only when its view was found.
        val replyTitle = holder?.findViewById(R.id.reply_title) as TextView?
        val replyContent = holder?.findViewById(R.id.reply_content) as TextView?
        val replyTime = holder?.findViewById(R.id.reply_time) as TextView?

        replyTitle?.let {
            it.text = bean.title
        }
        replyContent?.let {
            it.text = bean.comment
        }
        replyTime?.let {
            it.text = bean.time
        }
    }

    /**
     * Every position returns 0, matching the single layout in getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int = 0


}
