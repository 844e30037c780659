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
        fun setVipHint(warm: String, z: Boolean)
        fun getPhoneInput(): String
        fun loadCarImage(carImg: String)
        fun setCarName(carName: String)
        fun showCarInfoTags(info: ArrayList<String>)
        fun showCarTags(z: Boolean, tags: ArrayList<OptionalTagsBean>)
        fun showActivities(z: Boolean, result: CarModeDetailResult)
        fun showSaleTips(z: Boolean, tips: ArrayList<PromptBean>)
        fun showDateAddress(result: CarModeDetailResult, z: Boolean, mGetDate: Date, mPostDate: Date, s: String?)
        fun setRentDates(mGetDate: Date, mPostDate: Date)
        fun setAddresses(s: String?, s1: String?)
        fun showDeposit(b: Boolean, result: CalcResult)
        fun setPayId(payID: String)
        fun setCreditPaySuccess(z: Boolean)
        fun showBaseInsurance(basicTip: String?, basicDaily: String?, basicTotal: String?)
        fun showInsuranceService(bean: InsuranceServiceBean?)
        fun showInsuranceList(option: ArrayList<InsuranceBean>)
        fun showAddedServices(z: Boolean, data: ArrayList<OptionalServiceDatasBean>, desc: String)
        fun showFeeDetail(result: CalcResult)
        fun setFavourite(z: Boolean)
        fun setTotalCost(amount: String)
        fun setSubmitEnabled(z: Boolean)
        fun closePage()
        fun showTimeConflict(msg: String)
        fun getPickupAddress(): String
        fun getPickupLngLat(): LngLatBean
        fun getReturnAddress(): String
        fun getReturnLngLat(): LngLatBean
        fun getActivityId(): String
        fun getCouponPay(): Int?
        fun getCouponSelect(): ArrayList<String>
        fun isCoinChecked(): Boolean
        fun getCoinPay(): Int?
        fun getUserSwitch(): ArrayList<String>
        fun isPreCreditPay(): Boolean
        fun getPayId(): String
        fun isPageActive(): Boolean
        fun setCityLimit(z: Boolean, text: String)
    }
}
