/*
 * Runs a payment desk whose mode comes from the "CASHIER_DESK" extra. In recharge mode it lists
 * the pay methods from the cached user detail, lets the user pick one and submits the typed
 * amount. A successful request opens PayLoadingActivity with request code 101. An OK result from
 * it opens SuccActivity with the amount, trade number and pay method, then closes this screen.
 * payMethodId is the shared selection: initData sets it from the checked method, each tap replaces
 * it, and both the request and the success screen read it.
 */
package com.valsatro.monkeyking.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.PayMethodAdapter
import com.valsatro.monkeyking.bean.UserDetailResult
import com.valsatro.monkeyking.utils.JsonUtils
import com.valsatro.monkeyking.utils.UserManager
import com.ixvevik.sineo.library.bean.PayEntity
import com.ixvevik.sineo.library.bean.PayMethod
import com.ixvevik.sineo.library.bean.RechargeRequest
import com.ixvevik.sineo.library.bean.RechargeResult
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.net.HttpRequest
import com.ixvevik.sineo.library.utils.LocalStorage
import com.ixvevik.sineo.library.utils.LogUtils
import com.ixvevik.sineo.library.callback.HttpCallback
import com.ixvevik.sineo.library.widget.GeneralBottomButton
import com.tencent.mm.sdk.openapi.IWXAPI
import kotlinx.android.synthetic.main.activity_cashier_desk.*

/**
 * 收银台
 */
class CashierDeskActivity : BaseActivity(), EasyRecyclerViewHolder.OnItemClickListener {


    private var wxApi: IWXAPI? = null
    private var cashierType: String? = null
    private var tradeNo: String? = null
    // Holds the amount as typed. The request sends it times 100, while PayEntity and the success
    // screen receive the typed value.
    private var amount: Int = 0
    private var selectedIndex = 0
    private var payMethodAdapter: PayMethodAdapter? = null
    private var payMethods: ArrayList<PayMethod>? = null

    override fun getLayoutId(): Int {
        // The extra is read here, together with the layout id, because cashierType drives
        // visibility, the title, submit handling and data loading.
        readCashierType()
        return R.layout.activity_cashier_desk
    }

    private fun readCashierType() {
        cashierType = intent.getStringExtra("CASHIER_DESK")
    }

    override fun initView() {
        // A known type shows exactly one of the two sections, and any other value hides both.
        viewRecharge.visibility = if (cashierType == RECHARGE_TYPE) android.view.View.VISIBLE else android.view.View.GONE
        viewOrderPay.visibility = if (cashierType == ORDER_PAY_TYPE) android.view.View.VISIBLE else android.view.View.GONE
        payMethodAdapter = PayMethodAdapter(this)
    }

    override fun initTitle() {
        // Any type other than recharge, including a missing extra, gets the cashier title.
        getTitleView().text = if (cashierType == RECHARGE_TYPE) {
            "充值"
        } else {
            "支付收银台"
        }
    }

    override fun initListener() {
        payMethodAdapter?.setOnItemClickListener(this)
        goPay.setUp()
        goPay.setListener(object : GeneralBottomButton.SubmitListener {
            override fun submit() {
                val cashierType = this@CashierDeskActivity.cashierType
                if (cashierType == RECHARGE_TYPE) {
                    submitRecharge()
                } else if (cashierType == ORDER_PAY_TYPE) {// TODO: 订单支付开始
                    onOrderPayStart()
                }
            }
        })
    }

    private fun onOrderPayStart() {

    }

    private fun submitRecharge() {
        // Checks run in order: empty input, then zero, then the pay method check. Loading is shown
        // and the request built only after all of them pass.
        if (TextUtils.isEmpty(edInputMoney.text.toString())) {
            showMessage("请输入充值金额")
        } else if (edInputMoney.text.toString().toInt() == 0) {
            showMessage("充值金额不能为0")
        } else {

            if (payMethodId == 6) {
                if (wxApi != null && !wxApi!!.isWXAppInstalled) {
                    showMessage("请先安装微信")
                    return
                }
            }
            showLoading()
            val httpRequest = HttpRequest(this, RechargeResult::class.java)
            httpRequest.setCallback(payCallback)
            val rechargeRequest = RechargeRequest()
            rechargeRequest.uid = UserManager.getInstance().getUid()
            amount = edInputMoney.text.toString().toInt()
            // Example: typing 25 sends amount 2500 and leaves amount at 25.
            rechargeRequest.amount = amount * 100
            rechargeRequest.pay_method = payMethodId
            rechargeRequest.type = "RECHARGE"
            httpRequest.request(rechargeRequest)
        }
    }

