/*
 * Binds push messages, held as PushMessageORMBean items, into a single row layout of a recycler
 * list. Each row shows the title and date, then either the text content or a picture loaded with
 * Glide, as chosen by one adapter-wide flag. Text is coloured by read status. setShowContent
 * changes the flag for every row on its next bind, but it does not refresh the list itself.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.PushMessageORMBean
import com.valsatro.monkeyking.R

class MessageAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * When true, rows show the content text and hide the image; when false, they do the reverse.
     */
    private var showContent = false;

    fun setShowContent(showContent: Boolean) {
        this.showContent = showContent
    }

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.message_item
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        var time = easyRecyclerViewHolder?.findViewById<TextView>(R.id.time)
        var content = easyRecyclerViewHolder?.findViewById<TextView>(R.id.content)
        var title = easyRecyclerViewHolder?.findViewById<TextView>(R.id.title)
        var detail = easyRecyclerViewHolder?.findViewById<TextView>(R.id.detail)
        var img = easyRecyclerViewHolder?.findViewById<ImageView>(R.id.img)
        var list = getList()

        // A missing item, or a missing title or date, falls back to empty text.
        var info = list?.get(position) as PushMessageORMBean?

        title?.text = info?.title ?: ""
        time?.text = info?.fromDate ?: ""
        // Both views are set on every bind because holders are recycled; setting only one of them
        // would leave visibility left over from an earlier row.
        if (showContent) {
            content?.visibility = View.VISIBLE
            img?.visibility = View.GONE
            content?.text = info?.content
        } else {
            content?.visibility = View.GONE
            img?.visibility = View.VISIBLE
            if (img != null) {
                Glide.with(context).load(info?.pic).into(img)
            }

        }
        // TextUtils.equals counts a null status as not equal to "UNREAD", so such rows get the
        // read colours. Unread rows use one title colour and a different colour for time, content
        // and detail; read rows use one colour for all four.
        if (TextUtils.equals(info?.status, "UNREAD")) {
            var color = ContextCompat.getColor(context, R.color.color_4)
            title?.setTextColor(color)

            var color2 = ContextCompat.getColor(context, R.color.color_12)
            time?.setTextColor(color2)
            content?.setTextColor(color2)
            detail?.setTextColor(color2)
        } else {
            var color = ContextCompat.getColor(context, R.color.color_3)
            title?.setTextColor(color)
            time?.setTextColor(color)
            content?.setTextColor(color)
            detail?.setTextColor(color)
        }
    }

}
