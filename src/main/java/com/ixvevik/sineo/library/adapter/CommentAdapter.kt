/*
 * Feeds a list view from an in-memory list of MarksBean. setData clears the list and refills it
 * through addData. addData appends and then calls notifyDataSetChanged so the list redraws.
 * getView binds one mark to a recycled or newly inflated row. A null list in either call adds
 * nothing but still notifies.
 */
package com.ixvevik.sineo.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RatingBar
import android.widget.TextView
import com.ixvevik.sineo.library.bean.MarksBean
import com.valsatro.monkeyking.R

/**
 * Comments of a site or an operations officer (CommentListLayout): commenter, stars, text, time and the
 * service's reply when there is one. setData replaces the rows, addData appends a page.
 */
class CommentAdapter(private val context: Context) : BaseAdapter() {

    private val marks = ArrayList<MarksBean>()

    fun setData(list: List<MarksBean>?) {
        marks.clear()
        addData(list)
    }

    fun addData(list: List<MarksBean>?) {
        list?.let { marks.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = marks.size

    override fun getItem(position: Int): Any = marks[position]

    /**
     * The position serves as the id, so after setData the same id can belong to a different mark.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false)
        val mark = marks[position]
        view.findViewById<TextView>(R.id.tv_commenter)?.text = mark.name
        // A null rate0 shows as zero stars.
        view.findViewById<RatingBar>(R.id.rb_comment)?.rating = (mark.rate0 ?: 0).toFloat()
        view.findViewById<TextView>(R.id.tv_content)?.text = mark.comment
        view.findViewById<TextView>(R.id.tv_time)?.text = mark.time
        // Visibility is set both ways on every bind, because a recycled row could still show the
        // previous mark's reply.
        view.findViewById<View>(R.id.reply_relative)?.visibility = if (mark.reply.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null reply appends an empty string, not the text null; the row is hidden in that case
        // anyway.
        view.findViewById<TextView>(R.id.tv_reply)?.text = "悟空小秘书回复：" + (mark.reply ?: "")
        return view
    }
}
