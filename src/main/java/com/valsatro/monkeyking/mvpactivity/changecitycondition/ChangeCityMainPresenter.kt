package com.valsatro.monkeyking.mvpactivity.changecitycondition

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.selectdatetime.SelectDateTimeActivity
import java.util.Date

/**
 * Presenter for the pickup/return place and rental time. It snapshots the stored addresses so that
 * cancel() can roll them back unless goCarListActivity() has confirmed.
 */
class ChangeCityMainPresenter(context: Context, view: ChangeCityContract.View2) : BasePresenter<ChangeCityContract.View2>(context, view), ChangeCityContract.Presenter {

    private var mActivity: BaseActivity? = null

    private var mCurrentPickupAddress: UserSelectAddressBean? = null
    private var mCurrentReturnAddress: UserSelectAddressBean? = null
    private var mPendingReturnAddress: UserSelectAddressBean? = null
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    private var mPickupCity: String? = null
    private var mPickupAddress: String? = null
    private var isConfirmed = false

    private var mReturnCity: String? = null
    private var mReturnAddress: String? = null

    private var mIsDiffCity: Boolean? = false


    /**
     * Restores the snapshots taken by initDefaultAddress(). It throws if that was never called.
     * After goCarListActivity() sets isConfirmed, this does nothing, so the newly chosen addresses
     * stay.
     */
    fun cancel() {
        if (!isConfirmed) {
            UserLocationUtil(mContext).selectAddressBean = mCurrentPickupAddress!!
            UserLocationUtil(mContext).returnAddressBean = mCurrentReturnAddress!!
        }
    }

    /**
     * Call this after setBaseActivity(). On MainActivity the return snapshot is the pickup
     * address, so a cancel there resets return to pickup.
     */
    fun initDefaultAddress() {
        mCurrentPickupAddress = UserLocationUtil(mContext).selectAddressBean
        mCurrentReturnAddress = if (mActivity is MainActivity) {
            UserLocationUtil(mContext).selectAddressBean
        } else {
            UserLocationUtil(mContext).returnAddressBean
        }
    }


    fun setBaseActivity(mActivity: BaseActivity) {
        this.mActivity = mActivity
    }

    /**
     * Only the local flag changes here. It is stored and broadcast later, when goCarListActivity()
     * calls setIsDiffCity().
     */
    fun setIsDiffCityBookFromIntent(isDiffCity: Boolean) {
        mIsDiffCity = isDiffCity
    }

    private fun setIsDiffCity(isDiffCity: Boolean) {
        UserLocationUtil(mContext).setIsDiffCity(isDiffCity)
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DIFF_BUTTON")
                .a(isDiffCity)
    }

    fun updateReturnAddressForCurrent() {
        if (mActivity is MainActivity) {
            // On MainActivity the return address follows the current pickup, both in the snapshot
            // and in storage.
            mCurrentReturnAddress = UserLocationUtil(mContext).selectAddressBean
            UserLocationUtil(mContext).returnAddressBean = mCurrentReturnAddress!!
        }
        mPendingReturnAddress = UserLocationUtil(mContext).selectAddressBean
        refreshReturnCityInfo()
    }

    /**
     * 取消异地还车 , 首页时清空还车地点
     */
    fun cancelDiffplaceToInitState() {
        if (mActivity is MainActivity) {
            // A blank bean with id 0 is stored rather than null, so readers of the return bean
            // still get an object.
            var returnAddress = UserSelectAddressBean()
            returnAddress.addressCity = ""
            returnAddress.addressName = ""
            returnAddress.addressId = 0
            returnAddress.addressSite = ""
            returnAddress.addressType = ""
            UserLocationUtil(mContext).returnAddressBean = returnAddress
        }
        mIsDiffCity = false
    }