    override fun initData() {
        goPay.setText("立即支付")
        val storage = LocalStorage(this)
        val currentCashierType = cashierType
        if (currentCashierType == RECHARGE_TYPE) {
            // If the account or its method list is null, payMethods stays null and the adapter is
            // given a null list.
            val userdetailResult = JsonUtils.fromJson(storage.getString("USER_DETAIL"), UserDetailResult::class.java) as UserDetailResult
            payMethods = userdetailResult.account?.pay_method_avai
        } else if (currentCashierType == ORDER_PAY_TYPE) {
        }

        selectedIndex = findCheckedPayMethod(payMethods)
        // With no method checked, index 0 is used, so the first method's id becomes payMethodId. A
        // null or empty list leaves it at -1.
        payMethods?.getOrNull(selectedIndex)?.let { payMethodId = it.id }
        payMethodAdapter?.setList(payMethods)
        payMethodAdapter?.setSelectedPosition(selectedIndex)
        payMethodRv.adapter = payMethodAdapter
    }

    // Returns the last position whose check is 1, or 0 if there is none, and sets payMethodId to
    // that method's id. Example: checks [0, 1, 1] give index 2.
    private fun findCheckedPayMethod(list: ArrayList<PayMethod>?): Int {
        var index = 0
        if (list != null && list.size > 0) {
            for (i in 0 until list.size) {
                val payMethod = list[i]
                if (payMethod.check == 1) {
                    index = i
                    payMethodId = list[i].id
                }
            }
        }
        return index
    }


    // Stays -1 until a method is chosen. onItemClick sets it to 0 when no PayMethod is found for
    // the tapped position.
    private var payMethodId = -1
    private var defaultPayType = -1
    override fun onItemClick(view: View, position: Int) {
        val payMethod = if (payMethodAdapter != null) {
            payMethodAdapter?.getItem(position) as PayMethod?
        } else {
            null
        }
        payMethodAdapter?.setSelectedPosition(position)
        payMethodId = payMethod?.id ?: 0

        defaultPayType = position
        // Positions 0 to 3 map to 6, 7, 12 and 8, which are the values of PAY_TYPE_WALLET,
        // PAY_TYPE_ALIPAY, PAY_TYPE_UNIONPAY and PAY_TYPE_WECHAT. Any other position is stored
        // unchanged, for example position 5 stays 5.
        when(defaultPayType){
            0->defaultPayType = 6
            1->defaultPayType = 7
            2->defaultPayType = 12
            3->defaultPayType = 8
        }
        LogUtils.log("mDefultPayType->$defaultPayType")
        UserManager.getInstance().setDefaultPayType(defaultPayType)
    }

    private val payCallback = object : HttpCallback {
        override fun onSuccess(result: Any?) {
            dismissLoading()
            val rechargeResult = result as RechargeResult
            // Only code "0" continues to payment. Any other code shows the server's message.
            when (rechargeResult.code) {
                "0" -> {
                    tradeNo = rechargeResult.tn
                    var payType: Int? = null
                    val payMethod = rechargeResult.pay_method
                    if (payMethod != null) {
                        // pay_method arrives as a string and is parsed to Int. payType stays null
                        // when the field is absent.
                        payType = payMethod.toInt()
                    }
                    val userPayEntity = PayEntity(PayEntity.getRechargeType(), rechargeResult.url, rechargeResult.tn, amount, payType) as PayEntity
                    val payLoadingIntent = Intent(this@CashierDeskActivity, PayLoadingActivity::class.java)
                    payLoadingIntent.putExtra(PayEntity.getExtraKey(), userPayEntity)
                    // Request code 101 is matched again in onActivityResult.
                    startActivityForResult(payLoadingIntent, 101)
                }
                else -> showMessage(rechargeResult.msg)
            }
        }

        override fun onError(code: Int) {
            onRequestError(code)
            dismissLoading()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val respCode = data?.extras?.getInt(PayLoadingActivity.getResultCodeKey())
        val respMsg = data?.extras?.getString(PayLoadingActivity.getResultMsgKey())
        // Only an OK result for request 101 opens the success screen. Any other result leaves the
        // user here.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val addValueIntent = Intent(this, SuccActivity::class.java)
            addValueIntent.putExtra("EXTRA_BUNDLE_KEY", "add_value")
            addValueIntent.putExtra("add_value", "支付")
            addValueIntent.putExtra("amount", amount)
            addValueIntent.putExtra("Tn", tradeNo)
            addValueIntent.putExtra("pay_method", payMethodId)
            startActivity(addValueIntent)
            finish()
        }
    }

    // RECHARGE_TYPE and ORDER_PAY_TYPE are the values compared against the "CASHIER_DESK" extra.
    companion object {

        var RECHARGE_TYPE = "recharge"
        var ORDER_PAY_TYPE = "orderPay"
        val TYPE_NONE = 0
        var PAY_TYPE_WALLET = 6
        var PAY_TYPE_ALIPAY = 7
        var PAY_TYPE_WECHAT = 8
        var PAY_TYPE_UNIONPAY = 12
    }
}
