/*
 * Runs the account recharge screen: it shows the usable pay methods, holds the entered amount and
 * chosen method, and starts a recharge order. loadPayMethods reads the cached user detail JSON,
 * keeps a fixed set of method ids and picks the checked one. setAmount and setPayMethod update the
 * state that submitRecharge checks before requestRecharge sends it. On success the server's
 * payment data is packed into a PayInfoBean that starts PayLoadActivity. showPayResult later
 * closes the page and opens the result screen with the outcome.
 */
package com.valsatro.monkeyking.mvpactivity.recharge

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.library.bean.RechargeRequest
import com.valsatro.library.bean.RechargeResult
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.util.GsonHelper
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.WxHelper
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class RechargePresenter(context: Context, view: RechargeContract.RechargeView)
    : BasePresenter<RechargeContract.RechargeView>(context, view), RechargeContract.RechargePresenterApi {

    /**
     * Amount as typed; submitRecharge treats 0 as nothing entered and requestRecharge multiplies
     * it by 100 when sending.
     */
    var amount: Int = 0
        private set
    /**
     * Id of the chosen pay method; -1 means none, which is what findCheckedPayMethod returns for
     * an empty list.
     */
    private var payMethod: Int = -1

    fun loadPayMethods() {
        val userPrefs = UserPrefs(context)
        // The cast throws if jsonToEntity yields null, and the !! below throws if the account or
        // its method list is missing.
        val userDetailResult: UserDetailResult = GsonHelper().jsonToEntity(userPrefs.getUserDetail(), UserDetailResult::class.java) as UserDetailResult
        val payMethods = userDetailResult.account?.pay_method_avai
        // The checked method is picked from the filtered list, so it is always one that is shown.
        val shownPayMethods = filterPayMethods(payMethods!!)
        payMethod = findCheckedPayMethod(shownPayMethods)
        view.showPayMethods(shownPayMethods)
        view.showCheckedMethod(payMethod)
    }

    private fun filterPayMethods(payMethods: ArrayList<PayMethodAvaiBean>): ArrayList<PayMethodAvaiBean> {
        val filterPayMethods = arrayListOf<PayMethodAvaiBean>()
        for (payMethodAvaiBean in payMethods) {
            when (payMethodAvaiBean.id) {
                // Only these ids are kept, in their original order; any other id is dropped, and
                // an empty input gives an empty list.
                0, 6, 7, 8, 12, 14, 17 -> filterPayMethods.add(payMethodAvaiBean)
                else -> null
            }
        }
        return filterPayMethods
    }

    /**
     * Returns the id of the first method whose check is 1. For example, ids 0, 6, 8 with check set
     * on 6 give 6.
     */
    private fun findCheckedPayMethod(payMethods: ArrayList<PayMethodAvaiBean>?): Int {
        for (payMethod in payMethods ?: arrayListOf()) {
            if (payMethod.check == 1) {
                return payMethod.id
            }
        }
        // fall back to the first available method, or -1 if there is none
        return payMethods?.getOrNull(0)?.id ?: -1
    }

    open fun setAmount(s: String) {
        // An empty string gives 0; text that is not a whole number, such as "1.5" or "10a", makes
        // toInt throw NumberFormatException.
        amount = if (s == "") 0 else s.toInt()
    }

    fun setPayMethod(payMethod: Int) {
        this.payMethod = payMethod
    }

    fun submitRecharge() {
        // The amount check runs first, so a zero amount is reported even when WeChat is missing.
        if (amount == 0) {
            view.showToast("请输入充值金额")
            return
        }
        // Only method 6 needs WeChat installed; every other method goes straight to the request.
        if (payMethod == 6 && !WxHelper(context).isWxInstalled()) {
            view.showToast("请先安装微信")
            return
        }
        requestRecharge()
    }

    /**
     *
     * @see RechargeRequest
     * @see RechargeResult
     */
    fun requestRecharge() {
        val request = RechargeRequest()
        val userPrefs = UserPrefs(context)
        request.uid = userPrefs.getUid()
        // The amount is sent times 100, so an entry of 50 goes out as 5000. The PayInfoBean built
        // on success keeps the unscaled 50 as pay_amount.
        request.amount = amount * 100
        request.pay_method = payMethod
        request.type = "RECHARGE"

        RetrofitHelper.getInstance(context).getApiService().rechargeAccount(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<RechargeResult>(this) {
                    // Every outcome dismisses the loading dialog: success, onError and showError.
                    override fun onSuccess(response: RechargeResult) {
                        view.dismissLoadingDialog()
                        val payInfoBean = PayInfoBean()
                        payInfoBean.pay_method = response.pay_method
                        payInfoBean.pay_amount = amount.toFloat()
                        payInfoBean.pay_tn = response.tn
                        payInfoBean.pay_ali_params = response.pay_str
                        payInfoBean.pay_url = response.url
                        // The next screen is started from the presenter's context with the method,
                        // tn, pay_str and url the server returned.
                        PayLoadActivity.start(this@RechargePresenter.context, payInfoBean)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.dismissLoadingDialog()
                    }

                    override fun showError(apiException: ApiException?) {
                        super.showError(apiException)
                        view.dismissLoadingDialog()
                    }
                })
    }

    /**
     * Closes the page through the view, then opens PayResultActivity and finishes the context. The
     * context is cast to Activity here, so the cast throws if this presenter was built with any
     * other context.
     */
    fun showPayResult(info: PayInfoBean) {
        view.closePage()
        val intent = Intent(context, PayResultActivity::class.java)
        intent.putExtra("code", info.pay_result)
        // A pay_result of 0 gets the success message; any other value gets the failure message.
        intent.putExtra("message", if (info.pay_result == 0) "充值成功" else "充值失败")
        // This is the unscaled entry, not the times-100 value sent to the server.
        intent.putExtra("amount", amount)
        context.startActivity(intent)
        (context as Activity).finish()
    }
}
