/*
 * Binds each reply row with its title, time and comment text, and uses one layout for all
 * positions. The reply button is hidden for rows whose type is "USER". A click on it opens
 * AddReplyCommentActivity with the mode 2, the mark id and the row's reply_id, but only after
 * setMarkId has supplied a non-empty id.
 */
package com.valsatro.monkeyking.mvpactivity.mycomment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ReplyListBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.addreplycomment.AddReplyCommentActivity

class MyCommentReplyAdapter(val context:Context): EasyRecyclerViewAdapter (){
    /**
     * Stays null until setMarkId is called, and while it is null or empty a click on the reply
     * button does nothing.
     */
    private var markId: String? = null

    /**
     * Every position uses view type 0, matching the single layout returned by getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val itemReplyTitle: TextView? = holder?.findViewById<TextView>(R.id.item_reply_title)
        val itemReplyTime: TextView? = holder?.findViewById<TextView>(R.id.item_reply_time)
        val itemReplyContent: TextView? = holder?.findViewById<TextView>(R.id.item_reply_content)
        val itemReplyBtn: TextView? = holder?.findViewById<TextView>(R.id.item_reply_button)
        // The cast assumes every list entry is a ReplyListBean; any other type throws
        // ClassCastException here.
        val item = getList()[position] as ReplyListBean
        itemReplyTitle?.text = item.title
        itemReplyTime?.text = item.time
        itemReplyContent?.text = item.comment
        // replies written by the user themselves cannot be answered
        if (item.type == "USER"){
            itemReplyBtn?.visibility = View.GONE
        }else{
            // Visibility is set explicitly because holders are recycled, so a button hidden for a
            // USER row would otherwise stay hidden when the view is reused.
            itemReplyBtn?.visibility = View.VISIBLE
        }
        // markId is read when the click happens, not at bind time, so a setMarkId call made after
        // binding still takes effect; item is the bean captured at bind time.
        itemReplyBtn?.setOnClickListener {
            if (markId != null){
                if (markId!!.isNotEmpty()){
                    AddReplyCommentActivity.startActivity(context,2,markId!!,item.reply_id.toString())
                }
            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_my_comment_reply)
    }

    fun setMarkId(markId: String) {
        this.markId = markId
    }

}
