/*
 * Runs the recharge screen. The user types an amount and taps a payment method in a list, and each
 * change is sent to the presenter at once. The recharge button then calls submitRecharge. The
 * presenter answers through showPayMethods, showCheckedMethod and closePage, and a payment outcome
 * posted on the LiveDataBus key "PAY_RESULT" is passed to the presenter's showPayResult.
 */
package com.valsatro.monkeyking.mvpactivity.recharge

import android.arch.lifecycle.Observer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.PayMethodAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_recharge.*

/**
 * 充值页面
 */
@NBSInstrumented
class RechargeActivity : MvpBaseActivity<RechargePresenter>(), RechargeContract.RechargeView {
    private var payMethodAdapter: PayMethodAdapter? = null

    override fun createPresenter(): RechargePresenter {
        return RechargePresenter(this, this)
    }

    override fun initTitle() {
        setMainTitle("充值")
    }

    // made here: initListeners (run before initData) sets the adapter's item listener
    override fun initViews() {
        payMethodAdapter = PayMethodAdapter(this)
        payMethodRv.setAdapter(payMethodAdapter)
    }

    override fun initData() {
        fun presenterOf(rechargeActivity: RechargeActivity) =
            rechargeActivity.presenter as RechargePresenter
        presenterOf(this).loadPayMethods()

        // This activity is the lifecycle owner, so the subscription follows the screen's
        // lifecycle. Any value posted to this key must be a PayInfoBean, or the cast throws.
        LiveDataBus.get().with("PAY_RESULT").observe(this, Observer<Any> { result ->
            presenterOf(this).showPayResult(result as PayInfoBean)
        })

    }

    override fun initListeners() {
        fun presenterOf(rechargeActivity: RechargeActivity) =
            rechargeActivity.presenter as RechargePresenter
        // 充值金额监听器
        edInputMoney.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Fires after every edit with the whole current text, so the presenter gets the
                // latest string, including an empty one when the field is cleared.
                presenterOf(this@RechargeActivity).setAmount(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        fun getPayMethodAdapter(rechargeActivity: RechargeActivity) =
            rechargeActivity.payMethodAdapter


        // The safe call skips this step while payMethodAdapter is still null, and then no item
        // listener is attached.
        payMethodAdapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The tapped item is looked up by its position, and its id goes to both the
                // presenter and the adapter, so the highlighted row follows the tap.
                val bean: PayMethodAvaiBean? =
                    getPayMethodAdapter(this@RechargeActivity)?.getItem(position) as PayMethodAvaiBean?
                presenterOf(this@RechargeActivity).setPayMethod(bean?.id ?: 0)
                getPayMethodAdapter(this@RechargeActivity)?.setSelectedId(bean?.id ?: -1)
            }
        })


        btn_recharges.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v1: View?) {
                presenterOf(this@RechargeActivity).submitRecharge()
            }
        })
    }

    override fun closePage() {
        // Posts true so observers of "USER_INFO_REFRESH" can reload the user info; the page itself
        // is not finished here.
        LiveDataBus.get().with("USER_INFO_REFRESH").postValue(true)
    }

    override fun showPayMethods(payMethodList: ArrayList<PayMethodAvaiBean>?) {
        // Replaces the whole list and redraws every row, so methods from an earlier load do not
        // remain.
        payMethodAdapter?.setList(payMethodList)
        payMethodAdapter?.notifyDataSetChanged()
    }

    override fun showCheckedMethod(selectedPayMethodId: Int) {
        payMethodAdapter?.setSelectedId(selectedPayMethodId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    fun readIntent() {

    }

    companion object
}
