/*
 * Drives a checkout screen: it reads the business type and order id from the launching Intent,
 * loads the order detail, then the account balance, and only then works out the pay type, amount
 * and default payment method and pushes them to the view. The fields filled along that chain
 * (orderDetail, balance, payType, payAmount, payMethod) are shared state that later calls read, so
 * selectPayMethod and confirmPay only see real values after openNetworkSettings has finished.
 * Confirming sends either an order-pay request or, for settlement, a recharge request, and a
 * successful response is wrapped in a PayInfoBean and handed to PayLoadActivity. The outcome comes
 * back through onPayResult, which routes to the success or status screen, while the relet flow
 * also runs a per-second countdown that cancels the payment when it ends.
 */
package com.valsatro.monkeyking.mvpactivity.pay.cashierdesk

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvevik.sineo.library.bean.OrderPayRequest
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AccountResult
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderPayResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.library.bean.RechargeRequest
import com.valsatro.library.bean.RechargeResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.WxHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity
import com.valsatro.monkeyking.mvpactivity.pay.result.PayStatusActivity
import com.valsatro.monkeyking.mvpactivity.pay.result.PaySuccessActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 收银台支付 Presenter，实现 CashierDeskContract.CashierDeskPresenterApi。
 */
class CashierPayPresenter(context: Context, view: CashierDeskContract.CashierDeskView) :
    BasePresenter<CashierDeskContract.CashierDeskView>(context, view),
    CashierDeskContract.CashierDeskPresenterApi {

    /**
     * Available account balance; set to 0 when the balance fetch fails, and compared against
     * payAmount to block balance payment (id 8).
     */
    private var balance: Int = 0
    /**
     * Set only for PAY_SETTLEMENT, where it becomes the amount for pay type 4.
     */
    private var morePayCount: Int? = null
    private var bizType: String = ""
    /**
     * Null until requestOrderDetail succeeds; the derivations below fall back to 0 or an empty
     * list while it is null.
     */
    private var orderDetail: OrderDetailResult? = null
    /**
     * Null until initData runs; resolvePayType then gives one of 1, 2, 3, 4 or 12.
     */
    private var payType: Int? = null
    /**
     * Whole units; multiplied by 100 only when building the order-pay and recharge requests.
     */
    private var payAmount: Int = 0
    /**
     * Selected method id, or -1 when the method list is empty.
     */
    private var payMethod: Int? = null
    private var settlementPayMethods: ArrayList<PayMethodAvaiBean>? = null
    private var payMethodName: String? = null
    /**
     * Only set by startCountDown, so it stays null outside the relet flow.
     */
    private var countDownDisposable: Disposable? = null
    private var entrance: String? = null

    /**
     * Starts the load chain. If BUNDLE_EXTRA_KEY is missing, toString on the null extra gives the
     * text "null", which resolvePayType maps to 3.
     */
    override fun parseIntent(intent: Intent) {
        bizType = intent.getStringExtra("BUNDLE_EXTRA_KEY").toString()
        val orderId = intent.getStringExtra("ORDER_ID")
        entrance = intent.getStringExtra("entrance")
        if (bizType == "PAY_SETTLEMENT") {
            morePayCount = intent.getIntExtra("MorePay", 0)
            // Unchecked cast; a missing extra leaves null, which buildPayMethodList treats as an
            // empty list.
            settlementPayMethods =
                intent.getSerializableExtra("Settlement_PayMethod") as ArrayList<PayMethodAvaiBean>?
        }
        requestOrderDetail(orderId)
    }

    private fun requestOrderDetail(orderId: String?) {
        val mOrderDetailRequest = OrderDetailRequest()
        mOrderDetailRequest.uid = UserPrefs(context).getUid()
        mOrderDetailRequest.orderid = orderId
        // The detail must be stored before the balance call, because every balance callback
        // derives amount and methods from orderDetail.
        RetrofitHelper.getInstance(context).getApiService()
            .getOrderDetail(RetrofitHelper.getInstance(context).buildParams(mOrderDetailRequest))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<OrderDetailResult>(this) {
                override fun onSuccess(entity: OrderDetailResult) {
                    view.dismissLoadingDialog()
                    orderDetail = entity
                    openNetworkSettings()
                }
            })
    }

    /**
     * Each outcome (success, error, ApiException) goes on to initData and showPayInfo, so the
     * screen always renders; on failure balance is 0, which blocks balance payment whenever
     * payAmount is above 0.
     */
    override fun openNetworkSettings() {
        val userDetailRequestBean = UserDetailRequestBean()
        userDetailRequestBean.uid = UserPrefs(context).getUid()
        RetrofitHelper.getInstance(context).getApiService()
            .getAmount(RetrofitHelper.getInstance(context).buildParams(userDetailRequestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<AccountResult>(this) {
                override fun onSuccess(entity: AccountResult) {
                    view.dismissLoadingDialog()
                    balance = entity.available_amount.toInt()
                    initData()
                    showPayInfo(payType, orderDetail)
                }

                override fun onError(e: Throwable) {
                    view.dismissLoadingDialog()
                    balance = 0
                    initData()
                    showPayInfo(payType, orderDetail)
                }

                override fun showError(exception: ApiException) {
                    super.showError(exception)
                    view.dismissLoadingDialog()
                    balance = 0
                    initData()
                    showPayInfo(payType, orderDetail)
                }
            })
    }


    /**
     * Order matters: the amount and the method list depend on payType, and choosePayMethod
     * compares balance with payAmount, so the amount has to exist before a method is chosen.
     */
    private fun initData() {
        payType = resolvePayType(bizType)
        LogUtil.logIfNotDebug("OrderPay initData : mPayType-----> $payType")
        payAmount = calculatePayAmount(payType)
        LogUtil.logIfNotDebug("OrderPay initData : mPayAmount-----> $payAmount")
        payMethod = choosePayMethod()
        LogUtil.logIfNotDebug("OrderPay initData : mPayMethod-----> $payMethod")
    }

    /**
     * Any other value, including the "null" text from a missing extra, falls back to 3, the same
     * as RENT.
     */
    private fun resolvePayType(s: String?): Int = when (s) {
        "DEPOSIT_FOR_CAR" -> 1
        "DEPOSIT_FOR_ILLEGAL" -> 2
        "RENT" -> 3
        "PAY_SETTLEMENT" -> 4
        "PAY_RELET" -> 12
        else -> 3
    }

    /**
     * Example: type 4 with a MorePay extra of 30 gives 30; type 12 uses the relet total; a missing
     * deposit entry or missing extra gives 0.
     */
    private fun calculatePayAmount(integer: Int?): Int = when (integer) {
        3 -> CommonUtil.findDeposit(orderDetail, "RENT")?.amount?.toInt() ?: 0
        1 -> CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_CAR")?.amount?.toInt() ?: 0
        2 -> CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_ILLEGAL")?.amount?.toInt() ?: 0
        4 -> morePayCount ?: 0
        12 -> orderDetail?.relet?.total_amount ?: 0
        else -> 0
    }

    /**
     * Three tiers: the saved payment key if it is in the list, then the first entry with check ==
     * 1, then the first entry. Example: saved key 8, balance 50, payAmount 100 skips the saved key
     * and falls to the checked entry. An empty list gives -1 and leaves payMethodName unchanged.
     */
    private fun choosePayMethod(): Int {
        val methods = buildPayMethodList(payType)
        // 优先使用上次保存的支付方式；余额不足时不选账户余额支付
        methods.firstOrNull {
            AppConfigStore(context).getPaymentKey() != -1 &&
                    it.id == AppConfigStore(context).getPaymentKey() &&
                    !(it.id == 8 && balance < payAmount)
        }?.let {
            payMethodName = it.name
            return it.id
        }
        methods.firstOrNull { it.check == 1 }?.let {
            payMethodName = it.name
            return it.id
        }
        return if (!CommonUtil.isEmpty(methods)) {
            payMethodName = methods[0].name
            methods[0].id
        } else {
            -1
        }
    }

    /**
     * Types 1–4 pass through filterPayMethods; the relet list is returned as the server sent it,
     * and any other value gets the local default list.
     */
    private fun buildPayMethodList(integer: Int?): ArrayList<PayMethodAvaiBean> =
        when (integer) {
            3 -> filterPayMethods(CommonUtil.findDeposit(orderDetail, "RENT")?.pay_method_avai
                    ?: ArrayList())
            1 -> filterPayMethods(CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_CAR")?.pay_method_avai
                    ?: ArrayList())
            2 -> filterPayMethods(
                    CommonUtil.findDeposit(orderDetail, "DEPOSIT_FOR_ILLEGAL")?.pay_method_avai
                            ?: ArrayList())
            4 -> filterPayMethods(settlementPayMethods ?: ArrayList())
            12 -> orderDetail?.relet?.pay_method_avai ?: ArrayList()
            else -> defaultPayMethods()
        }

    /**
     * Keeps only the listed ids, preserving order and any duplicates; every other id is dropped,
     * so the view never offers it.
     */
    private fun filterPayMethods(list: ArrayList<PayMethodAvaiBean>): ArrayList<PayMethodAvaiBean> {
        val filtered = ArrayList<PayMethodAvaiBean>()
        for (method in list) {
            when (method.id) {
                0, 12, 14, 17, 6, 7, 8 -> filtered.add(method)
            }
        }
        return filtered
    }

    /**
     * WeChat (6) is the only entry with check 1, so choosePayMethod's second tier picks it when no
     * saved key matches.
     */
    private fun defaultPayMethods(): ArrayList<PayMethodAvaiBean> {
        return ArrayList<PayMethodAvaiBean>().apply {
            add(PayMethodAvaiBean(6, "微信支付", "",
                    1))
            add(PayMethodAvaiBean(7, "支付宝支付", "",
                    0))
            add(PayMethodAvaiBean(8, "账户余额支付", "",
                    0))
        }
    }

    /**
     * Fills the view from the state that initData just set. Paying is enabled only for rent and
     * relet, and the agreement box is checked only for the two deposit types.
     */
    private fun showPayInfo(integer: Int?, result: OrderDetailResult?) {
        view.setPayEnabled(integer == 3 || integer == 12)
        view.setAmountText("请于${DateUtil.addThirtyMinutes(result?.accept_time)}前完成支付")
        view.setPayMethod(payAmount)
        view.setOrderNumber(getPayTypeLabel(integer))
        if (integer == 12) {
            // Called after the generic setAmountText and setOrderNumber calls, so the relet texts
            // set inside startCountDown replace them.
            startCountDown()
        }
        view.setAgreementChecked(integer == 1 || integer == 2)
        view.setPayTip(getPayTypeDescription(integer))
        view.showCheckedMethod(balance, payAmount)
        // buildPayMethodList builds a new list on each call, so the logged list and the shown list
        // are separate objects with the same content.
        LogUtil.logIfNotDebug("PayMethodList =====> ${buildPayMethodList(integer)}")
        view.showPayMethods(buildPayMethodList(integer))
        view.setDefaultPayMethod(payMethod ?: -1)
    }

    @SuppressLint("CheckResult")
    private fun startCountDown() {
        // The description line is shown only when relet.description is non-empty, and that same
        // text is also passed to showError.
        view.setBalanceShown(!TextUtils.isEmpty(orderDetail?.relet?.description))
        view.showError(orderDetail?.relet?.description ?: "")
        view.setAmountText(
            "续租租期${DateUtil.formatDuration(orderDetail?.relet?.start_time,
                    orderDetail?.relet?.end_time)}钟")
        view.setOrderNumber("距支付结束还有")
        // Emits one tick per remaining second with no initial delay. Example: 90 seconds until
        // auto_cancel_time gives 90 ticks, each refreshing the notice text; a count of 0 completes
        // right away.
        countDownDisposable = Flowable.intervalRange(0L,
            DateUtil.secondsUntil(orderDetail?.relet?.auto_cancel_time),
            0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(Consumer {
                view.showNotice(DateUtil.countDown(orderDetail?.relet?.auto_cancel_time))
            })
            .doOnComplete(object : Action {
                // When the ticks run out, the subscription is disposed and the view is told the
                // payment was cancelled.
                override fun run() {
                    countDownDisposable?.dispose()
                    view.onPayCancelled()
                }
            })
            .subscribe()
    }

    /**
     * Only the two deposit types have a description; every other type gets an empty tip.
     */
    private fun getPayTypeDescription(integer: Int?): String {
        return when (integer) {
            1 -> context.getString(R.string.car_deposit_describe)
            2 -> context.getString(R.string.car_deposit_illegal_describe)
            else -> "" // 默认为空
        }
    }

    /**
     * The same label is also sent as the pay-type text in the payment tracking event.
     */
    private fun getPayTypeLabel(integer: Int?): String {
        return when (integer) {
            3 -> "预付租金"
            4 -> "确认结算"
            12 -> "续租费用"
            1 -> "车辆押金"
            2 -> "违章押金"
            else -> "应付金额" // 默认值
        }
    }

    /**
     * A null bean is ignored. Balance payment is refused while balance < payAmount, which leaves
     * both the previous selection and the view unchanged.
     */
    override fun selectPayMethod(bean: PayMethodAvaiBean?) {
        if (bean == null) return

        if (bean.id == 8 && balance < payAmount) {
            return
        }
        payMethod = bean.id
        payMethodName = bean.name
        view.setDefaultPayMethod(bean.id)

        LogUtil.logIfNotDebug("当前点击:${bean.name}," + "支付方式:${bean.id}")
    }


    /**
     * 确认支付，处理支付回调
     */
    override fun confirmPay() {
        // 检查微信是否安装（仅当选择微信支付时）
        if (!WxHelper(context).isWxInstalled() && payMethod == 6) {
            // Reached only when WeChat (6) is the selected method and WeChat is not installed; no
            // request is sent.
            view.showToast("请先安装微信")
            return
        }
        // 点击确认支付
        when (payType) {
            // Settlement (4) goes through requestRecharge; every other type pays the order
            // directly.
            4 -> requestRecharge()
            else -> requestOrderPay()
        }
        // Fires as soon as the request has started, without waiting for its result; a null method
        // is reported as 0.
        SensorDataTracker(context).trackChoosePaymentPlatform(
            entrance ?: "", orderDetail?.orderid ?: "", getPayTypeLabel(payType),
                CommonUtil.isDepositType(bizType),
                false, CommonUtil.getPayTypeName(payMethod ?: 0), payAmount)
    }

    /**
     * 发起订单支付请求。
     *
     * 向服务器发送订单支付请求，获取支付参数，然后启动对应的支付页面。
     */
    @SuppressLint("CheckResult")
    override fun requestOrderPay() {
        // 构建订单支付请求参数
        val orderPayRequest = OrderPayRequest().apply {
            orderid = orderDetail?.orderid  // 设置订单ID
            pay_type = payType ?: -1        // 设置支付类型，默认为-1
            // 基本支付  押金  续租  结算
            amount = payAmount * 100        // 设置支付金额（转换为分）
            pay_method = payMethod ?: -1    // 设置支付方式，默认为-1
        }
        // 调用API接口发送订单支付请求
        RetrofitHelper.getInstance(context).getApiService()
            .payOrder(RetrofitHelper.getInstance(context).buildParams(orderPayRequest))
            .subscribeOn(Schedulers.io())             // 设置IO线程处理请求
            .doOnSubscribe(Consumer { view.showLoadingDialog() })    // 请求开始前显示加载对话框
            .observeOn(AndroidSchedulers.mainThread())       // 设置主线程处理结果
            .subscribe(object : ResultObserver<OrderPayResult>(this) {
                // Saving the method makes choosePayMethod prefer it on the next checkout. The
                // launch uses pay_way 0 and empty channel strings, unlike the recharge path.
                override fun onSuccess(entity: OrderPayResult) {
                    view.dismissLoadingDialog()  // 隐藏加载对话框
                    // 保存用户选择的支付方式到配置
                    AppConfigStore(context).setPaymentKey(payMethod ?: -1)
                    LogUtil.logIfNotDebug("第三方支付")
                    // 启动支付页面
                    launchPayLoad(entity.pay_method, entity.tn, entity.order_str,
                            entity.url ?: "", "", "", 0)
                }

                // 请求出错时处理
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()  // 隐藏加载对话框
                }

                // 显示错误信息
                override fun showError(exception: ApiException) {
                    super.showError(exception)
                    view.dismissLoadingDialog()  // 隐藏加载对话框
                }
            })
    }

    /**
     * 充值请求。
     *
     * 当支付方式为账户余额支付时，直接完成支付；
     * 否则发起充值请求。
     */
    @SuppressLint("CheckResult")
    override fun requestRecharge() {
        // Balance payment for settlement sends no request and reports completion locally through
        // completeFreePay.
        if (payMethod == 8) {
            completeFreePay()  // 账户余额支付，直接完成
        } else {
            val s = RechargeRequest()

            s.uid = UserPrefs(context).getUid()  // 设置用户ID
            s.pay_method = payMethod ?: -1  // 设置支付方式
            // Example: payAmount 45 is sent as 4500.
            s.amount = payAmount * 100       // 设置金额（转换为分）
            RetrofitHelper.getInstance(context).getApiService()
                .rechargeAccount(RetrofitHelper.getInstance(context).buildParams(s))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<RechargeResult>(this) {
                    override fun onSuccess(entity: RechargeResult) {
                        view.dismissLoadingDialog()

                        AppConfigStore(context).setPaymentKey(payMethod ?: -1)
                        // 判断返回的交易号是否为"0"
                        if (entity.tn == "0") {
                            // A transaction number of "0" is handled like balance payment: no
                            // payment page opens and completion goes straight to the view.
                            completeFreePay()
                        } else {
                            // pay_way 1 sets this launch apart from the order-pay launch, which
                            // passes 0, and it forwards the channel lists from the response.
                            launchPayLoad(entity.pay_method, entity.tn,
                                    entity.pay_str, entity.url ?: "",
                                    entity.disable_pay_channels,
                                    entity.enable_pay_channels, 1)
                        }
                    }

                    // 请求失败时处理
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.dismissLoadingDialog()  // 隐藏加载对话框
                    }

                    override fun showError(exception: ApiException) {
                        super.showError(exception)
                        view.dismissLoadingDialog()  // 隐藏加载对话框
                    }
                })
        }
    }

    /**
     * 启动支付页面。
     *
     * @param pay_method 支付方式
     * @param pay_tn 支付交易流水号
     * @param pay_ali_params 支付宝支付参数
     * @param pay_url 支付URL
     * @param pay_ali_disable 支付宝不可用支付方式
     * @param pay_ali_enable 支付宝可用支付方式
     * @param pay_way 支付方式
     */
    private fun launchPayLoad(
        pay_method: Int?,
        pay_tn: String?,
        pay_ali_params: String?,
        pay_url: String,
        pay_ali_disable: String?,
        pay_ali_enable: String?,
        pay_way: Int
    ) {
        // Combines the response values with presenter state; pay_amount is payAmount as a Float in
        // whole units, not the ×100 value that was sent.
        val payInfoBean = PayInfoBean().apply {
            this.pay_method = pay_method  // 设置支付方式
            this.pay_type = payType  // 设置支付类型
            this.pay_amount = payAmount.toFloat()  // 设置支付金额
            this.pay_tn = pay_tn  // 设置交易流水号
            this.pay_ali_params = pay_ali_params  // 设置支付宝支付参数
            this.pay_ali_disable = pay_ali_disable  // 设置支付宝不可用支付方式
            this.pay_ali_enable = pay_ali_enable  // 设置支付宝可用支付方式
            this.pay_way = pay_way  // 设置支付方式
            this.order_info = orderDetail  // 设置订单信息
            this.pay_url = pay_url  // 设置支付URL
        }
        // 启动支付加载页面
        PayLoadActivity.start(context, payInfoBean)
    }

    /**
     * Null when the Intent had no "entrance" extra.
     */
    fun getEntrance(): String? = entrance

    /**
     * Null until the order detail has loaded.
     */
    fun getOrderId(): String? = orderDetail?.orderid

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an OrderDetailActivity already in the task and
     * removes the activities above it, instead of stacking a new copy.
     */
    override fun goToOrderDetail() {
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra("ORDER_ID", orderDetail?.orderid)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

        context.startActivity(intent)
    }

    /**
     * Does nothing when no countdown was started.
     */
    override fun cancelCountDown() {
        countDownDisposable?.dispose()
    }

    /**
     * 统一处理支付结果。
     */
    override fun onPayResult(info: PayInfoBean) {
        // For settlement, a result of 0 is reported to the view through completeFreePay instead of
        // opening the success screen. Example: payType 4 with pay_result 0 never reaches
        // goToPaySuccess.
        if (payType == 4 && info.pay_result != null && info.pay_result == 0) {
            completeFreePay()
            return
        }

        // 通用支付结果处理
        when (info.pay_result) {
            // Only 0 counts as success; any other value, including null, opens the status screen.
            0 -> goToPaySuccess(info)
            else -> goToPayStatus(info)
        }
    }

    // 不经第三方支付，直接通知页面
    private fun completeFreePay() {
        // Builds the result from presenter state alone, with transaction number "0" and no
        // order_info.
        view.showPayInfo(PayInfoBean().apply {
            pay_method = payMethod
            pay_amount = payAmount.toFloat()
            pay_tn = "0"
            pay_type = this@CashierPayPresenter.payType
        })
    }

    private fun goToPaySuccess(bean: PayInfoBean) {
        val intent = Intent(context, PaySuccessActivity::class.java)
        intent.putExtra("PAY_RESULT", bean as Serializable)
        context.startActivity(intent)

        // Signals the order list refresh channel before closing the screen through onPayCancelled.
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")
        view.onPayCancelled()
    }


    private fun goToPayStatus(bean: PayInfoBean) {
        val intent =
            Intent(context, PayStatusActivity::class.java)
        intent.putExtra("PAY_RESULT", bean as Serializable)

        context.startActivity(intent)
        // Unlike goToPaySuccess, this path sends no list refresh signal.
        view.onPayCancelled()
    }

}
