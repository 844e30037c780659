/*
 * Defines the two-way contract of the order form. The presenter pushes product, price, deposit,
 * insurance and service data in through the show and set calls. It also reads the user's current
 * choices back through the getters (addresses, coordinates, activity, coupons, coin, switches, pay
 * id) each time it builds a pricing or submit request, so the getters must reflect the form's
 * state at any moment.
 */
package com.valsatro.monkeyking.mvpactivity.ordersubmit

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.InsuranceBean
import com.valsatro.library.bean.InsuranceServiceBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.bean.OptionalTagsBean
import com.valsatro.library.bean.PromptBean
import com.valsatro.library.bean.ReminderBean
import java.util.ArrayList
import java.util.Date

interface OrderSubmitContract {

    interface OrderSubmitView : LoadingToastView {
        fun showReminders(list: ArrayList<ReminderBean>)
        fun showGetCarUser()
        fun setVipHint(warm: String, isShow: Boolean)
        fun getPhoneInput(): String
        fun loadCarImage(carImg: String)
        fun setCarName(carName: String)
        fun showCarInfoTags(info: ArrayList<String>)
        fun showCarTags(visible: Boolean, tags: ArrayList<OptionalTagsBean>)
        fun showActivities(noActivities: Boolean, result: CarModeDetailResult)
        fun showSaleTips(visible: Boolean, tips: ArrayList<PromptBean>)
        /**
         * The presenter passes isDelivery as true when the store radius is above 0, and always
         * passes null for mode.
         */
        fun showDateAddress(result: CarModeDetailResult, isDelivery: Boolean, mGetDate: Date, mPostDate: Date, mode: String?)
        fun setRentDates(mGetDate: Date, mPostDate: Date)
        fun setAddresses(sendServiceAmount: String?, returnServiceAmount: String?)
        /**
         * The presenter always calls this with visible set to true, after each successful pricing.
         */
        fun showDeposit(visible: Boolean, result: CalcResult)
        fun setPayId(payID: String)
        fun setCreditPaySuccess(success: Boolean)
        fun showBaseInsurance(basicTip: String?, basicDaily: String?, basicTotal: String?)
        fun showInsuranceService(bean: InsuranceServiceBean?)
        fun showInsuranceList(option: ArrayList<InsuranceBean>)
        fun showAddedServices(visible: Boolean, data: ArrayList<OptionalServiceDatasBean>, desc: String)
        fun showFeeDetail(result: CalcResult)
        fun setFavourite(isFavourite: Boolean)
        fun setTotalCost(amount: String)
        /**
         * The presenter enables this after each successful pricing and disables it when pricing
         * fails.
         */
        fun setSubmitEnabled(enabled: Boolean)
        fun closePage()
        fun showTimeConflict(msg: String)
        fun getPickupAddress(): String
        fun getPickupLngLat(): LngLatBean
        fun getReturnAddress(): String
        fun getReturnLngLat(): LngLatBean
        fun getActivityId(): String
        /**
         * The presenter treats a null result as 0 coupon pay.
         */
        fun getCouponPay(): Int?
        fun getCouponSelect(): ArrayList<String>
        fun isCoinChecked(): Boolean
        /**
         * The presenter reads this only when isCoinChecked is true, and treats null as 0.
         */
        fun getCoinPay(): Int?
        fun getUserSwitch(): ArrayList<String>
        fun isPreCreditPay(): Boolean
        /**
         * The presenter adds pay_id to a request only when this string is non-empty.
         */
        fun getPayId(): String
        /**
         * When this is false, product and pricing results are dropped without updating the form.
         */
        fun isPageActive(): Boolean
        fun setCityLimit(visible: Boolean, text: String)
    }
}
