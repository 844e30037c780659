/*
 * Binds bill lines from BillContentBean items, showing title and content, plus a link icon only
 * when the bean has a url. A description in parentheses shows only when one is set. Tapping the
 * icon passes that row's bean to the OnUrlListener, if one is set.
 */
package com.valsatro.monkeyking.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.BillContentBean
import com.valsatro.monkeyking.R

class CostAdapter : EasyRecyclerViewAdapter() {
    private var urlListener: OnUrlListener? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.cost_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val nameTv = holder?.findViewById(R.id.cost_name_tv) as TextView?
        val priceTv = holder?.findViewById(R.id.cost_price_tv) as TextView?
        val urlImg = holder?.findViewById(R.id.cost_url_iv) as ImageView?
        val descTv = holder?.findViewById(R.id.cost_desc_tv) as TextView?
        val listData = getList() as List<BillContentBean>?
        val billContentBean = listData?.get(position)
        nameTv?.text = billContentBean?.title
        priceTv?.text = billContentBean?.content
        // The icon is hidden for a null or empty url, so only rows with a link can be tapped.
        urlImg?.visibility = if (TextUtils.isEmpty(billContentBean?.url)) View.GONE else View.VISIBLE
        descTv?.visibility = if (!TextUtils.isEmpty(billContentBean?.description)) View.VISIBLE else View.GONE
        // The text is set even when the view is hidden; with a null description the concatenation
        // yields "(null)", but that view is then GONE.
        descTv?.text = "(" + billContentBean?.description + ")"
        // A new listener is attached on every bind, replacing the one from the recycled holder's
        // previous row.
        urlImg?.setOnClickListener(MyListener(billContentBean))
    }

    inner class MyListener(private val bean: BillContentBean?) : View.OnClickListener {

        override fun onClick(view: View?) {
            // The bean may be null, so the listener must handle a null argument.
            if (urlListener != null) urlListener!!.onUrlClicked(bean)
        }
    }

    interface OnUrlListener {
        fun onUrlClicked(bean: BillContentBean?)
    }

    fun setOnUrlListener(urlListener: OnUrlListener?) {
        this.urlListener = urlListener
    }
}
