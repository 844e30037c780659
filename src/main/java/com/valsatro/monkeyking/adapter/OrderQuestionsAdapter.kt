/*
 * Lists common questions, each a ProblemBean, as text buttons showing the bean's name. Tapping a
 * row passes that bean's url to the OnChildListener registered through setOnChildListener. If no
 * listener is set, the tap only reaches the instrumentation calls. Each bind attaches a new
 * MyListener that captures the url, so a recycled row always carries the url of its current item.
 */
package com.valsatro.monkeyking.adapter

import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.ProblemBean
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 订单确认过程中的常见问题适配器
 */

class OrderQuestionsAdapter : EasyRecyclerViewAdapter() {

    /**
     * The listener is read when a row is clicked, not when it is bound, so a listener set after
     * binding still receives clicks.
     */
    private var onChildListener: OnChildListener? = null

    override fun getItemLayouts(): IntArray? {
        return intArrayOf(
                R.layout.order_question_item
        )
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(easyRecyclerViewHolder: EasyRecyclerViewHolder?, position: Int) {
        var textview = easyRecyclerViewHolder?.findViewById<TextView>(R.id.btn_orddtl_common_prob_item)
        var list = getList()
        var bean = list?.get(position) as ProblemBean?
        textview?.text = bean?.name ?: ""
        // A null bean or null url gives a listener holding null, which is passed on to
        // onChildClick as it is.
        textview?.setOnClickListener(MyListener(bean?.url))
    }

    interface OnChildListener {
        fun onChildClick(url: String?)
    }

    fun setOnChildListener(onChildListener: OnChildListener) {
        this.onChildListener = onChildListener
    }

    @NBSInstrumented
    inner class MyListener(private var url: String?) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            // The callback runs between the enter and exit instrumentation calls.
            NBSActionInstrumentation.onClickEventEnter(v, this)
            onChildListener?.onChildClick(url)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
