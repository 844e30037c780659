/*
 * Feeds a ListView-style widget with plain address strings from a search history.
 * setHistoryAddresses swaps in the caller's list and triggers a refresh, after which getCount,
 * getItem and getView all read that same list by position. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, fills in the address text and hides the name and divider views,
 * so each row shows only one address.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R

internal class SearchHistoryAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Starts empty, so the widget shows no rows until setHistoryAddresses is called.
     */
    private var historyAddresses = ArrayList<String>()

    fun setHistoryAddresses(historyAddressList: ArrayList<String>) {
        LogUtil.logIfNotDebug("setDataList, historyAddressList =  " + historyAddressList)
        // The caller's list object is kept, not copied, so later changes the caller makes to it
        // appear after the next refresh.
        historyAddresses = historyAddressList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return historyAddresses.size
    }

    override fun getItem(i: Int): Any {
        return historyAddresses[i]
    }

    override fun getItemId(i: Int): Long {
        // An item's id is its row index; for example, the third address has id 2.
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder
        // A new row is inflated only when no recycled view is offered, and its holder is stored as
        // the tag so that the else branch can read it back on reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_for_search_address, null)
            holder = ViewHolder()
            convertView?.setTag(holder)
        } else {
            holder = convertView.getTag() as ViewHolder
        }

        // Views are looked up on every bind and written into the holder, whether or not the row
        // was recycled.
        holder.addressView = convertView?.findViewById(R.id.address_tv)
        holder.addressView?.setText(historyAddresses[i])

        holder.nameView = convertView?.findViewById(R.id.name_tv)
        // The name and divider are hidden because a history entry carries only the address text.
        holder.nameView?.setVisibility(View.GONE)

        holder.lineView = convertView?.findViewById(R.id.line)
        holder.lineView?.setVisibility(View.GONE)

        return convertView

    }

    internal inner class ViewHolder {
        var addressView: TextView? = null
        var nameView: TextView? = null
        var lineView: ImageView? = null
    }
}
