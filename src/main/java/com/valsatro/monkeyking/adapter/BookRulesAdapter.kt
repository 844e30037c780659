/*
 * Shows one rule card per ReminderBean in the adapter list: an icon loaded from the bean's url,
 * its title, and its description passed through StringUtils.appendColoredNames into styled text.
 */
package com.valsatro.monkeyking.adapter

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R

class BookRulesAdapter : EasyRecyclerViewAdapter() {


    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_book_rule)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // Single view type, matching the one layout in getItemLayouts().
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Every list item must be a ReminderBean, or the cast throws during binding.
        val bean = getList()[position] as ReminderBean
        val iconIv = holder?.findViewById(R.id.icon) as SimpleDraweeView?
        iconIv?.setImageURI(bean.url)

        val titleTv = holder?.findViewById(R.id.title) as TextView?
        titleTv?.text = bean.title

        val contentTv = holder?.findViewById(R.id.content) as TextView?
        val contentSpan = SpannableStringBuilder("")
        StringUtils.appendColoredNames(contentSpan, bean.description)
        contentTv?.text = contentSpan
    }
}
