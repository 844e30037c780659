/*
 * Declares the booking contract between presenter and view, and it holds no logic of its own. The
 * presenter side covers payment results, deposit credit, the rules and site map displays, take and
 * return choices, coupon and wkcoin selection, optional service counts, and order submission and
 * detail requests. The view side renders each section of the order from strings or CalcResult
 * objects and sets each section's check state. It also answers two questions back: whether the
 * agreement is checked and whether taking the car is enabled.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar

import android.app.Activity
import android.content.Context
import com.app.account.auth.SubmitOrderRequest
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.DepositCreditBean
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.bean.SiteBean
import java.util.ArrayList

/**
 * 预订车型相关的数据交互
 */
interface BookCarContract {
    interface BookCarPresenterContract : ErrorHandler {
        fun onPayResult(payInfoBean: PayInfoBean)
        fun requestDepositCredit()
        fun showDepositDetail()
        fun showCancelRules()
        fun showInvoiceRules()
        fun showIllegalRules()
        fun showServiceRules()
        fun showSiteMap(site: SiteBean?)
        /**
         * Take and return each have a check toggle, a POI click and an address click, and all of
         * them are given the current Activity.
         */
        fun onTakeCarCheckChanged(checked: Boolean, activity: Activity)
        fun onReturnCarCheckChanged(checked: Boolean, activity: Activity)
        fun onReturnCarPoiClicked(activity: Activity)
        fun onTakeCarPoiClicked(activity: Activity)
        fun onReturnCarAddressClicked(activity: Activity)
        fun onTakeCarAddressClicked(activity: Activity)
        fun onSubmitClicked(context: Context)
        fun onWkcoinChecked(checked: Boolean)
        fun chooseCoupon(couponBean: CouponBean?)
        fun changeOptionalServiceNum(servicedatas: OptionalServiceDatasBean)
        /**
         * It receives the full coupon list together with the ids already chosen.
         */
        fun goUseCoupon(coupons: ArrayList<CouponBean>, selectedCouponIds: ArrayList<String>)
        /**
         * Unlike onSubmitClicked, which gets only a Context, this one takes a request that is
         * already built.
         */
        fun submitOrder(submitOrderRequest: SubmitOrderRequest)
        fun requestOrderDetail(request: OrderDetailRequest)
    }
    /**
     * The rendering side is grouped by order section: take, return, rent, service fee, insurance,
     * deposit, coupon, totals, time limit and contact phone.
     */
    interface BookCarView : LoadingToastView {
        /**
         * Most show methods take nullable values, so implementations must cope with a null result
         * or null text.
         */
        fun showOrderDetail(result: OrderDetailResult?)
        fun showReminders(reminders: ArrayList<ReminderBean>?)
        fun showCarModeDetail(result: CarModeDetailResult?)
        fun showDepositCredit(result: DepositCreditBean?)
        fun showCalcResult(result: CalcResult?)
        /**
         * 取车相关
         */
        fun showTakeAddress(address: String?)
        /**
         * Besides the text, the take and return site info carry an Int time and a pay flag.
         */
        fun showTakeSiteInfo(info: String?, time: Int, pay: Boolean)
        fun setTakeSiteChecked(check: Boolean)
        fun showTakeTime(time: String?)
        /**
         * 还车相关
         */
        fun showReturnAddress(address: String?)
        fun showReturnSiteInfo(info: String?, time: Int, pay: Boolean)
        fun setReturnSiteChecked(check: Boolean)
        fun showReturnTime(time: String?)
        /**
         * 租期相关
         */
        fun showCarPrice(price: String?)
        fun setRentChecked(check: Boolean)
        /**
         * 服务费相关
         */
        fun showServiceFee(fee: String?)
        fun setServiceChecked(check: Boolean)
        /**
         * 碰撞险相关
         */
        fun showInsuranceFee(fee: String?)
        /**
         * Insurance is the only section with an enabled setter as well as a checked setter.
         */
        fun setInsuranceEnabled(enable: Boolean)
        fun setInsuranceChecked(check: Boolean)
        /**
         * 定金相关
         */
        fun showDepositAmount(amount: String?)
        fun setDepositChecked(check: Boolean)
        /**
         * 优免券相关
         */
        fun showCouponAmount(amount: String?)
        fun setCouponChecked(check: Boolean)
        /**
         * 合计相关
         */
        fun showTotalCalcResult(result: CalcResult?)
        fun showTip(tip: String?)
        /**
         * 不计时段相关
         */
        fun showDepositCalcResult(result: CalcResult?)
        fun setTimeLimitChecked(check: Boolean)
        fun showReturnCalcResult(result: CalcResult?)
        /**
         * 联系电话相关
         */
        fun showContactPhone(phone: String?)
        /**
         * 同意协议选框相关
         */
        fun isAgreementChecked(): Boolean
        /**
         * 切换点击 取车时间 按钮
         */
        fun isTakeCarEnabled(): Boolean

    }
}
