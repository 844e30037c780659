/*
 * Drives the order settlement screen. handleIntent reads the order passed in and renders its bill.
 * openNetworkSettings asks the server to recalculate how the bill is split across prepaid rent,
 * deposit, coupons and 悟空币. confirmPay either sends the remaining balance to the cashier desk or
 * submits the settlement directly. The pay amounts, selected coupon ids, pay methods and planId
 * are shared state: each successful recalculation refills them, and submitSettlement reads them
 * back. planId stays null until a recalculation succeeds, and a payment result from the cashier
 * desk ends in the same submitSettlement call.
 */
package com.valsatro.monkeyking.mvpactivity.settlement

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CostBean
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.OrderBillCalcRequest
import com.valsatro.library.bean.OrderBillCalcResult
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PayMethodAvaiBean
import com.valsatro.library.bean.SettlementRequest
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.monkeyking.mvpactivity.coupon.use.UseCouponActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils

class SettlementPresenter(context: Context, view: SettlementContract.SettlementView) :
    BasePresenter<SettlementContract.SettlementView>(context, view), SettlementContract.SettlementPresenterMarker {

    /**
     * Order read by handleIntent. While it is null, showBill renders nothing and the requests
     * carry a null orderid.
     */
    private var orderDetail: OrderDetailResult? = null

    /**
     * Sent as auto_calc, with true mapped to 1 and false to 0.
     */
    private var autoCalc = false

    /**
     * Whole-unit amounts parsed with toInt() from the last recalculation. Each one falls back to 0
     * when the server omits its field.
     */
    private var thirdPay = 0

    private var depositPay = 0

    /**
     * accountPay is set only by onPayResult, never by a recalculation. couponPay is also
     * overwritten when a coupon is picked in selectCoupon.
     */
    private var accountPay = 0
    private var couponPay = 0
    private var wkcoinPay = 0
    /**
     * Balance still owed after the other sources. confirmPay routes to the cashier desk while it
     * is above 0.
     */
    private var morePay = 0

    /**
     * Pay methods from the last recalculation. They are passed to the cashier desk as they are.
     */
    private var payMethods: ArrayList<PayMethodAvaiBean>? = null

    // 可用优惠券
    private var availableCoupons: ArrayList<CouponBean>? = null

    // 选择优惠券
    private var selectedCouponIds = java.util.ArrayList<String>()
    /**
     * Plan id from the last successful recalculation, echoed back in the settlement request.
     */
    private var planId: String? = null

    // 支付类型
    private var payType: Int = 0
    // 支付方式
    private var payMethod: Int = 0
    private var payTn: String?= null
    /**
     * Set by onPayResult. Together with payMethod, it decides what submitSettlement shows on
     * success.
     */
    private var payCompleted = false

    // 解析 Intent
    fun handleIntent(intent: Intent) {
        // A missing extra yields null, which showBill ignores without touching the view.
        orderDetail = intent.getSerializableExtra("ORDER_RESULT") as OrderDetailResult?
        showBill(orderDetail)
    }

    // 更新账单信息
    private fun showBill(result: OrderDetailResult?) {
        if (result == null) return
        // Nothing is rendered when the order has no bill.
        result.bill?.let { bill ->
            if (!TextUtils.isEmpty(bill.rent_amount_name) && !TextUtils.isEmpty(bill.rent_amount)) {
                view.showMessage(bill.rent_amount_name!!, MoneyFormatter().formatMoney(bill.rent_amount!!))
            }
            // Example: hour_price 30 with an empty avg_price gives "(¥30/小时)". With avg_price 200
            // it gives "(¥30/小时 ¥200/日均)".
            val hourPrice = if (TextUtils.isEmpty(result.avg_price)) {
                "(¥${result.hour_price}/小时)"
            } else {
                "(¥${result.hour_price}/小时 ¥${result.avg_price}/日均)"
            }
            view.showOrderId(hourPrice)

            // The per-period price breakdown is shown only when the price list has at least one
            // entry.
            if (result.prices != null && result.prices!!.size > 0) {
                view.showOrderDetail(result)
            }

            if (!TextUtils.isEmpty(bill.insurance_amount_name) && !TextUtils.isEmpty(bill.insurance_amount)) {
                view.showPrompt(bill.insurance_amount_name!!, MoneyFormatter().formatMoney(bill.insurance_amount!!))
            }

            val hourInsurance = MoneyFormatter().formatMoney("${result.hour_insurance}")
            // The daily figure combines additional_insurance and basic_insurance with + before
            // formatting.
            val dayInsurance = MoneyFormatter().formatMoney("${result.additional_insurance + result.basic_insurance}")
            val couponCode = "($hourInsurance/小时 ${dayInsurance}/天)"
            view.showCouponCode(couponCode)

            // The description row is hidden when there is no description. It then receives an
            // empty string instead of null.
            val visible = !TextUtils.isEmpty(bill.insurance_amount_description)
            view.showResult(visible, bill.insurance_amount_description ?: "")

            // Every fee block below follows one rule: a fee is listed and counted only when both
            // its name and its amount are non-empty. Otherwise it adds 0 and gets no row.
            val details = ArrayList<CostBean>()
            var totalAmount = 0f

            var poundageFee = 0f
            if (!TextUtils.isEmpty(bill.poundage_amount_name) && !TextUtils.isEmpty(bill.poundage_amount)) {
                poundageFee = bill.poundage_amount!!.toFloat()
                details.add(CostBean(bill.poundage_amount_name!!, bill.poundage_amount!!, ""))
            }

            var overtimeRentFee = 0f
            if (!TextUtils.isEmpty(bill.overtime_rent_amount_name) && !TextUtils.isEmpty(bill.overtime_rent_amount)) {
                overtimeRentFee = bill.overtime_rent_amount!!.toFloat()
                details.add(CostBean(bill.overtime_rent_amount_name!!, bill.overtime_rent_amount!!, ""))
            }

            var overtimeInsuranceFee = 0f
            if (!TextUtils.isEmpty(bill.overtime_insurance_amount_name) && !TextUtils.isEmpty(bill.overtime_insurance_amount)) {
                overtimeInsuranceFee = bill.overtime_insurance_amount!!.toFloat()
                details.add(CostBean(bill.overtime_insurance_amount_name!!, bill.overtime_insurance_amount!!, ""))
            }

            var optionalServiceFee = 0f
            val optionalServiceList = bill.optional_service
            // A non-empty optional_service list takes precedence over the single
            // optional_service_amount pair. A list item with a null amount adds 0 but still gets a
            // row, with empty text.
            if (optionalServiceList != null && optionalServiceList.isNotEmpty()) {
                for (item in optionalServiceList) {
                    optionalServiceFee += item.amount?.toFloat() ?: 0f
                    details.add(CostBean(item.name ?: "", item.amount ?: "", ""))
                }
            } else if (!TextUtils.isEmpty(bill.optional_service_amount_name) && !TextUtils.isEmpty(bill.optional_service_amount)) {
                optionalServiceFee = bill.optional_service_amount!!.toFloat()
                details.add(CostBean(bill.optional_service_amount_name!!, bill.optional_service_amount!!, ""))
            }

            var sendServiceFee = 0f
            if (!TextUtils.isEmpty(bill.send_service_amount_name) && !TextUtils.isEmpty(bill.send_service_amount)) {
                sendServiceFee = bill.send_service_amount!!.toFloat()
                details.add(CostBean(bill.send_service_amount_name!!, bill.send_service_amount!!, ""))
            }

            var returnServiceFee = 0f
            if (!TextUtils.isEmpty(bill.return_service_amount_name) && !TextUtils.isEmpty(bill.return_service_amount)) {
                returnServiceFee = bill.return_service_amount!!.toFloat()
                details.add(CostBean(bill.return_service_amount_name!!, bill.return_service_amount!!, ""))
            }

            var crossCityFee = 0f
            if (!TextUtils.isEmpty(bill.crosscity_service_amount_name) && !TextUtils.isEmpty(bill.crosscity_service_amount)) {
                crossCityFee = bill.crosscity_service_amount!!.toFloat()
                details.add(CostBean(bill.crosscity_service_amount_name!!, bill.crosscity_service_amount!!, ""))
            }

            var nightServiceFee = 0f
            if (!TextUtils.isEmpty(bill.night_service_amount_name) && !TextUtils.isEmpty(bill.night_service_amount)) {
                nightServiceFee = bill.night_service_amount!!.toFloat()
                details.add(CostBean(bill.night_service_amount_name!!, bill.night_service_amount!!, bill.night_service_amount_description ?: ""))
            }

            var milesFee = 0f
            if (!TextUtils.isEmpty(bill.miles_amount_name) && !TextUtils.isEmpty(bill.miles_amount)) {
                milesFee = bill.miles_amount!!.toFloat()
                details.add(CostBean(bill.miles_amount_name!!, bill.miles_amount!!, bill.miles_description ?: ""))
            }

            var fuelFee = 0f
            if (!TextUtils.isEmpty(bill.fuel_amount_name) && !TextUtils.isEmpty(bill.fuel_amount)) {
                fuelFee = bill.fuel_amount!!.toFloat()
                details.add(CostBean(bill.fuel_amount_name!!, bill.fuel_amount!!, bill.fuel_description ?: ""))
            }

            var penaltyFee = 0f
            if (!TextUtils.isEmpty(bill.penalty_amount_name) && !TextUtils.isEmpty(bill.penalty_amount)) {
                penaltyFee = bill.penalty_amount!!.toFloat()
                details.add(CostBean(bill.penalty_amount_name!!, bill.penalty_amount!!, ""))
            }

            var otherFee = 0f
            if (!TextUtils.isEmpty(bill.other_amount_name) && !TextUtils.isEmpty(bill.other_amount)) {
                otherFee = bill.other_amount!!.toFloat()
                details.add(CostBean(bill.other_amount_name!!, bill.other_amount!!, ""))
            }

            // Rows appear in the order the blocks above add them. Only the night, miles and fuel
            // rows carry a description.
            view.showCostDetails(details)

            // Only the fees collected above are summed; the rent and insurance amounts shown
            // earlier are not included. Example: poundage "10" and miles "25.5", with nothing
            // else, give 35.5.
            totalAmount = poundageFee + overtimeRentFee + overtimeInsuranceFee + sendServiceFee + returnServiceFee +
                    crossCityFee + nightServiceFee + milesFee + fuelFee + penaltyFee + optionalServiceFee + otherFee

            view.showPrice(MoneyFormatter().formatMoney("$totalAmount"))
            // A null discount name shows as empty text.
            view.showRedirect(bill.discount_amount_name ?: "", MoneyFormatter().formatMoney("${bill.discount_amount}"))

            // The payable total comes from the server's total_amount, not from totalAmount
            // computed here. A null total shows as 0.
            val totalNotice = MoneyFormatter().formatMoney(bill.total_amount ?: "0")
            view.showTotal(totalNotice)
        }
    }

    // 更新结算项目状态
    fun openNetworkSettings() {
        // Each optional field below is added only while the view check guarding it returns true. A
        // source left out is simply absent from the request.
        val orderBillCalcRequest = OrderBillCalcRequest()
        orderBillCalcRequest.orderid = orderDetail?.orderid
        orderBillCalcRequest.auto_calc = if (autoCalc) 1 else 0
        if (view.isPayEnabled()) {
            orderBillCalcRequest.third_pay = "${thirdPay}"
        }
        if (view.isCouponChecked()) {
            orderBillCalcRequest.deposit_pay = "${depositPay}"
        }
        if (view.isDepositChecked()) {
            orderBillCalcRequest.coupons = selectedCouponIds
        }
        if (view.isAgreementChecked()) {
            orderBillCalcRequest.wkcoin_pay = "${wkcoinPay}"
        }
        // Work runs on the io scheduler, and results are delivered on the main thread so the view
        // calls in onSuccess run on the UI thread. The loading dialog opens on subscribe.
        RetrofitHelper.getInstance(context!!).getApiService()
            .calcOrderBill(RetrofitHelper.getInstance(context!!).buildParams(orderBillCalcRequest))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSubscribe(io.reactivex.functions.Consumer { view.showLoadingDialog() })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<OrderBillCalcResult>(this) {
                override fun onSuccess(result: OrderBillCalcResult) {
                    view.dismissLoadingDialog()

                    // Kept for submitSettlement. A later recalculation replaces it.
                    planId = result.plan_id

                    val visible = !TextUtils.isEmpty(orderDetail?.channel_name)
                    view.showCheckResult(visible, orderDetail?.channel_name ?: "")

                    // Each of these helpers stores its own amount field before updating its row,
                    // so the fields always reflect this result.
                    showThirdPay(result)
                    showDeposit(result)
                    showCoupon(result)
                    showWkcoin(result)

                    // Example: more_pay "50" makes confirmPay open the cashier desk for 50. A null
                    // more_pay makes it 0, so confirmPay submits directly.
                    morePay = result.more_pay?.toInt() ?: 0
                    payMethods = result.pay_method_avai
                    // An empty more_pay shows a plain "0" without formatting.
                    view.showAmount(if (TextUtils.isEmpty(result.more_pay)) "0" else MoneyFormatter().formatMoney("${result.more_pay}"))

                    // With no checked list, no control is disabled by this step.
                    if (result.checked == null || result.checked!!.size <= 0) return

                    // Each name in checked disables one control through the view call listed.
                    // Unknown names are ignored.
                    for (item in result.checked!!) {
                        when (item) {
                            "third_pay" -> view.showLoading(false)

                            "deposit_pay" -> view.setPaySubmitEnabled(false)

                            "coupon_pay" -> view.setCouponEnabled(false)

                            "wkcoin_pay" -> view.setDepositEnabled(false)
                        }
                    }
                }
            })
    }

    private fun showWkcoin(result: OrderBillCalcResult) {
        wkcoinPay = result.wkcoin_pay?.toInt() ?: 0
        // Example: an empty wkcoin_avai_pay shows "(可用¥0)". Otherwise the formatted available
        // amount appears in the brackets.
        val availableAmount = if (TextUtils.isEmpty(result.wkcoin_avai_pay)) {
            "(可用¥0)"
        } else {
            "(可用${MoneyFormatter().formatMoney(result.wkcoin_avai_pay!!)})"
        }
        val visible = wkcoinPay > 0
        view.showDepositResult(visible, "悟空币",
            availableAmount, MoneyFormatter().formatMoney(result.wkcoin_pay ?: "0"))
        // The control is disabled only when no available amount is reported. A reported "0" leaves
        // it enabled.
        if (TextUtils.isEmpty(result.wkcoin_avai_pay)) {
            view.setDepositEnabled(false)
        }
    }

    private fun showCoupon(result: OrderBillCalcResult) {
        couponPay = result.coupon_pay?.toInt() ?: 0
        // The server's applied coupon ids replace any local pick. After each recalculation the
        // selection therefore mirrors the server.
        selectedCouponIds.clear()
        if (result.coupons != null)
            selectedCouponIds.addAll(result.coupons!!)

        availableCoupons = result.avai_coupons

        // Example: 3 available coupons show "(可用3张)". A null or empty list shows "(可用0张)".
        val couponCount = if (availableCoupons != null && availableCoupons!!.size > 0) {
            "(可用${availableCoupons!!.size}张)"
        } else {
            "(可用0张)"
        }
        view.showCouponResult(couponPay > 0,
            "优惠券"
            , couponCount, MoneyFormatter().formatMoney(result.coupon_pay ?: "0"))

        // With no coupons to choose from, the coupon control is disabled.
        if (availableCoupons == null || availableCoupons!!.size == 0) {
            view.setCouponEnabled(false)
        }
    }

    private fun showDeposit(result: OrderBillCalcResult) {
        depositPay = result.deposit_pay?.toInt() ?: 0
        // Built the same way as the 悟空币 row, but from the deposit fields.
        val availableAmount = if (TextUtils.isEmpty(result.deposit_avai_pay)) {
            "(可用¥0)"
        } else {
            "(可用${MoneyFormatter().formatMoney(result.deposit_avai_pay!!)})"
        }
        val visible = depositPay > 0
        view.showPayDialog(visible, "押金支付",
            availableAmount, MoneyFormatter().formatMoney(result.deposit_pay ?: "0"))
        // Only an empty deposit_avai_pay disables submit, through setPaySubmitEnabled.
        if (TextUtils.isEmpty(result.deposit_avai_pay)) {
            view.setPaySubmitEnabled(false)
        }
    }

    private fun showThirdPay(result: OrderBillCalcResult) {
        thirdPay = result.third_pay?.toInt() ?: 0
        // Unlike the other sources, a missing available amount here shows "(可用¥0)" but disables
        // nothing.
        val availableAmount = if (TextUtils.isEmpty(result.third_avai_pay)) {
            "(可用¥0)"
        } else {
            "(可用${MoneyFormatter().formatMoney(result.third_avai_pay!!)})"
        }
        val visible = thirdPay > 0
        view.showPayStatus(visible, "预付租金",
            availableAmount, MoneyFormatter().formatMoney(result.third_pay ?: "0"))
    }

    // 提交结算
    fun confirmPay() {
        // If the login redirect is started, nothing else happens.
        if (ApiRequestUtils.redirectToLoginIfNeeded(context!!)) {
            return
        }
        // Example: morePay 50 with pay methods present opens the cashier desk, and onPayResult
        // later submits. morePay 0, or no methods, submits immediately.
        if (morePay > 0 && payMethods != null) {
            val orderid = orderDetail?.orderid ?: ""
            CashierDeskActivity.startWithPayMethods(context!!, "PAY_SETTLEMENT", orderid, morePay, payMethods!!)
            return
        }
        submitSettlement()
    }

    private fun submitSettlement() {
        val settlementRequest = SettlementRequest()
        settlementRequest.orderid = orderDetail?.orderid
        // The request always confirms the bill, accepting it with type CONFIRM and tying it to the
        // stored planId.
        settlementRequest.accept = 1
        settlementRequest.plan_id = planId
        settlementRequest.type = "CONFIRM"
        // Negative amounts are sent as 0. Example: thirdPay -5 becomes 0, while 30 stays 30.
        settlementRequest.third_pay = if (thirdPay <= 0) 0 else thirdPay
        settlementRequest.deposit_pay = if (depositPay <= 0) 0 else depositPay
        settlementRequest.account_pay = if (accountPay <= 0) 0 else accountPay
        settlementRequest.wkcoin_pay = if (wkcoinPay <= 0) 0 else wkcoinPay
        settlementRequest.coupon_pay = if (couponPay <= 0) 0 else couponPay
        // The same list object the coupon screen and recalculation update is sent here.
        settlementRequest.coupons = selectedCouponIds

        RetrofitHelper.getInstance(context!!).getApiService()
            .acceptOrderBill(RetrofitHelper.getInstance(context!!).buildParams(settlementRequest))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doOnSubscribe(io.reactivex.functions.Consumer { view.showLoadingDialog() })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<BaseResult>(this) {
                override fun onSuccess(result: BaseResult) {
                    view.dismissLoadingDialog()
                    // Notifies the order list, through the bus, to refresh after any successful
                    // settlement.
                    LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")

                    // Only a completed payment whose payMethod equals 8 hands pay info to the
                    // view. Every other case shows the dialog, with missing ids sent as empty
                    // strings.
                    if (payCompleted && payMethod == 8) {
                        sendPayInfo()
                    } else {
                        val orderid = orderDetail?.orderid ?: ""
                        val carid = orderDetail?.carid ?: ""
                        val ownerid = orderDetail?.ownerid ?: ""
                        view.showDialog(orderid, carid, ownerid)
                    }
                }
            })
    }

    private fun sendPayInfo() {
        val payInfoBean = PayInfoBean()
        // The order and pay type come from stored state, and pay_result is always 0 here.
        payInfoBean.order_info = orderDetail
        payInfoBean.pay_type = payType
        payInfoBean.pay_result = 0
        view.showPayInfo(payInfoBean)
    }


    // 选择优惠券
    fun openCouponSelection() {
        // Does nothing until a recalculation has supplied the coupon list. The current selection
        // is passed along with it.
        if (availableCoupons != null) {
            UseCouponActivity.start(context!!, availableCoupons!!, selectedCouponIds)
        }
    }

    fun selectCoupon(coupon: CouponBean?) {
        // At most one coupon stays selected. A null coupon, or one without an id, clears the
        // selection.
        selectedCouponIds.clear()
        if (coupon != null && !TextUtils.isEmpty(coupon.id)) {
            selectedCouponIds.add("${coupon.id}")
            couponPay = coupon.amount
            view.setCouponSelected(true)
        } else {
            view.setCouponSelected(false)
        }
        // Recalculates immediately. showCoupon then replaces the selection and couponPay with
        // whatever the server applied.
        openNetworkSettings()
    }


    //支付结果
    fun onPayResult(payInfo: PayInfoBean) {
        // A missing pay_type or pay_method becomes 0. pay_amount becomes accountPay, which
        // submitSettlement sends as account_pay.
        payType = payInfo.pay_type ?: 0
        payMethod = payInfo.pay_method ?: 0
        payTn = payInfo.pay_tn
        accountPay = payInfo.pay_amount?.toInt() ?: 0
        // Must be set before submitting, since the success handler checks it to choose between pay
        // info and the dialog.
        payCompleted = true
        submitSettlement()
    }
}
