/*
 * Lists ProblemBean entries as tappable text rows, each carrying its problem's URL. Binding
 * attaches a MyListener that holds that URL. A tap passes the URL to the QuestionListener set
 * through setOnChildListener, with analytics calls around the callback.
 */
package com.valsatro.monkeyking.adapter

import android.view.View
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.library.bean.ProblemBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class QuestionsAdapter : EasyRecyclerViewAdapter() {
    private var listener: QuestionListener? = null

    interface QuestionListener {
        fun onQuestionSelected(url: String?)
    }

    /**
     * As an inner class it reads the adapter's current listener at tap time, so a listener set
     * after binding still takes effect.
     */
    @NBSInstrumented
    inner class MyListener(private val url: String?) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // The enter and exit calls wrap the callback, and the last call records the click with
            // the analytics helper.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            val l = listener
            l?.onQuestionSelected(url)
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val textView: TextView? = holder?.findViewById(R.id.btn_orddtl_common_prob_item) as TextView?
        val list: List<*>? = getList()
        // A null list or null item gives empty text and a listener that passes a null URL.
        val problemBean: ProblemBean? = list?.get(position) as ProblemBean?
        textView?.text = problemBean?.name ?: ""
        textView?.setOnClickListener(MyListener(problemBean?.url))
    }

    fun setOnChildListener(onChildListener: QuestionListener) {
        this@QuestionsAdapter.listener = onChildListener
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.question_item)
    }
}
