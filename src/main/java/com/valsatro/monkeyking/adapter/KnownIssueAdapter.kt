/*
 * Binds each CarValidatesBean into a known-issue row: the body position name after a fixed label,
 * the issue image loaded by URI into a SimpleDraweeView, and the issue type name.
 */
package com.valsatro.monkeyking.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.CarValidatesBean

class KnownIssueAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.item_known_issue)

    @SuppressLint("SetTextI18n")
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder, position: Int) {
        val item = getList()[position]
        // The cast requires every list item to be a CarValidatesBean; any other type throws a
        // ClassCastException here.
        val data = item as CarValidatesBean
        val name = holder.findViewById(R.id.issueName) as TextView
        name.text = "车身位置："+data.position_name
        val issuePic = holder.findViewById(R.id.issuePic) as SimpleDraweeView
        issuePic.setImageURI(data.image)
        val info = holder.findViewById(R.id.issueInfo) as TextView
        info.text = data.type_name
    }

}