    fun onStartEndTimeChanged(startTime: Date?, endTime: Date?) {
        // startTime must not be null. A past start is replaced by the next bookable time plus two
        // days, and the given end is then discarded.
        if (startTime!!.before(Date())) {
            mStartDate = DateTimeUtils.getNextBookableTime()
            mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        } else {
            mStartDate = startTime
            mEndDate = endTime
        }
        /*创建Map传参*/
        val datemap = HashMap<String, Date?>()
        datemap["CHANGE_CONDITION_TIME_START"] = mStartDate
        datemap["CHANGE_CONDITION_TIME_END"] = mEndDate
        /*发送参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_AGAIN").b(datemap)
        mView?.setStartMonthDay(DateTimeUtils.formatMonthDay(mStartDate))
        mView?.setEndMonthDay(DateTimeUtils.formatMonthDay(mEndDate))
        val startDay = (DateTimeUtils.getRelativeDayLabel(mStartDate) + " " + DateTimeUtils.formatTime(mStartDate))
        mView?.setStartWeekHour(startDay)
        val endDay = DateTimeUtils.getRelativeDayLabel(mEndDate) + " " + DateTimeUtils.formatTime(mEndDate)
        mView?.setEndWeekHour(endDay)
        mView?.setTimePeriod(DateTimeUtils.formatTimePeriod(mStartDate, mEndDate, 0))
    }

    /**
     * Order: post dates, dismiss, store and broadcast the diff-city flag, mark confirmed, then
     * open the car list. mIsDiffCity starts false and is only given non-null values, so the
     * assertion holds.
     */
    fun goCarListActivity() {
        val datemap1 = HashMap<String, Date?>()
        datemap1["CHANGE_CONDITION_TIME_START"] = mStartDate
        datemap1["CHANGE_CONDITION_TIME_END"] = mEndDate
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").b(datemap1)
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DISMISS").b("")
        setIsDiffCity(mIsDiffCity!!)
        isConfirmed = true

        mActivity?.let { it.startActivity(Intent(it, CarListActivity::class.java)) }

    }


    /**
     * Requires setBaseActivity(). The observers live only as long as that activity. The payload is
     * cast without a check, so a non-HashMap value throws ClassCastException.
     */
    fun registerLiveData() {

        LiveDataBus.get().with("CALL_CONDITION_FRAGMENT")
                .a(mActivity!!, Observer<Any> {
                    refreshCityInfo()
                })
        /*取出参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY")
                .b(mActivity!!, android.arch.lifecycle.Observer<Any> {
                    val datemap = it as HashMap<String, Date?>
                    val start_date = datemap["CHANGE_CONDITION_TIME_START"]
                    val end_date = datemap["CHANGE_CONDITION_TIME_END"]
                    onStartEndTimeChanged(start_date, end_date)
                })
        /*取出选择时间后传递的参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_FROM_SELECT_TIME")
                .b(mActivity!!, android.arch.lifecycle.Observer<Any> {
                    val datemap = it as HashMap<String, Date?>
                    val start_date = datemap["CHANGE_CONDITION_TIME_START"]
                    val end_date = datemap["CHANGE_CONDITION_TIME_END"]
                    onStartEndTimeChanged(start_date, end_date)
                })
    }


    fun refreshCityInfo() {
        mPickupCity = UserLocationUtil(mContext).selectCityName
        mPickupAddress = UserLocationUtil(mContext).selectAddress
        mView.setUserSelectCity(mPickupCity)
        mView.setUserSelectAddress(mPickupAddress)
        // If the pickup city does not allow a different city, the flag is cleared in storage and
        // locally. On MainActivity the stored return address is also blanked.
        if (UserLocationUtil(mContext).isDiffCityByName(mPickupCity)) {
            mView.setIsDiffCity(0)
        } else {
            mView.setIsDiffCity(4)
            mView.setIsDiffCityLayout(8)
            UserLocationUtil(mContext).setIsDiffCity(false)
            cancelDiffplaceToInitState()
        }
    }

    /**
     * The stored return city and address name must not be null.
     */
    fun refreshReturnCityInfo() {
        mReturnCity = UserLocationUtil(mContext).returnCityName
        mReturnAddress = UserLocationUtil(mContext).returnAddressName
        val chuthCity = UserLocationUtil(mContext).selectCityName
        val chuthAddress = UserLocationUtil(mContext).selectAddress
        // The placeholder is what gets compared below, so an empty return address counts as a
        // different address from the pickup.
        if (mReturnAddress!!.isEmpty()) mReturnAddress = "请选择"
        mView.setUserSelectReturnCity(mReturnCity!!)
        mView.setUserSelectReturnAddress(mReturnAddress!!)
        // Only storage is filled from the pickup city. mReturnCity keeps the empty value, so this
        // call still compares against an empty city.
        if (UserLocationUtil(mContext).returnCityName!!.isEmpty()) {
            UserLocationUtil(mContext).returnCityName = chuthCity
        }
        if ((chuthCity == mReturnCity) && (chuthAddress == mReturnAddress)) {
           mView.isShowDiffCityHint(8, "")
        } else {
            // Both checks can fire. The city hint comes second, so it replaces the store hint.
            // Example: pickup city A, address X; return city B, address Y gives the different-city
            // text.
            if (chuthAddress != mReturnAddress) {
                mView.isShowDiffCityHint(0, "可能产生异店还车费")
            }
            if (chuthCity != mReturnCity) {
                mView.isShowDiffCityHint(0, "可能产生异地还车费")
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.logIfNotDebug("MainFragmentPresenter ,onActivityResult, requestCode = $requestCode")
        // Only request 111 from goDateTimeSelectActivity() is handled, and resultCode is ignored.
        // The extras must be present.
        if (null != data && requestCode == 111) {
            mStartDate = data.extras!!.getSerializable(EXTRA_START_DATE) as Date?
            mEndDate = data.extras!!.getSerializable(EXTRA_END_DATE) as Date?
            onStartEndTimeChanged(mStartDate, mEndDate)
        }
    }

    private fun initDefaultTime() {
        mStartDate = DateTimeUtils.getNextBookableTime()
        mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        onStartEndTimeChanged(mStartDate, mEndDate)
    }

    /**
     * Does nothing until a start date exists. A past start is first reset to the default window,
     * so the picker always opens on a future range.
     */
    fun goDateTimeSelectActivity(fragment: Fragment) {
        val intent = Intent(mContext, SelectDateTimeActivity::class.java)
        if (null == mStartDate) {
            return
        }
        if (mStartDate?.before(Date()) == true) {
            initDefaultTime()
        }
        intent.putExtra(EXTRA_START_DATE, mStartDate)
        intent.putExtra(EXTRA_END_DATE, mEndDate)
        LogUtil.logIfNotDebug("onStartEndTimeSelected, startDate =" + mStartDate)
        LogUtil.logIfNotDebug("endDate =" + mEndDate)
        fragment.startActivityForResult(intent, 111)
    }



    companion object {
        const val EXTRA_START_DATE = "EXTRA_START_DATE"
        const val EXTRA_END_DATE = "EXTRA_END_DATE"
    }

}
