/*
 * Shows InsuredBean entries in one layout with name and ID card number. A tap on a row's delete
 * area is reported to the registered OnDeleteListener with that row's position. The adapter never
 * removes items itself; that is left to the listener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.InsuredBean
import com.valsatro.monkeyking.R

class AddPersonAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * Stays null until setListener is called, and delete taps before then do nothing.
     */
    private var listener: OnDeleteListener? = null
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as InsuredBean

        val nameTv: TextView?  = holder?.findViewById(R.id.add_person_item_name_tv) as TextView?
        val idTv: TextView?  = holder?.findViewById(R.id.add_person_item_code_tv) as TextView?
        val deleteLl: LinearLayout?  = holder?.findViewById(R.id.add_person_item_delete_ll) as LinearLayout?

        nameTv?.text = bean.name
        idTv?.text = bean.idcard_no

        // The lambda captures the position from the last bind, so it reports that index until the
        // row is bound again.
        deleteLl?.setOnClickListener {
            listener?.onDelete(position)
        }

    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.add_person_item)
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    fun setListener(listener: OnDeleteListener) {
        this.listener = listener
    }

    interface OnDeleteListener {
        /**
         * On delete.
         *
         * @param position the position
         */
        fun onDelete(position: Int)
    }
}
